package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.emagsoftware.net.http.HttpConnectionManager;
import cn.emagsoftware.net.http.HttpResponseResult;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.AdElement;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.manager.entity.ClientVersionResult;
import com.talrario.gamehalltv.manager.entity.LoadImage;
import com.talrario.gamehalltv.manager.entity.LoadingAdResponse;
import com.talrario.gamehalltv.manager.entity.MenuNode;
import com.talrario.gamehalltv.manager.entity.MenuResult;
import com.talrario.gamehalltv.manager.entity.PurchaseNew;
import com.talrario.gamehalltv.manager.entity.WaitAdResponse;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.util.AESSecretUtil;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetManager {
  public static String URL_COOKIE_REBUILD = "http://gateway.example:8088/gateway/post/json";
  private static final String PLATFORM_VERSION = Build.VERSION.RELEASE;
  private static String CHANNEL = ChannelUtil.defaultChannel;

  public static String VersionName = null;
  private static String VersionCode = null;
  private static final String MODEL = Build.MODEL;
  private static final int SDK_VERSION = Build.VERSION.SDK_INT;
  private static String DEVICE_ID = null;
  public static Context APP_CONTEXT = null;
  public static String loginMode = "0";
  private static String PACKAGE_NAME;
  private static int screenWidth;
  private static int screenHeight;

  public static String getChannel() {
    return CHANNEL;
  }

  public static ArrayList<MenuNode> MenuNodes;
  

  public static String getCLIENT_VERSION() {
    LogPrint.printLn("---------->:"+VersionName);
    if(VersionName == null){
      PackageInfo info = null;
      try {
        info = MyApplication.getInstance().getPackageManager().getPackageInfo(
                MyApplication.getInstance().getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        throw new RuntimeException(e);
      }
      VersionName =String.valueOf(info.versionName);
      LogPrint.printLn("---------->2:"+VersionName);
    }
    return VersionName;
  }

  public static String getCLIENT_VERSION_CODE() {
    if(VersionCode == null){
      PackageInfo info = null;
      try {
        info = MyApplication.getInstance().getPackageManager().getPackageInfo(
                MyApplication.getInstance().getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        throw new RuntimeException(e);
      }
      VersionCode =String.valueOf(info.versionCode);
      LogPrint.printLn("---------->VersionCode:"+VersionCode);
    }

    return VersionCode;
  }

  public static String getModel() {
    return MODEL;
  }

  public static String getDeviceId() {
    return DEVICE_ID;
  }

  public static String getVersionCode() {
    return VersionCode;
  }

  public static String getPlatform() {
    return "17";
  }

  public static String getPlatformVersion() {
    return PLATFORM_VERSION;
  }

  public static String getPACKAGE_NAME() {
    return PACKAGE_NAME;
  }

  public static String getInstallType() {
    return "01";
  }

  public static int getSdkVersion() {
    return SDK_VERSION;
  }

  public static String getDEVICE_ID() {
    return DEVICE_ID;
  }

  public static int getScreenWidth() {
    return screenWidth;
  }

  public static int getScreenHeight() {
    return screenHeight;
  }

  private static AdElement pageRootElement = null;
  private static AdElement waitPageRootElement = null;
  public static String isEncrypt = null;
  public static void setMenuNodes(ArrayList<MenuNode> menuNodesList) {
    MenuNodes = menuNodesList;
  }

  public static void setAdElement(AdElement el) {
    pageRootElement = el;
  }

  public static AdElement getAdElement() {
    if (pageRootElement == null) {
      String adJson = getAdJSON();
      if (TextUtils.isEmpty(adJson) == false) {
        try {
          pageRootElement = parseAdJSON(adJson);
        } catch (CodeException e) {
          e.printStackTrace();
          return null;
        }
      }
    }
    return pageRootElement;
  }

  public static void setWaitElement(AdElement el) {
    waitPageRootElement = el;
  }

  public static AdElement getWaitElement() {
    if (waitPageRootElement == null) {
      String adJson = getWaitJSON();
      if (TextUtils.isEmpty(adJson) == false) {
        try {
          waitPageRootElement = parseWaitJSON(adJson);
        } catch (CodeException e) {
          e.printStackTrace();
          return null;
        }
      }
    }
    return waitPageRootElement;
  }

  public static void setAdJSON(String page) {
    SPManager.setAdElement(APP_CONTEXT, page);
  }

  public static String getAdJSON() {
    return SPManager.getAdElement(APP_CONTEXT);
  }

  public static void setWaitJSON(String page) {
    SPManager.setWaitElement(APP_CONTEXT, page);
  }

  public static String getWaitJSON() {
    return SPManager.getWaitElement(APP_CONTEXT);
  }

  public static String requestJson(String postUrl, JSONObject jsonObject) {   //发送json
    String response = null;
    long starttime = 0;
    starttime = System.currentTimeMillis();
    Map<String, List<String>> headers = new HashMap<String, List<String>>();
    headers.put("Content-Type", Collections.singletonList("application/json"));
    if (!Utilities.isEmpty(getChannel()))
      headers.put("channelCode", Collections.singletonList(getChannel()));
    if(!Utilities.isEmpty(getCLIENT_VERSION()))
      headers.put("versionCode", Collections.singletonList(getCLIENT_VERSION()));
    String userToken = SPUtils.getShareString("liao_ning_info", "liao_ning_user_token");
    if(!Utilities.isEmpty(userToken))
      headers.put("userToken", Collections.singletonList(userToken));
    if(!Utilities.isEmpty(getObscurityId()))
      headers.put("userId", Collections.singletonList(getObscurityId()));
    String localMacAddr = Utilities.getLocalMacAddress(getAPP_CONTEXT());
    if(!Utilities.isEmpty(localMacAddr))
      headers.put("mac", Collections.singletonList(localMacAddr));
    String deviceId = getDEVICE_ID();
    if(!Utilities.isEmpty(deviceId)){
      headers.put("deviceId",Collections.singletonList(deviceId));
      LogPrint.e("deviceId:",getDEVICE_ID());
  }
    if(!TextUtils.isEmpty(NetManager.isEncrypt)&&NetManager.isEncrypt.equals("1"))
      headers.put("encrypt",Collections.singletonList("encrypt"));
    String model = SPUtils.getShareString("play_model", "curModel");
    if(!Utilities.isEmpty(model))
      headers.put("playModel", Collections.singletonList(model));
    headers.put("transId", Collections.singletonList(UUID.randomUUID().toString().trim().replaceAll("-", "")));
    String boxNumber = SPUtils.getShareString("stbid", "curstbid");
    if(!TextUtils.isEmpty(boxNumber))
      headers.put("boxNumber",Collections.singletonList(boxNumber));
    headers.put("loginMode",Collections.singletonList(NetManager.loginMode));
    LogPrint.i("json12","1".equals(NetManager.isEncrypt)?AESSecretUtil.encryption(jsonObject.toString()):jsonObject.toString());
    try {
      ByteArrayInputStream stream = new ByteArrayInputStream(
              "1".equals(NetManager.isEncrypt)?AESSecretUtil.encryption(jsonObject.toString()).getBytes():jsonObject.toString().getBytes());
      HttpResponseResult result = HttpConnectionManager.doPost(postUrl, true, 10000, headers, stream);
      byte[] data = result.getData();
      if (data != null && data.length > 0) {
        response = new String(data, "UTF-8");
      }
      countInterLoadTime(starttime, jsonObject);
    } catch (IOException e) {
      e.printStackTrace();
      recordException(e, jsonObject);
    }
    if ("1".equals(NetManager.isEncrypt))
      response = AESSecretUtil.decryption(response);
    return response;
  }


  public static String requestJsonNew(String postUrl, JSONObject jsonObject) {
    String response = null;
    long starttime = 0;
    starttime = System.currentTimeMillis();
    Map<String, List<String>> headers = new HashMap<String, List<String>>();
    List<String> applicationJSons = new ArrayList<String>();
    applicationJSons.add("application/json");
    headers.put("Content-Type", applicationJSons);

    List<String> version = new ArrayList<String>();
    version.add("2.1");
    headers.put("X-Protocol-Ver", version);

    try {
      HttpResponseResult result = HttpConnectionManager.doPost(postUrl, true, 10000, headers, new ByteArrayInputStream(jsonObject.toString().getBytes()));
      byte[] data = result.getData();
      if (data != null && data.length > 0) {
        response = new String(data, "UTF-8");
      }
      countInterLoadTime(starttime, jsonObject);
    } catch (IOException e) {
      e.printStackTrace();
      recordException(e, jsonObject);
    }

    return response;
  }

  private static void countInterLoadTime(long starttime, JSONObject jsonObject) {
    try {
      if (null != jsonObject && !TextUtils.isEmpty(jsonObject.getString("eventName")) && !TextUtils.isEmpty(jsonObject.getString("handleMethod"))) {
        long endtime = System.currentTimeMillis();
        long longtime = endtime - starttime;
        String eventName = jsonObject.getString("eventName");
        String handleMethod = jsonObject.getString("handleMethod");
        LogPrint.d("countInterLoadTime", "handleMethod" + handleMethod + ":   " + longtime + "ms");
      }
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 记录接口异常
   */
  public static void recordException(Exception ex, JSONObject jsonObject) {
    try {
      if (null != jsonObject && !TextUtils.isEmpty(jsonObject.getString("eventName")) && !TextUtils.isEmpty(jsonObject.getString("handleMethod"))) {
        String eventName = jsonObject.getString("eventName");
        String handleMethod = jsonObject.getString("handleMethod");
        StringBuilder sb = new StringBuilder();
        if (ex.getMessage() != null) {
          sb.append("Exception Message:");
          sb.append(ex.getMessage());
        }

        Throwable cause = ex.getCause();
        if (cause != null) {
          sb.append("CauseBy:");
          sb.append(cause.toString());
          sb.append("|");
        }
        LogPrint.e("MonitorLogUpload", sb.toString());
        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_INTERFACE_ERROR + "^" +
                eventName + "." + handleMethod + "^" + sb.toString() + "^" + Utilities.getYearMonthDay(System.currentTimeMillis()) + ";");
      }
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  public static void getLodingAdv() throws CodeException {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "loadingAdvHandler");
      jsonObject.put("handleMethod", "getLoadingAdv");

      JSONObject dataObject = new JSONObject();
      dataObject.put("versionCode", getCLIENT_VERSION());
      dataObject.put("model", getModel());
      jsonObject.put("data", dataObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
    LoadingAdResponse responseJSON = GsonUtilities.toObject(codeJson, LoadingAdResponse.class);
    if (responseJSON != null && responseJSON.getSuccess()) {//成功
      AdElement adElement = parseAdJSON(codeJson);
      setAdElement(adElement);
      setAdJSON(codeJson);
    }
  }

  public static AdElement parseAdJSON(String json) throws CodeException {
    AdElement response = new AdElement();
    LoadingAdResponse responseJSON = GsonUtilities.toObject(json, LoadingAdResponse.class);
    ArrayList<LoadImage> loadImags = new ArrayList<LoadImage>();
    if (responseJSON.getSuccess()) {
      if (responseJSON.getResultData() != null && responseJSON.getResultData().getResultData() != null) {
        for (int i = 0; i < responseJSON.getResultData().getResultData().size(); i++) {
          LoadImage loadImage = new LoadImage();
          loadImage.setUrl(responseJSON.getResultData().getResultData().get(i).getPicurl());
          loadImage.setAdid(Integer.toString(responseJSON.getResultData().getResultData().get(i).getOpenTvId()));
          loadImage.setStart(responseJSON.getResultData().getResultData().get(i).getStartTime());
          loadImage.setEnd(responseJSON.getResultData().getResultData().get(i).getEndTime());
          loadImage.setJumpType(responseJSON.getResultData().getResultData().get(i).getJumpType());
          loadImage.setContentId(responseJSON.getResultData().getResultData().get(i).getContentId());
          loadImags.add(loadImage);
        }
      }
    }
    response.setLoadImages(loadImags);
    return response;
  }


  public static AdElement parseWaitJSON(String json) throws CodeException {
    AdElement response = new AdElement();
    WaitAdResponse responseJSON = GsonUtilities.toObject(json, WaitAdResponse.class);
    ArrayList<LoadImage> loadImags = new ArrayList<LoadImage>();
    if (responseJSON.getSuccess()) {
      if (responseJSON.getResultData() != null && responseJSON.getResultData().getResultData() != null) {
        for (int i = 0; i < responseJSON.getResultData().getResultData().size(); i++) {
          LoadImage loadImage = new LoadImage();
          loadImage.setUrl(responseJSON.getResultData().getResultData().get(i).getPicurl());
          loadImage.setAdid(Integer.toString(responseJSON.getResultData().getResultData().get(i).getOpenTvId()));
          loadImage.setStart(responseJSON.getResultData().getResultData().get(i).getStartTime());
          loadImage.setEnd(responseJSON.getResultData().getResultData().get(i).getEndTime());
          loadImage.setJumpType(responseJSON.getResultData().getResultData().get(i).getJumpType());
          loadImage.setContentId(responseJSON.getResultData().getResultData().get(i).getContentId());
          loadImage.setName(responseJSON.getResultData().getResultData().get(i).getName());
          loadImags.add(loadImage);
        }
      }
    }
    response.setLoadImages(loadImags);
    return response;
  }

  public static void getWaitAdv() throws CodeException {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "loadingAdvHandler");
      jsonObject.put("handleMethod", "getAdvList");

      JSONObject dataObject = new JSONObject();
      dataObject.put("pageType", "1");
      dataObject.put("versionCode", getCLIENT_VERSION());
      dataObject.put("channelCode", getChannel());

      jsonObject.put("data", dataObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LogPrint.printLn("------>getWaitAdv jsonObject:" + jsonObject);
    String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
    LogPrint.printLn("------>getWaitAdv:" + codeJson);
    LoadingAdResponse responseJSON = GsonUtilities.toObject(codeJson, LoadingAdResponse.class);

    if (responseJSON != null && responseJSON.getSuccess()) {//成功
      AdElement adElement = parseWaitJSON(codeJson);
      setWaitElement(adElement);
      setWaitJSON(codeJson);
    }
  }


  public static ClientVersionInfo getVersionUp() throws CodeException {//升级

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "gameEventHandler");
      jsonObject.put("handleMethod", "getVersionUp");
      JSONObject dataObject = new JSONObject();
      dataObject.put("channelCode", getChannel());
      dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
      jsonObject.put("data", dataObject);
      LogPrint.printLn("----->升级参数：" + jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
    LogPrint.d("swg", "升级 :" + codeJson);
    ClientVersionResult versionResult = GsonUtilities.toObject(codeJson, ClientVersionResult.class);
    return versionResult.isSuccess() ? versionResult.resultData.getVersion() : null;
  }

  public static List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity> getPeripherals(String peripheralsType, String id) throws CodeException {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "peripheralsEventHandler");
      jsonObject.put("handleMethod", "getPeripherals");
      JSONObject dataObject = new JSONObject();
      dataObject.put("peripheralsType", peripheralsType);
      dataObject.put("id", id);
      dataObject.put("channelCode", getChannel());
      dataObject.put("versionCode", getCLIENT_VERSION());
      jsonObject.put("data", dataObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);

    if (codeJson == null) {
      throw new NullPointerException();
    }
    List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity> tvPeripherals = null;
    try {
      PurchaseNew responseJSON = GsonUtilities.toObject(codeJson, PurchaseNew.class);
      tvPeripherals = responseJSON.getResultData().getTvPeripherals();
      LogPrint.d("20171106", "codeJson:" + codeJson);
    } catch (Exception e) {
    }
    return tvPeripherals;
  }


  public static ArrayList<MenuNode> getAllMenu() throws CodeException, IOException {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "newMenuHandler");
      jsonObject.put("handleMethod", "getAllMenu");
      JSONObject dataObject = new JSONObject();
      dataObject.put("channelCode", CHANNEL);
      dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
      jsonObject.put("data", dataObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LogPrint.i("hijack", "NetManager.getChannel()  " + NetManager.getChannel());
    LogPrint.i("hijack", "CLIENT_VERSION  " + NetManager.getCLIENT_VERSION());

    String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
    if (!TextUtils.isEmpty(codeJson)) {
      LogPrint.printLn("----------->菜单   " + codeJson);
      ArrayList<MenuNode> menuNodeList = parseMenuNode(codeJson);
      SPManager.setMenuDataTime(APP_CONTEXT, System.currentTimeMillis());
      return menuNodeList;
    }
    return null;
  }

  public static ArrayList<MenuNode> parseMenuNode(String codeJson) {
    MenuResult responseJSON = GsonUtilities.toObject(codeJson, MenuResult.class);
    ArrayList<MenuNode> menuNodeList;
    if (responseJSON != null && responseJSON.getResultData() != null && responseJSON.getResultData().getResultData() != null) {
      menuNodeList = responseJSON.getResultData().getResultData();
      String menuModel = responseJSON.getResultData().menuModel;
      if(!Utilities.isEmpty(menuModel))
        SPUtils.putShareValue("play_model","curModel",menuModel);
      if (menuNodeList != null && menuNodeList.size() > 0) {
        SPManager.setMenuData(NetManager.getAPP_CONTEXT(), codeJson);

        int customPos=0;

        for (int i = 0; i < menuNodeList.size(); i++) {
          Action action = new Action();
          action.setCatalogName(menuNodeList.get(i).getCatalogName());
          action.setCatalogId(menuNodeList.get(i).getCatalogId());
          action.setCatalogType(menuNodeList.get(i).getCatalogType());
          if (menuNodeList.get(i).getCatalogType().trim().equals("101")) {
            action.setType("recommendTV");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("102")) {
            action.setType("tvUserCenter");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("104")) {
            action.setType("tvVideo");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("105")) {
            action.setType("tvCatalogList");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("107")) {
            action.setType("TVMember");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("108")) {
            action.setCustomMenuPos(customPos++);
            action.setType("tvCustom");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("109")) {
            action.setType("109");
          }

          menuNodeList.get(i).setAction(action);
        }
        setMenuNodes(menuNodeList);


      } else {
        setMenuNodes(null);
        SPManager.setMenuData(NetManager.getAPP_CONTEXT(), "");
      }
    } else {
      menuNodeList = null;
    }
    return menuNodeList;
  }

}
