/*
 * Builds the settings screen from loader data and runs the client upgrade flow. The loader returns
 * a list of setting entries, and onCreateResult drops type "207" and keeps type "205" only when a
 * QR bitmap can be rendered. Each kept entry, plus the QRBitmap field, goes to a grid adapter. For
 * upgrades, checkUpgrade fetches version info in the background, then checkClientUpdate compares
 * it with the running version and either downloads at once (type "3") or shows a confirm dialog
 * first. versionInfo downloads the APK with progress and then installs it, and a login-user
 * refresh event reloads the page.
 */
package com.talrario.gamehalltv.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.net.http.HttpResponseResultStream;
import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;
import cn.emagsoftware.util.LogManager;

import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.SettingLoader;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.manager.entity.SetUpList;
import com.talrario.gamehalltv.manager.entity.SettingResult;
import com.talrario.gamehalltv.util.AppUpdateUtil;
import com.talrario.gamehalltv.view.SettingDataHolder;
import com.talrario.gamehalltv.view.TextProgress;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** 设置页面
 */
public class SettingFragment extends LoaderFragment<SettingResult> {
	 /**
	  * Handle to the most recent version-check task; it is reassigned on each checkUpgrade call.
	  */
	 private AsyncWeakTask<Object, Integer, Object> mCheckVersionTask;
	    /**
	     * Handle to the most recent APK download task started by versionInfo.
	     */
	    private AsyncWeakTask<Object, Integer, Object> mVersionTask;
		@Override
	protected BaseTaskLoader<SettingResult> onCreateLoader() {
		 // 异步加载器，加载网络数据作为该页面的数据源
		Action action = (Action) getSerializable();
		// The Action stored as the fragment's serializable argument supplies the catalog id the
		// loader is built with.
		String catalogId = action.getCatalogId();
		 return new SettingLoader(getActivity(), catalogId);
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<SettingResult> loader, SettingResult data) {
		 //响应数据处理界面呈现
		 ArrayList<SetUpList> setUpList = data.getResultData().getSetUpList();
		 // Only entries that pass the type filter below are copied here, so the adapter never sees
		 // type "207" or a "205" entry whose QR image failed.
		 ArrayList<SetUpList> setUpDisplayList = new ArrayList<SetUpList>();
		 View view = LayoutInflater.from(getActivity()).inflate(R.layout.setting, null);
	     GridView gvSetting = (GridView) view.findViewById(R.id.gvSetting);
	     LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) gvSetting.getLayoutParams();
	     // Margins scale from a 1920x1080 layout to the current screen, multiplying before
	     // dividing to keep integer precision; on a 1280-wide screen the side margins are
	     // 1280*126/1920 = 84 px.
	     param.leftMargin = MyApplication.getInstance().CURRENT_WIDTH*126/1920;
	     param.rightMargin = MyApplication.getInstance().CURRENT_WIDTH*126/1920;
	     param.bottomMargin = MyApplication.getInstance().CURRENT_HEIGHT*80/1080;
	     gvSetting.setLayoutParams(param);
	     ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
		 // When the list is null or empty no adapter is set, so the grid stays blank but still
		 // takes focus.
		 if(setUpList != null && setUpList.size() > 0) {
			 for(SetUpList item : setUpList){
				 if(!"207".equals(item.getType())){
					 if("205".equals(item.getType())){
						 String s;
						// The user id in the QR payload is the phone number when known, falling
						// back to the device id.
						if (NetManager.getTel() != null) {
							s = NetManager.getTel();
						} else {
							s = NetManager.getDEVICE_ID();
						}
						StringBuilder sb = new StringBuilder();
						sb.append(NetManager.URL_NPS).append("appname=TV咪咕游戏").append("&userid=")
						                .append(s).append("&qtype=01&qchannel=08&accesscode=566&apptype=0&appversion=")
						                .append(NetManager.getCLIENT_VERSION()).append("&appchannel=")
						                .append(NetManager.getChannel()).append("&isCall=0").append("&model=" + Build.MODEL);
						 // The result is kept in the QRBitmap field, which is later handed to
						 // every SettingDataHolder.
						 QRBitmap = createQRcodeBitmap(sb);

						if (QRBitmap != null) {
							setUpDisplayList.add(item);
						} else {
							// A "205" entry is dropped when the QR image cannot be built, for
							// example when encoding throws WriterException.
							continue;
						}
					 }else{
						setUpDisplayList.add(item); 
					 }
				 }
			 }
			 for(SetUpList sList : setUpDisplayList){
				 // Each holder gets this fragment and the QRBitmap field alongside its entry; the
				 // field holds the last QR rendered, or null if none has been.
				 dataHolders.add(new SettingDataHolder(sList, this, QRBitmap));
			 }
			 GenericAdapter adapter = new GenericAdapter(getActivity(), dataHolders);
			 gvSetting.setAdapter(adapter);
		 }
		 // Gives the grid initial focus so key navigation starts inside it.
		 gvSetting.requestFocus();
		return view;
	}

	@Override
	protected String getRefreshType() {
		// Returns null here; the event this page listens to is listed by getRefreshTypes.
		return null;
	}
	
	/**
	 * 版本更新检测
	 */
	public void checkUpgrade(final Context context) {
	    // The anonymous task keeps its own isCancelled flag, and closing the progress dialog sets
	    // it, so a late result or error is then ignored while the request itself still runs.
	    mCheckVersionTask = new AsyncWeakTask<Object, Integer, Object>() {
	        ProgressDialog pDialog = null;
	        boolean isCancelled = false;

	        @Override
	        protected void onPreExecute(Object[] objs) {
	            super.onPreExecute(objs);
	            pDialog = DialogManager.showProgressDialog(context,
	                    R.string.generic_dialog_title_tips,
	                    R.string.version_update_checking, null, null, true, false);
	            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	                @Override
	                public void onDismiss(DialogInterface dialog) {
	                    isCancelled = true;
	                }
	            });
	        }
	        @Override
	        protected Object doInBackgroundImpl(Object... params)
	                throws Exception {
	            	return NetManager.getVersionUp();
	        }

	        @Override
	        protected void onPostExecute(Object[] objs, Object result) {
	            super.onPostExecute(objs, result);
	            Log.d("swg", "onPostExecute");
	            Log.d("swg", "result :　" + result);
	            if(!isCancelled){
	                // The listener is removed before dismissing so this code's own dismiss does
	                // not set isCancelled.
	                pDialog.setOnDismissListener(null);
	                pDialog.dismiss();
	                if(result != null){
	                	// A non-null result is a ClientVersionInfo; checkType 1 makes
	                	// checkClientUpdate toast "no update" when the fetched version is not
	                	// newer.
	                	checkClientUpdate(context, (ClientVersionInfo) result, 1);
	                }else{
	                	ToastManager.showLong(getActivity(), R.string.version_no_update);
	                }
	            }
	        }

	        @Override
	        protected void onException(Object[] objs, Exception e) {
	            if(!isCancelled){
	                pDialog.setOnDismissListener(null);
	                pDialog.dismiss();
	                // Error code "-100" shows the network-error message; any other exception is
	                // logged and shows a generic error.
	                if(e instanceof CodeException && "-100".equals(((CodeException) e).getCode())){
	                	AlertDialog alerDialog = DialogManager.showAlertDialog(context,
	                            R.string.generic_dialog_title_tips,
	                            R.string.login_tip_net_error,
	                            new int[] { R.string.generic_dialog_btn_confirm }, null, true, false);
	                	alerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
							   }
				       });
	                }else{
	                	LogManager.logE(MainNewFragment.class, "check client update failed", e);
		                AlertDialog alerDialog = DialogManager.showAlertDialog(context,
		                        R.string.generic_dialog_title_tips,
		                        R.string.registeruser_tip_error,
		                        new int[] { R.string.generic_dialog_btn_confirm }, null, true, false);
		                alerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
							   }
				        });
	                }
	            }
	        }
	    };
	    mCheckVersionTask.execute("");
	}
	/**
	 * An update is offered only when the server version is present, compares newer than
	 * NetManager.getVersionShow(), and has a download URL; otherwise a toast appears only for
	 * checkType 1. Other types show a non-cancelable dialog whose first button starts the download
	 * with progress and whose second button closes it, exiting the app when the type is "1".
	 */
	private void checkClientUpdate(final Context context, final ClientVersionInfo clientInfo, int checkType) {
		Log.d("swg", "checkClientUpdate");
		if (clientInfo != null && clientInfo.getVersionCodeTwo() != null 
				&& AppUpdateUtil.compareVersion(clientInfo.getVersionCodeTwo(), NetManager.getVersionShow()) > 0 && clientInfo.getVersionUpUrl() != null) {
			// Type "3" calls versionInfo with no progress bar or dialog, so the null checks there
			// skip progress display and dismissal.
			if(clientInfo.getVersionType().equals("3")){
				versionInfo(clientInfo, null, null);
			}else{
				 final Dialog taskDialog = new Dialog(context, R.style.task_dialog);
	    		 View view = LayoutInflater.from(context).inflate(R.layout.client_update_dialog, null);
	    		 taskDialog.setContentView(view);
	    		 WindowManager.LayoutParams lp = taskDialog.getWindow().getAttributes();
	    		 // The dialog spans half the current screen width, centered.
	    		 lp.width = MyApplication.getInstance().CURRENT_WIDTH/2;
	    		 lp.gravity = Gravity.CENTER;
	    		 taskDialog.getWindow().setAttributes(lp);
	    		 // Because the dialog is not cancelable, it is closed only by the second button or
	    		 // by the download finishing or failing.
	    		 taskDialog.setCancelable(false);
	    		 final TextProgress pb = (TextProgress) view.findViewById(R.id.pbClientInfo);
	    		 pb.setTextColor(Color.WHITE);
	    		 pb.setTextSize(20);
	    		 final View rlHead = view.findViewById(R.id.rlHead);
	    		 final View rlProgress = view.findViewById(R.id.rlProgress);
	    		 TextView tvDialogRecContent = (TextView)view.findViewById(R.id.tvDialogRecContent);
	    		 tvDialogRecContent.setText(clientInfo.getBriefing());
	    		 Button btnfirst = (Button)view.findViewById(R.id.btnDialogRecFirst);
	    		 btnfirst.setOnClickListener(new View.OnClickListener(){
	    				@Override
	    				public void onClick(View view) {
	    					// Swaps the button header for the progress area, then passes the bar
	    					// and dialog so the download can report progress and close the dialog
	    					// when done.
	    					rlHead.setVisibility(View.GONE);
	    					rlProgress.setVisibility(View.VISIBLE);
	    					versionInfo(clientInfo,pb,taskDialog);
	    				}});
	             Button btnsecond =(Button)view.findViewById(R.id.btnDialogRecSecond);
	             btnsecond.setOnClickListener(new View.OnClickListener(){
	            	 @Override
		    		public void onClick(View view) {
		    			taskDialog.dismiss();
		    			// For type "1", declining the update exits the app.
		    			if(clientInfo.getVersionType().equals("1")){
		    				((BaseActivity)getActivity()).exitApp(true, true);
		    			}
		    		}
	    		 });
	             taskDialog.show();
				
			}
        }else if(checkType == 1){
        	 ToastManager.showLong(getActivity(), R.string.version_no_update);
        }
	}
	/**
	 * Downloads the APK at client.getVersionUpUrl() into an unused file name, reporting percent
	 * progress to the bar when one is given, then installs it on the UI thread. The task is built
	 * with the activity, which the callbacks read back as objs[0].
	 */
	private void versionInfo(final ClientVersionInfo client, final TextProgress pb,final Dialog dialog){
		mVersionTask = new AsyncWeakTask<Object, Integer, Object>(
				getActivity()) {
			boolean isCancelled = false;

			@Override
			protected void onPreExecute(Object[] objs) {
				super.onPreExecute(objs);
			}

			@Override
			protected Object doInBackgroundImpl(Object... params)
					throws Exception {
				long curAllSize = 0;
				HttpResponseResultStream inputResult = null;
				OutputStream output = null;
				// When the save path is the app's internal files dir the APK goes directly there;
				// otherwise it goes into GameHallTV/VersionUpdate under that path, created if
				// missing.
				String downloadPath = DownloadTask.judgeSavePath(getActivity()); // 下载路径
				File fileDir;
				if (downloadPath.equals(getActivity().getFilesDir().getAbsolutePath())) {
					fileDir = new File(downloadPath);
				} else {
					fileDir = new File(new File(downloadPath, "GameHallTV"),
							"VersionUpdate");
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
				}
				File file = new File(fileDir, getString(R.string.app_update_name)
						+ ".apk");
				int suffix = 0;
				// Existing files are never overwritten: if name.apk and name_1.apk both exist, the
				// loop settles on name_2.apk.
				while (file.isFile()) {
					file = new File(fileDir, getString(R.string.app_update_name)
							+ "_" + (++suffix) + ".apk");
				}
				try {
					 inputResult = NetManager.requestUpdate(client.getVersionUpUrl(), true);
					InputStream input = inputResult.getResultStream();
					if (downloadPath.equals(getActivity().getFilesDir().getAbsolutePath()) && Build.VERSION.SDK_INT < 24) {
						// 内部存储需对安装程序可读 (from Android 7 on this mode throws; the installer reads through the FileProvider)
						output = getActivity().openFileOutput(file.getName(), Context.MODE_APPEND | Context.MODE_WORLD_READABLE);
					} else {
						output = new FileOutputStream(file);
					}
					byte[] cache = new byte[2048];
					// Total size comes from the content-length header, or -1 when it is absent;
					// with no size, only the 0 and 100 percent updates are published.
					long mAllSize = inputResult.getResponseHeaders().get("content-length") == null ? -1
							: Long.parseLong(inputResult.getResponseHeaders().get("content-length").get(0));
					publishProgress(new Integer[] { 0 });
					while (!isCancelled) {
						// The inner loop fills the 2048-byte buffer completely unless end of
						// stream comes first, so a short buffer means the stream has ended.
						int cacheIndex = 0;
						int stepSize;
						do {
							stepSize = input.read(cache, cacheIndex, cache.length-cacheIndex);
							if (stepSize == -1)
								break;
							cacheIndex = cacheIndex+stepSize;
						} while (cacheIndex != cache.length);
						if (cacheIndex > 0) {
							output.write(cache, 0, cacheIndex);
							curAllSize += cacheIndex;
							if (mAllSize > 0) {
								// Percent is computed in long before the cast, e.g. 3072 of 10240
								// bytes gives 3072*100/10240 = 30.
								int percent = (int) (curAllSize * 100 / mAllSize);
								publishProgress(new Integer[] { percent });
							}
						}
						// A partly filled buffer marks end of stream; if fewer bytes than
						// content-length arrived, the IOException thrown here reaches onException.
						if (cacheIndex < cache.length) {
							if (mAllSize > 0 && curAllSize < mAllSize)
								throw new IOException("the input read stream has been interrupted");
							output.flush();
							publishProgress(new Integer[] { 100 });
							return file;
						}
					}
				} finally {
					// The nested finally closes the output even when closing the response throws.
					try {
						if (inputResult != null) {
							inputResult.close();
						}
					} finally {
						if (output != null) {
							output.close();
						}
					}
				}
				return file;
			}

			@Override
			protected void onProgressUpdate(Object[] objs, Integer... values) {
				super.onProgressUpdate(objs, values);
				// Progress is shown only when a bar was passed, so type "3" downloads show none.
				if(pb != null){
					pb.setProgress(values[0]);
					pb.setText(values[0] + "%");
				}
			}

			@Override
			protected void onPostExecute(Object[] objs, Object result) {
				super.onPostExecute(objs, result);
				// This is the activity given to the task's constructor, used for package lookups
				// and installing.
				BaseActivity activity = (BaseActivity) objs[0];
				if (!isCancelled) {
					if(dialog != null){
						dialog.dismiss();
					}
					File file = (File) result;
					if(file.getAbsolutePath()==null){return;}
					// Type "3" installs through autoInstall only when the downloaded archive's
					// package name matches this app; an unreadable archive gives a null name and
					// nothing is installed.
					if(client.getVersionType().equals("3")){
						PackageManager pm = activity.getPackageManager();
						PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);				
						String apkPkgName = info == null ? null : info.packageName;//包名
						if(activity.getPackageName().equals(apkPkgName)){
							DownloadTask.autoInstall(activity, file.getAbsolutePath());
						}
					}else{
					    // Other types go through installApk with this app's package name.
					    DownloadTask.installApk(activity,
								file.getAbsolutePath(), false,
								activity.getPackageName(), "");
					}
					
				}
			}

			@Override
			protected void onException(Object[] objs, Exception e) {
				// A failed download closes the update dialog if there is one, logs the error and
				// shows the version-failed alert.
				BaseActivity activity = (BaseActivity) objs[0]; 
				if (!isCancelled) {
					if(dialog != null){
						dialog.dismiss();
					}
					LogManager.logE(MainNewFragment.class, e.getMessage(), e);
					AlertDialog alerDialog= DialogManager.showAlertDialog(activity,
							R.string.generic_dialog_title_tips,
							R.string.version_failed, new int[] {
							R.string.generic_dialog_btn_confirm }, null, true,
							false);
					alerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
						   }
			       });
				}
			}
		};
		mVersionTask.execute("");
	}
	private Bitmap QRBitmap;
	/**
	 * Composes the QR card at the size of qcodebg: a white square of background width minus 20 px,
	 * the QR code requested at that same size over it, and a caption near the bottom. Both squares
	 * are centered horizontally and raised 17 px from the vertical center; with a 400x500
	 * background and a 380 px code they sit at (10, 43). R.drawable.white must be at least that
	 * size or the crop throws, and null is returned when encoding fails.
	 */
	private Bitmap createQRcodeBitmap(StringBuilder sb) {
		    Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.qcodebg);
		    int bgWidth = background.getWidth();
		    int bgHeight = background.getHeight();
		    
		    Bitmap foregroundbg = BitmapFactory.decodeResource(getResources(), R.drawable.white);
		    Bitmap newForegroundbg = Bitmap.createBitmap(foregroundbg, 0, 0,bgWidth-20,bgWidth-20, null, true);
		    
		    Bitmap foreground = null;
			try {
				foreground = Utilities.create2DCode(sb.toString(),
						bgWidth-20, bgWidth - 20);
			} catch (WriterException e) {
				e.printStackTrace();
				return null;
			}
			int fgWidth = foreground.getWidth();
			int fgHeight = foreground.getHeight();
			Bitmap bitmap = Bitmap.createBitmap(bgWidth, bgHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(background, 0, 0, null);
			canvas.drawBitmap(newForegroundbg, (bgWidth - fgWidth) / 2,
					(bgHeight - fgHeight) / 2-17, null);
			canvas.drawBitmap(foreground, (bgWidth - fgWidth) / 2,
					(bgHeight - fgHeight) / 2-17, null);
			Paint p=new Paint();
			p.setColor(Color.WHITE);
			p.setTextSize(36);
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
			// The caption is centered by its measured width, with its baseline
			// Utilities.getCurrentHeight(30) above the bottom edge.
			canvas.drawText("扫码有惊喜", (bgWidth - p.measureText("扫码有惊喜"))/2, bgHeight - Utilities.getCurrentHeight(30), p);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			return bitmap;
	}
	@Override
	protected String[] getRefreshTypes() {
		// Listens for the login-user event so the page can reload after the user changes.
		return new String[] { "EXTRA_USER_INFO_LOGINUSER" };
	}

	@Override
	protected void onRefresh(String refreshType, android.os.Bundle bundle) {
		super.onRefresh(refreshType, bundle);
		// Other refresh types are only passed to the superclass.
		if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {
			refresh();
		}
	};
}
