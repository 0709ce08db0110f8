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
import android.text.TextUtils;

import com.chinamobile.middleware.authjs.aidl.IAuthService;
import com.cmcc.migusso.server.SignInServer;
import com.google.gson.Gson;
import com.sellelor.NumPro;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.PersonPojo;
import com.talrario.gamehalltv.service.LoginRemoteService;
import com.talrario.gamehalltv.util.AESUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/** Other apps of the box start or bind the hall's services, found as the system finds them. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
    private static final String AUTH_ACTION = "com.chinamobile.action.AUTH_SERVICE";
    private static final String PHONE1 = "13800000001";
    private HallDriver driver;
    private Application app;
    private SignInServer sso;
    private Thread.UncaughtExceptionHandler systemHandler;
    private final List<Throwable> deaths = Collections.synchronizedList(new ArrayList<Throwable>());
    /** The token that the box's auth app hands out, as it stands. */
    private volatile String boxToken;
    private final List<Message> replies = new ArrayList<Message>();
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    });

    @Before
    public void setUp() throws Exception {
        sso = SignInServer.start(0);
        sso.addUser(PHONE1, "abc12345");
        System.setProperty("signin.server", sso.url());
        driver = new HallDriver();
        app = RuntimeEnvironment.getApplication();
        systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> deaths.add(e));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(systemHandler);
        NetManager.setLoginUser(null);
        driver.stop();
        sso.stop();
        System.clearProperty("signin.server");
        assertEquals("threads that died", Collections.emptyList(), deaths);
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
    public void gameSdkServiceAnswersWhetherTheBoxsUserStartedTheGame() throws Exception {
        // The box's auth app holds the token of PHONE1: the service signs in with it first.
        boxToken = ssoToken(PHONE1, "abc12345");
        bindAuthApp();
        Messenger service = bind(new Intent().setClassName(app, "com.talrario.gamehalltv.service.GameSdkService"));
        assertEquals("0", gameStatus(service, "3001"));
        assertEquals(PHONE1, NetManager.getTel());
        // The user starts 3001 from the hall.
        NetManager.startGame("3001");
        assertEquals("1", gameStatus(service, "3001"));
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
    public void bootServiceSignsInTheUserOfTheBoxToken() throws Exception {
        bindAuthApp();
        boxToken = ssoToken(PHONE1, "abc12345");
        assertEquals(PHONE1, startForAnswer("manager.BootService", "internetCenterTokenLogin")
                .getJSONObject("resultData").getString("tel"));
    }

    @Test
    public void anhuiStartServiceSignsInTheBoxsPhone() throws Exception {
        Settings.System.putString(app.getContentResolver(), "anhui_tel", PHONE1);
        assertEquals(PHONE1, startForAnswer("manager.AnhuiStartService", "anHuiInternetCenterLogin")
                .getJSONObject("resultData").getString("tel"));
    }

    /** An unknown box token: the sign-in fails, and the app reads it as such. */
    @Test
    public void anUnknownBoxTokenIsAnsweredAsAFailure() throws Exception {
        bindAuthApp();
        boxToken = "not-issued";
        Messenger service = bind(new Intent().setClassName(app, "com.talrario.gamehalltv.service.GameSdkService"));
        // The sign-in fails: after its wait the service answers "0".
        assertEquals("0", gameStatus(service, "3001"));
        assertTrue(TextUtils.isEmpty(NetManager.getTel()));
    }

    /** The box's auth app, which hands out boxToken. */
    private void bindAuthApp() {
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AUTH_ACTION).setPackage("com.chinamobile.middleware.authjs"),
                new ComponentName("com.chinamobile.middleware.authjs", "AuthService"), new IAuthService.Stub() {
                    @Override
                    public String getToken() {
                        return "{\"ResultCode\":1000,\"Token\":\"" + boxToken + "\"}";
                    }

                    @Override
                    public void login(String phone, String token) {
                    }

                    @Override
                    public void logout() {
                    }
                });
    }

    /** The token that the sign-in server issues to the phone's password sign-in, as the auth app signs in. */
    private String ssoToken(String phone, String password) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(sso.url() + "/sso/command").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(new JSONObject().put("commandid", 4).put("username", phone).put("password", password)
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getString("token");
        }
    }

    /** Starts the service of the app as the box does, and returns the answer the gateway gave to the method. */
    private JSONObject startForAnswer(String service, String method) throws Exception {
        resolve(new Intent().setClassName(app, "com.talrario.gamehalltv." + service)).create().startCommand(0, 1);
        for (int i = 0; i < 200 && driver.gateway.getAnswers(method).isEmpty(); i++) {
            idle();
        }
        assertEquals(driver.gateway.getMethods().toString(), 1, driver.gateway.getAnswers(method).size());
        return driver.gateway.getAnswers(method).get(0);
    }

    /** What GameSdkService answers a game that asks with its contentId. */
    private String gameStatus(Messenger service, String contentId) throws Exception {
        replies.clear();
        Bundle data = new Bundle();
        data.putString("contentId", contentId);
        send(service, data);
        Message reply = awaitReply();
        assertEquals(17, reply.what);
        return reply.getData().getString("gamestatus");
    }

    /** The service that the system finds for the intent, as another app's intent reaches it. */
    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> resolve(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("no service for " + intent, info);
        assertTrue(info.serviceInfo.name + " is closed to other apps", info.serviceInfo.exported);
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
        for (int i = 0; i < 300 && replies.isEmpty(); i++) {
            idle();
        }
        assertTrue("no answer", !replies.isEmpty());
        return replies.get(0);
    }

    private static void idle() throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
