/*
 * Builds a TV feedback screen from a loader result that holds a list of opinion entries and a
 * test-application state string, then wires D-pad focus and click handling for its tiles.
 * onCreateResult stores both values in fields before initView and setData run, because those
 * methods read them to choose focus routes and which widgets to build. Background requests fetch
 * an online-service code, apply for or withdraw from the test, query questionnaire status and post
 * a chosen opinion, and each writes its outcome back into views or testState. Dialogs dim the
 * whole window through setBackgroundAlpha, and their dismiss listeners restore full opacity.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.FeedBackLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.OpinionContent;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.CustomerServiceDialog;
import com.talrario.gamehalltv.view.ExitTestDialog;
import com.talrario.gamehalltv.view.FeedbackOkDialog;
import com.talrario.gamehalltv.view.QuestionDialogNew;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click and focus listener for the fixed tiles and as the customer-service dialog's
 * confirm callback, so each handler switches on the view id to route them; the opinion tiles get
 * their own anonymous listeners instead.
 */
public class FeedbackFragment extends LoaderFragment<Object[]> implements View.OnClickListener, View.OnFocusChangeListener, CustomerServiceDialog.OnConfirmClick {
    private TextView tvTitle;
    private ImageView ivTest;
    private TextView tvCustomerService;
    private TextView tvQuestion;
    private TextView tvDeviceInfo;
    private TextView tvPrivacy;
    private LinearLayout llPrivacy;
    private LinearLayout llService;
    private ImageView ivService;
    private TextView tvTest;
    private ExitTestDialog exitTestDialog;
    private TextView tvService;
    private Button onlineServiceBt;
    /**
     * Raw state string from the loader or from later requests. The code treats "1" and "3"
     * specially and gives null or any other value the default look; requests move it from "1" to
     * "2" and from the default case to "3".
     */
    private String testState;
    private QuestionDialogNew questionDialog;
    private RelativeLayout rlTest;
    private View line;
    /**
     * Opinion entries from the loader. It stays null when the loader gave none, which skips the
     * opinion grid and the focus links that point into it.
     */
    private List<OpinionContent> opinionContents;
    private LinearLayout llFeedbackMore;
    private TextView tvFeedbackMore;
    private TextView tvDeviceInfoDetail;

    private CustomerServiceDialog customerServiceDialog;
    private LinearLayout llFeedback;
    private View bgView;
    private FeedbackOkDialog feedbackOkDialog;
    /**
     * Set by onConfirm before it loads the service code, so a confirm that arrives while this is
     * true starts no new load.
     */
    boolean isLoadingData = false;


    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected BaseTaskLoader<Object[]> onCreateLoader() {
        Action action = (Action) getSerializable();
        return new FeedBackLoader(getActivity());
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<Object[]> baseTaskLoader, Object[] objects) {
        View view;
        // A null result inflates only the empty layout and skips initView and setData, so the
        // widget fields stay null.
        if (objects == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            // objects[0] is the opinion list and objects[1] is the state string. Each slot is read
            // only when it is non-null, so a missing slot keeps the field's earlier value. Both
            // must be set before initView, which reads opinionContents.
            if (objects[0] != null) {
                opinionContents = (List<OpinionContent>) objects[0];
            }
            if (objects[1] != null) {
                testState = (String) objects[1];
            }
            view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_feedback, null);
            initView(view);
            setData();
        }
        return view;
    }

    /**
     * Finds each widget in the inflated layout and sets its sizes, margins and text size by
     * passing fixed numbers to Utilities.getCurrentWidth, getCurrentHeight and getFontSize. It
     * then attaches this fragment as the click and focus listener for rl_test,
     * tv_customer_service, tv_question and ll_privacy. It must run after opinionContents is set,
     * because the privacy key handler and the service button's upward focus target depend on it.
     */
    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams tvTitleLp = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        tvTitleLp.topMargin = Utilities.getCurrentHeight(90);
        // COMPLEX_UNIT_PX makes the value from getFontSize count as raw pixels, with no further
        // density scaling by the TextView.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(60));


        llFeedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        LinearLayout.LayoutParams llFeedbackLp = (LinearLayout.LayoutParams) llFeedback.getLayoutParams();
        llFeedbackLp.topMargin = Utilities.getCurrentHeight(120);
        llFeedbackLp.leftMargin = Utilities.getCurrentWidth(30);

        tvFeedbackMore = (TextView) view.findViewById(R.id.tv_feedback_more);
        LinearLayout.LayoutParams tvFeedbackMoreLp = (LinearLayout.LayoutParams) tvFeedbackMore.getLayoutParams();
        tvFeedbackMoreLp.topMargin = Utilities.getCurrentHeight(75);
        tvFeedbackMoreLp.leftMargin = Utilities.getCurrentWidth(120);
        tvFeedbackMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));


        llFeedbackMore = (LinearLayout) view.findViewById(R.id.ll_feedback_more);
        LinearLayout.LayoutParams llFeedbackMoreLp = (LinearLayout.LayoutParams) llFeedbackMore.getLayoutParams();
        llFeedbackMoreLp.leftMargin = Utilities.getCurrentWidth(115);
        llFeedbackMoreLp.topMargin = Utilities.getCurrentHeight(20);

        rlTest = (RelativeLayout) view.findViewById(R.id.rl_test);
        LinearLayout.LayoutParams rlTestLp = (LinearLayout.LayoutParams) rlTest.getLayoutParams();
        rlTestLp.width = Utilities.getCurrentWidth(550);
        rlTestLp.height = Utilities.getCurrentHeight(140);
        rlTest.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentHeight(5), Utilities.getCurrentWidth(5), Utilities.getCurrentHeight(5));
        rlTest.setOnFocusChangeListener(this);
        rlTest.setOnClickListener(this);


        ivTest = (ImageView) view.findViewById(R.id.iv_test);
        RelativeLayout.LayoutParams ivTestLp = (RelativeLayout.LayoutParams) ivTest.getLayoutParams();
        ivTestLp.width = Utilities.getCurrentWidth(430);
        ivTestLp.height = Utilities.getCurrentHeight(36);

        tvCustomerService = (TextView) view.findViewById(R.id.tv_customer_service);
        LinearLayout.LayoutParams tvCustomerServiceLp = (LinearLayout.LayoutParams) tvCustomerService.getLayoutParams();
        tvCustomerServiceLp.width = Utilities.getCurrentWidth(540);
        tvCustomerServiceLp.height = Utilities.getCurrentHeight(130);
        tvCustomerServiceLp.leftMargin = Utilities.getCurrentWidth(25);
        tvCustomerService.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tvCustomerService.setOnFocusChangeListener(this);
        tvCustomerService.setOnClickListener(this);


        tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        LinearLayout.LayoutParams tvQuestionLp = (LinearLayout.LayoutParams) tvQuestion.getLayoutParams();
        tvQuestionLp.width = Utilities.getCurrentWidth(540);
        tvQuestionLp.height = Utilities.getCurrentHeight(130);
        tvQuestionLp.leftMargin = Utilities.getCurrentWidth(30);
        tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tvQuestion.setOnFocusChangeListener(this);
        tvQuestion.setOnClickListener(this);

        tvDeviceInfo = (TextView) view.findViewById(R.id.tv_device_info);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDeviceInfo.getLayoutParams();
        tvDeviceInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));


        tvDeviceInfoDetail = (TextView) view.findViewById(R.id.tv_device_info_detail);
        LinearLayout.LayoutParams tvDeviceInfoDetailLp = (LinearLayout.LayoutParams) tvDeviceInfoDetail.getLayoutParams();
        tvDeviceInfoDetailLp.topMargin = Utilities.getCurrentHeight(20);
        tvDeviceInfoDetailLp.leftMargin = Utilities.getCurrentWidth(120);
        tvDeviceInfoDetailLp.rightMargin = Utilities.getCurrentWidth(120);
        tvDeviceInfoDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        // The device text is filled once, here, and is not refreshed later.
        tvDeviceInfoDetail.setText(getDeviceInfo());


        tvPrivacy = (TextView) view.findViewById(R.id.tv_privacy);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));


        llPrivacy = (LinearLayout) view.findViewById(R.id.ll_privacy);
        // Pressing left on the privacy tile moves focus to view id 20002, the same target used by
        // the service button and the first-column opinion tiles.
        llPrivacy.setNextFocusLeftId(20002);
        LinearLayout.LayoutParams llPrivacyLp = (LinearLayout.LayoutParams) llPrivacy.getLayoutParams();
        llPrivacyLp.width = Utilities.getCurrentWidth(212);
        llPrivacyLp.height = Utilities.getCurrentHeight(78);
        llPrivacy.setOnFocusChangeListener(this);
        llPrivacy.setOnClickListener(this);
        // When opinion tiles exist, a down press on the privacy tile is consumed and the tile
        // shakes, so focus does not leave it downward. Only the ACTION_DOWN of DPAD_DOWN returns
        // true; every other key event falls through to default handling. With no opinions the
        // listener is not installed at all.
        if (opinionContents != null && opinionContents.size() > 0) {
            llPrivacy.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    boolean dealled = false;
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ViewUtils.shakeWidget(view);
                            dealled = true;
                        }
                    }
                    return dealled;
                }
            });
        }


        line = view.findViewById(R.id.line);
        LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) line.getLayoutParams();
        lineLp.width = Utilities.getCurrentWidth(180);
        lineLp.height = Utilities.getCurrentHeight(2);
        lineLp.topMargin = Utilities.getCurrentHeight(5);

        // The customer-service dialog is created once for each built view, with this fragment as
        // its confirm callback. Its dismiss listener restores the full window opacity that the
        // click handler lowered to 0.3.
        customerServiceDialog = new CustomerServiceDialog(getActivity(), this);
        customerServiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBackgroundAlpha(1);
            }
        });

        bgView = view.findViewById(R.id.bg_view);
        RelativeLayout.LayoutParams bgViewLp = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        bgViewLp.width = Utilities.getCurrentWidth(540);
        bgViewLp.height = Utilities.getCurrentHeight(130);

        tvTest = (TextView) view.findViewById(R.id.tv_test);
        tvTest.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        // tvTest starts hidden; setTestViewState, called from setData, decides whether ivTest or
        // tvTest shows.
        tvTest.setVisibility(View.GONE);


        llService = (LinearLayout) view.findViewById(R.id.ll_service);
        LinearLayout.LayoutParams llServiceLp = (LinearLayout.LayoutParams) llService.getLayoutParams();
        llServiceLp.width = Utilities.getCurrentWidth(320);
        llServiceLp.height = Utilities.getCurrentHeight(360);
        llServiceLp.topMargin = Utilities.getCurrentHeight(60);
        llServiceLp.bottomMargin = Utilities.getCurrentHeight(20);
        // Rounds all four corners of a GradientDrawable background with radius getCurrentWidth(8);
        // the eight values are the x and y radii for each corner. A background of any other type
        // keeps its shape.
        if (llService.getBackground() != null && llService.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) llService.getBackground();
            int sr = Utilities.getCurrentWidth(8);
            gradientDrawable.setCornerRadii(new float[]{sr, sr, sr, sr, sr, sr, sr, sr});
        }

        // INVISIBLE rather than GONE keeps the panel's space in the layout until
        // loadOnLineServiceData shows it.
        llService.setVisibility(View.INVISIBLE);


        ivService = (ImageView) view.findViewById(R.id.iv_service);
        LinearLayout.LayoutParams ivServiceLp = (LinearLayout.LayoutParams) ivService.getLayoutParams();
        ivServiceLp.width = Utilities.getCurrentWidth(280);
        ivServiceLp.height = Utilities.getCurrentHeight(280);
        ivServiceLp.topMargin = Utilities.getCurrentHeight(20);
        ivServiceLp.bottomMargin = Utilities.getCurrentHeight(5);

        tvService = (TextView) view.findViewById(R.id.tv_service);
        tvService.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(27));


        onlineServiceBt = (Button) view.findViewById(R.id.help_onlineservice_bt);
        onlineServiceBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        LinearLayout.LayoutParams mOnlineSeviceBtLP = (LinearLayout.LayoutParams) onlineServiceBt.getLayoutParams();
        mOnlineSeviceBtLP.height = Utilities.getCurrentHeight(74);
        mOnlineSeviceBtLP.width = Utilities.getCurrentWidth(218);
        mOnlineSeviceBtLP.bottomMargin = Utilities.getCurrentHeight(20);
        // Pressing the button reloads the service code directly, without the isLoadingData check
        // that onConfirm applies.
        onlineServiceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOnLineServiceData();
            }
        });
        onlineServiceBt.setNextFocusLeftId(20002);
        // Up from the service button targets the last opinion tile, whose id is 30000 plus its
        // index; with 7 opinions that is 30000 + 7 - 1 = 30006.
        if (opinionContents != null) {
            onlineServiceBt.setNextFocusUpId(opinionContents.size()+30000-1);
        }
    }

    /**
     * Starts the service-code load, then either builds the opinion grid or, when there are no
     * opinions, sends focus to the test tile. It ends by painting the test tile for the loaded
     * state.
     */
    private void setData() {

        loadOnLineServiceData();
        if (opinionContents != null && opinionContents.size() > 0) {
            initOpinionContentsView(opinionContents);

        } else {
            // Posting delays the focus request by 200 ms instead of making it while the view is
            // still being built and returned.
            rlTest.postDelayed(new Runnable() {
                @Override
                public void run() {

                    rlTest.requestFocus();
                    rlTest.setFocusable(true);
                }
            }, 200);
        }
        setTestViewState(testState);
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.rl_test:
                if (hasFocus) {
                    ivTest.setSelected(true);
                    bgView.setSelected(true);
                    tvTest.setSelected(true);
                    if (testState != null && testState.equals("3")) {
                        view.setBackgroundResource(R.drawable.bg_item_focus_member_guide);
                        if (view.getBackground() instanceof GradientDrawable) {
                            ((GradientDrawable) view.getBackground()).setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                        }
                    }
                } else {
                    ivTest.setSelected(false);
                    bgView.setSelected(false);
                    tvTest.setSelected(false);
                    if (testState != null && testState.equals("3")) {
                        view.setBackgroundResource(0);
                    }
                }
                break;
            case R.id.tv_customer_service:
                if (hasFocus) {
                    tvCustomerService.setSelected(true);
                } else {
                    tvCustomerService.setSelected(false);
                }
                break;
            case R.id.tv_question:
                if (hasFocus) {
                    tvQuestion.setSelected(true);
                } else {
                    tvQuestion.setSelected(false);
                }
                break;
            case R.id.ll_privacy:
                if (hasFocus) {
                    tvPrivacy.setTextColor(Color.WHITE);
                    llPrivacy.setBackgroundResource(R.drawable.bg_migu_privacy);
                } else {
                    tvPrivacy.setTextColor(getResources().getColor(R.color.color_member_guide_price));
                    llPrivacy.setBackgroundResource(0);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Not logged in opens login. When logged in, state "1" asks for confirmation through
            // ExitTestDialog and sets "2" on success, and state "3" does nothing. Any other state,
            // null included, applies at once and sets "3" on success. rlTest is unclickable while
            // a dialog or request is pending, and becomes clickable again on result, exception or
            // dismiss, so a second press cannot start a parallel request.
            case R.id.rl_test:
                if (!Utilities.isLogged()) {
                    startLoginFragment();
                } else {
                    if (testState != null && (testState.equals("1") || testState.equals("3"))) {
                        if (testState.equals("1")) {
                            rlTest.setClickable(false);
                            setBackgroundAlpha(0.3f);
                            // The exit dialog and its listeners are built on the first use and
                            // reused for later clicks.
                            if (exitTestDialog == null) {
                                exitTestDialog = new ExitTestDialog(getActivity(), new ExitTestDialog.OnConfirmClick() {
                                    @Override
                                    public void onConfirm() {
                                        new AsyncWeakTask<Object, Object, Object>() {
                                            @Override
                                            protected Object doInBackgroundImpl(Object... objects) throws Exception {
                                                return NetManager.doUserSignOut();
                                            }

                                            @Override
                                            protected void onPostExecute(Object[] objects, Object o) {
                                                super.onPostExecute(objects, o);
                                                // The reply is compared with "1"; any other value,
                                                // or null, shows a failure toast and leaves
                                                // testState unchanged.
                                                if (o != null && o.equals("1")) {
                                                    testState = "2";
                                                    setTestViewState(testState);
                                                } else {
                                                    ToastManager.showShort(MyApplication.getInstance(), "申请操作失败");
                                                }
                                                rlTest.setClickable(true);
                                            }

                                            @Override
                                            protected void onException(Object[] objects, Exception e) {
                                                rlTest.setClickable(true);
                                            }
                                        }.execute("");
                                    }
                                });

                                // Dismissing restores clickability and opacity even while the
                                // sign-out request may still be running; that request's own result
                                // sets clickable again later.
                                exitTestDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        rlTest.setClickable(true);
                                        setBackgroundAlpha(1);
                                    }
                                });
                            }
                            exitTestDialog.show();
                        }
                    } else {
                        rlTest.setClickable(false);
                        // Uses the same reply check as sign-out: only "1" moves the state to "3",
                        // and anything else shows the failure toast.
                        new AsyncWeakTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackgroundImpl(Object... objects) throws Exception {
                                return NetManager.doUserApply();
                            }

                            @Override
                            protected void onPostExecute(Object[] objects, Object o) {
                                super.onPostExecute(objects, o);
                                if (o != null && o.equals("1")) {
                                    testState = "3";
                                    setTestViewState(testState);
                                } else {
                                    ToastManager.showShort(MyApplication.getInstance(), "申请操作失败");
                                }
                                rlTest.setClickable(true);
                            }

                            @Override
                            protected void onException(Object[] objects, Exception e) {
                                rlTest.setClickable(true);
                            }
                        }.execute("");
                    }
                }
                break;
            case R.id.tv_customer_service:
                // The dialog is shown first and the window is dimmed; only if the dialog is
                // showing does it then receive currentUrl.
                customerServiceDialog.show();
                setBackgroundAlpha(0.3f);//设置透明度
                if (customerServiceDialog != null && customerServiceDialog.isShowing()) {
                    customerServiceDialog.setIvHeaderLeftPoster(currentUrl);
                }
                break;
            case R.id.tv_question:
                // The first press queries questionnaire status and builds the dialog from the
                // answer, with tvQuestion unclickable while the query runs. Later presses reuse
                // that dialog without asking again, so its content reflects the first answer.
                if (questionDialog == null) {
                    tvQuestion.setClickable(false);
                    new AsyncWeakTask<String, Object, Boolean>() {
                        @Override
                        protected Boolean doInBackgroundImpl(String... strings) throws Exception {
                            return NetManager.queryQuestionnaireStatus();
                        }

                        @Override
                        protected void onPostExecute(Object[] objects, Boolean aBoolean) {
                            super.onPostExecute(objects, aBoolean);
                            // The user may have left the screen before the answer came: no dialog then.
                            if (getActivity() == null) return;
                            questionDialog = new QuestionDialogNew(getActivity());
                            questionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    setBackgroundAlpha(1f);
                                }
                            });
                            // A false status marks the dialog as stopped.
                            questionDialog.setStop(!aBoolean);
                            questionDialog.show();
                            setBackgroundAlpha(0.3f);
                            // For an open questionnaire, appends a query string to
                            // NetManager.URL_NPS and renders it as a QR code of
                            // getCurrentWidth(344) by getCurrentHeight(344). The user id is the
                            // phone number, or the device id when getTel returns null. If encoding
                            // fails, the method returns before the image is set.
                            if (aBoolean != null && aBoolean) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(NetManager.URL_NPS)
                                        .append("appname=" + "TV示例应用")
                                        .append("&userid=" + (NetManager.getTel() == null ? NetManager.getDEVICE_ID() : NetManager.getTel()))
                                        .append("&qtype=01&qchannel=08&accesscode=566&apptype=0")
                                        .append("&appversion=" + NetManager.getCLIENT_VERSION())
                                        .append("&appchannel=" + NetManager.getChannel())
                                        .append("&isCall=0")
                                        .append("&model=" + Build.MODEL);
                                Bitmap logoBitmap = null;
                                try {
                                    logoBitmap = Utilities.create2DCode(sb.toString(), Utilities.getCurrentWidth(344), Utilities.getCurrentHeight(344), Color.BLACK);
                                } catch (WriterException e) {
                                    e.printStackTrace();
                                }
                                if (logoBitmap == null) {
                                    return;
                                }
                                questionDialog.setIvHeaderLeftPoster(logoBitmap);
                                System.gc();

                            } else {
                                // A closed questionnaire shows the dialog's hint text instead of a
                                // code.
                                questionDialog.setHintTvVisible();
                            }
                            tvQuestion.setClickable(true);
                        }

                        @Override
                        protected void onException(Object[] objects, Exception e) {
                            tvQuestion.setClickable(true);
                            super.onException(objects, e);
                        }
                    }.execute();

                } else {
                    questionDialog.show();
                    setBackgroundAlpha(0.3f);//设置透明度
                }
                break;
            case R.id.ll_privacy:
                // Opens a new fragment described by an Action with a fixed type string and an
                // empty second argument.
                Action action = new Action();
                action.setType("migu_privacy");
                startFragment(action, "");
                break;
        }
    }

    /**
     * Joins five labelled values from NetManager and Utilities into one line, separated by two
     * spaces; the MAC address is read with the app context. StringBuilder appends any null value
     * as the text "null".
     */
    private String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("渠道号：").append(NetManager.getChannel())
                .append("  客户端版本号：").append(NetManager.VersionName)
                .append("  系统版本号：").append(NetManager.getPlatformVersion())
                .append("  设备MAC：").append(Utilities.getLocalMacAddress(NetManager.getAPP_CONTEXT()))
                .append("  设备型号：").append(NetManager.getUA());
        return sb.toString();
    }

    private String currentUrl;

    /**
     * Called by the customer-service dialog on confirm. It reloads the service code only when
     * isLoadingData is false, and sets the flag first so confirms that follow are ignored while it
     * stays true.
     */
    @Override
    public void onConfirm() {
        if (!isLoadingData) {
            isLoadingData = true;
            loadOnLineServiceData();
        }

    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, not just this fragment: 0.3 dims it behind
        // the customer-service, exit and question dialogs, 0.7 behind the feedback confirmation,
        // and 1 restores it. getActivity() must be non-null, which is why the background callbacks
        // check it first.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the customer-service and question dialogs when the fragment is destroyed, so
        // they do not stay attached to the activity's window.
        if (customerServiceDialog != null) {
            customerServiceDialog.dismiss();
        }
        if (questionDialog != null) {
            questionDialog.dismiss();
        }
    }


    /**
     * Lays the opinion tiles into rows of three inside llFeedback. Each tile gets id 30000 plus
     * its index, a single ellipsized line, and its own focus and click listeners. A new row starts
     * when the current one already holds three children, so 7 opinions give rows of 3, 3 and 1
     * with ids 30000 to 30006. All rows share layoutLp, which is getCurrentWidth(1540) wide.
     */
    private void initOpinionContentsView(List<OpinionContent> opinionContents) {
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(1540), ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutLp);
        llFeedback.addView(layout);
        int i = 0;
        for (final OpinionContent opinionContent : opinionContents) {
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(500), Utilities.getCurrentHeight(90));
            final TextView tv = new TextView(getActivity());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
            tv.setTextColor(getResources().getColorStateList(R.color.color_mine_item_text));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setPadding(Utilities.getCurrentWidth(10), 0, Utilities.getCurrentWidth(10), 0);

            tv.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);

            tv.setLayoutParams(tvLp);
            tv.setText(opinionContent.getOpinionContent());
            tv.setFocusable(true);
            // These ids let the service button's next-focus-up and the tiles' index arithmetic
            // refer to tiles by position.
            tv.setId(i + 30000);
            if (tv.getBackground() != null && tv.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
                int sr = Utilities.getCurrentWidth(8);
                gradientDrawable.setCornerRadii(new float[]{sr, sr, sr, sr, sr, sr, sr, sr});
            }

            // Swaps the default and focused backgrounds and text colors. The corner rounding is
            // applied again each time to whatever drawable setBackgroundResource installed.
            tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        tv.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                        tv.setTextColor(Color.BLACK);
                    } else {
                        tv.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        tv.setTextColor(getResources().getColor(R.color.color_member_guide_price));

                    }
                    if (view.getBackground() != null && view.getBackground() instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
                        int sr = Utilities.getCurrentWidth(8);
                        gradientDrawable.setCornerRadii(new float[]{sr, sr, sr, sr, sr, sr, sr, sr});
                    }
                }
            });
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Logs a click event with code "25-1" through WorkStation before the request.
                    // The tile stays unclickable until the confirmation dialog is shown.
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "25-1", "", "", "", ""));
                    v.setClickable(false);
                    // doUserOpinion runs on a plain thread rather than an AsyncWeakTask. Its
                    // return value is not inspected, so the confirmation appears once the call
                    // returns, whatever it returned.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NetManager.doUserOpinion(opinionContent.getOpinionContent());
                            // UI work must go back to the main thread. Both the dialog and the
                            // window alpha are touched here. The user may have left the screen
                            // meanwhile, here or before the UI thread's turn: then nothing is shown.
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) return;
                                    setBackgroundAlpha(0.7f);
                                    // The confirmation dialog is built once and reused; its
                                    // dismiss listener restores full opacity.
                                    if (feedbackOkDialog == null) {
                                        feedbackOkDialog = new FeedbackOkDialog(getActivity(), null);
                                        feedbackOkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                setBackgroundAlpha(1);
                                            }
                                        });
                                    }
                                    feedbackOkDialog.show();
                                    v.setClickable(true);
                                }
                            });
                        }
                    }).start();

                }
            });
            // Tiles outside the first column get a left margin of getCurrentWidth(20).
            // First-column tiles (index 0, 3, 6 and so on) send left focus to id 20002. tvLp was
            // already given to tv above, and the margin is set on that same object.
            if (i % 3 != 0) {
                tvLp.leftMargin = Utilities.getCurrentWidth(20);
            } else {
                tv.setNextFocusLeftId(20002);
            }
            // Marks the tiles in the last row. For 7 opinions (7-1)/3 = 2, so only index 6 (6/3 =
            // 2) sends down focus to the online-service button; for 6 opinions, indices 3, 4 and 5
            // do.
            if (i / 3 == (opinionContents.size() - 1) / 3) {
                tv.setNextFocusDownId(R.id.help_onlineservice_bt);
            }
            // three items per row; start a new row when the current one is full
            if (layout.getChildCount() == 3) {
                // The filled row gets a bottom padding of getCurrentHeight(20) before it is left,
                // so the last row gets none.
                layout.setPadding(0, 0, 0, Utilities.getCurrentHeight(20));
                layout = new LinearLayout(getActivity());
                llFeedback.addView(layout);
                layout.setLayoutParams(layoutLp);
            }
            layout.addView(tv);
            i++;
        }

    }

    @Override
    protected String[] getRefreshTypes() {
        String[] types = {"EXTRA_USER_INFO_LOGINUSER", "TYPE_LOIGN_UPDATE_SUCCESS"};
        return types;
    }

    @Override
    protected void onRefresh(String type, Bundle bundle) {
        super.onRefresh(type, bundle);
        if (type.equals("EXTRA_USER_INFO_LOGINUSER") || type.equals("TYPE_LOIGN_UPDATE_SUCCESS")) {
            new AsyncWeakTask<Object, Object, Object>() {
                @Override
                protected Object doInBackgroundImpl(Object... objects) throws Exception {
                    return NetManager.getUserApplyStateInfo();
                }

                @Override
                protected void onPostExecute(Object[] objects, Object o) {
                    super.onPostExecute(objects, o);
                    if (o != null) {
                        testState = (String) o;
                        setTestViewState(testState);
                    }
                }

                @Override
                protected void onException(Object[] objects, Exception e) {
                }
            }.execute("");
        }
    }

    /**
     * Paints the test tile from the state. "1" shows tvTest with already_test over bg_mine_item.
     * "3" shows already_submit on a grey background and, if the tile has focus, the same orange
     * outline that onFocusChange draws. Any other value, null included, hides tvTest and shows
     * ivTest over bg_test. The parameter shadows the field with the same name.
     */
    private void setTestViewState(String testState) {
        if (testState != null && testState.equals("1")) {
            ivTest.setVisibility(View.GONE);
            tvTest.setVisibility(View.VISIBLE);
            tvTest.setText(R.string.already_test);
            bgView.setBackgroundResource(R.drawable.bg_mine_item);
        } else if (testState != null && testState.equals("3")) {
            ivTest.setVisibility(View.GONE);
            tvTest.setVisibility(View.VISIBLE);
            bgView.setBackgroundColor(Color.parseColor("#959595"));
            // The outline is drawn here as well because a state change while the tile is focused
            // produces no focus event to draw it.
            if (rlTest.isFocused()) {
                rlTest.setBackgroundResource(R.drawable.bg_item_focus_member_guide);
                if (rlTest.getBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) rlTest.getBackground()).setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                }
            }

            tvTest.setText(R.string.already_submit);
        } else {
            tvTest.setVisibility(View.GONE);
            ivTest.setVisibility(View.VISIBLE);
            bgView.setBackgroundResource(R.drawable.bg_test);
        }
    }

    /**
     * Fetches a sequence from NetManager.getOnlineSeq, turns it into a link with
     * Utilities.createFAQUrl, and shows that link as a QR code in ivService while making llService
     * visible. A null reply leaves the panel as it was. Calls can overlap, and each result
     * replaces the image.
     */
    private void loadOnLineServiceData() {
        new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object... objects) throws Exception {
                return NetManager.getOnlineSeq();
            }

            @Override
            protected void onPostExecute(Object[] objects, Object o) {
                super.onPostExecute(objects, o);
                if (o != null) {
                    String url = Utilities.createFAQUrl((String) o);
                    llService.setVisibility(View.VISIBLE);
                    try {
                        // The code measures getCurrentSquareWidth(518) by getCurrentHeight(518).
                        // An encoding failure is printed and leaves the previous image in place.
                        ivService.setImageBitmap(Utilities.create2DCode(url,
                                Utilities.getCurrentSquareWidth(518), Utilities.getCurrentHeight(518), Color.BLACK));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onException(Object[] objects, Exception e) {
                super.onException(objects, e);
                llService.setVisibility(View.VISIBLE);
                // fall back to a timestamp-based sequence for the FAQ link
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "MMddHHmmssSSS");
                // The pattern MMddHHmmssSSS gives 13 digits, running from month and day down to
                // milliseconds, with no year; the panel is shown even though the fetch failed.
                Date curDate = new Date(System.currentTimeMillis());
                String time = formatter.format(curDate);
                String url = Utilities.createFAQUrl(time);
                try {
                    ivService.setImageBitmap(Utilities.create2DCode(url,
                            Utilities.getCurrentSquareWidth(518), Utilities.getCurrentHeight(518), Color.BLACK));
                } catch (WriterException e1) {
                    e1.printStackTrace();
                }
            }
        }.execute("");
    }
}
