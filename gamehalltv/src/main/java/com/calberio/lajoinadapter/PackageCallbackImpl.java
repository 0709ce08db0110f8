package com.calberio.lajoinadapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevex.sdk.installer.IPackageCallbackListener;

import java.io.IOException;
import java.io.InputStream;

public class PackageCallbackImpl implements IPackageCallbackListener{
	private static final int WHAT_INSTALL_ING = 1;
	private static final int WHAT_INSTALL_SUCCESS = 2;
	private static final int WHAT_INSTALL_FAILURE = 3;
	private Dialog waitDlg;
	private Context mContext;
	private boolean invisibleDialog;
	private String brand;

	public PackageCallbackImpl(Context mContext,boolean invisibleDialog,String brand) {
		this.mContext = mContext;
		this.invisibleDialog = invisibleDialog;
		this.brand = brand;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_INSTALL_ING:// 安装中
				if (waitDlg == null) {
					showWaitDialog();
				}
				break;
			case WHAT_INSTALL_SUCCESS:// 安装成功
				if (waitDlg != null) {
					waitDlg.dismiss();
				}
				break;
			case WHAT_INSTALL_FAILURE:// 安装失败
				Toast.makeText(mContext, "安装失败！", Toast.LENGTH_LONG).show();
				if (waitDlg != null) {
					waitDlg.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	// 安装成功
	@Override
	public void onInstallSuccess(String packageName) {
		if (invisibleDialog || "hubei".equals(brand) || "skyworth".equals(brand)) {
			return;
		}
		Message message = handler.obtainMessage(WHAT_INSTALL_SUCCESS, packageName);
		handler.sendMessage(message);
	}

	@Override
	public void onUninstallFailure(int code, String packageName) {

	}

	@Override
	public void onUninstallSucces(String packageName) {
		
	}

	@Override
	public void onUninstalling(String packageName) {
		
	}

	@Override
	public void onInstalling(String packageName) {
		if (invisibleDialog || "hubei".equals(brand) || "skyworth".equals(brand)) {
			return;
		}
		Message message = handler.obtainMessage(WHAT_INSTALL_ING, packageName);
		handler.sendMessage(message);
	}

	@Override
	public void onInstallFailure(int code, String packageName) {
		if (invisibleDialog || "hubei".equals(brand) || "skyworth".equals(brand)) {
			return;
		}
		Message message = handler.obtainMessage(WHAT_INSTALL_FAILURE, code);
		handler.sendMessage(message);
	}

	private void showWaitDialog() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
		waitDlg = new AlertDialog.Builder(mContext).create();
		LinearLayout main = new LinearLayout(mContext);
		main.setBackgroundColor(Color.parseColor("#66ffffff"));
		main.setGravity(Gravity.CENTER);
		main.setOrientation(LinearLayout.VERTICAL);
		
		TextView text = new TextView(mContext);
		text.setText("游戏适配完成,请稍候...");
		text.setTextSize(22);
		text.setTextColor(Color.BLACK);

		LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p1.setMargins(0, 50, 0, 20);
		main.addView(text, p1);
		ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLargeInverse);
		LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p2.setMargins(0, 20, 0, 50);
		main.addView(progressBar, p2);
		waitDlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		waitDlg.setCanceledOnTouchOutside(true);
		waitDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		waitDlg.show();
		WindowManager.LayoutParams lp = waitDlg.getWindow().getAttributes();

		lp.height = (int) (height * 0.5); // 高度设置为屏幕的0.5
		lp.width = (int) (width * 0.5); // 宽度设置为屏幕的0.5
		waitDlg.getWindow().setAttributes(lp);

		waitDlg.getWindow().setContentView(main);
	}
	
	private BitmapDrawable getAssetsPng(String path) {

		BitmapDrawable xz_png = null;
		InputStream is = null;
		if ("".equals(path) || path == null) {
			return null;
		}
		try {
			is = mContext.getAssets().open(path);
			xz_png = (new BitmapDrawable(is));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xz_png;
	}
}
