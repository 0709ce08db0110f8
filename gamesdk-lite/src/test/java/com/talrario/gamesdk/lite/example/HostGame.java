package com.talrario.gamesdk.lite.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.proxy.ProxyActivity;
import com.elrotec.plugable.api.GameSDKFactory;
import com.elrotec.plugable.api.IGameSDKService;
import com.elrotec.plugable.api.callback.GameSDKCallBackListener;
import com.elrotec.plugable.api.entity.InitResult;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.stub.PortalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What a game hosting the plug-in does under Robolectric, plus the parts Android and the player
 * play there: delivering the plug-in file, running the main looper and launching started
 * activities.
 */
public final class HostGame {

    public static final String PLUGIN_FILE = "odin_plugin_gamesdk_1x0x0.apk";

    private static final List<Activity> launched = new ArrayList<Activity>();

    private HostGame() {
    }

    /**
     * Puts the plug-in where the framework picks up delivered plug-ins, as an earlier update
     * would have left it. On a JVM host its classes are on the class path, so the file carries
     * only its service mapping.
     */
    public static void deliverPlugin(Context context) throws IOException {
        File pending = new File(context.getDir("odin", Context.MODE_PRIVATE), "pending");
        pending.mkdirs();
        Files.write(new File(pending, PLUGIN_FILE).toPath(), PortalServer.pluginFile("/portal/portal.xml"));
    }

    /** What the game's calls handed back, in order, and what a wrong SMS code showed in each. */
    public static final class Calls {
        public boolean frameworkInit;
        public IGameSDKService sdk;
        public InitResult init;
        public PayResult pay;
        public SubResult subscribe;
        public Integer exit;
        public String payWrongCode;
        public String subscribeWrongCode;
    }

    /**
     * The game's part: inits the framework, gets the service through GameSDKFactory and calls
     * initGameSDK, pay (property 001), subscribe (package 000000000001) and exitGameSDK with the
     * given number, playing the player where the plug-in shows its screens: in pay and subscribe
     * the player first types a wrong SMS code, then the one sent.
     */
    public static Calls play(Activity game, PortalServer portal, String phone) throws IOException {
        Calls calls = start(game);

        PaymentInfo payment = new PaymentInfo();
        payment.setPropertyId("001");
        Result<PayResult> pay = new Result<PayResult>();
        calls.sdk.pay(payment, pay);
        type(R.id.pay_number, phone);
        calls.payWrongCode = enterWrongSmsCode(portal, phone);
        confirmSmsCode(portal.sentCode(phone));
        click(R.id.btn_giveup_failed);
        calls.pay = pay.await();

        SubscribeInfo subscription = new SubscribeInfo();
        subscription.setPackageId("000000000001");
        subscription.setPhoneNum(phone);
        Result<SubResult> subscribe = new Result<SubResult>();
        calls.sdk.subscribe(subscription, subscribe);
        calls.subscribeWrongCode = enterWrongSmsCode(portal, phone);
        confirmSmsCode(portal.sentCode(phone));
        click(R.id.btn_giveup_failed);
        calls.subscribe = subscribe.await();

        Result<Integer> exit = new Result<Integer>();
        calls.sdk.exitGameSDK(exit);
        calls.exit = exit.await();
        return calls;
    }

    /** The game's start: inits the framework, gets the service and calls initGameSDK. */
    public static Calls start(Activity game) throws IOException {
        Calls calls = new Calls();
        deliverPlugin(game);
        calls.frameworkInit = initFramework(game);
        calls.sdk = GameSDKFactory.getsInstance().getGameSDKService();
        Result<InitResult> init = new Result<InitResult>();
        calls.sdk.initGameSDK(init);
        calls.init = init.await();
        return calls;
    }

    public static boolean initFramework(Activity activity) {
        final boolean[] result = new boolean[2];
        Framework.getInstance().init(activity, new Framework.OnInitListener() {
            @Override
            public void onInit(boolean success) {
                result[0] = true;
                result[1] = success;
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0];
            }
        });
        return result[1];
    }

    /**
     * Runs the main looper until the condition holds (requests run on worker threads and answer
     * on the main looper); fails after 20 s.
     */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, launching every activity the plug-in starts as Android would, until
     * one shows a view with the given id; returns that view.
     */
    public static View awaitView(final int viewId) {
        final View[] found = new View[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    launched.add(Robolectric.buildActivity(ProxyActivity.class, intent).setup().get());
                }
                found[0] = findShown(viewId);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static View findShown(int viewId) {
        List<Dialog> dialogs = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog.findViewById(viewId);
            }
        }
        for (Activity activity : activities()) {
            View view = activity.isFinishing() ? null : activity.findViewById(viewId);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static List<Activity> activities() {
        List<Activity> list = new ArrayList<Activity>(launched);
        Collections.reverse(list);
        return list;
    }

    /** Clicks a shown view, as the player does with the remote's OK key. */
    public static void click(int viewId) {
        awaitView(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the keypad of an input field and types the digits on it with the remote's arrows and OK. */
    public static void type(int fieldId, String digits) {
        click(fieldId);
        for (char c : digits.toCharArray()) {
            pressKey(DIGIT_KEYS[c - '0']);
        }
        // a full field closes the keypad by itself
        if (findShown(R.id.number_close) != null) {
            pressKey(R.id.number_close);
        }
    }

    /**
     * Moves the focus on the keypad, which must lie on the screen, to the key with the arrows and
     * presses OK, as the remote sends them to the keypad's window.
     */
    private static void pressKey(int keyId) {
        View key = awaitView(keyId);
        View decor = key.getRootView();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) decor.getLayoutParams();
        DisplayMetrics screen = decor.getResources().getDisplayMetrics();
        if (window.x < 0 || window.y < 0 || window.x + decor.getWidth() > screen.widthPixels
                || window.y + decor.getHeight() > screen.heightPixels) {
            throw new AssertionError("keypad off screen at " + window.x + "," + window.y);
        }
        if (!decor.hasWindowFocus()) {
            decor.getViewRootImpl().windowFocusChanged(true);
        }
        int[] at = new int[2];
        int[] to = new int[2];
        key.getLocationInWindow(to);
        for (int moves = 0; !key.isFocused(); moves++) {
            if (moves > 8) {
                throw new AssertionError("key not reached with the arrows: " + key);
            }
            // the first arrow in touch mode only brings the focus onto the keypad
            View focused = decor.findFocus();
            (focused != null ? focused : key).getLocationInWindow(at);
            remote(decor, to[1] < at[1] ? KeyEvent.KEYCODE_DPAD_UP : to[1] > at[1] ? KeyEvent.KEYCODE_DPAD_DOWN
                    : to[0] < at[0] ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        remote(decor, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private static void remote(View decor, int keyCode) {
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final int[] DIGIT_KEYS = {R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3,
            R.id.number_4, R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9};

    /**
     * The player asks for the SMS code, types what the portal sent to the number and confirms.
     */
    public static void enterSmsCodeAndConfirm(PortalServer portal, String phone) {
        confirmSmsCode(requestSmsCode(portal, phone));
    }

    /**
     * The player asks for the SMS code, types it with each digit one higher and confirms; returns
     * the error the screen then shows.
     */
    private static String enterWrongSmsCode(PortalServer portal, String phone) {
        StringBuilder wrong = new StringBuilder();
        for (char c : requestSmsCode(portal, phone).toCharArray()) {
            wrong.append((c - '0' + 1) % 10);
        }
        confirmSmsCode(wrong.toString());
        return ((TextView) awaitView(R.id.tv_login_smscode_error)).getText().toString();
    }

    /** Asks for the SMS code and returns the new code the portal sent to the number. */
    private static String requestSmsCode(final PortalServer portal, final String phone) {
        final String before = portal.sentCode(phone);
        click(R.id.pay_getsms_code);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return portal.sentCode(phone) != null && !portal.sentCode(phone).equals(before);
            }
        });
        return portal.sentCode(phone);
    }

    /** Types the SMS code on its keypad and confirms. */
    private static void confirmSmsCode(String code) {
        type(R.id.pay_layout_verifycode, code);
        click(R.id.pay_confirm_btn);
    }

    /**
     * The player asks for a picture, reads the colours the portal "sent" to the number and picks
     * the cells of the picture showing them, or, when wrong, two other cells; then confirms.
     */
    public static void choosePictureAndConfirm(PortalServer portal, String phone, boolean right) {
        click(R.id.btn_pic_vcode);
        ImageView content = (ImageView) awaitView(R.id.iv_picvcode_content);
        chooseCells(portal, phone, content, right);
    }

    /** Picks the cells on the picture already shown and confirms. */
    public static void chooseCells(PortalServer portal, String phone, ImageView content, boolean right) {
        Bitmap picture = ((BitmapDrawable) content.getDrawable()).getBitmap();
        List<String> asked = Arrays.asList(portal.sentChoice(phone));
        int cell = picture.getWidth() / 3;
        GridView grid = (GridView) awaitView(R.id.grid_picvcode);
        int picked = 0;
        for (int i = 0; i < 9 && picked < 2; i++) {
            int rgb = picture.getPixel(i % 3 * cell + cell / 2, i / 3 * cell + cell / 2) & 0xFFFFFF;
            boolean named = false;
            for (String colour : asked) {
                named |= (Color.parseColor(colour) & 0xFFFFFF) == rgb;
            }
            if (named == right) {
                grid.performItemClick(null, i, i);
                picked++;
            }
        }
        click(R.id.btn_picvcode_confirm);
    }

    /** Draws the window's decor view into target/screens/name.png. */
    public static void screenshot(View decor, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * Collects the result a call hands back and waits for it.
     */
    public static class Result<T> implements GameSDKCallBackListener<T> {
        private T value;

        @Override
        public void onResultCallBack(T result) {
            value = result;
        }

        public T await() {
            HostGame.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return value != null;
                }
            });
            return value;
        }
    }
}
