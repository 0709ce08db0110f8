/*
 * Base fragment that gives subclasses layout inflation, a loading dialog, failure toasts, focus
 * highlighting and an optional custom keyboard. onCreate stores the activity as context, creates a
 * KeyboardDialogHelper wired to a FragmentKeyboardListener when HomeConfig enables the keyboard,
 * and keeps the system soft input hidden. onCreateView saves the inflater and container, then
 * calls onInit, where a subclass calls inflateView or setRootView; whatever rootView holds
 * afterwards is returned. onDestroyView drops these references and the keyboard, and the next
 * onCreateView rebuilds the keyboard.
 */
package app.login;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.reflect.Method;

/**
 * Fragment 基础类
 */

public class HomeBaseFragment extends Fragment implements View.OnFocusChangeListener {

    private static final String TAG = HomeBaseFragment.class.getSimpleName();

    protected LayoutInflater inflater;
    Context context;
    View rootView;
    private ViewGroup container;

    private LoadingDialog loadingDialog;

    private HomeSimpleToast toast;

    /*
     * 定制键盘支持
     */
    public KeyboardDialogHelper keyboard;

    boolean busy;

    /**
     * Usable only from onInit onward, because inflater and container are set in onCreateView and
     * cleared in onDestroyView. The container supplies layout params without attaching, and the
     * layout root must be a ViewGroup for the cast.
     */
    public void inflateView(int layoutId) {
        ViewGroup container = (ViewGroup) this.inflater.inflate(layoutId, this.container, false);
        setRootView(container);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public final View findView(int viewId) {
        View view = null;
        if (rootView != null) {
            view = rootView.findViewById(viewId);
        }
        return view;
    }

    public final void showLoading(String msg) {
        // The dialog is built once with the first msg; later calls reuse it with that text until
        // dismissLoading clears the field.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, msg);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected final void disableSoftKeyboard(HomeEditText view) {
        String model = Build.MODEL;
        // On devices matched by manufacturer or model string, TYPE_NULL blocks the soft keyboard
        // and the key listener places the caret; other devices turn off show-on-focus through
        // reflection instead.
        if ("Xiaomi".equals(Build.MANUFACTURER) || (!TextUtils.isEmpty(model) && model.contains("MiBOX"))) {
            view.setInputType(InputType.TYPE_NULL);
            view.setOnKeyListener(new FragmentEditTextKeyListener(this, view));
        } else {
            String methodName = null;
            int currentApiVersion = Build.VERSION.SDK_INT;

            // API 16 and up call setShowSoftInputOnFocus, API 14 and 15 call
            // setSoftInputShownOnFocus; below 14 methodName stays null and nothing happens. A
            // lookup or invoke failure is only logged.
            if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                methodName = "setShowSoftInputOnFocus";
            } else if (currentApiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                methodName = "setSoftInputShownOnFocus";
            }
            if (!TextUtils.isEmpty(methodName)) {
                try {
                    Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(view, false);
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                }
            }
        }
    }

    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        // When the keyboard is disabled, keyboard stays null, and FragmentEditTextKeyListener
        // treats null as no keyboard showing.
        if (HomeConfig.getInstance().keyboardEnabled) {
            keyboard = new KeyboardDialogHelper(this.context);
            keyboard.keyboardListener = new FragmentKeyboardListener(this);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.error(TAG, "onCreateView..");
        this.inflater = inflater;
        this.container = container;
        // Rebuilt here because onDestroyView nulls keyboard, and a fragment can get a new view
        // without onCreate running again.
        if (keyboard == null && HomeConfig.getInstance().keyboardEnabled) {
            keyboard = new KeyboardDialogHelper(this.context);
            keyboard.keyboardListener = new FragmentKeyboardListener(this);
        }
        onInit(savedInstanceState);
        return this.rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : this.rootView;
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "onDestroy() : ");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // With rootView cleared, findView returns null and setHideViewVisible does nothing until a
        // new view is set.
        rootView = null;

        container = null;
        inflater = null;

        if (keyboard != null) {
            keyboard = null;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDetach() {
        LogUtil.debug(TAG, "onDetach() : ");
        super.onDetach();
    }

    // 由子类重写，在 onCreateView 中调用
    protected void onInit(Bundle savedInstanceState) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewParent parent = v.getParent();
        if (hasFocus) {
            if (parent instanceof LinearLayout) {
                int cursorResId = HomeConfig.getInstance().cursorResId;
                // A positive cursorResId from HomeConfig overrides the home_pay_cursor drawable;
                // losing focus clears the background with resource 0. A view whose parent is not a
                // LinearLayout gets no highlight.
                if (cursorResId > 0) {
                    ((LinearLayout) parent).setBackgroundResource(cursorResId);
                } else {
                    ((LinearLayout) parent).setBackgroundResource(ResourceUtil.getDrawableId(context, "home_pay_cursor"));
                }
            }
        } else {
            if (parent instanceof LinearLayout) {
                ((LinearLayout) parent).setBackgroundResource(0);
            }
        }
    }

    public final void showFailToast(String msg) {
        // Null or empty messages show nothing; each call builds a new toast of type 2, which has
        // the wrong icon.
        if (!TextUtils.isEmpty(msg)) {
            toast = new HomeSimpleToast(context, msg, 2);
            toast.show();
        }
    }

    public final void setHideViewVisible(boolean bl) {
        // Does nothing when no root view is set or the layout has no v_hideview.
        View view = findView(ResourceUtil.getId(context, "v_hideview"));
        if (view != null) {
            if (bl) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
