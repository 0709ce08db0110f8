package com.talrario.gamehalltv.manager;
import android.text.TextUtils;
import cn.emagsoftware.util.CodeException;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.GameDetailsResponse;
import com.talrario.gamehalltv.manager.entity.GameTopicRst;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.GenericMouldResult;
import com.talrario.gamehalltv.manager.entity.TagPojo;
import com.talrario.gamehalltv.manager.entity.TagVideoListBean;
import com.talrario.gamehalltv.manager.entity.VideoTopicRst;
import com.talrario.gamehalltv.manager.entity.subject.SubjectInfoPojo;
import com.talrario.gamehalltv.manager.entity.subject.SubjectPojo;
import com.talrario.gamehalltv.util.GameDetailCache;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetManager {

    private static String DEVICE_ID;

    public static String URL_COOKIE_REBUILD = "http://api.example:8088/gateway/post/json";

    /**
     * 获取标签游戏列表
     *
     * @throws CodeException
     */
    public static TagPojo.ResultData getTagGameList(String tagId) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "getTagGameList");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tagId", tagId);
            dataObject.put("tel", getTelNum());
            dataObject.put("telType", "1");
            dataObject.put("attribute", Utilities.getHdGame());
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("userObscurityId", getObscurityId());

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagGameList_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagGameList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            TagPojo tagPojo = GsonUtilities.toObject(codeJson, TagPojo.class);
            if (null != tagPojo) {
                return tagPojo.getResultData();
            }

        }
        return null;
    }

    public static TagPojo.ResultData getTagGameList(String tagId, int currentPage, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "getTagGameList");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tagId", tagId);
            dataObject.put("tel", getTelNum());
            dataObject.put("telType", "1");
            dataObject.put("attribute", Utilities.getHdGame());
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("userObscurityId", getObscurityId());
            dataObject.put("pageSize", pageSize + "");
            dataObject.put("currentPage", currentPage + "");
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagGameList_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagGameList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            TagPojo tagPojo = GsonUtilities.toObject(codeJson, TagPojo.class);
            if (null != tagPojo) {
                return tagPojo.getResultData();
            }

        }
        return null;
    }


    /**
     * 获取标签视频列表
     *
     * @throws CodeException
     */
    public static TagVideoListBean.ResultDataBean getTagVideoListNew(String tagId, int currentPage, int pageSize) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "newVideoEventHandler");
            jsonObject.put("handleMethod", "queryVideosByTagId");
            JSONObject dataObject = new JSONObject();
            dataObject.put("id", tagId);
            dataObject.put("pageSize", pageSize + "");
            dataObject.put("currentPage", currentPage + "");
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagVideoList_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagVideoList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            TagVideoListBean tagVideoListBean = GsonUtilities.toObject(codeJson, TagVideoListBean.class);
            if (tagVideoListBean != null) {
                return tagVideoListBean.resultData;
            }
        }
        return null;
    }

    /**
     * 获取标签视频列表
     *
     * @throws CodeException
     */
    public static TagPojo.ResultData getTagVideoList(String tagId, String pageSize, String pageNo) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "vedioEventHandler");
            jsonObject.put("handleMethod", "getTagVideoList");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tagId", tagId);
            dataObject.put("pageSize", pageSize);
            dataObject.put("pageNo", pageNo);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagVideoList_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagVideoList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            TagPojo tagPojo = GsonUtilities.toObject(codeJson, TagPojo.class);
            if (null != tagPojo) {
                return tagPojo.getResultData();
            }

        }
        return null;
    }

    /**
     * 获取专题
     * isRandom 用于判断是否为随机刷新
     *
     * @throws CodeException
     */
    public static SubjectInfoPojo getDissertationIfRandom(String dissId, int currentPage, int pageSize, int videoSortType, boolean isRandom)
            throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "dissertationEventHandler");
            jsonObject.put("handleMethod", "getDissertation");
            JSONObject dataObject = new JSONObject();
            dataObject.put("version", getCLIENT_VERSION());
            dataObject.put("channelCode", getChannel());
            dataObject.put("dissId", dissId);
            dataObject.put("pageNum", currentPage);
            dataObject.put("pageSize", pageSize);
            dataObject.put("videoSortType", videoSortType);
            dataObject.put("userObscurityId", getObscurityId());
            if (isRandom)
                dataObject.put("isNext", "1");
            dataObject.put("deviceId", DEVICE_ID);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getDissertation_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("getDissertation_codeJson： " + codeJson);
        if (null == codeJson) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            SubjectPojo sp = GsonUtilities.toObject(codeJson, SubjectPojo.class);
            if (null != sp) {
                SubjectPojo.ResultData rd = sp.getResultData();
                if (null != rd) {
                    return rd.getDissertation();
                }
            }
        }
        return null;
    }

    /**
     * 非随机刷新的调用包装
     *
     * @param dissId        专题ID
     * @param currentPage   当前页
     * @param pageSize      每页个数
     * @param videoSortType 视频排序类型
     * @return 专题数据
     * @throws CodeException
     */
    public static SubjectInfoPojo getDissertation(String dissId, int currentPage, int pageSize, int videoSortType) throws CodeException {
        return getDissertationIfRandom(dissId, currentPage, pageSize, videoSortType, false);
    }

    /**
     * 专题收藏
     *
     * @throws CodeException
     */
    public static boolean addGameTopics(String tel, String specialId, String specialName, String specialLogo) throws CodeException {
        boolean status = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "addGameSpCollection");
            JSONObject data = new JSONObject();
            data.put("tel", tel);
            data.put("specialName", specialName);
            data.put("specialId", specialId);
            data.put("specialLogo", specialLogo);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (!TextUtils.isEmpty(codeJson)) {
            GameTopicRst gameTopicRst = GsonUtilities.toObject(codeJson, GameTopicRst.class);
            if (gameTopicRst != null) {
                GameTopicRst.ResultData resultData = gameTopicRst.getResultData();
                if (resultData != null && resultData.getStatus().equals("1")) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * 取消专题收藏
     *
     * @throws CodeException
     */
    public static boolean delGameTopics(String tel, String specialId) throws CodeException {
        boolean status = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "delGameSpCollection");
            JSONObject data = new JSONObject();
            data.put("tel", tel);
            data.put("specialId", specialId);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (!TextUtils.isEmpty(codeJson)) {
            GameTopicRst rst = GsonUtilities.toObject(codeJson, GameTopicRst.class);
            if (null != rst) {
                GameTopicRst.ResultData resultData = rst.getResultData();
                if (resultData != null && resultData.getStatus().equals("1")) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * 收藏视频专题栏
     *
     * @throws CodeException
     */
    public static boolean addVideoTopics(String tel, String specialId, String specialName, String specialLogo) throws CodeException {
        boolean status = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "videoCollectionEventHandler");
            jsonObject.put("handleMethod", "addVideoSpCollection");
            JSONObject data = new JSONObject();
            data.put("tel", tel);
            data.put("specialName", specialName);
            data.put("specialId", specialId);
            data.put("specialLogo", specialLogo);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (!TextUtils.isEmpty(codeJson)) {
            VideoTopicRst videoTopicRst = GsonUtilities.toObject(codeJson, VideoTopicRst.class);
            if (videoTopicRst != null) {
                VideoTopicRst.ResultData resultData = videoTopicRst.getResultData();
                if (resultData != null && resultData.getStatus().equals("1")) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * 取消视频收藏
     *
     * @throws CodeException
     */
    public static boolean delVideoTopics(String tel, String specialId) throws CodeException {
        boolean status = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "videoCollectionEventHandler");
            jsonObject.put("handleMethod", "delVideoSpCollection");
            JSONObject data = new JSONObject();
            data.put("tel", tel);
            data.put("specialId", specialId);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (!TextUtils.isEmpty(codeJson)) {
            VideoTopicRst videoTopicRst = GsonUtilities.toObject(codeJson, VideoTopicRst.class);
            if (videoTopicRst != null) {
                VideoTopicRst.ResultData resultData = videoTopicRst.getResultData();
                if (resultData != null && resultData.getStatus().equals("1")) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * 获取游戏详情
     *
     * @throws CodeException
     */
    public static GameDetailsResponse.ResultData getGameInfosDetail(String serviceId,
                                                                    String packageId, String packageMonthlyType, String searchFrom) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "getGameDetail");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", getTelNum());
            dataObject.put("telType", "1");
            dataObject.put("serviceId", serviceId);
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("attribute", Utilities.getHdGame());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "detail_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "detail_codeJson： " + codeJson);
        if (codeJson == null) {
            if (GameDetailCache.getSingleTon().getGameDetailCache(serviceId) == null) {
                throw new NullPointerException();
            } else {
                LogPrint.d(NetManager.class.getSimpleName(), "detail_codeJson cache： " + GameDetailCache.getSingleTon().getGameDetailCache(serviceId));
                return GameDetailCache.getSingleTon().getGameDetailCache(serviceId);
            }
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            GameDetailsResponse responseJSON = GsonUtilities.toObject(codeJson, GameDetailsResponse.class);
            if (null != responseJSON) {
                GameDetailsResponse.ResultData resultData = responseJSON.getResultData();
                if (resultData != null) {
                    GameDetailCache.getSingleTon().addGameDetailCache(resultData);
                }
                return responseJSON.getResultData();
            }
        }

        return null;
    }

    /**
     * 导航中心菜单及每个菜单下的模块信息查询接口
     *
     * @throws CodeException
     */
    public static GenericMouldResult.ResultDataBean getMouldList(String catalogId, String catalogType) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "newMenuHandler");
            jsonObject.put("handleMethod", "getLev2CatalogInfo");
            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("catalogId", catalogId);
            dataObject.put("catalogType", catalogType);
            dataObject.put("userObscurityId", getObscurityId());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d("getMouldList_param： " + catalogType + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (TextUtils.isEmpty(codeJson)) {
            throw new CodeException(null);
        }
        LogPrint.d("getMouldList_codeJson： " + catalogType + codeJson);
        long time = System.currentTimeMillis();
        GenericMouldResult.ResultDataBean result = parseMouldList(codeJson, catalogId);
        LogPrint.e("1234", "" + (System.currentTimeMillis() - time) + "parseMouldList");
        return result;
    }


    public static GenericMouldResult.ResultDataBean parseMouldList(String codeJson, String catalogId) {
        if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            GenericMouldResult genericMouldResult = com.alibaba.fastjson.JSONObject.parseObject(codeJson, GenericMouldResult.class);
            if (genericMouldResult != null && genericMouldResult.getResultData() != null) {
                ArrayList<GenericMould> genericMoulds = genericMouldResult.getResultData().getModelList();
                if (genericMoulds != null && genericMoulds.size() > 0) {
                    return genericMouldResult.getResultData();
                }
            }
        }
        return null;
    }

    /**
     * 查询三级目录信息
     *
     * @throws CodeException
     */
    public static GenericMouldResult.ResultDataBean getLev3CatalogInfo(String serviceId) throws CodeException {
        GenericMouldResult.ResultDataBean result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "getLev3CatalogInfo");
            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("userObscurityId", getObscurityId());
            dataObject.put("serviceId", serviceId);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d("getGameDetail_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("getGameDetail_codeJson： " + codeJson);
        if (codeJson == null && GameDetailCache.getSingleTon().getlev3CatalogInfoCache(serviceId) != null) {
            LogPrint.d(NetManager.class.getSimpleName(), "getGameDetail_codeJson cache： " + GameDetailCache.getSingleTon().getGameDetailCache(serviceId));
            result = GameDetailCache.getSingleTon().getlev3CatalogInfoCache(serviceId);
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            GenericMouldResult gmResult = GsonUtilities.toObject(codeJson, GenericMouldResult.class);
            if (gmResult != null) {
                GameDetailCache.getSingleTon().addlev3CatalogInfoCache(serviceId, gmResult.getResultData());
                result = gmResult.getResultData();
            }
        }
        return result;
    }

    /**
     * 应用和游戏是否收藏
     *
     * @throws CodeException
     */
    public static boolean isCollection(String tel, String collectionType, String specialId, String serviceId) throws CodeException {
        boolean result = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "isCollectionEventHandler");
            jsonObject.put("handleMethod", "isCollection");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", tel);
            dataObject.put("collectionType", collectionType);
            dataObject.put("specialId", specialId);
            dataObject.put("serviceId", serviceId);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.e("isCollection_param", jsonObject.toString());
        LogPrint.d(NetManager.class.getSimpleName(), "isCollection_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "isCollection_codeJson： " + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {

            try {
                JSONObject jo = new JSONObject(codeJson);
                JSONObject jo2 = jo.getJSONObject("resultData");
                if (jo2 != null) {
                    int status = jo2.getInt("status");
                    //0 没有收藏 1已经收藏
                    result = (status == 1) ? true : false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public static boolean isOrderTvVip(String serviceId) throws CodeException {
        boolean result = false;
        JSONObject jsonObject = new JSONObject();
        long startTime = System.currentTimeMillis();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "isOrderTvVip");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", getTelNum());
            dataObject.put("serviceId", serviceId);
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "isOrderTvVip_jsonObject： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        long endTime = System.currentTimeMillis();
        long interval = (endTime - startTime) / 1000;
        LogPrint.d(NetManager.class.getSimpleName(), "isOrderTvVip_time: " + interval + "秒");
        LogPrint.d(NetManager.class.getSimpleName(), "isOrderTvVip_codeJson： " + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            try {
                JSONObject jo = new JSONObject(codeJson);
                JSONObject jo2 = jo.getJSONObject("resultData");
                if (jo2 != null) {
                    result = jo2.getBoolean("isOrder");
                    if (result) {
                        updateUserVipStatus("4");
                    } else {
                        updateUserVipStatus("5");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                updateUserVipStatus("");
            }
        } else {
            updateUserVipStatus("");
        }
        return result;
    }


}
