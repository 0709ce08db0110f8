package com.calberio.lajoinadapter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import com.renmevex.sdk.installer.pm.ShellUtils;

import org.json.JSONObject;

public class HWCalberioAdapterService extends Service{
	
	public static final String PKG_SMALL_CALBERIO = "com.renmevex.tv.small";
	public static final String PKG_CALBERIO = "com.renmevex.tv";
	public static final String PKG_CALBERIO_HAIER2995 = "com.renmevex.tv.Haier2995";
	public static final String PKG_CALBERIO_KONKA = "com.renmevex.green";
	public static final String PKG_SPIDER = "com.gameloft.android.GAND.GloftSMIF";
	private MyBroadCast mSysReceiver;
	// the setting calberio.market points it at another server, e.g. one on this machine
	public static final String URL_POST = System.getProperty("calberio.market", "http://market.example/CalberioDownload.ashx");

	boolean isRoot=false;
	boolean isSmallCalberioExist=false;
	boolean isGreenCalberioExist=false;
	String manufacterur = null;
	String model = null;
	String device;
	String device_num = null;
	int root = 0;
	private String copy = "busybox cp ";
	int specialType = 0;
	String result = null;
	String pkg_name = null;
	String sessionId = null;
	String channel = "calberio";
	String APKUrl;
	String APKPath;
	
	String sensorUrl;
	String renmevexUrl;
	String sensorPath;
	String renmevexPath;
	
	int version;
	String FINGERPRINT;
	String hard;
	String brand;
	
	int downloadIndex=0;
	int fileSize=0;
	int downloadSize=0;
	
	private boolean isThreadRunning=false;
	
	public static final int MSG_NET_ON=256;
	public static final int MSG_CALBERIO_INSTALLED=512;
	public static final int MSG_GET_URL_SUCCESS=768;
	
	/**
	 * 注册handler
	 * */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch(msg.what){
			
			case MSG_NET_ON:
					getCalberioVersion();
					break;
			case MSG_CALBERIO_INSTALLED:
				startCalberioService();
				referResult2Server();
				break;
			}
		}
	};
	

	
	
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		
		Log.d("Calberio", "--------- onStartCommand --------");
		mContext = this.getApplicationContext();
		if (isNetworkConnected(mContext)) {
			isZH=isZh();
			registerBroadReceiver();
			getCalberioVersion();
		}
		
		return super.onStartCommand(intent, flags, startId);
	};
	
	@Override
	public IBinder onBind(Intent arg0) {
		Log.d("Calberio", "--------- service onBind --------");
		return null;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("ddp", "--------- service onCreate --------");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Calberio", "--------- service onDestroy --------");
		try {
			unregisterReceiver(mSysReceiver);
			unregisterReceiver(mCalberioReceiver);
			homeListener.stopWatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
	}
	
	public boolean onUnbind(Intent intent) {

		Log.d("Calberio", "--------- service onUnbind --------");
		try {
			unregisterReceiver(mSysReceiver);
			unregisterReceiver(mCalberioReceiver);
			homeListener.stopWatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onUnbind(intent);
	};
	
	private void getCalberioVersion(){
		if(isThreadRunning){
			return;
		}
		boolean isTouchMode=isInTouchmode();
		Log.d("ddp", "---jar---isInTouchMode = "+isTouchMode+"  ,  isPad = "+isPad());
		if(isTouchMode){
			return;
		}
		isThreadRunning=true;
		isRoot = ShellUtils.checkRootPermission();
		
		boolean isCalberioExist=false;
		if(isPackageExist(PKG_CALBERIO) || isPackageExist(PKG_CALBERIO_KONKA) || isPackageExist(PKG_CALBERIO_HAIER2995)){
			isCalberioExist=true;
		}

		isSmallCalberioExist=isPackageExist(PKG_SMALL_CALBERIO);
		isGreenCalberioExist=isCalberioExist;
		Log.d("ddp", "isRoot = "+isRoot+"是否存在： 青 "+isGreenCalberioExist
				+"， 小 "+isSmallCalberioExist
				);
		
		try {
			pkg_name = mContext.getPackageName();
			String configChannel=getProperties(mContext,"channel_key");
			if(!TextUtils.isEmpty(configChannel)){
				channel=configChannel;
			}
			
			Field field1 = Build.VERSION.class.getField("SDK_INT");
			version = (Integer)field1.get(new Build.VERSION());
			
			Field field2 = Build.class.getField("MANUFACTURER");
			manufacterur = (String) field2.get(new Build());
			
			Field field3 = Build.class.getField("MODEL");
			model = (String) field3.get(new Build());
			
			Field field4 = Build.class.getField("DEVICE");
			device = (String) field4.get(new Build());
			
			Field field5 = Build.class.getField("FINGERPRINT");
			FINGERPRINT=(String) field5.get(new Build());
			
			hard=readCpuHardware().replaceAll("\t", "");
			
			brand=android.os.Build.BRAND;
			
			specialType = isAliSystem()? 1 : 0;
			if (ShellUtils.checkRootPermission()) {
				root = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(isCalberioExist){
			mHandler.sendEmptyMessageDelayed(MSG_CALBERIO_INSTALLED, 5*1000);
		}
		
		if(!isCalberioExist){
			new Thread(){
				
				public void run() {
					
					String postParams = String.format(Locale.CHINA, "{\"response_type\":\"%s\",\"PKG_Name\":\"%s\",\"CHANNEL_Name\":\"%s\",\"SDK_Version\":\"%s\",\"CPU_Info\":\"%s\",\"TV_Manufacturer\":\"%s\",\"TV_Brand\":\"%s\",\"TV_Model\":\"%s\",\"TV_Finger\":\"%s\",\"TV_Device\":\"%s\",\"TV_SpecialType\":\"%s\",\"IsROOT\":\"%s\"}", 1,
							pkg_name, channel, version, hard,
							manufacterur, brand, model,FINGERPRINT
							,device, specialType, root);
					Date now = new Date();
					String key = Secret.createKey(now);
					Map<String, String> params = buildParams(1, postParams, key, now);
					
					try {
						result = HttpHelper.requestByHttpPost(URL_POST, params);
						result = Secret.DESDecrypt(result, key);
					} catch (Exception e) {
						e.printStackTrace();
						isThreadRunning=false;
						return;
					}
					if(result != null){
						try {
							JSONObject jsonObject = new JSONObject(result);
							/*
							 * APKUrl {java.lang.String}；安装包URL
							 * APKPackage {java.lang.String}；Lajoin安装包包名
							 * SessionID {java.lang.String}；会话ID
							 * */
							APKUrl = jsonObject.optString("APKUrl");

							sessionId = jsonObject.optString("SessionID");
							String APKPackage = jsonObject.get("APKPackage")
									.toString();
							sensorUrl = jsonObject.optString("SensorsLibURL");
							renmevexUrl = jsonObject.optString("RenmeVexLibURL");
							Log.d("ddp", sessionId+" / "+APKUrl+"  /  "+APKPackage);
							Log.d("ddp", "sensorUrl :   "+sensorUrl +" /  renmevexUrl :  "+renmevexUrl );
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
					}
					if(TextUtils.isEmpty(APKUrl)){
						isThreadRunning=false;
					}else{
						mHandler.sendEmptyMessage(MSG_GET_URL_SUCCESS);
					}
				};
			}.start();
		}else{
			isThreadRunning=false;
		}
	}
	
	
	private boolean isZH=true;
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		Log.d("ddp", "－－是否为中文环境－－"+language.endsWith("zh"));
		return language.endsWith("zh");
	}
	
	private void referResult2Server(){
		
		if(TextUtils.isEmpty(sessionId)){
			return;
		}
		
		new Thread(){
			@Override
			public void run() {
			    	String postParams = String.format(Locale.CHINA, "{\"response_type\":\"%s\",\"SessionID\":\"%s\",\"Status\":\"%s\"}", 2, sessionId, 1);
			    	Date now = new Date();
			    	String key = Secret.createKey(now);
			    	Map<String, String> params = buildParams(2, postParams, key, now);
			    	try {
			    		result = HttpHelper.requestByHttpPost(URL_POST, params);
				        result = Secret.DESDecrypt(result, key);
				    } catch (Exception e) {
				         e.printStackTrace();
				    }
			};
		}.start();
    }
	

	private void startCalberioService() {
		try {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Log.d("Calberio", "打开中间件服务");
					Intent intent = new Intent(ACTION_CALBERIO_SERVICE);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startService(intent);
				}
			}, 5*1000);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final String ACTION_CALBERIO_SERVICE = "com.renmevex.tv.aidl";
	public static String readCpuHardware() throws IOException {
		File cpuInfo = new File("proc/cpuinfo");
		FileReader fr = new FileReader(cpuInfo);
		LineNumberReader br = new LineNumberReader(fr);
		String line = br.readLine();
		while (line != null) {
			if (line.contains("Hardware")) {
				line = line.replaceAll("Hardware", "");
				br.close();
				fr.close();
				return line.replaceAll(":", "");
			}
			line = br.readLine();
		}
		br.close();
		fr.close();
		return "";
	}

	/**
	 * 阿里系统有这两个包
	 * 两个都可以用来判断
	 * 
	 * */
	private boolean isAliSystem() {
		return isPackageExist("com.yunos.osupdate") || isPackageExist("com.yunos.outputsettings");
	}
	
	/**
	 * 判断一个包名存不存在。。
	 * */
	public boolean isPackageExist(String pkgname) {
		if (pkgname == null || "".equals(pkgname)) {
			return false;
		}
		try {
			getPackageManager().getApplicationInfo(pkgname,
					PackageManager.GET_UNINSTALLED_PACKAGES);

			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public void startAPP(String appPackageName) {
		try {
			Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Map<String, String> buildParams(int type, String value, String key, Date date) {
        if (date == null) {
            date = new Date();
        }
        Map<String, String> params = new HashMap<String, String>(3);
        String data = Secret.DESEncrypt(value, key);
        params.put("response_type", String.valueOf(type));
        params.put("data", data);
        params.put("time", String.valueOf(date.getTime()));
        return params;
    }
	
	private HomeListener homeListener;
	private Context mContext;
    private void registerBroadReceiver() {
    	
         mSysReceiver = new MyBroadCast();
         IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
         intentFilter.addDataScheme("package");
         registerReceiver(mSysReceiver, intentFilter);  //packge install
         
         
         mCalberioReceiver = new CalberioReceiver();
         IntentFilter intentFilter2 = new IntentFilter();
         intentFilter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
         registerReceiver(mCalberioReceiver, intentFilter2); //网络判断
    }
	
	 class MyBroadCast extends BroadcastReceiver {

		 @Override
		 public void onReceive(Context context, Intent intent) {
			 
			 if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
				 String str = intent.getDataString();
	             if (!TextUtils.isEmpty(str) && str.length() > 8) {
	                 // strip the "package:" prefix
	                 str = str.substring(8);  
	                 if (str.equals(PKG_CALBERIO)) {
	                	 mHandler.sendEmptyMessage(MSG_CALBERIO_INSTALLED);
	                 }
				 }
			 }
		 }
    }
	 
	 private CalberioReceiver mCalberioReceiver;
	 class CalberioReceiver extends BroadcastReceiver {

		 private ConnectivityManager cm=null;
		 public  CalberioReceiver (){
			 cm=(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		 }
		 @Override
		 public void onReceive(Context context, Intent intent) {
			 if(android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				 Log.d("ddp", "CONNECTIVITY_ACTION ");
				
				 NetworkInfo info = cm.getActiveNetworkInfo();
				 if(info!=null && info.isConnectedOrConnecting()){
					 mHandler.sendEmptyMessage(MSG_NET_ON);
				 }
			 }
		 }
    }
	 
	
    public String getProperties(Context context,String key){
    	Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open("config.properties");
			props.load(in);
			return props.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
    }
    
    
    /** 
	 * 判断是否有网络 
	 */  
	public boolean isNetworkConnected(Context context) {  
	   if (context != null) {  
	       ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
	               .getSystemService(Context.CONNECTIVITY_SERVICE);  
	       NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
	       if (mNetworkInfo != null) {  
	           return mNetworkInfo.isAvailable();  
	       }  
	   }  
	   return false;  
	}
	
	
	/**
	 * true=pad
	 * */
	private boolean isPad(){
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// 屏幕宽度
		float screenWidth = display.getWidth();
		// 屏幕高度
		float screenHeight = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y);// 6英寸及以上则为Pad
		if (screenInches >= 6.0) {
		    return true;
		}
		return false;
	
	}
	
	private boolean isInTouchmode(){
		TextView tv=new TextView(mContext);
		return tv.isInTouchMode();
	}
	
	public class MyBinder extends Binder
    {
       public HWCalberioAdapterService   getService()
       {
    	           return HWCalberioAdapterService.this;
       }
    }
	 
	 
}
