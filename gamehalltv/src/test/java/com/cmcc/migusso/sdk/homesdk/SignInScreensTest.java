package com.cmcc.migusso.sdk.homesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.cmcc.migusso.server.SignInServer;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.service.SsoService;
import com.cmcc.util.ResourceUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.login.HomeConfig;

@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {
    private static final String PHONE = "13800000001";
    private SignInServer server;
    private String parsedToken;
    /** Commands sent to the SSO service and not answered yet, and start commands (35) answered. */
    private final AtomicInteger pending = new AtomicInteger();
    private final AtomicInteger started = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = SignInServer.start(0);
        server.addUser(PHONE, "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: binding the app's own SSO service.
        final ISsoService service = ISsoService.Stub.asInterface(Robolectric.setupService(SsoService.class).onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SsoService.class),
                new ISsoService.Stub() {
                    @Override
                    public void callback(Bundle msg, final IPCCallback reply) throws RemoteException {
                        pending.incrementAndGet();
                        service.callback(msg, new IPCCallback.Stub() {
                            @Override
                            public void callback(Bundle result) throws RemoteException {
                                reply.callback(result);
                                if (result.getInt("commandid") == 35) {
                                    started.incrementAndGet();
                                }
                                pending.decrementAndGet();
                            }
                        });
                    }

                    @Override
                    public void updateAppRespDate(String date) throws RemoteException {
                        service.updateAppRespDate(date);
                    }
                });
        MiguAuthApi api = MiguAuthFactory.createMiguApi(app);
        api.setConnectUrl(server.url(), null);
        api.setAppid("app-id", "app-key");
        api.setTokenProcess(answering("{\"result\":true}"));
        HomeConfig.getInstance().showHint = false;
        settle(1);
    }

    /** A token process that records the token it parses and answers with the given JSON. */
    private TokenProcess answering(final String answer) {
        return new TokenProcess() {
            @Override
            public JSONObject parseToken(String token) {
                parsedToken = token;
                try {
                    return new JSONObject(answer);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void afterLogin(JSONObject json) {
            }

            @Override
            public void loginCancel(boolean cancel) {
            }
        };
    }

    @After
    public void tearDown() throws InterruptedException {
        server.stop();
        // CommonUtils.isFastClick drops a get-code click within 500 ms of the last one, also one
        // made by the test before.
        Thread.sleep(500);
    }

    @Test
    public void smsSignInGivesTokenOnlyForTheSentCode() throws Exception {
        final HomeSmsLoginActivity activity = Robolectric.buildActivity(HomeSmsLoginActivity.class).setup().get();
        settle(2);
        EditText phone = activity.findViewById(ResourceUtil.getId(activity, "home_user_edt"));
        EditText code = activity.findViewById(ResourceUtil.getId(activity, "validate_code_edt"));
        phone.setText(PHONE);
        activity.findViewById(ResourceUtil.getId(activity, "get_validate_btn")).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);

        code.setText(server.smsCode(PHONE).equals("000000") ? "111111" : "000000");
        activity.findViewById(ResourceUtil.getId(activity, "home_smslogin_btn")).performClick();
        waitFor(() -> activity.loadingDialog == null);
        assertNull(parsedToken);
        assertFalse(activity.isFinishing());

        code.setText(server.smsCode(PHONE));
        activity.findViewById(ResourceUtil.getId(activity, "home_smslogin_btn")).performClick();
        waitFor(activity::isFinishing);
        assertNotNull(parsedToken);
        assertEquals(PHONE, server.userOfToken(parsedToken));
    }

    @Test
    public void registerGivesTheNewAccountAToken() throws Exception {
        final HomeRegisterActivity activity = Robolectric.buildActivity(HomeRegisterActivity.class).setup().get();
        settle(2);
        String phone = "13800000002";
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "home_user_edt"))).setText(phone);
        activity.findViewById(ResourceUtil.getId(activity, "get_validate_btn")).performClick();
        waitFor(() -> server.smsCode(phone) != null);
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "validate_code_edt"))).setText(server.smsCode(phone));
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "home_register_pwd_edt"))).setText("abc12345");
        activity.findViewById(ResourceUtil.getId(activity, "home_registerlogin_btn")).performClick();
        waitFor(activity::isFinishing);
        assertEquals(phone, server.userOfToken(parsedToken));
    }

    @Test
    public void resetPasswordSignsInWithTheNewPassword() throws Exception {
        final HomeFindPasswordActivity activity = Robolectric.buildActivity(HomeFindPasswordActivity.class).setup().get();
        settle(2);
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "home_user_edt"))).setText(PHONE);
        activity.findViewById(ResourceUtil.getId(activity, "get_validate_btn")).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "validate_code_edt"))).setText(server.smsCode(PHONE));
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "home_reset_pwd_edt"))).setText("xyz98765");
        activity.findViewById(ResourceUtil.getId(activity, "home_reset_confirm_btn")).performClick();
        waitFor(activity::isFinishing);
        assertEquals(PHONE, server.userOfToken(parsedToken));
    }

    @Test
    public void signInRefusedAfterTheResetShowsWhy() throws Exception {
        // The app's own sign-in with the token refuses it.
        HomeConfig.getInstance().tokenProcess = answering("{\"result\":false,\"errorString\":\"账号已停用\"}");
        final HomeFindPasswordActivity activity = Robolectric.buildActivity(HomeFindPasswordActivity.class).setup().get();
        settle(2);
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "home_user_edt"))).setText(PHONE);
        activity.findViewById(ResourceUtil.getId(activity, "get_validate_btn")).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "validate_code_edt"))).setText(server.smsCode(PHONE));
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "home_reset_pwd_edt"))).setText("xyz98765");
        activity.findViewById(ResourceUtil.getId(activity, "home_reset_confirm_btn")).performClick();
        waitFor(() -> parsedToken != null && activity.loadingDialog == null);
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals("账号已停用", ((TextView) toast.getView().findViewById(
                ResourceUtil.getId(activity, "home_simple_toast_tv"))).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginPageShowsQrCodeAndSignsInBySms() throws Exception {
        final HomeLoginActivity activity = Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
        settle(2);
        ImageView qr = activity.findViewById(ResourceUtil.getId(activity, "qr_img"));
        waitFor(() -> qr.getDrawable() != null);
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "home_user_edt"))).setText(PHONE);
        activity.findViewById(ResourceUtil.getId(activity, "get_validate_btn")).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, "validate_code_edt"))).setText(server.smsCode(PHONE));
        activity.findViewById(ResourceUtil.getId(activity, "home_login_btn")).performClick();
        waitFor(activity::isFinishing);
        assertEquals(PHONE, server.userOfToken(parsedToken));
    }

    @Test
    public void userProtocolPageLoadsTheSetAddress() throws Exception {
        String url = server.url() + "/protocol";
        MiguAuthFactory.createMiguApi(RuntimeEnvironment.getApplication()).setUserProtocol(url);
        HomeUserProtocolActivity activity = Robolectric.buildActivity(HomeUserProtocolActivity.class).setup().get();
        WebView webView = activity.findViewById(ResourceUtil.getId(activity, "webview"));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Its start commands are answered here, not in the next test.
        settle(2);
    }

    /**
     * Each MiguAuthApiImpl sends its start command (35) on a thread of its own, and its answer goes
     * to whatever listener is waiting then, so the tests wait until the start commands of all
     * {@code apis} created so far are answered.
     */
    void settle(int apis) throws Exception {
        waitFor(() -> started.get() >= apis && pending.get() == 0);
    }

    /**
     * Waits until {@code done} holds and every command sent to the SSO service is answered: one
     * MiguAuthApiImpl hands each answer to the listener of its latest request, so a click made
     * before the answer to the one before it would get that answer.
     */
    void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0 && done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", pending.get() == 0 && done.call());
    }
}
