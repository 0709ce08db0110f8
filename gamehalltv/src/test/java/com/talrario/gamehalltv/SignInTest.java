package com.talrario.gamehalltv;

import static com.talrario.gamehalltv.MinePagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.login.ActivityStack;

import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;
import com.cmcc.migusso.sdk.homesdk.HomeUserProtocolActivity;
import com.cmcc.migusso.sdk.homesdk.login.HomeAPLoginActivity;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.cmcc.migusso.server.SignInServer;
import com.cmcc.migusso.service.SsoService;
import com.cmcc.util.ResourceUtil;
import com.talrario.gamehalltv.manager.NetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;


/** Each way of signing in, from "Log in" on the main page, until the main page shows the user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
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
        System.clearProperty("signin.server");
        Utilities.removeUserDate(RuntimeEnvironment.getApplication());
    }

    @Test
    public void smsCodeSignInShowsTheUser() throws Exception {
        MainActivity main = driver.startMain();
        openLogin(main);
        // The phone field opens the on-screen keyboard's digits, whole in its window; the arrows
        // and OK type the number, and Back closes it.
        click("home_user_edt");
        Dialog keyboard = ShadowDialog.getLatestDialog();
        View keys = keyboard.findViewById(ResourceUtil.getId(driver.front, "home_keyboard"));
        int[] at = new int[2];
        keys.getLocationInWindow(at);
        assertTrue("the keyboard's bottom row is cut off", at[1] + keys.getHeight() <= keys.getRootView().getHeight());
        typeDigits(PHONE1);
        driver.press(keyboard.getWindow(), KeyEvent.KEYCODE_BACK);
        assertFalse(keyboard.isShowing());
        assertEquals(PHONE1, ((EditText) view("home_user_edt")).getText().toString());
        // DOWN reaches Get code, OK sends the code, and the code field takes the focus.
        keys(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(view("get_validate_btn").isFocused());
        keys(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(driver, () -> sso.smsCode(PHONE1) != null && view("validate_code_edt").isFocused());
        // While Get code counts down, DOWN from the phone field passes it to the code field.
        driver.press(ShadowDialog.getLatestDialog().getWindow(), KeyEvent.KEYCODE_BACK);
        view("home_user_edt").requestFocus();
        keys(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(view("validate_code_edt").isFocused());
        type("validate_code_edt", otherThan(sso.smsCode(PHONE1)));
        click("home_login_btn");
        waitForToast("验证码错误或已失效");
        type("validate_code_edt", sso.smsCode(PHONE1));
        click("home_login_btn");
        signedInAs(main, PHONE1);

        signOutAndOpenLogin(main);
        type("home_user_edt", PHONE2);
        click("home_login_btn");
        waitForToast("验证码不能为空");
        sendCode("get_validate_btn", PHONE2);
        type("validate_code_edt", sso.smsCode(PHONE2));
        click("home_login_btn");
        signedInAs(main, PHONE2);
    }

    @Test
    public void passwordSignInShowsTheUser() throws Exception {
        MainActivity main = driver.startMain();
        openLogin(main);
        open("home_smslogin_tv", HomeAPLoginActivity.class);
        // A letter past the number keys' 14 (g) and Back; then the phone field's number keys type,
        // and Done (UP wraps to it) goes on to the password, and from there to the button.
        click("home_paswd_edt");
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK);
        assertEquals("g", ((EditText) view("home_paswd_edt")).getText().toString());
        click("home_user_edt");
        keys(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("1", ((EditText) view("home_user_edt")).getText().toString());
        assertTrue(view("home_paswd_edt").isFocused());
        keys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(view("home_login_btn").isFocused());
        type("home_user_edt", PHONE1);
        type("home_paswd_edt", "wrong123");
        click("home_login_btn");
        waitForToast("帐号或密码错误");
        type("home_paswd_edt", "abc12345");
        click("home_login_btn");
        signedInAs(main, PHONE1);

        signOutAndOpenLogin(main);
        open("home_smslogin_tv", HomeAPLoginActivity.class);
        type("home_user_edt", PHONE2);
        click("home_login_btn");
        waitForToast("密码不能为空");
        type("home_paswd_edt", "xyz98765");
        click("home_login_btn");
        signedInAs(main, PHONE2);
    }

    @Test
    public void threeWrongPasswordsAskForSecurityVerifyBySms() throws Exception {
        MainActivity main = driver.startMain();
        openLogin(main);
        passwordUntilVerify(PHONE1, "abc12345");
        click("sso_security_verify_ok_btn");
        waitForToast("验证码不能为空");
        sendCode("sso_security_verify_getsms_btn", PHONE1);
        type("sso_security_verify_smscode_et", sso.smsCode(PHONE1));
        click("sso_security_verify_ok_btn");
        signedInAs(main, PHONE1);

        signOutAndOpenLogin(main);
        passwordUntilVerify(PHONE2, "xyz98765");
        sendCode("sso_security_verify_getsms_btn", PHONE2);
        type("sso_security_verify_smscode_et", otherThan(sso.smsCode(PHONE2)));
        click("sso_security_verify_ok_btn");
        waitForToast("验证码错误或已失效");
        type("sso_security_verify_smscode_et", sso.smsCode(PHONE2));
        click("sso_security_verify_ok_btn");
        signedInAs(main, PHONE2);
    }

    @Test
    public void registerSignsInTheNewAccount() throws Exception {
        MainActivity main = driver.startMain();
        openLogin(main);
        open("home_register_tv", HomeRegisterActivity.class);
        Activity register = driver.front;
        open("home_register_protocol_tv", HomeUserProtocolActivity.class);
        WebView page = (WebView) view("webview");
        assertEquals(NetManager.USER_PROTOCOL, Shadows.shadowOf(page).getLastLoadedUrl());
        // Back leaves the page, and the system destroys it.
        driver.press(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.front.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(driver.front);
        driver.front = register;
        String phone3 = "13700000003";
        type("home_user_edt", phone3);
        sendCode("get_validate_btn", phone3);
        type("validate_code_edt", otherThan(sso.smsCode(phone3)));
        type("home_register_pwd_edt", "pass3333");
        click("home_registerlogin_btn");
        waitForToast("验证码错误或已失效");
        type("validate_code_edt", sso.smsCode(phone3));
        click("home_registerlogin_btn");
        signedInAs(main, phone3);

        signOutAndOpenLogin(main);
        open("home_register_tv", HomeRegisterActivity.class);
        String phone4 = "13600000004";
        type("home_user_edt", phone4);
        sendCode("get_validate_btn", phone4);
        type("validate_code_edt", sso.smsCode(phone4));
        click("home_registerlogin_btn");
        waitForToast("密码不能为空");
        type("home_register_pwd_edt", "pass4444");
        click("home_registerlogin_btn");
        signedInAs(main, phone4);
    }

    @Test
    public void findPasswordSignsInWithTheNewPassword() throws Exception {
        MainActivity main = driver.startMain();
        openLogin(main);
        open("home_forgetpwd_tv", HomeFindPasswordActivity.class);
        type("home_user_edt", PHONE1);
        sendCode("get_validate_btn", PHONE1);
        type("validate_code_edt", otherThan(sso.smsCode(PHONE1)));
        type("home_reset_pwd_edt", "new11111");
        click("home_reset_confirm_btn");
        waitForToast("验证码错误或已失效");
        type("validate_code_edt", sso.smsCode(PHONE1));
        click("home_reset_confirm_btn");
        signedInAs(main, PHONE1);

        signOutAndOpenLogin(main);
        open("home_forgetpwd_tv", HomeFindPasswordActivity.class);
        type("home_user_edt", PHONE2);
        type("home_reset_pwd_edt", "new22222");
        click("home_reset_confirm_btn");
        waitForToast("验证码不能为空");
        sendCode("get_validate_btn", PHONE2);
        type("validate_code_edt", sso.smsCode(PHONE2));
        click("home_reset_confirm_btn");
        signedInAs(main, PHONE2);
    }

    @Test
    public void qrCodeScannedAndConfirmedOnThePhoneSignsIn() throws Exception {
        MainActivity main = driver.startMain();
        openLogin(main);
        waitFor(driver, () -> sso.lastQrCode() != null && ((ImageView) view("qr_img")).getDrawable() != null);
        String code = sso.lastQrCode();
        assertTrue(sso.scanQr(code, PHONE1));
        waitForToast(main.getString(R.string.home_str_qrimg_scanned_tips));
        assertTrue(sso.confirmQr(code));
        signedInAs(main, PHONE1);

        signOutAndOpenLogin(main);
        waitFor(driver, () -> !code.equals(sso.lastQrCode()));
        assertFalse("a used code", sso.scanQr(code, PHONE2));
        String next = sso.lastQrCode();
        assertTrue(sso.scanQr(next, PHONE2));
        assertTrue(sso.confirmQr(next));
        signedInAs(main, PHONE2);
    }

    /** Asks, with the given button, for the SMS code that the sign-in server sends to the phone. */
    private void sendCode(String button, String phone) throws Exception {
        click(button);
        waitFor(driver, () -> sso.smsCode(phone) != null);
    }

    private void openLogin(MainActivity main) throws Exception {
        driver.runFor(500);
        main.findViewById(R.id.llMine).performClick();
        driver.runUntil(HomeLoginActivity.class, 5000);
        assertEquals(HomeLoginActivity.class, driver.front.getClass());
        driver.runFor(300);
    }

    /** Signs out from the user's box on the main page, and picks "add account" to sign in again. */
    private void signOutAndOpenLogin(MainActivity main) throws Exception {
        driver.runFor(600);
        main.findViewById(R.id.llMine).performClick();
        driver.runFor(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_loginout).performClick();
        driver.runFor(600);
        assertFalse(Utilities.isLogged());
        assertTrue(driver.visibleTexts().contains(main.getString(R.string.login)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ivAddAccount).performClick();
        driver.runUntil(HomeLoginActivity.class, 5000);
        driver.runFor(300);
    }

    /** Waits until the sign-in screens have closed and the main page shows the user. */
    private void signedInAs(MainActivity main, String phone) throws Exception {
        waitFor(driver, () -> driver.front.isFinishing());
        driver.front = main;
        waitFor(driver, () -> driver.visibleTexts().contains(Utilities.formatTelNum(phone)));
        // The sign-in screens left below close themselves a moment after the sign-in.
        waitFor(driver, () -> ActivityStack.getInstance().peek() == null);
    }

    /** Password sign-in with three wrong passwords, then the right one, until security verify shows. */
    private void passwordUntilVerify(String phone, String password) throws Exception {
        open("home_smslogin_tv", HomeAPLoginActivity.class);
        type("home_user_edt", phone);
        for (int i = 0; i < 3; i++) {
            int shown = ShadowToast.shownToastCount();
            type("home_paswd_edt", "wrong12" + i);
            click("home_login_btn");
            waitFor(driver, () -> ShadowToast.shownToastCount() > shown && toast().contains("帐号或密码错误"));
        }
        type("home_paswd_edt", password);
        click("home_login_btn");
        driver.runUntil(HomeSecurityVerifyActivity.class, 10000);
        assertEquals(HomeSecurityVerifyActivity.class, driver.front.getClass());
    }

    private void open(String id, Class<? extends Activity> screen) throws Exception {
        click(id);
        driver.runUntil(screen, 5000);
        assertEquals(screen, driver.front.getClass());
        driver.runFor(300);
    }

    /**
     * Types digits on the number keyboard (rows 1-5 and 6-0) with the remote, from its first key
     * (the keyboard's selection is shared by all keyboards, and the other keys of this class end on
     * Done, which puts it back there): UP and DOWN between the rows, LEFT and RIGHT along a row the
     * shorter way round its ends.
     */
    private void typeDigits(String digits) throws InterruptedException {
        int at = 0;
        for (char digit : digits.toCharArray()) {
            int to = "1234567890".indexOf(digit);
            if (at / 5 != to / 5) {
                HallDriver.key(driver.front.getWindow(), at < to ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
                at = to / 5 * 5 + at % 5;
            }
            int right = (to - at + 5) % 5;
            for (int i = 0; i < Math.min(right, 5 - right); i++) {
                HallDriver.key(driver.front.getWindow(), right <= 2 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
            }
            at = to;
            HallDriver.key(driver.front.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }

    /** Sends keys of the remote to the screen in front. */
    private void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            HallDriver.key(driver.front.getWindow(), code);
        }
        driver.runFor(100);
    }

    private static String otherThan(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    private void waitForToast(String text) throws Exception {
        waitFor(driver, () -> toast().contains(text));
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
        return toast == null ? "" : MinePagesTest.texts(toast.getView()).toString();
    }
}
