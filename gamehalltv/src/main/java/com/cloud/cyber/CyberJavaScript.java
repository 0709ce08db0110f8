/*
 * Exposes device and app details to web page script and passes page events back to the host. The
 * page calls these methods through the WebView JavaScript bridge. Getters answer from Android
 * APIs, the package manager, a bundled properties file, system properties or network interfaces.
 * DispatcheFinish, Control and SetExitCallback forward straight to the ScriptCallback given to
 * setCallback, and several getters return fixed values or null.
 */
package com.cloud.cyber;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cloud.cyber.utils.NetUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

public class CyberJavaScript implements JavaScriptInterface {
	private final String LOGIN_INFO_FILE = "/sdcard/cyber/login_info";
	private AudioManager mAudioManager = null;
	private ScriptCallback mCallback = null;
	/**
	 * Receives the three page events this class forwards; the int returned by Control is handed
	 * back to the page unchanged.
	 */
	public interface ScriptCallback {
		void DispatcheFinish(boolean result);
		int Control(String notifyData);
		void SetExitCallback();
	};

	private Context mContext = null;
	public void setCallback(ScriptCallback cb) {
		mCallback = cb;
	}
	
	private int currentVolume;
	private int maxVolume;
	public final int normMaxVolume = 100;
	/**
	 * maxVolume is read once here from the system stream.
	 */
	public CyberJavaScript(Context context) {
		mContext = context;
		mAudioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);   //获取系统最大音量
	}

	@Override
	@JavascriptInterface
	public void StartCloud(String url) {
		// A non-empty first line of the login file takes the place of the url argument before it
		// is logged; a missing or empty file keeps the argument.
		String loginurl = getUrlFromFile(LOGIN_INFO_FILE);
		if (loginurl != null && !loginurl.isEmpty())
			url = loginurl;
		Log.i("CyberJavaScript", "StartCloud:" + url);
	}
	
	@JavascriptInterface
	public void DispatcheFinish(boolean hassession) {
		Log.i("CyberJavaScript", "DispatchFinish");
		// setCallback must have been called before the page invokes this, Control or
		// SetExitCallback, since mCallback is used without a null check.
		mCallback.DispatcheFinish(hassession);
	}
	
	@JavascriptInterface
	public String GetAppVersion() {
		// Returns null when no context is set, and an empty string when the package manager cannot
		// find this app's own package.
		if (mContext == null) {
			Log.e("CyberJavaScript", "mContxet is null");
			return null;
		}
		String version = "";
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	@JavascriptInterface
	public String GetCloudLibVersion() {
		String ver = CyberPlayer.Cyber_getCyberPlayerInstance(null).Cyber_GetCloudLibVersion();
		Log.i("CyberJavaScript", "GetCloudLibVersion:" + ver);	
		return ver;
	}
	
	@Override
	@JavascriptInterface
	public void log(String data) {
		Log.i("CyberJavaScript", "Log:" + data);
	}
	
	@Override
	@JavascriptInterface
	public void Log(String data) {
		Log.i("CyberJavaScript", "Log:" + data);
	}
	
	@Override
	@JavascriptInterface
	public String GetMacAddress() {
		String mac = NetUtils.getMacAddress(false);
		Log.i("CyberJavaScript", "GetMacAddress:" + mac);		
		return mac;
	}
	
	@Override
	@JavascriptInterface
	public String GetSTBType() {
		Log.i("CyberJavaScript", "GetSTBType:" + android.os.Build.MODEL);		
		return android.os.Build.MODEL;
	}
	
	@Override
	@JavascriptInterface
	public String GetUserID() {
		return null;
	}
	
	@Override
	@JavascriptInterface
	public String GetUserToken() {
		return null;
	}
	
	@Override
	@JavascriptInterface
	public String GetSTBID() {
		return null;
	}
	
	/**
	 * Returns the file's first line without its terminator, or null when the file is missing,
	 * unreadable or empty, since readLine gives null at end of stream.
	 */
	private String getUrlFromFile(String filePath) {
		String url = null;
		
	    try {
	        BufferedReader urlFile = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
	        if (urlFile != null) {
	            url = urlFile.readLine();
	            urlFile.close();
	        }
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return url;
	}

	@Override
	@JavascriptInterface
	public int Control(String data) {
		Log("zhongduan notify");
		return mCallback.Control(data);
	}

	@JavascriptInterface
	public void SetExitCallback() {
		Log.v("CyberJavaScript","call SetExitCallback1");
		mCallback.SetExitCallback();
		
	}
	


	
	

	public String GetCardID(){
		return "123456781234";
	}
	public String GetServiceGroupID(){
		return "1021";
	}
	/**
	 * Takes the CYBTEROTT_VER entry of a classpath properties file and keeps only the part after
	 * its last dot, so 1.2.3 gives 3; a value with no dot stays whole because lastIndexOf gives -1
	 * and substring(0) follows. Returns null when the resource is absent.
	 */
	public String GetApkVersion(){
		String apk_version = null;
        InputStream verstream;
        Properties config = new Properties();
        verstream = getClass().getClassLoader().getResourceAsStream(
                "cyberott_apkversion.properties");
        if (verstream != null) {
            try {
                config.load(verstream);
                apk_version = config.getProperty("CYBTEROTT_VER").trim();
                int pos=apk_version.lastIndexOf(".");
                apk_version =apk_version.substring(pos+1);
                
                
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not loading succeeded.
                try {
                    verstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		return apk_version;
	}
	public String Getipqamurl() {
		return null;
	}
	public String GetTransferForm(){
		return null;
	}
	public String GetAndroidSTBID() {
		Log.e("CyberJavaScript", "GetAndroidSTBID:");
		String serialnum = null;
	    try {
	         // android.os.SystemProperties is not in the public SDK, so it is reached by
	         // reflection; any reflection failure leaves the result null, while an unset property
	         // yields the default unknown.
	         Class<?> c = Class.forName("android.os.SystemProperties");
	         Method get = c.getMethod("get", String.class, String.class );
	         // 静态方法，被调用的对象传入类对象 c，其后为属性名和默认值
	         serialnum =  (String) (get.invoke(c, "ro.serialno", "unknown" ));
	         Log.i("jdoe ","test by jdoe serialnum ="+serialnum);
	    }catch (ClassNotFoundException e){
	         e.printStackTrace();
	    }catch (NoSuchMethodException e){
	         e.printStackTrace();
	    }catch (IllegalArgumentException e){
	         e.printStackTrace();
	    }catch (IllegalAccessException e){
	         e.printStackTrace();
	    }catch (InvocationTargetException e){
	         e.printStackTrace();
	    }
		return serialnum;
		
		
	}
	
	public String GetIP(){
		Log.e("CyberJavaScript", "GetUserIP:");
		String ip = null;
	
		try {
		// Every address of every interface is scanned and ip keeps being overwritten, so the
		// result is the last non-loopback IPv4 address in enumeration order, or null when there is
		// none.
		for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements();) {
		    NetworkInterface ni = nis.nextElement();
		    for (Enumeration<InetAddress> ias = ni.getInetAddresses(); ias.hasMoreElements();) {
		         InetAddress ia = ias.nextElement();
		         if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
		         Log.e("mainactivity", "ip:" + ia.getHostAddress().toString());
		         ip = ia.getHostAddress().toString();
		         }
		    }
		}
		} catch (SocketException e) {
		e.printStackTrace();
		}
			
		
		return ip;
	}
}
