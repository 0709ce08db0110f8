/*
 * Bottom-of-screen toast dialog that shows a payment result with a right or wrong icon and closes
 * itself after two seconds. newInstance packs the message, icon type and raw result string into
 * arguments. onCreateView reads them, builds the view and starts a Timer whose DismissTask closes
 * the dialog and forwards the result. onDestroyView stops that timer if it has not fired yet.
 */
package app.login;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.ResourceUtil;

import java.util.Timer;

public final class ResultToastFragment extends DialogFragment {

    static final String TAG = DialogFragment.class.getSimpleName();
    private String resultMsg;//返回结果信息
    private int type;//类型
    private ImageView iconView;
    private TextView messageView;
    /**
     * Package-visible so DismissTask can read the host context, the raw result and the pending
     * timer.
     */
    Context activity;
    String result;
    Timer timer;

    /**
     * Values go through the arguments Bundle so they are restored when the fragment is re-created.
     */
    public static ResultToastFragment newInstance(String msg, int type, String result) {

            Bundle args = new Bundle();
            args.putString("resultMsg", msg);
            args.putInt("type", type);
            args.putString("result",result);
            ResultToastFragment fragment = new ResultToastFragment();
            fragment.setArguments(args);
            return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because DismissTask checks it for BaseActivity from the Timer thread.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"home_simple_toast"), container);
        resultMsg =  getArguments().getString("resultMsg");
        // A missing type defaults to 1 (correct icon); values other than 1 or 2 leave the icon
        // without a background.
        type = getArguments().getInt("type",1);
        result = getArguments().getString("result");
        iconView = (ImageView) view.findViewById(ResourceUtil.getId(activity,"home_simple_toast_img"));
        if(type == 1){
            iconView.setBackgroundDrawable(ResUtil.getDrawableFromAsserts(activity,"icon_correct"));
        }else if (type == 2){
            iconView.setBackgroundDrawable(ResUtil.getDrawableFromAsserts(activity,"icon_wrong"));
        }
        messageView = (TextView)view.findViewById(ResourceUtil.getId(activity,"home_simple_toast_tv"));
        // An empty or missing message falls back to the payment-failed text.
        if(TextUtils.isEmpty(resultMsg))
            resultMsg = "支付失败";
        messageView.setText(resultMsg);
        //位置
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // Lifts the dialog 48 dp above the bottom edge, converted to pixels for the current
        // density.
        lp.y = ResUtil.dp2px(activity,48.0F);
        getDialog().getWindow().setAttributes(lp);
        // Not cancelable, so Back cannot close it; only the timer dismisses it.
        setCancelable(false);
        timer = new Timer();
        // Fires once after 2000 ms on the Timer's background thread.
        timer.schedule(new DismissTask(this), 2000);
        return view;
    }


    @Override
    public void onDestroyView() {
        // Cancelling here keeps the task from running after the view is gone; DismissTask nulls
        // the field itself when it fires.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        super.onDestroyView();
    }
}
