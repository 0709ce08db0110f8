/*
 * Started service that, for an intent with ACTION_LOGIN_REMOTE, copies the token and validity
 * value from a PersonPojo "info" extra into SPManager; other intents do nothing. It cannot be
 * bound.
 */
package com.talrario.gamehalltv.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.PersonPojo;

import java.io.Serializable;

public class LoginRemoteService extends Service {
    public static String ACTION_LOGIN_REMOTE = "android.intent.action.LOGIN_REMOTE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handlerMessage(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Returns true for any intent with the right action, even when the info extra is absent or of
     * another type, so true does not mean a token was saved; onStartCommand ignores the result.
     */
    private boolean handlerMessage(Intent intent) {

        boolean result = false;

        if (intent == null || !ACTION_LOGIN_REMOTE.equals(intent.getAction())) {
            return false;
        } else {
            // 取出附带的登录信息
            Bundle bundle = intent.getExtras();
            Serializable serializableExtra = bundle != null ? bundle.getSerializable("info") : null;
            if (serializableExtra != null && serializableExtra instanceof PersonPojo) {
                PersonPojo pojo = (PersonPojo) serializableExtra;
                pojo.getIdentityID();
                pojo.getTel();
                String token = pojo.getToken();
                pojo.getTokenTime();
                int valid = pojo.getValid();

                // 保存token信息
                String items[] = new String[2];
                items[0] = token;
                items[1] = String.valueOf(valid);

                SPManager.setTokenInfo(getApplicationContext(),items);
            }

            result = true;
        }
        return result;
    }
}
