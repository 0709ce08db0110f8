/*
 * Contract for a controller that requests Stb info for a Context and JSON parameters, reports it
 * through an IStbInfoCallBack, and is released with destroy.
 */
package com.zendarel.sdk.extension.identifier.tv.base.api;

import android.content.Context;

import org.json.JSONObject;

/**
 * 接码请求Controller
 */
public interface ITVIdentifierController {

    void getStbInfo(Context context, JSONObject params, IStbInfoCallBack callBack);

    void destroy();

}
