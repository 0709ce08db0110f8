/*
 * Confirmation dialog for a phone-bill payment. It shows the phone number and the price from a
 * PhonePayBean that newInstance stores in its arguments, and onCreateView reads that bean back.
 * Confirm hands off to ConfirmClickListener and cancel to CancelClickListener. Both listeners work
 * on this dialog's package-private fields (context, payBean, loadingDialog, messageDialog), so
 * they only work after onCreateView has run. Focus changes on the two buttons move a highlight
 * onto each button's parent container.
 */
package app.login;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.phonepay.bean.PhonePayBean;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.ResourceUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PhonePayConfirmDialog extends DialogFragment implements
        View.OnFocusChangeListener {
    final static String TAG = PhonePayConfirmDialog.class.getSimpleName();
    /**
     * Divisor for the price string, so that "1999" becomes 19.99 before formatting.
     */
    private static final Double HUNDRED = 100.00;
    /**
     * Set to the host activity in onCreateView. The click listeners use it for network checks,
     * dialogs and the SDK call, and it stays null until the view is created.
     */
    Context context;
    private TextView telView;
    private String telText = "";
    private TextView feeView;
    private String feeText = "";
    private Button confirmButton;
    private Button cancelButton;
    private DecimalFormat feeFormatter;
    /**
     * Created lazily by ConfirmClickListener and reused across confirm taps.
     */
    LoadingDialog loadingDialog;
    /**
     * Holds the latest no-network toast from ConfirmClickListener; each failed tap replaces it
     * with a new one.
     */
    HomeSimpleToast messageDialog;
    PhonePayBean payBean;

    /**
     * Renders a numeric string with exactly two decimals using HALF_UP, so "7" gives "7.00" and
     * "3.1" gives "3.10". A string that fails to parse comes back unchanged because the exception
     * is swallowed. A new formatter is built on every call.
     */
    private String formatFee(String fee) {
        String result = fee;
        try {
            feeFormatter = new DecimalFormat("#0.00");
            feeFormatter.setRoundingMode(RoundingMode.HALF_UP);
            double d = Double.parseDouble(fee);
            result = feeFormatter.format(d);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The bean is stored as a Serializable under "phonePayBean", the same key that onCreateView
     * reads.
     */
    public static PhonePayConfirmDialog newInstance(PhonePayBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("phonePayBean", bean);
        PhonePayConfirmDialog dlg = new PhonePayConfirmDialog();
        dlg.setArguments(args);
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Asked for here, before the dialog's content is set, which is the only point where window
        // features take effect.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),
                "home_pay_dialog_fragment_pay_confirm"), container);
        context = getActivity();

        // The price comes from CommonInfo, while the displayed number comes from the bean's own
        // getTel. telText stays empty when that number is null.
        payBean = (PhonePayBean) getArguments().getSerializable("phonePayBean");
        if (payBean != null) {
            feeText = payBean.getCommonInfo().getPrice();
            if (payBean.getTel() != null) {
                telText = payBean.getTel();
            }
        }
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        feeView = (TextView) view.findViewById(ResourceUtil.getId(context,
                "home_pay_tv_fee"));
        telView = (TextView) view.findViewById(ResourceUtil.getId(context,
                "home_pay_tv_tel"));
        cancelButton = (Button) view.findViewById(ResourceUtil.getId(context,
                "home_pay_btn_pay_cancel"));
        confirmButton = (Button) view.findViewById(ResourceUtil.getId(context,
                "home_pay_btn_pay_confirm"));
        cancelButton.setOnFocusChangeListener(this);
        confirmButton.setOnFocusChangeListener(this);
        confirmButton.requestFocus();
        telView.setText(telText);
        // The price string is divided by 100 and then formatted, so "1999" is shown as "19.99". An
        // empty feeText, which is the case when there is no bean, makes Double.valueOf throw
        // NumberFormatException.
        Double fee = CommonUtils.div(Double.valueOf(feeText),HUNDRED,3);
        feeView.setText(formatFee(fee.toString()));
        // 确定按钮、取消按钮点击事件
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        return view;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Highlights the container of the focused button rather than the button itself. A positive
        // HomeConfig cursorResId takes priority; otherwise the packaged "home_pay_cursor" drawable
        // is used. Losing focus clears the background with resource 0. Parents that are not a
        // LinearLayout are left unchanged.
        View parent = (View) view.getParent();
        if (focus) {
            if (parent instanceof LinearLayout) {
                int resId = HomeConfig.getInstance().cursorResId;
                if (resId > 0) {
                    ((LinearLayout) parent)
                            .setBackgroundResource(resId);
                } else {
                    ((LinearLayout) parent)
                            .setBackgroundResource(ResourceUtil
                                    .getDrawableId(context,
                                            "home_pay_cursor"));
                }
            }
        } else {
            if (parent instanceof LinearLayout) {
                ((LinearLayout) parent).setBackgroundResource(0);
            }
        }
    }
}
