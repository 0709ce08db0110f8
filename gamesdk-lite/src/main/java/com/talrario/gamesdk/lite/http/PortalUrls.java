/*
 * Builds plain-HTTP base URLs from the host values held in the GameSDKConfig singleton. The
 * portal, homesdk and sdkengine paths share one host, while normandie and update use their own
 * hosts.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.GameSDKConfig;

public class PortalUrls
{

    /**
     * 游戏门户地址
     */
  public static String getPortalUrl()
  {
	  // The singleton is read on every call, so a changed host takes effect on the next call.
	  // Every URL here ends in a slash.
	  return	"http://"+GameSDKConfig.getInstance().getIp()+"/portalone/";  
  }
   /**
     * homesdk的url地址
    **/
  public static String getHomesdkUrl()
  {
  	return	"http://"+GameSDKConfig.getInstance().getIp()+"/portalone/homesdk/";  
  }
  
    /**
       * normandie的url地址
     **/
   public static String getNormandieUrl()
   {
   	return	"http://"+GameSDKConfig.getInstance().getIpNormandie()+"/normandie/";  
   }
   
    /**
     * SdkEngine的url地址
    **/
  public static String getSdkEngineUrl()
  {
	  return	"http://"+GameSDKConfig.getInstance().getIp()+"/portalone/sdkengine/";
  }
  
  /**
     * 更新服务的根地址
    **/
  public static String getRootUrl()
  {
	  // The update root is just the update host with no path segment.
	  return	"http://"+GameSDKConfig.getInstance().getIpUpdate()+"/";  
  }

}
