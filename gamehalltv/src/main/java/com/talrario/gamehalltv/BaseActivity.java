/*
 * Base for the hall's activities. Each one initialises NetManager with its display and the
 * ActionTask singleton when created. It also drives a StandbyPresenter idle timer: the timer
 * restarts on resume, resets on any key except the Fujian exit key, and stops on pause, state save
 * and destroy; when it fires, showTipsView opens a wait page unless a wait, video or cashier page
 * is already showing. On every resume, checkAccount asks AuthClient for the current token and, for
 * a JiangSu login whose token changed after login type 5 or 6, clears the stored credentials, logs
 * in again and polls for up to 15 seconds before broadcasting a refresh. exitApp clears login
 * state and ends the process shortly afterwards.
 */
package com.talrario.gamehalltv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import cn.emagsoftware.ui.GenericFragmentActivity;

import com.chinamobile.authclient.AuthClient;
import com.talrario.gamehalltv.cashier.base.BaseCashierFragment;
import com.talrario.gamehalltv.fragment.VideoPlayFragment;
import com.talrario.gamehalltv.fragment.WaitFragment;
import com.talrario.gamehalltv.manager.ActionTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.Province;
import com.talrario.gamehalltv.task.CommonLoginTask;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.PollingUtil;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StandbyPresenter;
import com.talrario.gamehalltv.util.focus.AbsFocusEffectView;
import com.talrario.gamehalltv.util.focus.FocusEffectViewUtil;
import com.talrario.gamehalltv.view.StandbyView;
import com.letv.tvos.intermodal.LeIntermodalSdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends GenericFragmentActivity implements StandbyView {

    /**
     * Created on the first checkAccount call, so the first onResume, and reused on later resumes.
     */
    private AuthClient mAuthClient;
    /**
     * Set only through setAbsFocusEffectView; stays null for activities that never call it, which
     * is why onDestroy checks it.
     */
    private AbsFocusEffectView absFocusEffectView;

    /**
     * Created in onCreate, which Android runs before the other callbacks that use it without null
     * checks.
     */
    public StandbyPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetManager.init(this, this.getWindowManager().getDefaultDisplay());
        ActionTask.getInstance(BaseActivity.this);
        mPresenter = new StandbyPresenter(this);
        // Starts the idle countdown; showTipsView is the view callback it leads to.
        mPresenter.startTipsTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkAccount();
        // 开启待机定时器
        mPresenter.endTipsTimer();
        mPresenter.startTipsTimer();
        PollingUtil.stopPollingAfter();

    }

    /**
     * Clears the fore-login record and the cached menu nodes, optionally finishes this activity,
     * and quits the ActionTask. A background thread then waits 500 ms and calls System.exit(0), so
     * the process ends even if isFinishActivity is false.
     */
    public void exitApp(final boolean bForceExit, boolean isFinishActivity) {
        SPManager.clearForeLogin(NetManager.getAPP_CONTEXT());
        NetManager.setMenuNodes(null);

        if (isFinishActivity) {
            finish();
        }

        ActionTask.getInstance(BaseActivity.this).quit();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 500 ms pause gives finish and quit a short window to proceed before the
                    // process is killed.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                System.exit(0);
            }
        }).start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogPrint.d("---dispatchKeyEvent----", event.toString());
        // On the Fujian channel, the exit key calls Utilities.exitApp and skips the idle-timer
        // reset; the event is still passed to the superclass.
        if (Utilities.isFujianExitKey(event.getKeyCode()) && JumpOrderUtil.isFujianChannel()) {
            Utilities.exitApp(this, true, true); // 退出应用
            return super.dispatchKeyEvent(event);
        } else {
            // 如果用户有操作 则重置待机定时器
            mPresenter.resetTipsTimer();
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onPause() {
        mPresenter.endTipsTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destory is called only when a focus effect view was bound.
        if (absFocusEffectView != null)
            absFocusEffectView.destory();
        // Stopping the timer here keeps a pending tip from firing for a destroyed activity.
        mPresenter.endTipsTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LeIntermodalSdk receives activity results only on the LeTV channel.
        if (JumpOrderUtil.isLeTVChannel()) {
            LeIntermodalSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stops the idle timer once state is saved, as onPause does.
        mPresenter.endTipsTimer();
    }

    @Override
    public void showTipsView() {
        // llGenericWrap is the container GenericActivity fills, so this is the page currently on
        // screen.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.llGenericWrap);
        if (fragment != null && fragment instanceof WaitFragment) {
            return;
        }
        if (fragment != null && fragment instanceof VideoPlayFragment) {
            return;
        }
        if (fragment != null && fragment instanceof BaseCashierFragment) {
            return;
        }
        // A wait-type Action opens a new GenericActivity; GenericActivity reads it back from the
        // ACTION extra.
        Action action = new Action();
        action.setType("wait");
        startFragment(action, "");
    }

    /**
     * GenericActivity.onCreate reads the Action from the "android.intent.extra.ACTION" extra set
     * here.
     */
    public void startFragment(Action action, String title) {
        Intent i = new Intent();
        i.putExtra("android.intent.extra.TITLE_NAME", title);
        i.putExtra("android.intent.extra.ACTION", action);
        i.setClass(this, GenericActivity.class);
        startActivity(i);
    }

    private void checkAccount() {
        if (mAuthClient == null) {
            mAuthClient = AuthClient.getIntance(NetManager.getAPP_CONTEXT());
        }

        mAuthClient.getToken(new AuthClient.CallBack() {

            @Override
            public void onResult(JSONObject jsObj) {
                int resultCode;
                try {
                    resultCode = jsObj.getInt("ResultCode");
                    // Only ResultCode 1000 leads to a token check; any other code, or a
                    // JSONException, does nothing.
                    if (resultCode == 1000) {
                        final String token = jsObj.getString("Token");
                        // 账号切换
                        Province foreLoginProvince = ProvinceLoginUtil.getChannel(MyApplication
                                .getInstance());
                        // All three must hold. For example, a JiangSu login with stored token "a"
                        // receives "b" after last succeeding with type 5, so it logs in again; the
                        // same change after type 3 is ignored.
                        if (foreLoginProvince == Province.JiangSu
                                && !token.equals(SharedPreferencesUtils.getToken(BaseActivity.this))
                                && (SPManager.getForeLoginLastSuccessLoginType(BaseActivity.this).intValue() == 5
                                || SPManager.getForeLoginLastSuccessLoginType(BaseActivity.this).intValue() == 6)) {
                            // The password and identity ID of the old account are blanked before
                            // the new login task is started.
                            SPManager.setPassword(BaseActivity.this, "");
                            final LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager
                                    .getLoginUser();
                            if (loginUserDetail != null && loginUserDetail.getResultData() != null) {
                                loginUserDetail.getResultData().setIdentityID("");
                            }
                            // Login type 5 is run with the newly fetched token.
                            new CommonLoginTask(BaseActivity.this, 5).execute(token);

                            final long time = System.currentTimeMillis();
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // The loop runs until Utilities.isLogged is true or 15,000 ms
                                    // have passed since the login task started. On success it
                                    // sends the login-update refresh, sets changeloginingType to
                                    // 2, sends the user-info refresh and stops.
                                    while ((System.currentTimeMillis() - time) < 15 * 1000) {
                                        boolean isLogged = Utilities.isLogged();
                                        if (isLogged) {
                                            Bundle bundle = new Bundle();
                                            cn.emagsoftware.ui.GenericActivity.sendRefresh(BaseActivity.this,
                                                    "TYPE_LOIGN_UPDATE_SUCCESS",
                                                    bundle);
                                            MyApplication.changeloginingType = 2;
                                            cn.emagsoftware.ui.GenericActivity.sendRefresh(BaseActivity.this,
                                                    "EXTRA_USER_INFO_LOGINUSER",
                                                    bundle);
                                            break;
                                        }
                                    }
                                }
                            }).start();
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    public void setAbsFocusEffectView() {
        // Binds the focus effect to this activity; onDestroy releases it.
        absFocusEffectView = FocusEffectViewUtil.bindFocusEffectView(this);
    }

    public AbsFocusEffectView getAbsFocusEffectView() {
        return absFocusEffectView;
    }
}
