/*
 * Shows a guide screen for installing and connecting a companion package. The guide is built only
 * when the loader returns a non-null string; otherwise an empty view is shown instead. After the
 * guide layout is inflated, initViews scales the views, wires the install button to the shared
 * static InstallState flags and registers installReceiver. loadPosters then starts a one-second
 * Wi-Fi polling thread and loads two images from the fragment's Action data. The polling thread
 * and onDestroy share guideActive, and onDestroy also unregisters the receiver, so both stop once
 * the fragment is destroyed.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.loader.MiguPrivacyLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.squareup.picasso.Picasso;

import java.io.File;

import unnamed.ClickUtils;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.InstallState;
import unnamed.LogUtils;
import unnamed.PackageUtils;
import unnamed.StringUtils;

/**
 * 辣椒操作指南页面
 * 
 */
public class CalberioGuideFragment extends LoaderFragment<String> {
    /**
     * These view fields are assigned only in initViews and stay null on the empty-view path, so
     * code that uses them must run after the guide layout was inflated.
     */
    private LinearLayout rootLayout, guideLayout, phoneAssistLayout, wifiLayout;
    private TextView sameNetworkText, downloadAssistText, phoneAssistText, connectAssistText, wifiText, deviceText, ipText,
            operationGuideText, installDriveText, installButton;
    private ImageView phoneAssistImage, connectAssistImage, systemImage;

    /**
     * The polling thread reads this flag and onDestroy clears it on the main thread. Volatile
     * makes that change visible, so the loop stops on its next check, at most about one second
     * later.
     */
    private volatile boolean guideActive = true;
    /**
     * This is set only after registerReceiver in initViews. onDestroy checks it because
     * unregistering a receiver that was never registered, as on the empty-view path, throws
     * IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * 获取wifi网络名称
     */
    public static String getWifiSsid() {
        Context context = MyApplication.getInstance().getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String WifiSsid = null;
        // An SSID is returned only when Wi-Fi is enabled and the Wi-Fi network reports connected;
        // in every other case the result stays null, which the polling loop shows as the no-Wi-Fi
        // message.
        if ((wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)) {
            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetwork != null && wifiNetwork.isConnected()) {
                // The value comes from WifiInfo.getSSID, which Android commonly wraps in double
                // quotes.
                WifiSsid = (wifiNetwork != null && true) ? wifiInfo.getSSID() : null;
            }
        }
        return WifiSsid;
    }

    @Override
    protected BaseTaskLoader<String> createLoader() {
        // The loader's string result only decides between the empty view and the guide; the images
        // come from getData, not from this result.
        return new MiguPrivacyLoader(getActivity());
    }

    @Override
    protected View createView(BaseTaskLoader<String> loader, String data) {
        View v_root = null;
        // A null result shows only the empty layout, so no views, receiver or polling thread are
        // set up.
        if (data == null) {
            v_root = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            v_root = LayoutInflater.from(getActivity()).inflate(R.layout.ui_calberio_guide, null);
            // initViews must run before loadPosters, because the polling thread and Picasso write
            // into the view fields it assigns.
            initViews(v_root);
            loadPosters();
        }
        return v_root;
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.ll_total);
        sameNetworkText = rootView.findViewById(R.id.tv_same_network);
        guideLayout = rootView.findViewById(R.id.ll_guide);
        downloadAssistText = rootView.findViewById(R.id.tv_download_phone_assist);
        phoneAssistLayout = rootView.findViewById(R.id.phone_assist_layout);
        phoneAssistImage = rootView.findViewById(R.id.iv_phone_assist);
        phoneAssistText = rootView.findViewById(R.id.tv_phone_assist);
        connectAssistText = rootView.findViewById(R.id.tv_connect_phone_assist);
        connectAssistImage = rootView.findViewById(R.id.iv_connect_phone_assist);
        wifiText = rootView.findViewById(R.id.tv_wifi);
        deviceText = rootView.findViewById(R.id.tv_device);
        ipText = rootView.findViewById(R.id.tv_ip);
        // Sizes are given in fixed design units and converted to pixels by the CommonUtils scale
        // helpers. The layout params are edited in place before the freshly inflated views are
        // laid out.
        rootLayout.setPadding(0, CommonUtils.scaleHeight(70), 0, CommonUtils.scaleHeight(60));
        sameNetworkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(32));
        LinearLayout.LayoutParams guideParam = (LinearLayout.LayoutParams) guideLayout.getLayoutParams();
        guideParam.topMargin = CommonUtils.scaleHeight(60);
        guideLayout.setPadding(0, 0, CommonUtils.scaleWidth(100), 0);
        LinearLayout.LayoutParams phoneParam = (LinearLayout.LayoutParams) phoneAssistLayout.getLayoutParams();
        phoneParam.width = CommonUtils.scaleWidth(396);
        phoneParam.height = CommonUtils.scaleHeight(432);
        phoneParam.topMargin = CommonUtils.scaleHeight(50);
        LinearLayout.LayoutParams phoneImageParam = (LinearLayout.LayoutParams) phoneAssistImage.getLayoutParams();
        phoneAssistImage.setPadding(CommonUtils.scaleWidth(20), CommonUtils.scaleHeight(20), CommonUtils.scaleWidth(20), CommonUtils.scaleHeight(20));
        phoneImageParam.width = CommonUtils.scaleWidth(354);
        phoneImageParam.height = CommonUtils.scaleHeight(354);
        LinearLayout.LayoutParams phoneTextParam = (LinearLayout.LayoutParams) phoneAssistText.getLayoutParams();
        phoneTextParam.width = CommonUtils.scaleWidth(354);
        phoneTextParam.height = CommonUtils.scaleHeight(40);
        phoneAssistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(23));
        LinearLayout.LayoutParams connectAssistParam = (LinearLayout.LayoutParams) connectAssistImage.getLayoutParams();
        connectAssistParam.width = CommonUtils.scaleWidth(535);
        connectAssistParam.height = CommonUtils.scaleHeight(457);
        connectAssistParam.topMargin = CommonUtils.scaleHeight(34);
        wifiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(30));
        deviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(30));
        ipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(30));

        wifiLayout = rootView.findViewById(R.id.ll_wifi);
        LinearLayout.LayoutParams wifiParam = (LinearLayout.LayoutParams) wifiLayout.getLayoutParams();
        wifiParam.topMargin = CommonUtils.scaleHeight(70);
        operationGuideText = rootView.findViewById(R.id.tv_operation_guide);
        operationGuideText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(60));
        operationGuideText.setPadding(0, 0, 0, CommonUtils.scaleHeight(15));
        installDriveText = rootView.findViewById(R.id.tv_install_drive);
        systemImage = rootView.findViewById(R.id.iv_system);
        LinearLayout.LayoutParams systemParam = (LinearLayout.LayoutParams) systemImage.getLayoutParams();
        systemParam.topMargin = CommonUtils.scaleHeight(110);
        systemParam.width = CommonUtils.scaleWidth(198);
        systemParam.height = CommonUtils.scaleHeight(174);
        installButton = rootView.findViewById(R.id.tv_install);
        LinearLayout.LayoutParams installParam = (LinearLayout.LayoutParams) installButton.getLayoutParams();
        installParam.topMargin = CommonUtils.scaleHeight(110);
        installParam.width = CommonUtils.scaleWidth(270);
        installParam.height = CommonUtils.scaleHeight(90);
        // A radius of 45 is half the button's 90-unit design height, so with equal width and
        // height scaling both ends become fully round. The array holds an x and a y radius for
        // each of the four corners.
        int pixelRadius = CommonUtils.scaleWidth(45);
        // Only a GradientDrawable background can take corner radii; any other background is left
        // as the layout defined it.
        if (installButton.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) installButton.getBackground()).setCornerRadii(
                    new float[] { pixelRadius, pixelRadius, pixelRadius, pixelRadius, pixelRadius, pixelRadius, pixelRadius,
                            pixelRadius });
        }
        installDriveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(38));
        downloadAssistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(38));
        connectAssistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(38));
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(38));
        LinearLayout.LayoutParams connectAssistTextParam = (LinearLayout.LayoutParams) connectAssistText.getLayoutParams();
        connectAssistTextParam.width = CommonUtils.scaleWidth(500);

        // Focus is requested after a 50 ms delay, once the new hierarchy has been posted to the
        // attached view, so the remote's select key lands on the install button.
        installButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                installButton.setFocusable(true);
                installButton.requestFocus();
            }
        }, 50);
        // 判断是否已安装辣椒版本
        if (InstallState.needUpdate || !PackageUtils.isInstalled(getActivity().getApplicationContext(), "com.renmevex.tv")) {
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that isFastClick reports as too quick are ignored, so the installer is
                    // not launched twice.
                    if (ClickUtils.isFastClick())
                        return;
                    LogUtils.info("Calberio","文件名称 = "+InstallState.apkFilePath);
                    // Installation starts only when a downloaded APK path is recorded and that
                    // file exists; otherwise the click does nothing.
                    if(InstallState.apkFilePath!=null && new File(InstallState.apkFilePath).exists()) {
                        LogUtils.info("Calberio","文件存在");
                        PackageUtils.installApk(getActivity(), InstallState.apkFilePath, true, "com.renmevex.tv", "");
                    }
                }
            });
        } else {
            installButton.setText(getString(R.string.download_downloading_installed));
            installButton.setEnabled(false);
        }

        // 注册广播接收者 BroadcastReceiver
        IntentFilter intentf = new IntentFilter();
        // Package added and replaced broadcasts carry a package: URI, so the filter needs the
        // package data scheme for them to match. The silent-install action is matched under the
        // same scheme.
        intentf.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentf.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentf.addAction("com.android.SilenceInstall.Over");
        intentf.addDataScheme("package");
        getActivity().registerReceiver(installReceiver, intentf);
        receiverRegistered = true;

    }

    private void loadPosters() {
        // Polling starts before the image check, so the Wi-Fi, device and IP labels update even
        // when the guide images are hidden.
        startWifiPolling();
        // This requires the fragment data to be an Action that carries both image URLs.
        Action action = (Action) getData();
        String posterUrl = action.getUrl();
        String shareUrl = action.getShareUrl();
        // Both URLs must be non-empty; if either is missing, the whole guide row is hidden rather
        // than showing one image.
        if (!StringUtils.isEmpty((CharSequence) posterUrl) && !StringUtils.isEmpty((CharSequence) shareUrl)) {
            // Layer index 1 of the placeholder is inset on all sides: 75 design units left and
            // right and 136 top and bottom. This keeps the inner layer inside the 354 by 354 phone
            // image.
            LayerDrawable layerDrawable1 = (LayerDrawable) getResources().getDrawable(R.drawable.bg_poster_default);
            layerDrawable1.setLayerInset(1, CommonUtils.scaleWidth(75), CommonUtils.scaleHeight(136), CommonUtils.scaleWidth(75), CommonUtils.scaleHeight(136));
            Picasso.with(getActivity()).load(posterUrl)
                    .a(CommonUtils.transformationFor(phoneAssistImage))
                    .a(layerDrawable1)
                    .into(phoneAssistImage);

            // The connect image is larger, at 535 by 457 design units, so its placeholder's inner
            // layer uses wider insets of 185 and 208.
            LayerDrawable layerDrawable2 = (LayerDrawable) getResources().getDrawable(R.drawable.bg_poster_default);
            layerDrawable2.setLayerInset(1, CommonUtils.scaleWidth(185), CommonUtils.scaleHeight(208), CommonUtils.scaleWidth(185), CommonUtils.scaleHeight(208));
            Picasso.with(getActivity()).load(shareUrl)
                    .a(CommonUtils.transformationFor(connectAssistImage))
                    .a(layerDrawable2)
                    .into(connectAssistImage);
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * wifi轮询任务
     */
    private void startWifiPolling() {
        // The Wi-Fi lookup runs on a plain background thread once per second; views are touched
        // only inside runOnUiThread.
        Thread pollingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (guideActive) {
                    final String ssid = getWifiSsid();
                    final Activity activity = getActivity();
                    // A null activity means the fragment is detached, so the loop exits even if
                    // guideActive is still true.
                    if (activity == null) {
                        break;
                    }
                    // No SSID hides the device and IP rows; a later connection makes them visible
                    // again on the next tick.
                    if (ssid == null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wifiText.setText(getText(R.string.no_wifi));
                                deviceText.setVisibility(View.GONE);
                                ipText.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deviceText.setVisibility(View.VISIBLE);
                                ipText.setVisibility(View.VISIBLE);
                                wifiText.setText("WIFI：" + ssid);
                                deviceText.setText("设备：" + DeviceUtils.getDeviceName());
                                ipText.setText("IP地址：" + CommonUtils.getIpAddress(MyApplication.getInstance().getApplicationContext()));
                            }
                        });
                    }

                    try {
                        // The loop waits one second between checks, so a cleared guideActive is
                        // noticed only after the current sleep ends.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        pollingThread.start();
    }

    // 广播接收器
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        // This reacts only to the three registered actions and ignores intents that have no data
        // URI. For the target package it marks InstallState as installed and changes the button
        // label.
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.info("Calberio","辣椒快打安装成功2");
            if ((intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                    || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
                    || intent.getAction().equals("com.android.SilenceInstall.Over")) && intent.getData() != null) {
                // For a package: URI, the scheme-specific part is the package name itself, e.g.
                // package:com.example gives com.example.
                String packageName = intent.getData().getSchemeSpecificPart();
                if ("com.renmevex.tv".equals(packageName)) {
                    // InstallState is static and shared, so clearing needUpdate here also decides
                    // the button state the next time the guide is built.
                    InstallState.installed = true;
                    installButton.setText(getString(R.string.download_downloading_installed));
                    if (InstallState.needUpdate) {
                        InstallState.needUpdate = false;
                    }
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops the polling loop at its next check; the thread is neither joined
        // nor interrupted.
        guideActive = false;

        // 注销广播接收器
        if (receiverRegistered) {
            getActivity().unregisterReceiver(installReceiver);
            receiverRegistered = false;
        }
    }

}
