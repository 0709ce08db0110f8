package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import com.chinamobile.middleware.authjs.aidl.IAuthService;
import com.google.gson.Gson;
import com.sellelor.NumPro;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.PersonPojo;
import com.talrario.gamehalltv.service.LoginRemoteService;
import com.talrario.gamehalltv.util.AESUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Other apps of the box start or bind the hall's services, found as the system finds them. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
    private static final String AUTH_ACTION = "com.chinamobile.action.AUTH_SERVICE";
    private HallDriver driver;
    private Application app;
    private final List<Message> replies = new ArrayList<Message>();
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    });

    @Before
    public void setUp() throws Exception {
        driver = new HallDriver();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void loginRemoteServiceKeepsTheTokenAnotherAppHandsOn() throws Exception {
        Intent intent = new Intent(LoginRemoteService.ACTION_LOGIN_REMOTE).setPackage(app.getPackageName());
        intent.putExtra("info", new Gson().fromJson("{\"tel\":\"13800000001\",\"token\":\"tk-1\",\"valid\":7200}",
                PersonPojo.class));
        resolve(intent).create().startCommand(0, 1);
        assertEquals("tk-1#7200#", app.getSharedPreferences("SPManager_New", Context.MODE_PRIVATE)
                .getString("SP_KEY_LOGIN_TOKEN", null));
    }

    @Test
    public void gameSdkServiceAnswersAGamesStatus() throws Exception {
        // A box without the operator's auth app: the service asks the gateway as a visitor.
        Shadows.shadowOf(app).declareActionUnbindable(AUTH_ACTION);
        Messenger service = bind(new Intent().setClassName(app, "com.talrario.gamehalltv.service.GameSdkService"));
        Bundle data = new Bundle();
        data.putString("contentId", "900001");
        send(service, data);
        Message reply = awaitReply();
        assertEquals(17, reply.what);
        assertNotNull(reply.getData().getString("gamestatus"));
        assertTrue(driver.gateway.getMethods().contains("getGameStartStatus"));
    }

    @Test
    public void tvGameSdkServiceSignsInForAGameAndAnswersIt() throws Exception {
        Messenger service = bind(new Intent().setClassName(app, "com.talrario.gamehalltv.service.TvGameSdkService"));
        Bundle data = new Bundle();
        data.putString("package", "com.example.game");
        data.putString("opt", "1");
        send(service, data);
        Message reply = awaitReply();
        assertEquals(32, reply.what);
        assertEquals("com.example.game", reply.getData().getString("packageName"));
        assertEquals("true", reply.getData().getString("tokenkey"));
    }

    @Test
    public void userInfoSysServiceAnswersAGameTheAccountsToken() throws Exception {
        SPManager.setMIGUUser(app, "13800000001");
        Messenger service = bind(new Intent().setClassName(app, "com.talrario.gamehalltv.service.UserInfoSysService"));
        Bundle data = new Bundle();
        data.putString("packageName", "com.example.game");
        send(service, data);
        Message reply = awaitReply();
        assertEquals(32, reply.what);
        String token = new NumPro().setPhoneNumber("13800000001") + "^001";
        assertEquals(AESUtils.encrypt("AES_KEY_16_BYTES", token), reply.getData().getString("tokenkey"));
    }

    @Test
    public void bootServiceSignsInWithTheBoxToken() throws Exception {
        // The operator's auth app of the box hands out its sign-in token.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AUTH_ACTION).setPackage("com.chinamobile.middleware.authjs"),
                new ComponentName("com.chinamobile.middleware.authjs", "AuthService"), new IAuthService.Stub() {
                    @Override
                    public String getToken() {
                        return "{\"ResultCode\":1000,\"Token\":\"box-token\"}";
                    }

                    @Override
                    public void login(String phone, String token) {
                    }

                    @Override
                    public void logout() {
                    }
                });
        resolve(new Intent().setClassName(app, "com.talrario.gamehalltv.manager.BootService")).create().startCommand(0, 1);
        awaitMethod("internetCenterTokenLogin");
    }

    @Test
    public void anhuiStartServiceSignsInTheBoxsPhone() throws Exception {
        Settings.System.putString(app.getContentResolver(), "anhui_tel", "13800000001");
        resolve(new Intent().setClassName(app, "com.talrario.gamehalltv.manager.AnhuiStartService")).create().startCommand(0, 1);
        awaitMethod("anHuiInternetCenterLogin");
    }

    /** The service that the system finds for the intent, as another app's intent reaches it. */
    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> resolve(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("no service for " + intent, info);
        return Robolectric.buildService((Class<? extends Service>) Class.forName(info.serviceInfo.name), intent);
    }

    private Messenger bind(Intent intent) throws ClassNotFoundException {
        ServiceController<? extends Service> controller = resolve(intent).create();
        return new Messenger(controller.get().onBind(intent));
    }

    private void send(Messenger service, Bundle data) throws Exception {
        Message msg = Message.obtain();
        msg.setData(data);
        msg.replyTo = replyTo;
        service.send(msg);
    }

    private Message awaitReply() throws InterruptedException {
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            idle();
        }
        assertTrue("no answer", !replies.isEmpty());
        return replies.get(0);
    }

    private void awaitMethod(String method) throws InterruptedException {
        for (int i = 0; i < 200 && !driver.gateway.getMethods().contains(method); i++) {
            idle();
        }
        assertTrue(driver.gateway.getMethods().toString(), driver.gateway.getMethods().contains(method));
    }

    private static void idle() throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
