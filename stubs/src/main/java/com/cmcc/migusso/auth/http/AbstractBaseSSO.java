// Stand-in for the sign-in SDK's request base: posts one command to the sign-in server set for the SSO service (command 33, loopback by default).
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.migusso.service.SsoService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractBaseSSO {
    /** Told the outcome as a bundle holding resultCode, resultString and the reply's fields. */
    public interface Callback {
        void callback(Bundle bundle);
    }

    protected final Context context;

    protected AbstractBaseSSO(Context context) {
        this.context = context;
    }

    protected final JSONObject post(JSONObject request) throws IOException, JSONException {
        return new JSONObject(SsoService.post(context, request.toString()));
    }
}
