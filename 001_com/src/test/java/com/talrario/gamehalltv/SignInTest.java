package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.cmcc.migusso.server.SignInServer;
import com.cmcc.migusso.service.SsoService;
import com.cmcc.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each way of signing in, from "Log in" on the main page, until the main page shows the user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
    private static final String PHONE1 = "13800000001";
    private static final String PHONE2 = "13900000002";
    private HallDriver driver;
    private SignInServer sso;

    @Before
    public void setUp() throws Exception {
        sso = SignInServer.start(0);
        sso.addUser(PHONE1, "abc12345");
        sso.addUser(PHONE2, "xyz98765");
        System.setProperty("signin.server", sso.url());
        // The system's part: the app's own SSO service, bound as the device binds it.
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SsoService.class),
                Robolectric.setupService(SsoService.class).onBind(null));
        MiguAuthFactory.createMiguApi(app).setConnectUrl(sso.url(), null);
        driver = new HallDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
        sso.stop();
    }

    @Test
    public void smsCodeSignInShowsTheUser() throws Exception {
        MainActivity main = driver.startMain();
        openLogin(main);
        type("home_user_edt", PHONE1);
        click("get_validate_btn");
        waitFor(() -> sso.smsCode(PHONE1) != null);
        String code = sso.smsCode(PHONE1);
        type("validate_code_edt", code.equals("000000") ? "111111" : "000000");
        click("home_login_btn");
        waitFor(() -> toast().contains("验证码错误或已失效"));
        type("validate_code_edt", code);
        click("home_login_btn");
        backToMain(main);
        assertTrue(driver.visibleTexts().contains(Utilities.formatTelNum(PHONE1)));

        signOutAndOpenLogin(main);
        type("home_user_edt", PHONE2);
        click("home_login_btn");
        waitFor(() -> toast().contains("验证码不能为空"));
        click("get_validate_btn");
        waitFor(() -> sso.smsCode(PHONE2) != null);
        type("validate_code_edt", sso.smsCode(PHONE2));
        click("home_login_btn");
        backToMain(main);
        assertTrue(driver.visibleTexts().contains(Utilities.formatTelNum(PHONE2)));
    }

    private void openLogin(MainActivity main) throws Exception {
        driver.runFor(500);
        main.findViewById(R.id.llMine).performClick();
        driver.runUntil(HomeLoginActivity.class, 5000);
        driver.runFor(500);
    }

    /** Signs out from the user's box on the main page, and picks "add account" to sign in again. */
    private void signOutAndOpenLogin(MainActivity main) throws Exception {
        driver.runFor(600);
        main.findViewById(R.id.llMine).performClick();
        driver.runFor(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_loginout).performClick();
        driver.runFor(600);
        assertFalse(Utilities.isLogged());
        ShadowDialog.getLatestDialog().findViewById(R.id.ivAddAccount).performClick();
        driver.runUntil(HomeLoginActivity.class, 5000);
        driver.runFor(500);
    }

    /** Waits until the sign-in screens have closed and the main page is in front again. */
    private void backToMain(MainActivity main) throws Exception {
        waitFor(() -> driver.front.isFinishing());
        driver.front = main;
        driver.runFor(1000);
    }

    private View view(String id) {
        return driver.front.findViewById(ResourceUtil.getId(driver.front, id));
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(String id) throws InterruptedException {
        view(id).performClick();
        driver.runFor(100);
    }

    /** The texts of the latest toast. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        List<String> texts = new ArrayList<String>();
        if (toast != null && toast.getView() != null) {
            collect(toast.getView(), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    private void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            driver.runFor(100);
        }
    }
}
