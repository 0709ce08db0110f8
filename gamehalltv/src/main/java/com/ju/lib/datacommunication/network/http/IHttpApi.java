/*
 * Entry point for HTTP requests: exposes the underlying client and creates GET, string POST and
 * form POST builders that use it.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.builder.GetBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostFormBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostStringBuilder;
import com.ju.lib.datacommunication.network.http.core.HiHttpClient;

public interface IHttpApi {

    HiHttpClient getHttpClient();

    GetBuilder get();

    PostStringBuilder postString();

    PostFormBuilder postForm();
}
