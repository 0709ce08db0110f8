/*
 * Picture verification dialog for pay (type 1) or subscribe (type 2). It shows a challenge image
 * over a 3x3 grid, lets the user pick up to two cells and sends them through PayManager with the
 * phone and token. On start it registers VcodeHandler with PayManager, which stores new images,
 * shows errors or dismisses. Each refresh resets texts, grid, frame and selection. The change
 * button sends a new request and starts a 60-second Timer; CountdownTask and CountdownHandler keep
 * the button disabled and relabeled until the count reaches zero.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.ui.picgrid.PicGridAdapter;
import com.talrario.gamesdk.lite.util.AnimationUtil;
import com.talrario.gamesdk.lite.util.LoadingManager;
import com.talrario.gamesdk.lite.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PicVcodeDialog extends BaseDialog implements View.OnClickListener {
    ImageView contentImage;
    ImageView frameImage;
    GridView grid;
    Button cancelButton;
    private TextView descText;
    Button changeButton;
    private TextView errorText;
    Button confirmButton;

    private String phone;
    Bitmap bitmap;
    String token;
    /**
     * Offsets "x|y" in cell units for cells 0 to 8 in row order, with center cell 4 at "0|0";
     * moveFrame multiplies them by the cell step.
     */
    private String[] positions = new String[]{"-1|-1", "0|-1", "1|-1", "-1|0", "0|0", "1|0", "-1|1", "0|1", "1|1"};

    PicGridAdapter adapter;

    /**
     * gridView第一次触发选中事件时不移动frame</br>
     * 之后将此参数置为false
     */
    boolean ignoreNextSelect = true;
    /**
     * The cell the frame now sits on; moveFrame animates from here, so it must track the frame's
     * real position.
     */
    private int selectedIndex = 4;

    Timer timer;
    Handler countdownHandler = new CountdownHandler(this);
    private TimerTask countdownTask;
    private int type;// 1: pay; 2: subscribe
    private boolean sendEnabled = true;
    /**
     * Seconds left. CountdownTask reads and decrements it on the Timer thread, and
     * CountdownHandler resets it to 60.
     */
    int countdown = 60;
    /**
     * 1-based cell numbers as strings, at most two, kept by ItemClickListener and joined by
     * joinSelected.
     */
    List<String> selected = new ArrayList<>();
    private View.OnKeyListener keyListener = new VcodeKeyListener(this);

    public PicVcodeDialog(Context context, int type) {
        super(context, R.style.PayBaseInsideDialog, R.layout.dialog_pic_vcode, 4);

        this.type = type;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // refresh must follow super.onStart, because the initViews call inside it finds the views
        // that refresh writes to.
        refresh();
    }

    /**
     * Kept in a field so createHandler returns the same instance for register and unregister.
     */
    private Handler vcodeHandler = new VcodeHandler(this);

    @Override
    public void initViews() {
        cancelButton = (Button) getContentView().findViewById(R.id.btn_picvcode_cancel);
        contentImage = (ImageView) getContentView().findViewById(R.id.iv_picvcode_content);
        frameImage = (ImageView) getContentView().findViewById(R.id.iv_picvcode_frame);
        grid = (GridView) getContentView().findViewById(R.id.grid_picvcode);
        descText = (TextView) getContentView().findViewById(R.id.tv_picvcode_desc);
        changeButton = (Button) getContentView().findViewById(R.id.btn_picvcode_change);
        errorText = (TextView) getContentView().findViewById(R.id.tv_picvcode_error);
        confirmButton = (Button) getContentView().findViewById(R.id.btn_picvcode_confirm);
    }

    public void refresh() {
        String descFormat = context.getResources().getString(R.string.dialog_pay_login_get_picvcode_tv);
        String desc = String.format(descFormat, String.valueOf(StringUtil.maskPhone(phone)));
        descText.setText(desc);

        String btnTextFormat = context.getResources().getString(R.string.dialog_pay_login_get_picvcode_btn);
        btnTextFormat = String.format(btnTextFormat, String.valueOf(60));
        changeButton.setText(btnTextFormat);
        // Uses the state the countdown left, so a refresh during the 60 seconds does not re-enable
        // the button.
        changeButton.setEnabled(sendEnabled);

        if (type == 1) confirmButton.setText(context.getResources().getString(R.string.dialog_pay_install_client_btn_pay_confirm));
        else if (type == 2) confirmButton.setText(context.getResources().getString(R.string.dialog_subscribe_confirm));
        // No cell is chosen after a refresh, so confirm stays disabled until ItemClickListener
        // enables it.
        confirmButton.setEnabled(false);

        if (bitmap != null) contentImage.setImageBitmap(bitmap);

        // The new 9-cell adapter drops every earlier cell selection, and selected is cleared to
        // match.
        adapter = new PicGridAdapter(context, 9);
        grid.setAdapter(adapter);
        grid.requestFocus();
        grid.setSelection(4);
        selected.clear();
        // Grid selection and frame are both put on cell 4, so they agree after the reset.
        moveFrame(4);
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindListeners() {
        grid.setOnItemSelectedListener(new ItemSelectedListener(this));
        grid.setOnItemClickListener(new ItemClickListener(this));
        grid.setOnFocusChangeListener(new GridFocusListener(this));
        changeButton.setOnFocusChangeListener(focusListener);
        cancelButton.setOnFocusChangeListener(focusListener);
        confirmButton.setOnFocusChangeListener(focusListener);
        changeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setNextFocusRightId(R.id.btn_picvcode_cancel);
        confirmButton.setNextFocusUpId(R.id.grid_picvcode);
        confirmButton.setNextFocusLeftId(R.id.btn_picvcode_change);
        changeButton.setOnKeyListener(keyListener);
        cancelButton.setOnKeyListener(keyListener);
    }

    @Override
    public MessageDispatcher createDispatcher() {
        return PayManager.getInstance();
    }

    @Override
    public Handler createHandler() {
        return vcodeHandler;
    }

    /**
     * 显示错误信息
     *
     * @param error
     */
    final void showError(String error) {
        // An empty or null error hides the line; showError("") clears it before each request.
        if (TextUtils.isEmpty(error)) {
            errorText.setVisibility(View.GONE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(error);
        }
    }

    /**
     * 移动frame的位置
     *
     * @param index
     */
    void moveFrame(int index) {
        // A negative index, such as AdapterView's invalid position -1, is ignored; index must also
        // be at most 8, the last entry of positions.
        if (index < 0) {
            return;
        }
        // The distance in pixels between the centers of neighbouring cells, from two dimension
        // resources.
        int pixels = context.getResources().getDimensionPixelSize(R.dimen.pixels_126)
                - context.getResources().getDimensionPixelSize(R.dimen.pixels_2);
        // Example: from cell 4 ("0|0") to cell 2 ("1|-1"), the frame moves from (0, 0) to (pixels,
        // -pixels), with duration argument 100.
        String[] pos = positions[selectedIndex].split("\\|");
        int fromX = toInt(pos[0]) * pixels;
        int fromY = toInt(pos[1]) * pixels;
        pos = positions[index].split("\\|");
        int toX = toInt(pos[0]) * pixels;
        int toY = toInt(pos[1]) * pixels;
        AnimationUtil.translate(frameImage, fromX, toX, fromY, toY, 100);
        selectedIndex = index;
    }

    private int toInt(String text) {
        return TextUtils.isEmpty(text) ? -1 : Integer.valueOf(text);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private void startCountdown() {
        // Any running task and timer are cancelled first, so only one countdown ticks at a time.
        if (timer != null) {
            countdownTask.cancel();
            timer.cancel();
        }

        timer = new Timer();
        countdownTask = new CountdownTask(this);
        timer.scheduleAtFixedRate(countdownTask, 0, 1000);
    }

    void setButtonEnabled(boolean enabled) {
        this.sendEnabled = enabled;
        changeButton.setEnabled(sendEnabled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_picvcode_change) {
            // 再次发送按钮
            startCountdown();
            showError("");
            LoadingManager.getInstance().showLoading(context, true);
            ((PayManager) dispatcher).requestChoicePicVCode(phone, String.valueOf(type));

            // Event type "2" goes with pay ids and "3" with subscribe ids, matching type 1 and
            // type 2.
            if (type == 1) reportEvent("2", "E0002_6");
            else if (type == 2) reportEvent("3", "E0003_5");

        } else if (v.getId() == R.id.btn_picvcode_confirm) {
            // 确认按钮
            showError("");

            if (type == 1) reportEvent("2", "E0002");
            else if (type == 2) reportEvent("3", "E0003");

            // immediate pay
            if (type == 1) {
                // Type 1 sends through sendSmsCharge and type 2 through sendPicCharge, each with
                // the joined cell numbers; any other type sends nothing.
                LoadingManager.getInstance().showLoading(context, false);
                ((PayManager) dispatcher).sendSmsCharge(context, phone, token, joinSelected());
            }
            // monthly subscribe
            else if (type == 2) {
                LoadingManager.getInstance().showLoading(context, false);
                ((PayManager) dispatcher).sendPicCharge(context, phone, token, joinSelected());
            }
        } else if (v.getId() == R.id.btn_picvcode_cancel) {
            dismiss();
        }
    }

    private String joinSelected() {
        if (selected == null || selected.isEmpty()) return "";
        // Sorting strings orders the single digits 1 to 9 as numbers and changes selected in
        // place. Example: ["7", "2"] gives "2|7".
        Collections.sort(selected);
        StringBuffer sb = new StringBuffer();
        for (String s : selected) {
            sb.append(s).append("|");
        }
        return sb.substring(0, sb.length() - 1);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Fills the shared report info and reports a copy. payDuration is the seconds since the start
     * time, except for E0002_0, which sets the end time to now and the duration to "0".
     * eventInvokeTime is the seconds since the end time.
     */
    final void reportEvent(String eventType, String eventId) {
        ReportInfoLocal info = ReportManager.getInstance().getReportInfo();

        if ("E0002_0".equals(eventId)) {
            ReportManager.getInstance().setEndTime(System.currentTimeMillis());
            info.setPayDuration("0");
        } else {
            // Example: a start time 12500 ms ago gives 12500 / 1000 = "12" by integer division.
            info.setPayDuration(""
                    + ((System.currentTimeMillis() - ReportManager.getInstance().getStartTime()) / 1000));
        }
        info.setInvokeTime(DateUtil.getRequestTime());
        info.setEventInvokeTime(""
                + ((System.currentTimeMillis() - ReportManager.getInstance().getEndTime()) / 1000));

        info.setEventType(eventType);
        info.setEventId(eventId);
        ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(info), null);
    }

}
