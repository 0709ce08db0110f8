/*
 * Runs the main screen of a TV app: a top bar of five buttons (search, my games, account, VIP,
 * play mode) and a bottom bar of tabs, one per menu node from NetManager, each backed by a page
 * fragment shown inside R.id.flMainIndex. Focusing a tab calls switchContent, which posts
 * SwitchContentRunnable; that runnable updates the bar through changeView, starts and stops page
 * video through changeVideo, then hides the old page and adds or shows the new one. Broadcasts and
 * EventBus events move focus to a tab through epgGo, react to login, show or hide the bars,
 * refresh VIP status and rebuild the tabs after a play mode change through cleanCurrentViews and
 * initChildFragments. A BackgroundThread task started in onCreate fetches ad, loading page and
 * wait page data, reports installed packages and missing games, and through advShowLogic decides
 * whether a main page ad is shown at once or held in advData for onResume.
 */
package com.talrario.gamehalltv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.content.pm.PackageMgr;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;
import cn.emagsoftware.util.OptionalExecutorTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.ModelChangeEvent;
import com.talrario.gamehalltv.event.RefreshVipInfoEvent;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.UpLoadInstallInfoThreadNew;
import com.talrario.gamehalltv.manager.WaitDbHelper;
import com.talrario.gamehalltv.manager.WelcomeImgDbHelper;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.AdConfigInfoResponse;
import com.talrario.gamehalltv.manager.entity.AdvMainPageResponse;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.H5ShowRecording;
import com.talrario.gamehalltv.manager.entity.LoadImage;
import com.talrario.gamehalltv.manager.entity.LoadPageResponse;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.MenuNode;
import com.talrario.gamehalltv.manager.entity.ModelBean;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AIRecommendUtil;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.DateUtil;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.MiShiTongLoginUtil;
import com.talrario.gamehalltv.util.NetworkUtil;
import com.talrario.gamehalltv.util.OnelevelAdUtil;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.TclAidlUtil;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.AccountManageDialog;
import com.talrario.gamehalltv.view.ChangeModeDialog;
import com.talrario.gamehalltv.view.MyRadioButton;
import com.talrario.gamehalltv.view.UserInfoDialog;
import com.talrario.gamehalltv.view.VipAdvDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself is the click, focus and key listener of the five top buttons. The tab radios
 * get their own anonymous listeners in initChildFragments.
 */
public class MainNewFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private static final String TAG = MainNewFragment.class.getSimpleName();
    /**
     * 后台线程只在首次创建时执行
     */
    private BackgroundThread mBackground = null;
    /**
     * Index of the page currently selected. changeView reads it as the page being left before
     * updating it.
     */
    private Integer mCurrentSelect = 1;
    /**
     * Set by epgGo. When mJumpId is non-empty, nodes are matched by catalog id; otherwise
     * mJumpType is compared with each node's action type. initChildFragments reads both fields
     * again whenever the tabs are rebuilt.
     */
    public String mJumpType = "";
    public String mJumpId = "";
    public String mJumpParam = "";
    /**
     * Tab index that initChildFragments and epgGo focus. It starts at 1, refreshMain sets it back
     * to 1, and both users clamp it to frags.size() - 1 before focusing.
     */
    public int mJumpIndex = 1;
    /**
     * Id of the last tab, which is 10000 + size - 1, set while the tabs are built. DPAD_RIGHT on
     * the tab with this id is consumed. It stays -1 until initChildFragments adds a tab.
     */
    private int lastMenuId = -1;
    /**
     * Time of the last accepted llMine click or menu key press, used for the 500 ms double-click
     * guard.
     */
    private long DOUBLE_CLICK_TIME = 0;

    /**
     * Hidden and shown together with menuLine and radios by mainMenuShowReceiver. It stays null in
     * the empty layout.
     */
    private RelativeLayout mLayoutTopMenu;//顶部菜单

    /**
     * On "android.intent.action.intoRecommend" the tab at KEY_MENU_INDEX (0 when the extra is
     * missing) is focused. resetFocus runs first, so the focused tab's listener sees
     * currentSelectPosition -1 and restyles itself before switching.
     */
    private BroadcastReceiver mChangeBGReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogPrint.d(TAG, "action=" + intent.getAction());
            // This receiver is registered in onCreate, before the view exists, so radios may still
            // be null.
            if (intent.getAction().equals("android.intent.action.intoRecommend")) {
                int index = intent.getIntExtra("KEY_MENU_INDEX", 0);
                if (radios != null) {
                    resetFocus();
                    RadioButton radio = (RadioButton) radios.getChildAt(index);
                    radio.requestFocus();
                }
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each switch action maps to a fixed action type and passes an empty catalog id, so
            // epgGo matches by type: game to tvCatalogList, video to tvVideo, recommend to
            // recommendTV and member to TVMember.
            if (intent.getAction().equals("com.talrario.gamehalltv.switch.game.page.action")) {
                epgGo("tvCatalogList", "", "");
            } else if (intent.getAction().equals("com.talrario.gamehalltv.switch.video.page.action")) {
                epgGo("tvVideo", "", "");
            } else if (intent.getAction().equals("com.talrario.gamehalltv.switch.recommend.page.action")) {
                epgGo("recommendTV", "", "");
            } else if (intent.getAction().equals("com.talrario.gamehalltv.switch.member.page.action")) {
                epgGo("TVMember", "", "");
            } else if (intent.getAction().equals("com.talrario.gamehalltv.dismiss.dialog")) {

            } else if (intent.getAction().equals(getActivity().getPackageName() + "@" + "EXTRA_USER_INFO_LOGINUSER")) {
                // The login broadcast is handled whether or not the user ends up logged in. The
                // account steps sit inside the isLogged check below, while the flag update, UI
                // refresh and AI refresh after it run in both cases.
                LogPrint.e("1234", "5678");
                AppUtils.updateGameAutoBackground(getActivity());
                if (Utilities.isLogged()) {
                    LogPrint.e("1234", MyApplication.changeloginingType + "");
                    // For login types 0 and 2, the phone number is saved as the third-party token,
                    // and type 2 sets the no-login flag. loginMode then becomes "0" when no
                    // account is saved, "1" when the flag is set, and "2" otherwise.
                    if (MyApplication.changeloginingType == 0 || MyApplication.changeloginingType == 2) {
                        LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
                        if (loginUserDetail != null) {
                            ResultData user = loginUserDetail.getResultData();
                            if (user != null && !StringUtils.isEmpty(user.getTel())) {
                                UserInfoLoginThird info = new UserInfoLoginThird();
                                info.setToken(user.getTel());
                                if (MyApplication.changeloginingType == 2) {
                                    info.setIsNoMiguLogin(true);
                                }
                                // The MiShiTongLoginUtil flag is set only when that login path is
                                // active and its token equals the saved phone number.
                                if(MiShiTongLoginUtil.isFromMiShiTongLogin && MiShiTongLoginUtil.token != null && MiShiTongLoginUtil.token.equals(user.getTel())){
                                    info.setIsMiShiTongLogin(true);
                                }
                                SharedPreferencesUtils.saveThirdAccount(getActivity(), info);
                            }
                        }
                    }
                    // Read back after the optional save above, so an account saved by an earlier
                    // login also decides loginMode when this login type saved nothing.
                    UserInfoLoginThird info = SharedPreferencesUtils.getThirdAccount(getActivity());
                    if (info == null) {
                        NetManager.loginMode = "0";
                    } else {
                        NetManager.loginMode = info.getIsNoMiguLogin() ? "1" : "2";
                    }
                    // The type is reset so the mapping above applies only once per login.
                    MyApplication.changeloginingType = -1;
                    Utilities.showWelcomeBackToast(getActivity());
                    //登录后处理正在显示的会员广告弹窗
                    if (isFirstShowVipDialog) {
                        if (vipAdvDialog != null && vipAdvDialog.isShowing()) {
                            // The dialog fields are touched only inside the runOnUiThread block;
                            // the thread itself does nothing but the NetManager VIP call.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // VIP info is fetched off the main thread. If the user is
                                    // still not a member, the order page opens. The dialog is
                                    // dismissed either way.
                                    final Map mapMember = NetManager.getTvVipInfo();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The same member test as refreshVipInfo: a missing or
                                            // empty vipName means the user is not a member.
                                            if (mapMember.get("vipName") == null || TextUtils.isEmpty(mapMember.get("vipName").toString())) {
                                                vipAdvDialog.goOrderPage();
                                            }
                                            vipAdvDialog.dismiss();
                                            vipAdvDialog = null;
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                }
                // isFirstShowVipDialog is false until the first login broadcast finishes, so the
                // VIP dialog branch above is skipped on that first broadcast and runs on later
                // ones.
                isFirstShowVipDialog = true;
                // updateUserUI covers both states: logged-in users get their name and VIP info,
                // logged-out users get the login label.
                updateUserUI();
                //更新首页AI推荐的数据
                AIRecommendUtil.aiMouldGames = null;
                // The cached AI games were cleared just before, so the refresh loads them again
                // for the current account.
                GenericActivity.sendRefresh(getActivity(), "TYPE_REFRESH_AI_RECOMMEND", null);
            }
        }
    };

    /**
     * Registered only when the full layout is inflated, so mLayoutTopMenu, menuLine and radios are
     * set whenever this receiver runs.
     */
    private BroadcastReceiver mainMenuShowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.talrario.gamehalltv.main_menu_show")) {
                // isShow picks VISIBLE or GONE for the top bar, menuLine and radios together.
                // isFocus then sends focus back to the tab at lastPosition, the last page switched
                // to, if that tab still exists.
                boolean isShow = intent.getBooleanExtra("isShow", false);
                boolean isFocus = intent.getBooleanExtra("isFocus", false);
                if (isShow) {
                    //显示顶部菜单和下方菜单
                    mLayoutTopMenu.setVisibility(View.VISIBLE);
                    menuLine.setVisibility(View.VISIBLE);
                    radios.setVisibility(View.VISIBLE);
                } else {
                    //隐藏顶部菜单和下方菜单
                    mLayoutTopMenu.setVisibility(View.GONE);
                    menuLine.setVisibility(View.GONE);
                    radios.setVisibility(View.GONE);
                }
                //将焦点转移至之前点击的下方菜单位置
                if (isFocus && radios.getChildCount() > lastPosition) {
                    radios.getChildAt(lastPosition).requestFocus();
                }
            }
        }
    };
    /**
     * handleMessage is empty. The handler only posts switch runnables onto the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Starts false and becomes true at the end of the first login broadcast. See the login
     * receiver for what it gates.
     */
    private boolean isFirstShowVipDialog;

    /**
     * Created by advDisplayGo for a vip_order ad. The login receiver dismisses it, may open the
     * order page first, and sets it back to null.
     */
    private VipAdvDialog vipAdvDialog;

    /**
     * Root of the full layout. changeView swaps its background per tab, and cleanCurrentViews
     * replaces its children with the empty view when the menu comes back empty.
     */
    private RelativeLayout llTotal;

    private boolean isSwitchContent = false;
    /**
     * The most recent runnable posted by switchContent. cleanCurrentViews drops it together with
     * every pending handler callback, so a rebuild cannot run a switch into a removed page.
     */
    private Runnable switchContentRunnable;
    /**
     * Holds one MyRadioButton per menu node, with ids 10000 + index. It is null in the empty
     * layout, which is what epgGo, resetFocus and initChildFragments check.
     */
    private RadioGroup radios;
    /**
     * Page fragments in menu order. initChildFragments creates a new list, and cleanCurrentViews
     * empties the old one after removing its pages from the manager.
     */
    private List<Fragment> frags;
    /**
     * Page currently shown. It is null before the first switch and after cleanCurrentViews, which
     * makes the next switch only add or show the new page with nothing to hide.
     */
    private Fragment from;

    private LinearLayout llSearch;
    private LinearLayout llHistory;
    private LinearLayout llMine;
    private LinearLayout llVip;
    private LinearLayout llMode;

    /**
     * Menu nodes behind the tabs, sharing positions with frags and radios. changeView and
     * initChildFragments use this copy, while epgGo reads NetManager.getMenuNodes again.
     */
    private ArrayList<MenuNode> nodeList;

    private TextView tvMine;
    private TextView tvMode;
    private ImageView ivMine;
    private ImageView ivMode;
    private View menuLine;
    private TextView tvVip;
    private ImageView ivVip;
    private TextView tvVipEndTime;
    private TextView tvServiceNum;
    private TextView tvPhone;

    /**
     * Row showing the current play mode's icon and name, filled by refreshModelPic and
     * refreshMain. refreshMain hides it with INVISIBLE rather than GONE, so its space in the
     * layout is kept.
     */
    private LinearLayout ll_play_model;
    private ImageView play_model_iv;
    private TextView play_model_tv;
    private View view_single;


    /**
     * Static and read by initChildFragments: while it is true, a node with catalog type "104"
     * becomes the jump target. Nothing in this class sets it back.
     */
    public static boolean isJumpVideo;

    /**
     * Index of the page last switched to. Used for video stop and for restoring focus.
     */
    private int lastPosition = 0;
    /**
     * Page key for stay time. It is empty until the first changeView, then holds a placeholder,
     * then the tab tag (or 100 + custom position) of each page that is left.
     */
    private String lastType;
    /**
     * Written by advShowLogic on the background thread and read on the main thread in onResume and
     * advDisplayGo; volatile makes the background write visible to the main thread.
     */
    private volatile AdvMainPageResponse.AdvInfo advData;
    /**
     * Action parsed from a type 0 ad's URL in advShowLogic. advDisplayGo opens it when no member
     * dialog is pending and then sets it to null.
     */
    private Action epgAtion;
    /**
     * Member looked up for a vip_order ad. It is non-null only when the ad passed the member
     * checks; advDisplayGo shows it in VipAdvDialog and clears it.
     */
    private MemberPojo advMember;
    /**
     * Kept in a field so refreshModelPic and refreshMain can add a RIGHT_OF rule that places llVip
     * after llMode once the mode button is visible.
     */
    RelativeLayout.LayoutParams llVipLp;

    /**
     * Runs before onCreateView, so a receiver registered here can fire while every view field is
     * still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPrint.e("model", "mainfrg create : " + hashCode());
        // Unregistered in onDestroy. The subscribers refreshVipEvent and refreshMain are delivered
        // on the main thread.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.intoRecommend");
        filter.addAction("android.intent.action.signIn");
        getActivity().registerReceiver(mChangeBGReceiver, filter);
        // Without network at this moment the task is created but not executed, and nothing else in
        // this class starts it later.
        mBackground = new BackgroundThread(getActivity());
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            mBackground.execute("");
        }
        // Pages are added and removed through this manager inside R.id.flMainIndex.
        manager = getFragmentManager();
        LogPrint.e("MODES", " main new manager:" + manager.hashCode());
    }


    public String mToken;
    public String mTokenType;
    /**
     * Assigned in onCreate from getFragmentManager, the manager that holds this fragment rather
     * than a child manager, so the pages are added to that same manager.
     */
    FragmentManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Read on each view creation; a null or empty list selects the empty layout below.
        nodeList = NetManager.getMenuNodes();

        // With no menu nodes only the empty view is inflated and no field below is set. That is
        // why many methods check views for null.
        if ((nodeList == null || nodeList.size() == 0)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            // A visit with page type "3" is uploaded when the login came through
            // MiShiTongLoginUtil without a service id.
            if (MiShiTongLoginUtil.isFromMiShiTongLogin && (MiShiTongLoginUtil.serviceId == null || MiShiTongLoginUtil.serviceId.length() == 0)) {
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "28",
                        "", "", "", "").setEpgPageType("3"));
            }
            llTotal = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.main_index_new, null);
            // Default background. changeView replaces it whenever the selected node has a
            // background image and restores it when the node has none.
            llTotal.setBackgroundResource(R.drawable.main_bg);

            mLayoutTopMenu = llTotal.findViewById(R.id.layout_top_menu);
            RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) mLayoutTopMenu.getLayoutParams();
            // The left 93 and right 109, passed through Utilities.getCurrentWidth, match the
            // margins given to the tab bar's parent further down, so both bars share the same left
            // and right edges.
            layParams.setMargins(Utilities.getCurrentWidth(93), Utilities.getCurrentHeight(20), Utilities.getCurrentWidth(109), 0);

            tvServiceNum = llTotal.findViewById(R.id.tvServiceNum);
            tvPhone = llTotal.findViewById(R.id.tv_phone);
            TextView tvTime1 = llTotal.findViewById(R.id.tv_time1);
            TextView tvTime2 = llTotal.findViewById(R.id.tv_time2);

            // Sizes come from Utilities.getFontSize and are applied with COMPLEX_UNIT_PX, so the
            // platform treats them as raw pixels and applies no further density scaling.
            tvServiceNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
            tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(17));
            tvTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(17));
            tvTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(17));


            llSearch = llTotal.findViewById(R.id.llMainSearch);
            llSearch.setPadding(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(20), 0);
            // Each top button gets the same horizontal padding of 20, height of 46 and corner
            // radius of 23; the history, account, VIP and mode buttons below also get a left
            // margin of 20.
            setCornerRadii(llSearch, Utilities.getCurrentHeight(23));
            RelativeLayout.LayoutParams llSearchLp = (RelativeLayout.LayoutParams) llSearch.getLayoutParams();
            llSearchLp.height = Utilities.getCurrentHeight(46);

            TextView tvSearch = llTotal.findViewById(R.id.tvMainIndexSearch);
            tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));

            ImageView ivSearch = llTotal.findViewById(R.id.ivSearch);
            // ivSearchLp is the same object that the history, mine and mode icons receive below,
            // so a change to it resizes all four icons.
            LinearLayout.LayoutParams ivSearchLp = (LinearLayout.LayoutParams) ivSearch.getLayoutParams();
            ivSearchLp.width = Utilities.getCurrentWidth(28);
            ivSearchLp.height = Utilities.getCurrentHeight(28);
            ivSearchLp.rightMargin = Utilities.getCurrentWidth(10);


            llHistory = llTotal.findViewById(R.id.llHistory);
            llHistory.setPadding(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(20), 0);
            setCornerRadii(llHistory, Utilities.getCurrentHeight(23));
            RelativeLayout.LayoutParams llHistoryLp = (RelativeLayout.LayoutParams) llHistory.getLayoutParams();
            llHistoryLp.height = Utilities.getCurrentHeight(46);
            llHistoryLp.leftMargin = Utilities.getCurrentWidth(20);

            TextView tvHistory = llTotal.findViewById(R.id.tvHistory);
            tvHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
            ImageView ivHistory = llTotal.findViewById(R.id.ivHistory);
            ivHistory.setLayoutParams(ivSearchLp);

            llMine = llTotal.findViewById(R.id.llMine);
            llMine.setPadding(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(20), 0);
            setCornerRadii(llMine, Utilities.getCurrentHeight(23));
            RelativeLayout.LayoutParams llMineLp = (RelativeLayout.LayoutParams) llMine.getLayoutParams();
            llMineLp.height = Utilities.getCurrentHeight(46);
            llMineLp.leftMargin = Utilities.getCurrentWidth(20);

            tvMine = llTotal.findViewById(R.id.tvMine);
            tvMine.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
            ivMine = llTotal.findViewById(R.id.ivMine);
            ivMine.setLayoutParams(ivSearchLp);

            llVip = llTotal.findViewById(R.id.llVip);
            llVip.setPadding(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(20), 0);
            setCornerRadii(llVip, Utilities.getCurrentHeight(23));
            // Stored in a field rather than a local because later play mode refreshes add a
            // RIGHT_OF rule to these same params.
            llVipLp = (RelativeLayout.LayoutParams) llVip.getLayoutParams();
            llVipLp.height = Utilities.getCurrentHeight(46);
            llVipLp.leftMargin = Utilities.getCurrentWidth(20);

            tvVip = llTotal.findViewById(R.id.tvVip);
            tvVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
            ivVip = llTotal.findViewById(R.id.ivVip);

            LayoutParamsUtils.setViewLayoutParams(ivVip, 42, 31, -1, -1, 10, -1);


            llMode = llTotal.findViewById(R.id.llMode);
            llMode.setPadding(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(20), 0);
            setCornerRadii(llMode, Utilities.getCurrentHeight(23));
            RelativeLayout.LayoutParams llModeLp = (RelativeLayout.LayoutParams) llMode.getLayoutParams();
            llModeLp.height = Utilities.getCurrentHeight(46);
            llModeLp.leftMargin = Utilities.getCurrentWidth(20);

            tvMode = llTotal.findViewById(R.id.tvMode);
            tvMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
            ivMode = llTotal.findViewById(R.id.ivMode);
            ivMode.setLayoutParams(ivSearchLp);

            ll_play_model = llTotal.findViewById(R.id.ll_play_model);
            LinearLayout.LayoutParams llModelParam = (LinearLayout.LayoutParams) ll_play_model.getLayoutParams();
            // The play mode row is 48 high with a right margin of 25; below, its icon becomes 48
            // wide, its text gets a right margin of 25 and size 24, and view_single becomes 2 wide
            // and 20 high.
            llModelParam.height = Utilities.getCurrentHeight(48);
            llModelParam.setMargins(0, 0, Utilities.getCurrentWidth(25), 0);

            play_model_iv = llTotal.findViewById(R.id.play_model_iv);
            LinearLayout.LayoutParams ivModelParam = (LinearLayout.LayoutParams) play_model_iv.getLayoutParams();
            ivModelParam.width = Utilities.getCurrentWidth(48);
            ivModelParam.setMargins(0, 0, Utilities.getCurrentWidth(10), 0);

            play_model_tv = llTotal.findViewById(R.id.play_model_tv);
            LinearLayout.LayoutParams tvModelParam = (LinearLayout.LayoutParams) play_model_tv.getLayoutParams();
            tvModelParam.setMargins(0, 0, Utilities.getCurrentWidth(25), 0);
            play_model_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));

            view_single = llTotal.findViewById(R.id.view_single);
            LinearLayout.LayoutParams viewSingleParam = (LinearLayout.LayoutParams) view_single.getLayoutParams();
            viewSingleParam.width = Utilities.getCurrentWidth(2);
            viewSingleParam.height = Utilities.getCurrentHeight(20);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.talrario.gamehalltv.switch.recommend.page.action");
            filter.addAction("com.talrario.gamehalltv.switch.game.page.action");
            filter.addAction("com.talrario.gamehalltv.switch.video.page.action");
            filter.addAction("com.talrario.gamehalltv.switch.member.page.action");
            filter.addAction("com.talrario.gamehalltv.dismiss.dialog");
            // Receivers are registered only when the full layout exists.
            filter.addAction(getActivity().getPackageName() + "@" + "EXTRA_USER_INFO_LOGINUSER");
            // The four switch actions, the dismiss action and the login action keyed by the
            // package name all share this one receiver.
            getActivity().registerReceiver(receiver, filter);

            //注册当下方菜单消失和出现时的广播
            IntentFilter filterMainMenuShow = new IntentFilter();
            filterMainMenuShow.addAction("com.talrario.gamehalltv.main_menu_show");
            getActivity().registerReceiver(mainMenuShowReceiver, filterMainMenuShow);

            // Focus, key and click events of the five top buttons all go to this fragment's
            // onFocusChange, onKey and onClick.
            llSearch.setOnFocusChangeListener(this);
            llHistory.setOnFocusChangeListener(this);
            llMine.setOnFocusChangeListener(this);
            llVip.setOnFocusChangeListener(this);
            llMode.setOnFocusChangeListener(this);

            llSearch.setOnKeyListener(this);
            llHistory.setOnKeyListener(this);
            llMine.setOnKeyListener(this);
            llVip.setOnKeyListener(this);
            llMode.setOnKeyListener(this);

            llSearch.setOnClickListener(this);
            llHistory.setOnClickListener(this);
            llMine.setOnClickListener(this);
            llVip.setOnClickListener(this);
            llMode.setOnClickListener(this);

            menuLine = llTotal.findViewById(R.id.menuLine);
            LayoutParamsUtils.setViewLayoutParams(menuLine, -1, 2, -1, 10, -1, 16);

            radios = llTotal.findViewById(R.id.radioGroup);
            // The margins are set on the radios' parent view, not on the RadioGroup, using the
            // same 93 and 109 as the top menu.
            RelativeLayout.LayoutParams svRadiosLp = (RelativeLayout.LayoutParams) ((ViewGroup) radios.getParent()).getLayoutParams();
            svRadiosLp.setMargins(Utilities.getCurrentWidth(93), 0, Utilities.getCurrentWidth(109), 0);


            // Must run after radios is found and before updateUserUI, since it adds the tabs and
            // their pages.
            initChildFragments();


            tvVipEndTime = llTotal.findViewById(R.id.tvVipEndTime);
            tvVipEndTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
            tvVipEndTime.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);

            // Runs after tvMine, tvVip, ivMine and tvVipEndTime are found, since the logged-out
            // branch writes to all of them.
            updateUserUI();
            // Asynchronous; a non-empty result fills tvServiceNum and shows tvPhone.
            getServiceTelNum();
            view = llTotal;
        }
        return view;
    }


    /**
     * 获取服务电话号码
     */
    private void getServiceTelNum() {
        // AsyncWeakTask runs NetManager.getServiceTelNum off the main thread and passes the
        // returned string to onPostExecute.
        new AsyncWeakTask<Object, Object, String>() {
            @Override
            protected String doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.getServiceTelNum();
            }

            @Override
            protected void onPostExecute(Object[] params, String statusCode) {
                super.onPostExecute(params, statusCode);
                // The number and its label are shown only for a non-empty result. The null check
                // covers the empty layout.
                if (!TextUtils.isEmpty(statusCode) && tvServiceNum != null) {
                    tvServiceNum.setVisibility(View.VISIBLE);
                    tvServiceNum.setText(statusCode);
                    tvPhone.setVisibility(View.VISIBLE);
                }
            }
        }.execute("");
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * Refreshes of this type reach onRefresh, which only defers to the base class.
     */
    @Override
    protected String[] getRefreshTypes() {
        return new String[]{"EXTRA_USER_INFO_LOGINUSER"
        };
    }

    @Override
    protected void onRefresh(String refreshType, Bundle who) {
        super.onRefresh(refreshType, who);
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered first, then the background task is cancelled and cleared, then
        // each receiver is unregistered.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mBackground != null) {
            mBackground.cancel(true);
            mBackground = null;
        }
        // The receivers are wrapped in try blocks because receiver and mainMenuShowReceiver are
        // registered only when onCreateView inflates the full layout. With an empty menu they were
        // never registered, and unregisterReceiver throws for an unregistered receiver.
        if (mChangeBGReceiver != null) {
            try {
                getActivity().unregisterReceiver(mChangeBGReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (receiver != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mainMenuShowReceiver != null) {
            try {
                getActivity().unregisterReceiver(mainMenuShowReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Handles only the five top buttons. Keys not consumed below, including DPAD_DOWN into the
     * tabs, return false so focus moves normally.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Top menu edges: left on search, up on any button and right on VIP shake the button and
        // consume the key, so focus never leaves the bar that way.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (v.getId() == R.id.llMainSearch) {
                    ViewUtils.shakeWidget(v);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                ViewUtils.shakeWidget(v);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (v.getId() == R.id.llVip) {
                    ViewUtils.shakeWidget(v);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An ad held back earlier, for example inside an EPG go activity, is shown on resume.
        if (advData != null) {
            // advDisplayGo sets advData to null after a show, and only advShowLogic assigns it, so
            // a fetched ad is shown at most once.
            advDisplayGo();
        }
        // VIP info is refreshed only when the full layout exists and the user is logged in.
        if (tvMine != null && Utilities.isLogged()) {
            // tvMine is null in the empty layout, which skips the refresh there.
            refreshVipInfo();
        }

        if (JumpOrderUtil.isTCLChannel() && !Utilities.isLogged()) {
            TclAidlUtil.tryLogin();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * With no matching node, mJumpIndex keeps its previous value.
     */
    public void epgGo(String type, String param, String intentCatalogId) {
        LogPrint.printLn("------>epgGo");
        // The fields are stored before the lookup, so a later initChildFragments after a mode
        // change aims at the same target.
        mJumpType = type;
        mJumpParam = param;
        mJumpId = intentCatalogId;

        // The loop breaks on the first match, so the earliest matching node wins, while
        // initChildFragments lets a later match overwrite an earlier one.
        ArrayList<MenuNode> childNodes = NetManager.getMenuNodes();
        if (childNodes != null) {
            int len = childNodes.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    MenuNode node = childNodes.get(i);
                    LogPrint.printLn("------>mJumpType:" + mJumpType + ":" + node.getAction().getType() + "---->mJumpId:" + mJumpId + ":" + node.getAction().getCatalogId());
                    // A non-empty mJumpId decides the match alone; mJumpType is then ignored even
                    // when no catalog id matches. Example: id "X" with no node whose catalog id is
                    // "X" leaves mJumpIndex unchanged, even if some node has the requested type.
                    if (!TextUtils.isEmpty(mJumpId)) {
                        if (mJumpId.equals(node.getAction().getCatalogId())) {
                            mJumpIndex = i;
                            break;
                        }
                    } else if (mJumpType.equals(node.getAction().getType())) {
                        mJumpIndex = i;
                        break;
                    }

                }
            }
        }


        // In the empty layout radios is null, so epgGo only records the jump fields.
        if (radios != null) {
            // Clamp to the last page before focusing. The focus request is delayed 50 ms.
            if (mJumpIndex >= frags.size()) {
                // Example: with 4 pages and mJumpIndex 6, the index becomes 3, the last page.
                mJumpIndex = frags.size() - 1;
            }
            radios.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // resetFocus sets currentSelectPosition to -1, so the tab that receives focus
                    // restyles itself before its page is switched.
                    resetFocus();
                    RadioButton radio = (RadioButton) radios.getChildAt(mJumpIndex);
                    radio.requestFocus();
                }
            }, 50);
        }
    }

    /**
     * Setting currentSelectPosition to -1 makes the next focused tab restyle itself before
     * switching. See its focus listener.
     */
    private void resetFocus() {
        // Does nothing when radios is null or has no children. Otherwise every tab goes back to
        // the unselected text colour and loses focus.
        if (radios != null && radios.getChildCount() != 0) {
            MyApplication.currentSelectPosition = -1;
            for (int i = 0; i < radios.getChildCount(); i++) {
                RadioButton radio = (RadioButton) radios.getChildAt(i);
                radio.setTextColor(getResources().getColor(R.color.color_member_guide_price));
                radio.clearFocus();
            }
        }
    }

    /**
     * A switch is posted only when the target differs from the current page. isSwitchContent stays
     * true until the runnable runs, and the radio key listener swallows DPAD_DOWN during that
     * window so focus cannot drop into a page that is not shown yet.
     */
    public void switchContent(Fragment to) {
        frags.indexOf(to);
        // The check compares references, so focusing the tab of the page already shown posts
        // nothing and leaves isSwitchContent false.
        if (from == null || from != to) {
            switchContentRunnable = new SwitchContentRunnable(to);
            // Posting defers the transaction to a later pass of the main loop, after the focus
            // callback that triggered it has returned.
            handler.post(switchContentRunnable);
            isSwitchContent = true;
        }
    }

    /**
     * Holds the target page. The page's index is looked up only when the runnable runs, so it
     * reflects frags at that moment.
     */
    class SwitchContentRunnable implements Runnable {
        private Fragment to;

        public SwitchContentRunnable(Fragment to) {
            this.to = to;
        }

        /**
         * Order matters here. changeView and changeVideo must run while lastPosition and from
         * still describe the outgoing page, because changeVideo compares against lastPosition to
         * stop the old page's video. Both fields are updated only after the transaction is
         * committed.
         */
        @Override
        public void run() {
            // The index ties the page back to its tab and menu node, since frags, radios and
            // nodeList share positions.
            int index = frags.indexOf(to);
            changeView(index);
            changeVideo(index);
            FragmentTransaction transaction = manager.beginTransaction();
            // Pages are added once and then only hidden or shown, never replaced, so each page
            // keeps its views and state between visits. commitAllowingStateLoss lets this run
            // after the activity has saved its state without throwing.
            if (!to.isAdded()) {
                if (from != null) {
                    transaction.hide(from).add(R.id.flMainIndex, to).commitAllowingStateLoss();
                } else {
                    transaction.add(R.id.flMainIndex, to).commitAllowingStateLoss();
                }
            } else {
                if (from != null) {
                    transaction.hide(from).show(to).commitAllowingStateLoss();
                } else {
                    transaction.show(to).commitAllowingStateLoss();
                }
            }
            lastPosition = index;
            from = to;
            isSwitchContent = false;
        }
    }


    /**
     * The group's check is cleared first so that only the selected one stays checked.
     */
    private void changeView(int pos) {

        radios.clearCheck();
        // A node without a background image restores main_bg. Otherwise Glide loads the image into
        // a ViewTarget on llTotal, whose callback sets the loaded drawable as the background.
        if (TextUtils.isEmpty(nodeList.get(pos).getBgImage())) {
            llTotal.setBackgroundResource(R.drawable.main_bg);
        } else {
            Glide.with(getContext()).load(nodeList.get(pos).getBgImage()).into(new ViewTarget<View, GlideDrawable>(llTotal) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    Drawable drawable = resource.getCurrent();
                    drawable.setBounds(Utilities.getCurrentWidth(85), Utilities.getCurrentHeight(35),
                            Utilities.getCurrentWidth(85), Utilities.getCurrentHeight(35));
                    view.setBackgroundDrawable(drawable);
                }
            });
        }
        ((RadioButton) radios.getChildAt(pos)).setChecked(true);
        // Visit log for the page being entered, with isFromEpg false, so its epg page type is
        // empty.
        uploadLog(nodeList.get(pos), false);
        LogPrint.d("--------->onPageSelected:" + pos);

        // A page that is still showing cached data, and whose view has not been updated, refreshes
        // when selected.
        if (frags.get(pos) instanceof RecommendMainFragment) {
            // Only these two page types expose cache and view-update flags; other pages are not
            // refreshed here.
            boolean isCache = ((RecommendMainFragment) frags.get(pos)).isCacheData();
            boolean isUpdateView = ((RecommendMainFragment) frags.get(pos)).isUpdateView();
            //缓存数据且视图未更新时刷新数据
            if (isCache && !isUpdateView) {
                ((RecommendMainFragment) frags.get(pos)).refreshData();
            }
        } else if (frags.get(pos) instanceof MyApplicationFragment) {
            boolean isCache = ((MyApplicationFragment) frags.get(pos)).isCacheData();
            boolean isUpdateView = ((MyApplicationFragment) frags.get(pos)).isUpdateView();
            //缓存数据且视图未更新时刷新数据
            if (isCache && !isUpdateView) {
                ((MyApplicationFragment) frags.get(pos)).refreshData();
            }
        }
        /**
         * 记录页面进入时间，上报上一页面停留时长
         */
        String typeName = null;
        // The tag is the node's action type, so enter times are keyed per type and two tabs with
        // the same type share one key.
        if (radios.getChildAt(pos).getTag() != null) {
            typeName = String.valueOf(radios.getChildAt(pos).getTag());
        }
        if (typeName != null) {
            SharedPreferencesUtils.setPageEnterInTime(getActivity(), typeName, System.currentTimeMillis());
        }
        // Stay time is reported for the page being left, which mCurrentSelect still points to. On
        // the very first call lastType is empty, so it is only set to a placeholder and nothing is
        // reported. Example: entered at 10000 ms and left at 17500 ms gives (17500 - 10000) / 1000
        // = 7 s, which is above 3, so an upload is sent. The stored enter time is then reset to 0.
        if (TextUtils.isEmpty(lastType)) {
            lastType = "lastType";
        } else {
            // Guards against mCurrentSelect pointing past the end of nodeList, which can happen
            // after a rebuild with fewer tabs because mCurrentSelect is not reset then.
            if (nodeList != null && nodeList.size() > mCurrentSelect) {
                // When the old tab has no String tag, lastType keeps its previous value, so the
                // time is looked up under the last key read.
                if ((RadioButton) radios.getChildAt(mCurrentSelect) != null && ((RadioButton) radios.getChildAt(mCurrentSelect)).getTag() != null
                        && ((RadioButton) radios.getChildAt(mCurrentSelect)).getTag() instanceof String) {
                    lastType = (String) ((RadioButton) radios.getChildAt(mCurrentSelect)).getTag();
                }
                // Custom menus are keyed by position offset by 100, for example custom menu
                // position 2 becomes "102". uploadLog builds its module id the same way, so keep
                // the two in step.
                if ("tvCustom".equals(lastType)) {
                    int pos1 = nodeList.get(mCurrentSelect).getAction().getCustomMenuPos();
                    lastType = Integer.toString(100 + pos1);
                }
                long first = SharedPreferencesUtils.getPageEnterInTime(getActivity(), lastType);
                long second = System.currentTimeMillis();

                // Whole seconds by integer division: 3999 ms gives 3, which is not above 3, so
                // stays shorter than 4 seconds are not reported.
                long time = (second - first) / 1000L;

                if (time > 3) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_STAY, lastType,
                            "", "", "", "", nodeList.get(mCurrentSelect).getCatalogName(), time + ""));
                }
                SharedPreferencesUtils.setPageEnterInTime(getActivity(), lastType, 0L);
            }
        }

        // Set last, so the next call reports the stay time of this page.
        mCurrentSelect = pos;

    }

    //切换页面时开启当前页视频，关闭上一页视频
    private void changeVideo(int pos) {
        // Only the page being entered starts video and only the page being left stops it.
        // lastPosition is bounds checked because frags can be rebuilt with fewer pages.
        if (pos != lastPosition) {
            LogPrint.e("changeVideo", pos + "---" + lastPosition);
            // Only RecommendMainFragment and MyApplicationFragment pages have a video hook here;
            // for other page types nothing is started.
            if (frags.get(pos) instanceof RecommendMainFragment) {
                ((RecommendMainFragment) frags.get(pos)).changeVideo(true);
            } else if (frags.get(pos) instanceof MyApplicationFragment) {
                ((MyApplicationFragment) frags.get(pos)).changeVideo(true);
            }
            if (frags != null && frags.size() > 0 && frags.size() > lastPosition && frags.get(lastPosition) != null) {
                if (frags.get(lastPosition) instanceof RecommendMainFragment) {
                    ((RecommendMainFragment) frags.get(lastPosition)).changeVideo(false);
                } else if (frags.get(lastPosition) instanceof MyApplicationFragment) {
                    ((MyApplicationFragment) frags.get(lastPosition)).changeVideo(false);
                }
            }
        }

    }

    /**
     * Created and run once in onCreate, and only when the network is available at that moment.
     * Each step has its own try so one failing request does not skip the steps after it.
     */
    private class BackgroundThread extends OptionalExecutorTask<Object, Object, Object> {
        public BackgroundThread(Context context) {
        }

        /**
         * Runs its steps one after another on the task's worker thread. refreshModelPic and
         * advShowLogic post their view work to the UI thread through getActivity().runOnUiThread.
         */
        @Override
        protected Object doInBackground(Object... params) {
            try {
                // The ad position config is fetched and handed to OnelevelAdUtil; an exception in
                // either call is caught and ignored.
                ArrayList<AdConfigInfoResponse.AdConfig> adConfigInfos = NetManager.getAdPositionConfigInfo();
                OnelevelAdUtil.getOneLevelInfos(getContext(), adConfigInfos);

            } catch (Exception e) {
            }
            NetManager.monitorSystem();


            //刷新游玩模式显示
            refreshModelPic();

            try {
                NetManager.getExitActivityInfo();
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                NetManager.getTryTimeForVisitor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //广告检查
            advShowLogic();

            //请求开机页数据
            try {
                // The loading page result is stored in shared preferences under the key
                // "loadpageData".
                LoadPageResponse.LoadPageDataResult loadPage = NetManager.getLoadPage();
                SharedPreferencesUtils.saveLoadPageDataResult(getContext(), "loadpageData", loadPage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                NetManager.getLodingAdv();
            }catch (CodeException e){
                e.printStackTrace();
            }
            try {
                //广告数据下载回来删除表格重新加
                WelcomeImgDbHelper.getInstance().upDataWleImg();
                List<LoadImage> loadImages = NetManager.getAdElement().getLoadImages();
                boolean iseTag = true;
                // The table and the image folder are cleared only when the server returned a list.
                // deleteDataByState runs only if every image loaded without an exception.
                if (loadImages != null) {
                    WelcomeImgDbHelper.getInstance().clearTable();
                    //清除文件夹里的所有图片
                    ImgFileUtil.deleteAllFiles();
                    for (LoadImage image : loadImages) {
                        try {
                            // Each image loads in its own try, so one failure clears iseTag while
                            // the loop still processes the rest.
                            WelcomeImgDbHelper.getInstance().loadImage(image);
                        } catch (Exception e) {
                            iseTag = false;
                        }
                    }
                }
                // A null list leaves iseTag true, so deleteDataByState runs even when no new
                // images arrived.
                if (iseTag)
                {WelcomeImgDbHelper.getInstance().deleteDataByState();}

            } catch (Exception e) {
            }
            try {
                //读取等待页面配置文件
                NetManager.getWaitAdv();
            } catch (CodeException e) {
                e.printStackTrace();
            }
            try {
                //等待页面广告数据下载下来后在清除表格，加到数据库
                WaitDbHelper.getInstance().upDataWaitImg();
                List<LoadImage> waitImages = NetManager.getWaitElement().getLoadImages();
                boolean iseTag = true;
                // The same reload as the welcome images, but this one deletes no image files.
                if (waitImages != null) {
                    WaitDbHelper.getInstance().clearTable();
                    for (LoadImage image : waitImages) {
                        try {
                            WaitDbHelper.getInstance().loadImage(image);
                        } catch (Exception e) {
                            iseTag = false;
                        }
                    }
                }
                // Same rule as the welcome images: deleteWaitDataByState runs only when no wait
                // image load threw.
                if (iseTag) {
                   WaitDbHelper.getInstance().deleteWaitDataByState();
                }
            }catch (Exception e) {
            }
            try {
                //刷新错误码
                NetManager.getTotalErrorCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
            // Both folder deletions pass a callback that only logs the returned state, and each
            // sits in its own try so a failure on the first folder does not skip the second.
            String migu = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "migudownload";
            FileUtils.deleteFile(migu,new FileUtils.FileDeleteCallback() {
                @Override
                public void result(int state) {
                    LogPrint.e("FileUtils1","state:"+state);
                }
            },true);
            }catch (Exception e){
                e.printStackTrace();
                LogPrint.e("FileUtils1","Exception:"+e.toString());
            }

            try{
                String migu2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GameHallTV";
                FileUtils.deleteFile(migu2,new FileUtils.FileDeleteCallback() {
                    @Override
                    public void result(int state) {
                        LogPrint.e("FileUtils2","state:"+state);
                    }
                },true);
            }catch (Exception e){
                e.printStackTrace();
                LogPrint.e("FileUtils2","Exception:"+e.toString());
            }
            try {
                // The joined list goes to cloudGameDelayTimeReport with an empty first argument;
                // when Utilities.isEmpty reports the list empty, nothing is sent.
                String split = ",";
                // 1.获取当前设备的所有包名
                ArrayList<String> allPkgNames = AppUtils.getAllPkgNmae(getContext());
                if (!Utilities.isEmpty(allPkgNames)) {
                    // 2.转换成逗号分隔字符串
                    StringBuilder sb = new StringBuilder();
                    for (String pkgName : allPkgNames) {
                        sb.append(pkgName).append(split);
                    }
                    String pkgNames = sb.toString();
                    // Drop the trailing separator: "a,b,c," becomes "a,b,c".
                    pkgNames = pkgNames.substring(0, pkgNames.length() - split.length());
                    // 3.调用上报接口
                    NetManager.cloudGameDelayTimeReport("", pkgNames);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //服务端记录的游戏本机未安装时，上报卸载状态
                ArrayList<GameInfosDetail> myNewGameManage = NetManager.getMyNewGameManage();
                // An empty server list skips the launcher query entirely.
                if (!Utilities.isEmpty(myNewGameManage)) {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Launcher activities are queried once and reused for every server game in the
                    // loop below.
                    List<ResolveInfo> lists = PackageMgr.queryIntentActivities(MyApplication.getInstance(), i, true);
                    for (Iterator iterator = myNewGameManage.iterator(); iterator.hasNext(); ) {
                        //服务端游戏对象
                        GameInfosDetail gameInfosApp = (GameInfosDetail) iterator.next();
                        //服务端游戏的包名
                        String packageName = gameInfosApp.getPackageName();
                        String gameType = gameInfosApp.getGameType();

                        // Games of type "6" are never checked against installed packages.
                        if ("6".equals(gameType)) {
                            continue;
                        }

                        boolean bool = false;
                        // A linear search per game, comparing the package of each launcher
                        // activity with the game's package name.
                        for (ResolveInfo info1 : lists) {
                            if (info1.activityInfo.packageName.equals(packageName)) {
                                bool = true;
                                break;
                            }
                        }
                        // A server-listed game whose package has no launcher activity on the
                        // device is reported with the state "uninstall".
                        if (!bool) {
                            //没有安装过该游戏 或者已经安装过但是用户卸载了 则调用游戏更新接口
                            new UpLoadInstallInfoThreadNew(gameInfosApp.getId(), gameInfosApp.getVersionCode(), "uninstall").execute("");
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Each case opens a screen or dialog and dispatches a click event, with codes "28-1" to "28-6"
     * depending on the button and, for VIP, on its label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMainSearch:
                Action searchAction = new Action();
                searchAction.setType("SerachFragment");
                startFragment(searchAction, getString(R.string.main_search_text));
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "28-1", "", "", "", ""));
                break;
            case R.id.llHistory:
                Action action = new Action();
                action.setType("mineMain");
                action.setCatalogName("我的游戏");
                startFragment(action, "我的");
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "28-2", "", "", "", ""));
                break;
            case R.id.llMine:
                // On the channels listed, a logged-in user with loginMode "1" gets no reaction
                // from this button.
                boolean b = JumpOrderUtil.isShandongChannel() || JumpOrderUtil.isJiangXiChannel() || JumpOrderUtil.isLeTVChannel()
                        || JumpOrderUtil.isHisenseChannel() || JumpOrderUtil.isLiaoNingChannel() || JumpOrderUtil.isGanSuChannel();
                // Returns before the double-click stamp, so on these channels repeated presses do
                // not move DOUBLE_CLICK_TIME.
                if (b && Utilities.isLogged() && NetManager.loginMode.equals("1")) {
                    return;
                }
                // Clicks within 500 ms of the previous one, or of a menu key press, are ignored.
                if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 500) {
                    return;
                }
                // Stamped before the logging-in check, so even a press answered by the
                // login-in-progress toast starts a new 500 ms window.
                DOUBLE_CLICK_TIME = System.currentTimeMillis();

                if (MyApplication.isLogining) {
                    ToastManager.showShort(getActivity(), getActivity().getResources().getString(R.string.login_ing));
                    return;
                }

                if (Utilities.isLogged()) {
                    // mAccount is the phone number stored by updateUserUI; it stays null if that
                    // method never found a login user.
                    UserInfoDialog dialog = new UserInfoDialog(getActivity(), mAccount, null);
                    dialog.setListener(new UserInfoDialog.OnDialogClickListener() {
                        @Override
                        public void loginout() {
                            // With an account, the saved third-party record is reused, or a new
                            // one holding only the phone number as token is built, and handed to
                            // AccountManageDialog.
                            if (!TextUtils.isEmpty(mAccount)) {
                                UserInfoLoginThird info = SharedPreferencesUtils.getThirdAccount(getActivity());
                                if (info == null) {
                                    info = new UserInfoLoginThird();
                                    info.setToken(mAccount);
                                }
                                //TCL平台，退出登录的具体处理
                                if (JumpOrderUtil.isTCLChannel()) {
                                    // On that channel the logout goes through TclAidlUtil and
                                    // returns before removeUserDate, so local user data is not
                                    // cleared by this handler there.
                                    TclAidlUtil.userLogout();
                                    dialog.dismiss();
                                    return;
                                }
                                AccountManageDialog accountManageDialog = new AccountManageDialog(getActivity(), info, new AccountManageDialog.onClickListener() {
                                    @Override
                                    public void onConfirm()//登录
                                    {
                                        // Confirm opens the login page only when the user is not
                                        // logged in and no login is in progress.
                                        if (!Utilities.isLogged()) {
                                            if (MyApplication.isLogining) {
                                                ToastManager.showShort(getActivity(), getActivity().getResources().getString(R.string.login_ing));
                                                return;
                                            }
                                            Action action = new Action();
                                            action.setType("userLogin");
                                            startPersonalFragment(action, "");
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                // setFirstFocus is called after show, once the dialog's views
                                // exist.
                                accountManageDialog.show();
                                accountManageDialog.setFirstFocus(true);
                            }
                            // Local user data is cleared even when mAccount is empty and no
                            // account dialog was shown.
                            Utilities.removeUserDate(getActivity());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Logged-out users go straight to the login page; the click event below is
                    // sent in both cases.
                    startLoginFragment();
                }
                // Not reached when one of the early returns above fires.
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "28-3", "", "", "", ""));
                break;
            case R.id.llVip:
                Action action1 = new Action();
                // Opens the member guide with an empty service id and event name.
                action1.setType("member_guide");
                action1.setServiceId("");
                action1.setEventName("");
                startFragment(action1, "");
                // The event code depends on whether the button currently reads "buy VIP".
                if (getString(R.string.buy_vip).equals(tvVip.getText().toString())) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "28-4", "", "", "", ""));
                } else {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "28-5", "", "", "", ""));
                }
                break;
            case R.id.llMode:
                // The dialog is created on each click; the mode change itself arrives later as a
                // ModelChangeEvent handled by refreshMain.
                ChangeModeDialog changeModeDialog = new ChangeModeDialog(getActivity());
                changeModeDialog.show();
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "28-6", "", "", "", ""));
                break;
            default:
                break;
        }
    }

    /**
     * 顶部5个菜单按钮的焦点效果
     */

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //如果获取焦点，背景图片改变，文字颜色修改
        //如果失去焦点，背景图片还原，文字颜色还原
        if (hasFocus) {
            // Focus gained: the focus background is applied and the text turns white, since -1 as
            // an ARGB colour is 0xFFFFFFFF.
            switch (v.getId()) {
                case R.id.llMainSearch:   //搜索
                case R.id.llHistory:  //我的游戏
                case R.id.llMine: //我的
                case R.id.llVip:  // vip
                case R.id.llMode: // 模式切换
                    v.setBackgroundResource(R.drawable.menu_focus_bg);
                    // Child 1 of each top button is its text. llVip's text and, for members,
                    // llMine's gold text keep their colours so focus changes do not overwrite
                    // them.
                    if (!(v.getId() == R.id.llVip || (v.getId() == R.id.llMine && getString(R.string.vip_member).equals(tvVip.getText())))) {
                        ((TextView) ((ViewGroup) v).getChildAt(1)).setTextColor(-1);
                    }
                    if (v.getId() == R.id.llVip) {
                        // The VIP icon swaps to its focus version instead of recolouring its text.
                        ivVip.setImageResource(R.drawable.vip_icon_focus);
                    }


                    break;
                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.llMainSearch:
                case R.id.llHistory:
                case R.id.llMine:
                case R.id.llVip:
                case R.id.llMode:
                    // Focus lost reverses the same steps with the default background and regular
                    // colours.
                    v.setBackgroundResource(R.drawable.menu_focus_default);
                    if (!(v.getId() == R.id.llVip || (v.getId() == R.id.llMine && getString(R.string.vip_member).equals(tvVip.getText())))) {
                        ((TextView) ((ViewGroup) v).getChildAt(1)).setTextColor(getResources().getColor(R.color.color_mine_item_text));
                    }
                    if (v.getId() == R.id.llVip) {
                        ivVip.setImageResource(R.drawable.vip_icon);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 顶部5个菜单按钮的圆角样式
     */

    private void setCornerRadii(View view, int radiiW) {

        // Only GradientDrawable backgrounds are rounded. The eight values are x and y radii for
        // the four corners. A radius of 23 on a height of 46 gives fully rounded ends.
        if (view.getBackground() instanceof GradientDrawable) {
            // The background drawable is changed in place, so the radii stay with this view's
            // background.
            GradientDrawable drawable = (GradientDrawable) view.getBackground();
            drawable.setCornerRadii(new float[]{radiiW, radiiW, radiiW, radiiW, radiiW, radiiW, radiiW, radiiW});
        }
    }


    /**
     * Phone number of the logged-in user, set by updateUserUI and used by UserInfoDialog and the
     * logout flow.
     */
    private String mAccount; // 当前登录用户的账号

    /**
     * 更新个人信息UI
     */

    private void updateUserUI() {
        // Logged in: the name comes from the login user record, and refreshVipInfo then sets the
        // VIP colours and labels asynchronously.
        if (Utilities.isLogged()) {

            final LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
            if (loginUserDetail != null) {
                // The phone number is kept in mAccount before the label is chosen, whichever label
                // is shown.
                ResultData userData = loginUserDetail.getResultData();
                // A saved third-party nickname is preferred. Otherwise the formatted phone number
                // is shown.
                mAccount = userData.getTel();
                UserInfoLoginThird info = SharedPreferencesUtils.getThirdAccount(getActivity());
                if (info != null && info.getBody() != null && info.getBody().getThirdpartyinfo() != null
                        && info.getBody().getThirdpartyinfo().getNickname() != null) {
                    String nickName = info.getBody().getThirdpartyinfo().getNickname();
                    if (!StringUtils.isEmpty(nickName)) {
                        tvMine.setText(nickName);
                    } else {
                        tvMine.setText(Utilities.formatTelNum(userData.getTel()));
                    }
                } else {
                    tvMine.setText(Utilities.formatTelNum(userData.getTel()));
                }

            }
            refreshVipInfo();
        } else if (tvMine != null) {
            // Logged out: grey text, the login label, the buy VIP label, the plain icon and a
            // hidden end date.
            tvMine.setTextColor(getResources().getColor(R.color.color_mine_item_text));
            tvMine.setText(getText(R.string.login));
            tvVip.setText(R.string.buy_vip);
            ivMine.setImageResource(R.drawable.mine_icon);
            tvVipEndTime.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新VIP信息
     */
    private void refreshVipInfo() {
        // Fetches the map from NetManager.getTvVipInfo off the main thread; onPostExecute applies
        // it only while the fragment is added.
        new AsyncWeakTask<Object, String, Map>() {
            @Override
            protected Map doInBackgroundImpl(Object... args) throws Exception {
                return NetManager.getTvVipInfo();
            }

            @Override
            protected void onPostExecute(Object[] params, Map mapTvVipInfo) {
                // The task can finish after the fragment is detached or when only the empty layout
                // was inflated.
                if (tvMine == null || !isAdded()) {
                    return;
                }

                // A non-empty vipName marks a member. The end date is hidden when it is missing,
                // blank, or starts with "2037".
                if (mapTvVipInfo.get("vipName") != null && !TextUtils.isEmpty(mapTvVipInfo.get("vipName").toString())) {
                    // Member look: gold text, the focus-style icon and the vip_member label.
                    // onFocusChange compares tvVip with that label to keep llMine's gold colour.
                    tvMine.setTextColor(getResources().getColor(R.color.color_gold));
                    ivMine.setImageResource(R.drawable.mine_icon_focus);
                    tvVip.setText(R.string.vip_member);
                    if (mapTvVipInfo.get("endTime") == null) {
                        tvVipEndTime.setVisibility(View.GONE);
                    } else {
                        //  到期时间

                        String endTimeStr = DateUtil.dateConvert(mapTvVipInfo.get("endTime").toString());
                        if (endTimeStr == null || endTimeStr.equals("") || endTimeStr.startsWith("2037")) {
                            tvVipEndTime.setVisibility(View.GONE);
                        } else {
                            tvVipEndTime.setVisibility(View.VISIBLE);
                            // Example: a converted end date of "2025-01-31" is shown as "于
                            // 2025-01-31到期".
                            tvVipEndTime.setText("于  " + endTimeStr + "到期");
                        }
                    }
                } else {
                    // Non-member: tvVipEndTime is left as it was.
                    tvMine.setTextColor(getResources().getColor(R.color.color_mine_item_text));
                    ivMine.setImageResource(R.drawable.mine_icon);
                    tvVip.setText(R.string.buy_vip);

                }
            }
        }.execute("");
    }

    /**
     * Runs on the background thread. UI work is posted to the main thread, and a cast to
     * MainActivity assumes that is the host activity.
     */
    private void advShowLogic() {
        // Runs on the background task. It reads the activity state first, then fetches the ad and
        // filters it through the same daily record that advDisplayGo checks again.
        boolean isEpgH5Activity = false;
        if (getActivity() != null && ((MainActivity) getActivity()).isEpgH5Activity()) {
            isEpgH5Activity = true;
        }
        boolean isEpgGoActivity = false;
        if (getActivity() != null && ((MainActivity) getActivity()).isEpgGoActivity()) {
            isEpgGoActivity = true;
        }
        try {
            // An exception from the fetch or from any check below is swallowed, leaving the
            // advData field unchanged.
            AdvMainPageResponse.AdvInfo advData = NetManager.getAdvMainPage();

            if (advData != null && !StringUtils.isEmpty(advData.getAdvUrl())) {
                String url = advData.getAdvUrl().trim();
                LogPrint.e("1234", url);
                // iseTag starts true, and each rule below can only set it to false.
                boolean iseTag = true;
                H5ShowRecording h5ShowRecording = SharedPreferencesUtils.getH5ShowRecording(getActivity());
                if (h5ShowRecording != null) {
                    LogPrint.e("1234", h5ShowRecording.toString());
                }

                // displayRule is read here and used by the once-a-day check below.
                int displayRule = advData.getDisplayRule();
                // An ad of type 1 is never shown while the activity reports it is an EPG H5
                // activity.
                if (isEpgH5Activity && advData.getAdvType() == 1) {
                    iseTag = false;
                }
                // The show record is kept per day. A record created on another day is discarded,
                // so the once-a-day limit starts over.
                if (h5ShowRecording != null) {
                    if (!DateUtil.getNowDateStr().equals(h5ShowRecording.getCreateDate())) {
                        SharedPreferencesUtils.removeH5ShowRecording(getActivity());
                        h5ShowRecording = null;
                    }
                }
                // Display rule 0 means the ad is shown once per day per user. A logged-out user is
                // keyed by device id and a logged-in user by phone number.
                if (displayRule == 0 && h5ShowRecording != null) {
                    // Logged-out users are matched by device id and logged-in users by phone
                    // number; when the needed id is empty the record does not hold the ad back.
                    if (!Utilities.isLogged() && !StringUtils.isEmpty(NetManager.getDEVICE_ID())) {
                        LogPrint.e("1234", "dede");
                        if (h5ShowRecording.getUserIdList().contains(NetManager.getDEVICE_ID())) {
                            iseTag = false;
                        }
                    } else if (Utilities.isLogged() && !StringUtils.isEmpty(NetManager.getTelIsNotNull())) {
                        if (h5ShowRecording.getUserIdList().contains(NetManager.getTelIsNotNull())) {
                            iseTag = false;
                        }
                    }


                }
                if (iseTag) {
                    switch (advData.getAdvType()) {
                        case 0:
                            // For type 0 the URL becomes an action. A null action keeps iseTag
                            // true but leaves nothing for advDisplayGo to open.
                            epgAtion = Utilities.getEpgAtion(getActivity(), url);
                            if (iseTag&&epgAtion != null) {
                                if (epgAtion.getType().equals("vip_order")) {
                                    String memberId = epgAtion.getCommonId();
                                    LogPrint.e("1234", memberId);
                                    // The member lookup happens here on the background thread, so
                                    // advDisplayGo only has to show the dialog.
                                    advMember = NetManager.getMember(memberId);
                                    // A vip_order ad is dropped when the member is missing, when
                                    // isOrdered is 0, or when the type is 2.
                                    if (advMember == null || advMember.getIsOrdered() == 0 || advMember.getType() == 2) {
                                        iseTag = false;
                                        advMember = null;
                                    }
                                }
                            }
                            break;
                        // Type 1 needs no lookup here; advDisplayGo opens its URL through a
                        // webview action.
                        case 1:
                            break;

                    }
                }
                if (iseTag) {
                    // this.advData is the field; a local of the same name shadows it inside this
                    // method.
                    this.advData = advData;
                    // Inside an EPG go activity the ad is not shown now. advData is kept, and
                    // onResume shows it later.
                    if (!isEpgGoActivity) {
                        // The ad is shown at once on the UI thread unless the activity is an EPG
                        // go activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                advDisplayGo();
                            }
                        });
                    }
                } else {
                    // A rejected ad also clears any ad held from before.
                    this.advData = null;
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs on the main thread from onResume, or through the runnable posted by advShowLogic.
     */
    private void advDisplayGo() {

        // The daily record is checked again because the ad may be shown from onResume long after
        // it was fetched.
        if (advData != null) {
            H5ShowRecording h5ShowRecording = SharedPreferencesUtils.getH5ShowRecording(getActivity());
            if (h5ShowRecording != null) {
                LogPrint.e("1234", h5ShowRecording.toString());
            }
            int displayRule = advData.getDisplayRule();
            // The once-a-day check is the same as in advShowLogic, but the activity checks are not
            // repeated.
            boolean iseTag = true;
            if (h5ShowRecording != null) {
                if (!DateUtil.getNowDateStr().equals(h5ShowRecording.getCreateDate())) {
                    SharedPreferencesUtils.removeH5ShowRecording(getActivity());
                    h5ShowRecording = null;
                }
            }
            if (displayRule == 0 && h5ShowRecording != null) {
                if (!Utilities.isLogged() && !StringUtils.isEmpty(NetManager.getDEVICE_ID())) {

                    if (h5ShowRecording.getUserIdList().contains(NetManager.getDEVICE_ID())) {
                        iseTag = false;
                    }
                } else if (Utilities.isLogged() && !StringUtils.isEmpty(NetManager.getTelIsNotNull())) {
                    if (h5ShowRecording.getUserIdList().contains(NetManager.getTelIsNotNull())) {
                        iseTag = false;
                    }
                }


            }
            if (iseTag) {
                switch (advData.getAdvType()) {
                    case 0:
                        // A pending member dialog takes priority over the EPG action when both are
                        // set.
                        if (advMember != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Already on the UI thread when called from onResume, but
                                    // posted anyway so the same code works when called from the
                                    // background thread.
                                    vipAdvDialog = new VipAdvDialog(getActivity(), advMember, 0);
                                    vipAdvDialog.setBaseFragment(MainNewFragment.this);
                                    vipAdvDialog.show();
                                    advMember = null;
                                }
                            });
                        } else if (epgAtion != null) {
                            // The pending action is cleared after use so it cannot open twice.
                            epgAtion.setFromType("4");
                            // Both ad types open with fromType "4", here and in the webview action
                            // below.
                            startFragment(epgAtion, "");
                            epgAtion = null;
                        }
                        break;
                    case 1:
                        if (advData.getAdvUrl() != null) {
                            Action action1 = new Action();
                            action1.setFromType("4");
                            action1.setType("webview");
                            action1.setUrl(advData.getAdvUrl());
                            startFragment(action1, "");
                        }
                        break;
                    default:
                        break;
                }
                // Only rule 0 ads are recorded as shown. advData is cleared only after a show, so
                // a suppressed ad is checked again on each onResume.
                if (advData != null) {
                    if (advData.getDisplayRule() == 0) {
                        SharedPreferencesUtils.addShowRecording(getContext());
                    }
                }
                advData = null;
            }
        }


    }

    //刷新游玩模式显示

    private void refreshModelPic() {
        // Called from the background task. It reads the mode list and the current mode from
        // preferences.
        ArrayList<ModelBean> modelList = SharedPreferencesUtils.getModelList();
        String curModel = SPUtils.getShareString("play_model", "curModel");
        boolean showPlayModelTag = false;

        try {
            if (!Utilities.isEmpty(modelList)) {
                if (!Utilities.isEmpty(curModel)) {
                    // Example: two modes with current mode "2" shows the button; a single mode, or
                    // current mode "1", leaves the button as the layout has it.
                    if (modelList.size() > 1 && !"1".equals(curModel)) {
                        // Runs on the background thread, so view changes are posted to the UI
                        // thread. The mode button is shown, and llVip placed to its right, only
                        // when there is more than one mode and the current mode is not "1".
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (llMode != null) {
                                    llMode.setVisibility(View.VISIBLE);
                                }
                                if (llVipLp != null) {
                                    if (llMode != null) {
                                        llVipLp.addRule(RelativeLayout.RIGHT_OF, llMode.getId());
                                    }
                                }
                            }
                        });

                        for (ModelBean bean : modelList) {
                            if (curModel.equals(bean.id)) {
                                showPlayModelTag = true;
                                // The visit event carries the matched mode's name, and
                                // showPlayModelTag stops the plain event below from also being
                                // sent.
                                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,
                                        "28", "", "", "", bean.name, 0));

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ll_play_model != null) {
                                            ll_play_model.setVisibility(View.VISIBLE);
                                            play_model_tv.setText(bean.name);
                                            // Mode ids "2" and "3" get fixed icons; any other id
                                            // gets the default icon.
                                            if ("2".equals(bean.id)) {
                                                Glide.with(MainNewFragment.this).load(R.drawable.balloon).into(play_model_iv);
                                            } else if ("3".equals(bean.id)) {
                                                Glide.with(MainNewFragment.this).load(R.drawable.cup).into(play_model_iv);
                                            } else {
                                                Glide.with(MainNewFragment.this).load(R.drawable.icon_model_default).into(play_model_iv);
                                            }
                                        }
                                    }
                                });

                                break;
                            }
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exactly one visit event "28" is sent per run: with the mode name when the mode label was
        // shown, and without it otherwise.
        if (!showPlayModelTag) {
            // Sent when there are no modes, when the current mode is empty or "1", when there is
            // only one mode, when no mode matches, or when an exception came before a match.
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "28", "", "", "", ""));
        }
    }

    //上报菜单页访问日志
    private void uploadLog(MenuNode menuNode, boolean isFromEpg) {
        // Builds a module id from the node's action type and dispatches one visit event for it.
        if (menuNode != null) {
            Action mAction = menuNode.getAction();
            if (mAction != null) {
                String moduleId = null;
                // tvUserCenter sets its module id in a separate if. The chain below does not
                // override it, since the types differ.
                if ("tvUserCenter".equals(mAction.getType())) {
                    moduleId = "1";
                }
                if ("recommendTV".equals(mAction.getType())) {
                    moduleId = "2";
                } else if ("tvCatalogList".equals(mAction.getType())) {
                    moduleId = "3";
                } else if ("tvVideo".equals(mAction.getType())) {
                    moduleId = "4";
                } else if ("TVMember".equals(mAction.getType())) {
                    moduleId = "5";
                } else if ("tvCustom".equals(mAction.getType())) {
                    int pos = mAction.getCustomMenuPos();
                    // Example: custom menu position 5 gives module id "105".
                    moduleId = Integer.toString(100 + pos);
                }

                // Node types not listed produce no visit upload.
                if (moduleId != null) {
                    // isFromEpg true sets epg page type "1", used for jump targets found by
                    // initChildFragments; changeView passes false.
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, moduleId, "16", menuNode.getCatalogId(),
                            menuNode.getCatalogName(), menuNode.getCatalogType(), "")
                            .setEpgPageType(isFromEpg ? "1" : ""));
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the VIP refresh may update views from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipEvent(RefreshVipInfoEvent event) {
        LogPrint.d("hyh", "refreshVipEvent====刷新会员信息");
        // Delivered on the main thread; refreshVipInfo then fetches in the background and updates
        // views only while the fragment is added.
        refreshVipInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMain(ModelChangeEvent event) {
        // A mode change rebuilds the whole menu bar. The jump index goes back to 1, and the mode
        // button and label follow the same rule as refreshModelPic: at least two modes and a
        // current mode other than "1".
        mJumpIndex = 1;
        // cleanCurrentViews runs before the mode checks and initChildFragments runs last, so the
        // new tabs are built after the old pages are gone.
        LogPrint.e("MODES", " main new  manager:" + manager.hashCode() + manager.getFragments().size());
        cleanCurrentViews();
        ArrayList<ModelBean> modelList = SharedPreferencesUtils.getModelList();
        String curModel = SPUtils.getShareString("play_model", "curModel");
        // In the empty layout llMode and ll_play_model are null, so only the cleanup and the
        // rebuild run.
        if (llMode != null && ll_play_model != null) {
            if (!Utilities.isEmpty(modelList) && !Utilities.isEmpty(curModel)) {
                if (modelList.size() >= 2 && !"1".equals(curModel)) {
                    llMode.setVisibility(View.VISIBLE);
                    llVipLp.addRule(RelativeLayout.RIGHT_OF, llMode.getId());
                    for (final ModelBean bean : modelList) {
                        if (curModel.equals(bean.id)) {
                            ll_play_model.setVisibility(View.VISIBLE);
                            play_model_tv.setText(bean.name);
                            if ("2".equals(bean.id)) {
                                Glide.with(this).load(R.drawable.balloon).into(play_model_iv);
                            } else if ("3".equals(bean.id)) {
                                Glide.with(this).load(R.drawable.cup).into(play_model_iv);
                            } else {
                                Glide.with(this).load(R.drawable.icon_model_default).into(play_model_iv);
                            }
                            break;
                        }
                    }

                } else {
                    // GONE frees the mode button's space, while INVISIBLE keeps the row's space.
                    llMode.setVisibility(View.GONE);
                    ll_play_model.setVisibility(View.INVISIBLE);
                }


            } else {
                llMode.setVisibility(View.GONE);
                ll_play_model.setVisibility(View.INVISIBLE);
            }
        }
        // Rebuilds tabs and pages from the nodeList that cleanCurrentViews has just reloaded.
        initChildFragments();
    }

    /**
     * Order: tabs removed, current page forgotten, pending switches dropped, old pages removed
     * from the manager, then the menu reloaded.
     */
    private void cleanCurrentViews() {
        //子view
        if (radios != null) radios.removeAllViews();
        if (from != null) {
            LogPrint.e("framodel", " main new  from: " + from.hashCode() + "name:" + from.toString());
            // With from null, the next switch hides nothing.
            from = null;
        }
        //handler
        if (handler != null) handler.removeCallbacksAndMessages(null);

        // Pending callbacks were already removed just above; this only drops the reference.
        if (switchContentRunnable != null) {
            switchContentRunnable = null;
        }
        if (frags != null && frags.size() > 0) {
            try {
                // Each old page is removed in its own transaction before frags is cleared, so no
                // removed page stays attached to the fragment manager.
                for (Fragment fragment : frags) {
                    manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            frags.clear();
        }
        // Reloads nodeList so the rebuild uses the current menu; if it is now empty, llTotal shows
        // only the empty view.
        nodeList = NetManager.getMenuNodes();
        if ((nodeList == null || nodeList.size() == 0)) {
            if (llTotal != null) {
                llTotal.removeAllViews();
                llTotal.addView(LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null));
            }
        }

    }


    /**
     * frags and the radio children are built index for index, so a page index always equals its
     * radio index.
     */
    private void initChildFragments() {
        // Does nothing in the empty layout, where radios is null.
        if (nodeList != null && radios != null) {
            frags = new ArrayList<Fragment>();
            final int size = nodeList.size();
            for (int i = 0; i < size; i++) {
                // Copied into a final local so the focus listener can look up its own page later.
                final int screen = i;
                final MenuNode node = nodeList.get(i);
                // The jump target is matched by catalog id when mJumpId is set, and otherwise by
                // action type. A later match in the list overwrites an earlier one.
                if (!TextUtils.isEmpty(mJumpId)) {
                    if (mJumpId.equals(node.getAction().getCatalogId())) {
                        mJumpIndex = i;
                        uploadLog(nodeList.get(i), true);
                    }
                } else if (mJumpType.equals(node.getAction().getType())) {
                    mJumpIndex = i;
                    uploadLog(nodeList.get(i), true);
                }

                // Checked after the id or type match, so while isJumpVideo is true a "104" node
                // overrides that match.
                if (node.getCatalogType().equals("104") && isJumpVideo) {
                    mJumpIndex = i;
                }
                // Nodes without an unselected logo show text at width 164. Nodes with a logo use
                // width 157 and an image background.
                final MyRadioButton radio = (MyRadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.index_radios_item, null);
                // Text tabs are 164 wide; logo tabs below are 157 wide. Both are 62 high with side
                // margins of 9.
                if (TextUtils.isEmpty(node.getUnselectLogoImage())) {
                    radio.setRadioText(node.getCatalogName());
                    radio.setTextColor(getResources().getColor(R.color.color_member_guide_price));
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utilities.getCurrentWidth(164), Utilities.getCurrentHeight(62));
                    params.setMargins(Utilities.getCurrentWidth(9), 0, Utilities.getCurrentWidth(9), 0);
                    radio.setLayoutParams(params);
                    if (node.getCatalogType().equals("107")) {
                        radio.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect bounds = new Rect();
                                radio.paint.getTextBounds(node.getCatalogName(), 0, node.getCatalogName().length(), bounds);
                                Drawable drawable = getResources().getDrawable(R.drawable.img_vip_crown_default);
                                radio.setRadioText("");
                                radio.setBackground(drawable);
                                // The listener removes itself, so the crown is applied once per
                                // registration.
                                radio.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });

                    }
                    // The first tab gets its own default background only when there is more than
                    // one tab.
                    if (size > 1) {
                        // With a single tab the first tab keeps the background from the inflated
                        // layout.
                        if (i == 0) {
                            radio.setBackgroundResource(R.drawable.recommend_default);
                        }
                    }
                } else {

                    if (!(radio.getBackground() != null && radio.getBackground() instanceof GlideBitmapDrawable)) {
                        radio.setRadioText(node.getCatalogName());
                    }
                    radio.setTag(null);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utilities.getCurrentWidth(157), Utilities.getCurrentHeight(62));
                    params.setMargins(Utilities.getCurrentWidth(9), 0, Utilities.getCurrentWidth(9), 0);
                    radio.setLayoutParams(params);
                    // Catalog type "101" keeps its text label and does not load the unselected
                    // logo.
                    if (!node.getCatalogType().equals("101")) {

                        // The unselected logo is requested at 30 by 35 and, once loaded, replaces
                        // the text as the tab background.
                        Glide.with(getContext()).load(node.getUnselectLogoImage())
                                .override(Utilities.getCurrentWidth(30), Utilities.getCurrentHeight(35)).into(new ViewTarget<View, GlideDrawable>(radio) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                radio.setRadioText("");
                                view.setBackgroundDrawable(resource.getCurrent());

                            }
                        });
                    }
                }
                // The tag holds the action type. changeView reads it to key the page enter time,
                // so the branches that clear the tag must restore it.
                radio.setTag(node.getAction().getType());
                // Tab ids are 10000 plus the index. lastMenuId, setNextFocusDownId and the
                // action's tab index all rely on this numbering.
                radio.setId(10000 + i);
                // lastMenuId ends up as the id of the last tab added.
                if (i == size - 1) {
                    lastMenuId = radio.getId();
                }
                radios.addView(radio);

                // Unchecked tabs return to the regular text colour; type "107" then applies its
                // own checked and unchecked colours.
                radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (!b) {
                            LogPrint.e("1234", "isChecked");
                            radio.setTextColor(getResources().getColor(R.color.color_member_guide_price));
                        }
                        // Catalog type "107" uses white text when checked and the VIP text colour
                        // otherwise.
                        if (node.getCatalogType().equals("107")) {
                            if (b) {
                                radio.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                radio.setTextColor(getResources().getColor(R.color.text_vip_color));
                            }

                        }
                    }
                });
                // Focus lost restyles the tab depending on whether focus stayed in the bar; focus
                // gained points the top buttons down to this tab and switches to its page.
                radio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // Focus lost: tag records whether another tab in the bar now holds focus.
                        // The "selected on blur" image is applied only when focus has left the bar
                        // entirely, so the tab that stays selected keeps showing it while the user
                        // is in the page content.
                        if (!b) {
                            // Scans all tabs for one that now holds focus, which tells a sideways
                            // move within the bar from a move out of it.
                            boolean tag = false;
                            for (int i = 0; i < radios.getChildCount(); i++) {
                                RadioButton radioButton = (RadioButton) radios.getChildAt(i);
                                if (radioButton.isFocused()) {
                                    tag = true;
                                    break;
                                }
                            }


                            if (!tag && !TextUtils.isEmpty(node.getSelectedOnblurImage())) {
                                LogPrint.e("1234", "sfsfsfs" + node.getSelectedOnblurImage());
                                if (!(radio.getBackground() != null && radio.getBackground() instanceof GlideBitmapDrawable)) {
                                    radio.setRadioText(node.getCatalogName());
                                }
                                // Compound drawables are cleared so only the background image
                                // shows.
                                radio.setCompoundDrawables(null, null, null, null);
                                radio.setTag(null);
                                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utilities.getCurrentWidth(157), Utilities.getCurrentHeight(62));
                                params.setMargins(Utilities.getCurrentWidth(9), 0, Utilities.getCurrentWidth(9), 0);
                                radio.setLayoutParams(params);

                                try {
                                    Glide.with(getContext()).load(node.getSelectedOnblurImage())
                                            .into(new ViewTarget<View, GlideDrawable>(radio) {
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    radio.setRadioText("");
                                                    Drawable drawable = resource.getCurrent();
                                                    view.setBackgroundDrawable(drawable);
                                                }
                                            });
                                } catch (Exception e) {
                                }
                                // The tag is restored after the temporary null above, so
                                // changeView can still key the enter time by action type.
                                radio.setTag(node.getAction().getType());
                            } else {
                                if (TextUtils.isEmpty(node.getUnselectLogoImage())) {
                                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utilities.getCurrentWidth(164), Utilities.getCurrentHeight(62));
                                    params.setMargins(Utilities.getCurrentWidth(9), 0, Utilities.getCurrentWidth(9), 0);
                                    radio.setLayoutParams(params);
                                    // Text tabs get the selector background back, and the checked
                                    // one gets the highlight colour.
                                    radio.setBackgroundResource(R.drawable.radio_bg_selector);
                                    radio.setRadioText(node.getCatalogName());
                                    if (radio.isChecked()) {
                                        radio.setTextColor(getResources().getColor(R.color.color_vip_bg));
                                    } else {
                                        radio.setTextColor(getResources().getColor(R.color.color_member_guide_price));
                                    }

                                    if (node.getCatalogType().equals("107")) {

                                        radio.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                Rect bounds = new Rect();
                                                radio.paint.getTextBounds(node.getCatalogName(), 0, node.getCatalogName().length(), bounds);
                                                Drawable drawable = getResources().getDrawable(R.drawable.img_vip_crown_default);
                                                radio.setRadioText("");
                                                radio.setBackground(drawable);
                                                radio.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                            }
                                        });

                                    }
                                } else {
                                    if (!(radio.getBackground() != null && radio.getBackground() instanceof GlideBitmapDrawable)) {
                                        radio.setRadioText(node.getCatalogName());
                                    }
                                    radio.setCompoundDrawables(null, null, null, null);
                                    radio.setTag(null);
                                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utilities.getCurrentWidth(157), Utilities.getCurrentHeight(62));
                                    params.setMargins(Utilities.getCurrentWidth(9), 0, Utilities.getCurrentWidth(9), 0);
                                    radio.setLayoutParams(params);
                                    try {
                                        Glide.with(getContext()).load(node.getUnselectLogoImage())
                                                .into(new ViewTarget<View, GlideDrawable>(radio) {
                                                    @Override
                                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                        radio.setRadioText("");
                                                        Drawable drawable = resource.getCurrent();
                                                        view.setBackgroundDrawable(drawable);
                                                    }
                                                });
                                    } catch (Exception e) {
                                    }
                                    radio.setTag(node.getAction().getType());
                                }
                                // Text for the tab that lost focus to the page content gets the
                                // highlight colour. When focus only moved sideways within the bar,
                                // the regular colour set above is kept.
                                if (!tag) {
                                    // Here tag is false, meaning focus left the bar, so the
                                    // selected page's tab keeps the highlight colour.
                                    radio.setTextColor(getResources().getColor(R.color.color_vip_bg));
                                }
                            }

                        } else {
                            // The focused tab becomes the DPAD_DOWN target of all five top
                            // buttons, so moving down from the top bar lands on the last focused
                            // tab.
                            llSearch.setNextFocusDownId(radio.getId());
                            llHistory.setNextFocusDownId(radio.getId());
                            llMine.setNextFocusDownId(radio.getId());
                            llVip.setNextFocusDownId(radio.getId());
                            llMode.setNextFocusDownId(radio.getId());
                            // resetFocus sets currentSelectPosition to -1. In that state the tab
                            // restyles itself before switching. Otherwise it switches at once and
                            // clears its own background.
                            if (MyApplication.currentSelectPosition != -1) {
                                // Normal path: switch at once, mark the tab checked and remove its
                                // background.
                                switchContent(frags.get(screen));
                                radio.setChecked(true);
                                radio.setBackgroundResource(0);
                            } else {

                                if (TextUtils.isEmpty(node.getSelectedLogoImage())) {
                                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utilities.getCurrentWidth(164), Utilities.getCurrentHeight(62));
                                    params.setMargins(Utilities.getCurrentWidth(9), 0, Utilities.getCurrentWidth(9), 0);
                                    radio.setLayoutParams(params);
                                    radio.setBackgroundResource(R.drawable.radio_bg_selector);
                                    radio.setRadioText(node.getCatalogName());
                                    // The page switch is posted before the tab is checked, so the
                                    // transaction runs after this listener returns.
                                    switchContent(frags.get(screen));
                                    radio.setChecked(true);
                                    radio.setTextColor(getResources().getColor(R.color.color_member_guide_price));

                                    // Catalog type "107" replaces its text with the crown drawable
                                    // that matches the focus state.
                                    if (node.getCatalogType().equals("107")) {
                                        radio.setTextColor(getResources().getColor(R.color.white));
                                        // In this branch b is true, so the selected crown is used.
                                        Drawable drawable = getResources().getDrawable(b ? R.drawable.img_vip_crown_selected : R.drawable.img_vip_crown_default);
                                        radio.setRadioText("");
                                        radio.setBackground(drawable);

                                    }
                                } else {

                                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utilities.getCurrentWidth(157), Utilities.getCurrentHeight(62));
                                    params.setMargins(Utilities.getCurrentWidth(9), 0, Utilities.getCurrentWidth(9), 0);
                                    radio.setLayoutParams(params);
                                    if (!(radio.getBackground() != null && radio.getBackground() instanceof GlideBitmapDrawable)) {
                                        radio.setRadioText(node.getCatalogName());
                                    }
                                    radio.setCompoundDrawables(null, null, null, null);
                                    radio.setTag(null);
                                    // As in the other branches, the switch is posted before the
                                    // logo load starts.
                                    switchContent(frags.get(screen));
                                    radio.setChecked(true);
                                    // The selected logo loads asynchronously; the tag is restored
                                    // right after the request, before the image arrives.
                                    Glide.with(getContext()).load(node.getSelectedLogoImage()).into(new ViewTarget<View, GlideDrawable>(radio) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            // The selected logo is applied only if the tab still
                                            // has focus when the image arrives. This stops a late
                                            // load from overwriting the unfocused look.
                                            if (view.isFocused()) {
                                                radio.setRadioText("");
                                                Drawable drawable = resource.getCurrent();
                                                view.setBackgroundDrawable(drawable);
                                            }
                                        }
                                    });
                                    radio.setTag(node.getAction().getType());

                                }
                            }
                        }
                    }
                });

                radio.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only key-down events are handled; key-up events return false.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // KEYCODE_BUTTON_B is passed on untouched before anything else. It also
                            // skips the DOUBLE_CLICK_TIME stamp below.
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
                                return false;
                            }
                            // Every other key press on a radio stamps DOUBLE_CLICK_TIME. As a
                            // result, a click on llMine within 500 ms of a menu key press is
                            // ignored as a double click.
                            DOUBLE_CLICK_TIME = System.currentTimeMillis();
                            // Down is blocked only while a page switch is pending; otherwise it
                            // moves focus into the page normally.
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                                if (isSwitchContent) {
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
                                // BACK on any tab except index 1 moves focus to tab 1 and is
                                // consumed; on tab 1 itself it passes on.
                                if (radios.getChildAt(1) != null && v != radios.getChildAt(1)) {
                                    radios.getChildAt(1).requestFocus();
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // Left on the first tab and right on the last tab shake the tab
                                // and consume the key, so focus stays in the bar.
                                if (v == radios.getChildAt(0)) {
                                    ViewUtils.shakeWidget(v);
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (v.getId() == lastMenuId) {
                                    ViewUtils.shakeWidget(v);
                                    return true;
                                }
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X) {
                                // ENTER, DPAD_CENTER or BUTTON_X moves focus to the next view
                                // below, searched from the root view; if none is found the key
                                // passes on.
                                View nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) radios.getRootView(), v, View.FOCUS_DOWN);
                                if (nextFocus != null) {
                                    nextFocus.requestFocus();
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });

                // One page is created per node from its action and added at the same index as its
                // tab.
                BaseFragment frag = FragmentFactory.createFragment(node.getAction());
                // The action's tab index uses the same 10000 + i value as the radio id.
                node.getAction().setTabIndex(new Integer(10000 + i).toString());
                node.getAction().setMenuPosition(i);
                // The last action is flagged so the page can tell it sits under the rightmost tab.
                node.getAction().setLastMenu((i == (size - 1)) ? true : false);
                frags.add(frag);
            }
            // Focus is requested after a 50 ms delay so the freshly added radios have been laid
            // out. lastPosition is reset to 0 immediately below, before this runnable runs.
            radios.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A rebuild with no nodes leaves frags empty and nothing is focused.
                    if (frags.isEmpty()) {
                        return;
                    }
                    // currentSelectPosition gets the jump index, not -1, so the focused tab's
                    // listener switches at once and clears its background.
                    if (mJumpIndex == 0) {
                        MyApplication.currentSelectPosition = mJumpIndex;
                        if (radios.getChildAt(0) != null) {
                            // The first tab falls back to the selector background unless it has
                            // both a selected and an unselected logo.
                            if (Utilities.isEmpty(nodeList) || nodeList.get(0) == null || TextUtils.isEmpty(nodeList.get(0).getSelectedLogoImage())
                                    || TextUtils.isEmpty(nodeList.get(0).getUnselectLogoImage())) {
                                RadioButton radioButton = (RadioButton) radios.getChildAt(0);
                                radioButton.setBackgroundResource(R.drawable.radio_bg_selector);
                            }
                            // Focusing tab 0 fires its focus listener, which posts the switch to
                            // the first page.
                            radios.getChildAt(0).requestFocus();
                        }
                    } else {
                        // Clamp the jump target to the last page. Example: with 5 pages a jump
                        // index of 7 becomes 4.
                        if (mJumpIndex >= frags.size()) {
                            mJumpIndex = frags.size() - 1;
                        }
                        // As for index 0, the position is stored so the focus listener takes the
                        // direct switch path.
                        MyApplication.currentSelectPosition = mJumpIndex;
                        if (Utilities.isEmpty(nodeList) || nodeList.get(0) == null || TextUtils.isEmpty(nodeList.get(0).getSelectedLogoImage())
                                || TextUtils.isEmpty(nodeList.get(0).getUnselectLogoImage())) {
                            RadioButton radioButton = (RadioButton) radios.getChildAt(0);
                            radioButton.setBackgroundResource(R.drawable.radio_bg_selector);
                        }
                        if ((RadioButton) radios.getChildAt(mJumpIndex) != null) {
                            // If the tab refuses focus, the page is switched directly so the
                            // target content still shows.
                            boolean isFocus = ((RadioButton) radios.getChildAt(mJumpIndex)).requestFocus();
                            if (!isFocus) {
                                // The switch is posted directly, without the tab styling its focus
                                // listener would apply.
                                switchContent(frags.get(mJumpIndex));
                            }
                        }

                    }
                }
            }, 50);
            // Set before the delayed runnable runs, so the first changeVideo after a rebuild
            // compares against page 0. Example: jumping to index 2 starts page 2's video and stops
            // page 0's.
            lastPosition = 0;
        }
    }

}
