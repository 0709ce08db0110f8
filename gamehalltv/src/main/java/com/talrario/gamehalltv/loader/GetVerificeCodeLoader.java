/*
 * Requests a verification code in the background for an account name and business id by calling
 * NetManager.getVerificeCode, always with the fixed value "3" as the second argument, and returns
 * the server's login response.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginResponseJSON;

public class GetVerificeCodeLoader extends BaseTaskLoader<LoginResponseJSON> {

	private String	accountName;
	private String	businessId;
	private String	accountType;

	public GetVerificeCodeLoader(Context context, String name, String type, String id) {
		super(context);
		accountName = name;
		businessId = id;
	}

	@Override
	protected LoginResponseJSON loadInBackgroundImpl(boolean forceLoad) throws Exception {
        return NetManager.getVerificeCode(accountName, "3", businessId);
	}

	@Override
	protected void onReleaseData(LoginResponseJSON data) {

	}
}
