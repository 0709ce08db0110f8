/*
 * A full-screen dialog that confirms uninstalling a game described by a GameInfosDetail. initView
 * scales its layout through Utilities and fills in the logo and name. Cancel only dismisses.
 * Confirm asks AppUtils to uninstall the package and removes its DownloadService record. It then
 * dismisses and, if a download entry exists, clears its history value and deletes the downloaded
 * file. show stretches the window to the whole screen.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.gameDownload.DownloadService;
import com.talrario.gamehalltv.util.gameDownload.GameDownloadInfo;
import com.talrario.gamehalltv.util.gameDownload.GameDownloadUtils;
import com.talrario.gamehalltv.util.gameDownload.callback.DownloadManager;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

public class UnInstallDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private GameInfosDetail gameInfosDetail;

    public UnInstallDialog(Context context, GameInfosDetail gameInfosDetail) {
        // The window look comes from the cloud_dialog style.
        super(context, R.style.cloud_dialog);
        this.context = context;
        this.gameInfosDetail = gameInfosDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstall_dialog);
        initView();
    }

    private void initView() {
        // With a null gameInfosDetail nothing is sized or filled in and no click listener is
        // attached, so neither button responds.
        if (gameInfosDetail != null) {
            LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
            // The layout params are changed in place during onCreate, before the first layout, so
            // no setLayoutParams call is needed.
            LinearLayout.LayoutParams lePm = (LinearLayout.LayoutParams) ll_left.getLayoutParams();
            lePm.topMargin = Utilities.getCurrentHeight(240);
            lePm.width = Utilities.getCurrentWidth(350);
            lePm.height = Utilities.getCurrentHeight(560);
            lePm.leftMargin = Utilities.getCurrentWidth(400);


            ImageView iv_logo = (ImageView) findViewById(R.id.iv_logo);
            LinearLayout.LayoutParams ivPm = (LinearLayout.LayoutParams) iv_logo.getLayoutParams();
            ivPm.height = Utilities.getCurrentHeight(460);
            // Glide loads the vertical logo with centre crop and shows bg_item_default until it
            // arrives.
            Glide.with(context).load(gameInfosDetail.getGameVerticalLogo()).centerCrop().placeholder(R.drawable.bg_item_default).into(iv_logo);

            TextView tv_gameName = (TextView) findViewById(R.id.tv_gameName);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_gameName.getLayoutParams();
            tv_gameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
            tv_gameName.setText(gameInfosDetail.getGameName());

            LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
            LinearLayout.LayoutParams riPm = (LinearLayout.LayoutParams) ll_right.getLayoutParams();
            riPm.topMargin = Utilities.getCurrentHeight(350);
            riPm.width = Utilities.getCurrentWidth(600);
            riPm.leftMargin = Utilities.getCurrentWidth(230);

            TextView tv_info = (TextView) findViewById(R.id.tv_info);
            tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

            TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
            LinearLayout.LayoutParams tvcPm = (LinearLayout.LayoutParams) tv_confirm.getLayoutParams();
            tvcPm.topMargin = Utilities.getCurrentHeight(50);
            tvcPm.height = Utilities.getCurrentHeight(90);
            tvcPm.width = Utilities.getCurrentWidth(600);
            tv_confirm.setOnClickListener(this);
            tv_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));


            TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle);
            LinearLayout.LayoutParams tvcsPm = (LinearLayout.LayoutParams) tv_cancle.getLayoutParams();
            tvcsPm.topMargin = Utilities.getCurrentHeight(40);
            tvcsPm.height = Utilities.getCurrentHeight(90);
            tvcsPm.width = Utilities.getCurrentWidth(600);
            tv_cancle.setOnClickListener(this);
            tv_cancle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        }
    }

    @Override
    public void onClick(View v) {
        // Each case's break sits after its braces, so cancel does not fall into confirm.
        switch (v.getId()) {
            case R.id.tv_cancle: {
                dismiss();
            }
            break;
            case R.id.tv_confirm: {
                AppUtils.uninstall(gameInfosDetail.getPackageName(), context);

                DownloadManager downloadManager = DownloadService.getDownloadManager();
                // The download record is looked up by the package id converted with
                // Utilities.string2Long, and is removed only when found.
                DownloadInfo downloadRecord = downloadManager.getDownloadById(Utilities.string2Long(gameInfosDetail.getPackageId()));
                if (downloadRecord != null) {
                    downloadManager.remove(downloadRecord);
                }

                dismiss();
                // A second lookup, this time by game id through GameDownloadUtils; cleanup runs
                // only when both the GameDownloadInfo and its DownloadInfo are non-null.
                GameDownloadInfo gameDownloadInfo = GameDownloadUtils.getDownloadGame(gameInfosDetail.getId());
                DownloadInfo downloadInfo = null;
                if (null != gameDownloadInfo) {
                    downloadInfo = gameDownloadInfo.getDownloadInfo();
                }

                if (null != downloadInfo) {
                    // Removes the package-name entry stored under game_download_history through
                    // SPUtils.
                    SPUtils.removeShareValue("game_download_history", gameInfosDetail.getPackageName());

                    final String filePath = downloadInfo.getPath();
                    if (FileUtils.isFileExist(filePath)) {
                        try {
                            // The delete callback ignores its state, and any exception is printed
                            // and dropped; the dialog is already dismissed at this point.
                            FileUtils.deleteFile(filePath, new FileUtils.FileDeleteCallback() {
                                @Override
                                public void result(int state) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), which runs onCreate on first show, so the window ends up
        // MATCH_PARENT in both directions.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
}
