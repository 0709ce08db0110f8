package com.zendarel.sdk.extension.identifier.tv.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.chinamobile.middleware.authjs.aidl.IAuthService;

import com.zendarel.sdk.extension.identifier.tv.base.api.IStbInfoCallBack;
import com.zendarel.sdk.extension.identifier.tv.base.api.ITVIdentifierController;
import com.zendarel.sdk.extension.identifier.tv.base.api.OuterConstants;
import com.zendarel.sdk.extension.identifier.tv.base.api.TVIdentifierFactory;
import com.zendarel.sdk.extension.identifier.tv.base.util.DesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A set-top box query goes to the plug-in of its province, and its answer comes back with the
 * user parameters Base64 encoded and DES encrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class TVIdentifierControllerTest {

    private static JSONObject decryptUserParams(JSONObject answer) throws Exception {
        String base64 = DesUtil.decrypt(answer.getString(OuterConstants.StbResult.userparam), "YOUR_DES_KEY");
        return new JSONObject(new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8"));
    }

    private static JSONObject query(String provinceid) throws Exception {
        ITVIdentifierController controller =
                TVIdentifierFactory.CreateTVIdentifierController(RuntimeEnvironment.getApplication());
        JSONObject params = new JSONObject();
        params.put(OuterConstants.StbConfig.provinceid, provinceid);
        params.put(OuterConstants.StbConfig.mode, "1");
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        controller.getStbInfo(RuntimeEnvironment.getApplication(), params, new IStbInfoCallBack() {
            @Override
            public void onResult(JSONObject stbInfo) {
                answer.set(stbInfo);
            }
        });
        // Plug-ins that ask a box service answer from a worker thread once it is bound.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull(answer.get());
        return answer.get();
    }

    @Test
    public void provincePluginAnswersWithEncryptedUserParams() throws Exception {
        JSONObject answer = query("000");
        assertEquals(0, answer.getInt("result"));
        JSONObject params = decryptUserParams(answer);
        assertEquals("000", params.getString("provinceid"));
        assertEquals("1", params.getString("mode"));
        assertTrue(new JSONObject(params.getString("stbinfo")).has("isEpgLogined"));
    }

    /** Jiangsu's plug-in reads the token from the box's auth service over its AIDL interface. */
    @Test
    public void jiangsuPluginGetsTokenFromAuthServiceOverBinder() throws Exception {
        final IAuthService.Stub service = new IAuthService.Stub() {
            @Override
            public String getToken() {
                return "{\"ResultCode\":1000,\"ResultDesc\":\"\",\"Token\":\"box-token-1\"}";
            }

            @Override
            public void login(String phone, String token) {
            }

            @Override
            public void logout() {
            }
        };
        // A binder of another process: no local interface, so calls go through the Proxy.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        Intent bind = new Intent("com.chinamobile.action.AUTH_SERVICE");
        bind.setPackage("com.chinamobile.middleware.authjs");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.chinamobile.middleware.authjs", "AuthService"), remote);

        JSONObject answer = query("250");
        assertEquals(0, answer.getInt("result"));
        JSONObject stbInfo = new JSONObject(decryptUserParams(answer).getString("stbinfo"));
        assertEquals("box-token-1", stbInfo.getString("token"));
    }

    @Test
    public void provinceWithoutPluginFails() throws Exception {
        JSONObject answer = query("999");
        assertEquals(StbResult.RESULT_FAILURE, answer.getInt("result"));
        assertEquals("", answer.getString(OuterConstants.StbResult.userparam));
    }

    /**
     * Jiangxi's plug-in on a box on Wi-Fi with no MAC of its own to read: the platform's stand-in
     * MAC (02:00:00:00:00:00) identifies no box, so the query fails.
     */
    @Test
    public void jiangxiPluginFailsWithThePlatformsPlaceholderMac() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JSONObject answer = query("791");
        assertEquals(StbResult.RESULT_FAILURE, answer.getInt("result"));
        assertEquals("", answer.getString(OuterConstants.StbResult.userparam));
    }
}
