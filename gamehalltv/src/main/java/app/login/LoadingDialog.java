/*
 * Shows a non-cancelable, translucent, centred dialog with a text label and a continuously
 * spinning image. The constructor builds the content view up front, so the label and animation
 * exist before onCreate runs. onCreate then styles the window and attaches that view, and show
 * restarts the spin each time the dialog appears. The one-argument constructor supplies a fixed
 * default message.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

/**
 * ClassName  : LoadingDialog
 * Description  : 加载的对话框
 */
public final class LoadingDialog extends Dialog {
    private LayoutInflater inflater;
    private Context context;
    private View contentView;
    private ImageView loadingImage;
    private Animation rotateAnimation;
    private String message;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        this.message = "处理中";
        contentView = createContentView();
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        contentView = createContentView();
    }

    /**
     * Inflates the layout and fills the label only when message is non-empty; otherwise the
     * layout's own text stays. It then loads the image background from assets by name and starts
     * an endless rotation of that image about its centre.
     */
    private View createContentView() {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(ResourceUtil.getLayoutId(context, "home_progress"), null);
        TextView loadingText = (TextView) v.findViewById(ResourceUtil.getId(context, "textView"));
        if (!TextUtils.isEmpty(message)) {
            loadingText.setText(message);
        }
        loadingImage = (ImageView) v.findViewById(ResourceUtil.getId(context, "loading_img"));
        if (ResUtil.getDrawableFromAsserts(context, "home_loading") != null) {
            LogUtil.error("home_loading not null");
        }
        loadingImage.setBackgroundDrawable(ResUtil.getDrawableFromAsserts(context, "home_loading"));
        // RELATIVE_TO_SELF with pivots of 0.5f turns the image about its own centre. One full turn
        // takes 1500 ms, a repeat count of -1 repeats forever, and the linear interpolator keeps
        // the speed even through each turn.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(rotateAnimation);
        return v;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 隐藏标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.8f;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);

        // Neither the back key nor a touch outside closes the dialog, so only an explicit dismiss
        // call ends it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        setContentView(contentView);
    }

    @Override
    public final void show() {
        // Starting the animation again here makes a dialog that was hidden and then shown again
        // spin from the start.
        if (loadingImage != null && rotateAnimation != null) {
            loadingImage.startAnimation(rotateAnimation);
        }
        super.show();
    }

}
