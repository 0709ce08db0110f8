/*
 * Common base for the app's fragments. A subclass names a broadcast action in getRefreshType and
 * gets refresh() each time that action is broadcast; the receiver lives from onCreate to
 * onDestroy. Arguments travel only as one Serializable under "SERIALIZABLE", because setArguments
 * is overridden to do nothing and setSerializable writes through super. refresh and refreshData
 * rebuild the fragment by removing it and putting it back in the same container. The login helpers
 * pick a login path by channel or show an account dialog.
 */
package com.talrario.gamehalltv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.fragment.GenericFragment;

import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.Province;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AidlUtil;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LoginUnionHelper;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.TclAidlUtil;
import com.talrario.gamehalltv.util.focus.AbsFocusEffectView;
import com.talrario.gamehalltv.view.AccountManageDialog;

import java.io.Serializable;

public abstract class BaseFragment extends GenericFragment {

    /**
     * Registered on the host activity in onCreate only when getRefreshType is non-null;
     * unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = null;

    /** The report page id (EventUploadTask's *_PAGE_ID) of this screen, where it names one. */
    private String pageId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String refreshType = getRefreshType();
        if (refreshType != null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refresh();
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(refreshType);
            getActivity().registerReceiver(refreshReceiver, intentFilter);
        }
        // Takes the shared focus-effect view from a BaseActivity host; for any other host
        // absFocusEffectView stays null.
        if(getActivity()!=null&& getActivity() instanceof BaseActivity){
            absFocusEffectView = (((BaseActivity) getActivity()).getAbsFocusEffectView());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclasses without a refresh type never registered a receiver and skip this.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    public void setSerializable(Serializable serializable) {
        Bundle bundle = getArguments();
        // Reuses existing arguments so other keys survive. It writes through super.setArguments
        // because this class's own setArguments ignores calls.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("SERIALIZABLE", serializable);
        super.setArguments(bundle);
    }

    public Serializable getSerializable() {
        Bundle bundle = getArguments();
        // Null when no arguments were ever set.
        return (bundle != null ? bundle.getSerializable("SERIALIZABLE") : null);
    }

    /**
     * Ignores every call, so arguments reach this class only through setSerializable.
     */
    @Override
    public void setArguments(Bundle args) {
        // 不允许使用
    }

    /**
     * Return a broadcast action to have refresh() run on each matching broadcast, or null for
     * none.
     */
    protected abstract String getRefreshType();

    @Override
    public void refresh() {
        // The container id and a fresh transaction are taken while the fragment is still in place.
        // The removal is committed, then the add to that id is handed to
        // WorkStation.get().runOnUiThread. commitAllowingStateLoss lets both commits go through
        // even after the activity has saved its state.
        final int id = getId();
        final FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        getFragmentManager().beginTransaction().remove(BaseFragment.this)
                .commitAllowingStateLoss();
        WorkStation.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ft.add(id, BaseFragment.this).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Same steps as refresh, but re-inserts with replace, which also removes any other fragment in
     * that container.
     */
    public void refreshData() {
        final int id = getId();
        final FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        getFragmentManager().beginTransaction().remove(BaseFragment.this)
                .commitAllowingStateLoss();
        WorkStation.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ft.replace(id, BaseFragment.this).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Opens GenericActivity with the title and action as intent extras.
     */
    public void startFragment(Action action, String title) {
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.TITLE_NAME", title);
        intent.putExtra("android.intent.extra.ACTION", action);
        intent.setClass(getActivity(), GenericActivity.class);
        startActivity(intent);
    }

    /** startFragment with the title given as a string resource. */
    public void startFragment(Action action, int titleId) {
        startFragment(action, getString(titleId));
    }

    /**
     * Ignores the action and title and opens the SSO login UI through LoginUnionHelper.
     */
    public void startPersonalFragment(Action action, String title) {
        LoginUnionHelper.openSsoLoginUI(getActivity());
    }

    public void startLoginFragment() {
        if ("40415842874".equals("40350742295")) {
            ToastManager.showLong(getContext(), getString(R.string.guangdong_login_failed));
        } else if(JumpOrderUtil.isTCLChannel()){
            TclAidlUtil.tclLogin();
        }else if (JumpOrderUtil.isLeTVChannel()) {
            Utilities.LeTvLogin(getActivity());
        }else if (JumpOrderUtil.isHisenseChannel()) {
            Utilities.HisenseLogin(getActivity());
        }else{
            UserInfoLoginThird userInfoLoginThirdCurrent = SharedPreferencesUtils.getThirdAccount(getActivity());
            if (userInfoLoginThirdCurrent == null && !Utilities.isLogged()) {
                if (MyApplication.isLogining) {
                    ToastManager.showShort(getActivity(),
                            getActivity().getResources().getString(R.string.login_ing));
                } else {
                    Action action = new Action();
                    action.setType("userLogin");
                    startPersonalFragment(action, "");
                    MainActivity.activityTime++;
                }
            } else {
                AccountManageDialog accountManageDialog = new AccountManageDialog(BaseFragment.this.getActivity(), userInfoLoginThirdCurrent, new AccountManageDialog.onClickListener() {
                    @Override
                    public void onConfirm() {
                        if (!Utilities.isLogged()) {
                            if (MyApplication.isLogining) {
                                ToastManager.showShort(BaseFragment.this.getActivity(),
                                        BaseFragment.this.getActivity().getResources().getString(R.string.login_ing));
                            } else {
                                Action action = new Action();
                                action.setType("userLogin");
                                startPersonalFragment(action, "");
                                MainActivity.activityTime++;
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                accountManageDialog.show();
            }
        }
    }

    /**
     * Starts the login suited to the current channel.
     * Returns {@code true} only when the province login path is taken.
     */
    public boolean loginIfCanMiguLogin() {
        boolean result = false;
        if ("40415842874".equals("40350742295")) {
            AidlUtil.bindGuangDongService(getContext().getApplicationContext());
            Utilities.implicitLogin(getContext().getApplicationContext());
        } else if(JumpOrderUtil.isTCLChannel()){
            TclAidlUtil.tclLogin();
        } else if (JumpOrderUtil.isLeTVChannel()) {
            Utilities.LeTvLogin(getActivity());
        }else if (JumpOrderUtil.isHisenseChannel()) {
            Utilities.HisenseLogin(getActivity());
        } else {
            // Every channel reaching this branch takes provinceLogin and returns true;
            // Province.HeNan first binds its service.
            final Province provinceLogin = ProvinceLoginUtil.getChannel(MyApplication.getInstance());
            if (provinceLogin == Province.HeNan) {
                AidlUtil.bindHeNanService(getActivity().getApplicationContext());
            }
            Utilities.provinceLogin(getActivity(),null);
            result = true;
        }
        return result;
    }

    /**
     * Same as the default path of startLoginFragment() without the channel checks, except that the
     * caller supplies the dialog listener, so what confirm does is up to that listener.
     */
    public void startLoginFragment(AccountManageDialog.onClickListener onClickListener) {
        UserInfoLoginThird userInfoLoginThirdCurrent = SharedPreferencesUtils.getThirdAccount(getActivity());
        if (userInfoLoginThirdCurrent == null && !Utilities.isLogged()) {
            if (MyApplication.isLogining) {
                ToastManager.showShort(getActivity(),
                        getActivity().getResources().getString(R.string.login_ing));
            } else {
                Action action = new Action();
                action.setType("userLogin");
                startPersonalFragment(action, "");
                MainActivity.activityTime++;
            }
        } else {
            AccountManageDialog accountManageDialog = new AccountManageDialog(BaseFragment.this.getActivity(), userInfoLoginThirdCurrent, onClickListener);

            accountManageDialog.show();
        }
    }

    /**
     * Set in onCreate from a BaseActivity host; null before that and for other hosts.
     */
    public AbsFocusEffectView absFocusEffectView;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
