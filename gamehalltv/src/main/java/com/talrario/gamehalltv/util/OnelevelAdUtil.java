/*
 * Holds ad-slot configuration and loads video and native ads through the ad SDK. getOneLevelInfos
 * must run first: it copies opened position IDs and time budgets from the server config into the
 * public static fields, and each video loader fails at once while its position ID is empty.
 * getSaasVideoAds and getVideoPlayAds request up to three video ads and keep the leading ones
 * whose summed durations fit the stored budget. They store that sum and pass the list to the
 * caller's getInfoListener. getNativeAd loads one image ad for a given unit ID, and every failure
 * ends in onAdFailed.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.text.TextUtils;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.AdConfigInfoResponse;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUNativeAd;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.MIGUVideoAd;
import com.zendarel.MIGUVideoAdDataRef;
import com.zendarel.MIGUVideoAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnelevelAdUtil {
    /**
     * Position IDs stay empty until getOneLevelInfos stores an opened config of the matching type:
     * 1 for saas, 2 for video, 3 for pause, 4 and 5 for the wait positions.
     */
    public static String videoPositionId = "";
    public static String saasPositionId = "";
    public static String videoPausePositionId = "";
    public static String mWaitTwoPositionId = "";
    public static String mWaitThreePositionId = "";
    /**
     * Duration sums of the ads last kept by the two video loaders; they are written even when the
     * kept list ends up empty.
     */
    public static int videoDurations;
    public static  int saasDurations;
    /**
     * Time budgets from the config's adTime, compared with summed ad durations; at the default 0,
     * any ad with a positive duration is dropped and the loader reports failure.
     */
    public static int videoAdTime = 0;
    public static int saasAdTime = 0;
    private static OnelevelAdUtil oneLevelInstance;
    /**
     * Each loader call replaces the request object held here with a new one.
     */
    private static MIGUVideoAd saasVideoAd;
    private static MIGUVideoAd videoPlayAd;
    /**
     * 对外的请求类型的接口回调
     */
    public interface getInfoListener {
        /**
         * Called on every failure: empty position or unit ID, SDK error, empty kept list, wrong
         * material style, or a thrown exception.
         */
        void onAdFailed();
        void onNativeAdLoaded(final MIGUNativeDefaultImgDataRef nativeAdDataRef);
        /**
         * Receives the kept video ads and the sum of their durations.
         */
        void onAdLoaded(final ArrayList<MIGUVideoAdDataRef> mVideoAdNativeDatas,int durations);
    }

    /**
     * Lazily creates the one shared instance under a class lock; all state and loaders are static,
     * so callers can also use them without it.
     */
    public static OnelevelAdUtil getInstance() {
        synchronized (OnelevelAdUtil.class) {
            if (oneLevelInstance == null) {
                oneLevelInstance = new OnelevelAdUtil();
            }
        }
        return oneLevelInstance;
    }
    /**
     * Requests saas-slot video ads with saasPositionId and trims them to saasAdTime; apart from
     * the early and exception failures, the listener is called from the SDK callbacks rather than
     * from this method.
     */
    public static void getSaasVideoAds( getInfoListener listener) {
        if(TextUtils.isEmpty(saasPositionId)){
            listener.onAdFailed();
            return;
        }
        try {
            saasVideoAd = new MIGUVideoAd(NetManager.APP_CONTEXT, saasPositionId,
                            new MIGUVideoAdListener() {
                                @Override
                                public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> mVideoAdNativeDatas) {
                                    ArrayList<MIGUVideoAdDataRef> mSaasVideoAdDatas = new ArrayList<>();
                                    int allduration = 0, duration = 0;
                                    if(!Utilities.isEmpty(mVideoAdNativeDatas)) {
                                        for (MIGUVideoAdDataRef adDataRef : mVideoAdNativeDatas) {
                                            allduration += Utilities.string2Int(adDataRef.getDuration());
                                            // Keeps a prefix of the list: the running total
                                            // includes the current ad, and the loop stops once the
                                            // total exceeds the budget. With saasAdTime 30 and
                                            // durations 10, 15, 20, the totals are 10, 25 and 45,
                                            // so two ads totalling 25 are kept and the third is
                                            // dropped.
                                            if (saasAdTime < allduration) {
                                                break;
                                            }
                                            duration+= Utilities.string2Int(adDataRef.getDuration());
                                            mSaasVideoAdDatas.add(adDataRef);
                                        }
                                        saasDurations = duration;
                                        // This also fails when the very first ad alone is longer
                                        // than the budget.
                                        if(Utilities.isEmpty(mSaasVideoAdDatas)){
                                            listener.onAdFailed();
                                            LogPrint.d("OnelevelAdUtil", "OnelevelAdUtil is empty");
                                            return;
                                        }
                                        listener.onAdLoaded(mSaasVideoAdDatas,saasDurations);
                                        LogPrint.d("OnelevelAdUtil", "saasDurations  " + saasDurations +" size"+mSaasVideoAdDatas.size() + "  video saas onAdLoaded:"
                                                + mSaasVideoAdDatas.get(0).getVideoUrl());
                                    }else{
                                        listener.onAdFailed();
                                    }
                                }

                                @Override
                                public void onAdFailed(MIGUAdError migAdError) {
                                    listener.onAdFailed();
                                    LogPrint.d("OnelevelAdUtil", "video error:" + migAdError.getErrorDescription() + "errorcode" + migAdError.getErrorCode());
                                }
                            });
            saasVideoAd.setAdSize(720, 600);
            saasVideoAd.setTimeOut(2000);
                // The JSON ext value is added only when getTureTelIsNotNull returns a non-empty
                // value; a JSONException from put lands in the catch and reports failure.
                saasVideoAd.setParameter("cacheable", "true");
                saasVideoAd.setParameter("keyword", "1", "2", "3");
                if (!TextUtils.isEmpty(NetManager.getTureTelIsNotNull())) {
                    JSONObject extData = new JSONObject();
                    extData.put("pnumber", NetManager.getTureTelIsNotNull());
                    saasVideoAd.setParameter("ext", extData.toString());
                }
                int count = 3;
                saasVideoAd.setParameter("minduration", "5");
                saasVideoAd.setParameter("maxduration", "60");
                saasVideoAd.setParameter("playersource", NetManager.getChannel());
                // Asks the SDK for up to count ads; the results come back through the listener
                // above.
                saasVideoAd.startRequestAd(count);
        } catch (Exception e) {listener.onAdFailed();
        }

    }
    /**
     * Same flow as getSaasVideoAds, but with videoPositionId, videoAdTime and videoDurations.
     */
    public static void getVideoPlayAds( getInfoListener listener) {
        if(TextUtils.isEmpty(videoPositionId)){
            listener.onAdFailed();
            return;
        }
        try {
            videoPlayAd = new MIGUVideoAd(NetManager.APP_CONTEXT, videoPositionId,
                            new MIGUVideoAdListener() {
                                @Override
                                public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> mVideoAdNativeDatas) {
                                    ArrayList<MIGUVideoAdDataRef> mVideoPlayAdatas = new ArrayList<>();
                                    int allduration = 0, duration = 0;
                                    if(!Utilities.isEmpty(mVideoAdNativeDatas)) {
                                        for (MIGUVideoAdDataRef adDataRef : mVideoAdNativeDatas) {
                                            allduration += Utilities.string2Int(adDataRef.getDuration());
                                            // Same prefix rule: the loop stops at the first ad
                                            // that pushes the running total past videoAdTime.
                                            if (videoAdTime < allduration) {
                                                break;
                                            }
                                            duration+=Utilities.string2Int(adDataRef.getDuration());
                                            mVideoPlayAdatas.add(adDataRef);
                                        }
                                        videoDurations = duration;
                                        if(Utilities.isEmpty(mVideoPlayAdatas)){
                                            listener.onAdFailed();
                                            LogPrint.d("OnelevelAdUtil", "mVideoPlayAdatas is empty  ");
                                            return;
                                        }
                                        listener.onAdLoaded(mVideoPlayAdatas,videoDurations);
                                        LogPrint.d("OnelevelAdUtil", "videoDurations  " + videoDurations +" size"+mVideoPlayAdatas.size() + "    video play onAdLoaded:"
                                                + mVideoPlayAdatas.get(0).getVideoUrl());
                                    }else{
                                        listener.onAdFailed();
                                    }
                                }

                                @Override
                                public void onAdFailed(MIGUAdError migAdError) {
                                    LogPrint.d("OnelevelAdUtil", "video error:" + migAdError.getErrorDescription() + "errorcode" + migAdError.getErrorCode());
                                    listener.onAdFailed();
                                }
                            });
            videoPlayAd.setAdSize(720, 600);
            videoPlayAd.setTimeOut(2000);
                videoPlayAd.setParameter("cacheable", "true");
                if (!TextUtils.isEmpty(NetManager.getTureTelIsNotNull())) {
                    JSONObject extData = new JSONObject();
                    extData.put("pnumber", NetManager.getTureTelIsNotNull());
                    videoPlayAd.setParameter("ext", extData.toString());
                }
                videoPlayAd.setParameter("keyword", "1", "2", "3");
                int count = 3;
                videoPlayAd.setParameter("minduration", "5");
                videoPlayAd.setParameter("maxduration", "60");
                videoPlayAd.setParameter("playersource", NetManager.getChannel());
                videoPlayAd.startRequestAd(count);
        } catch (Exception e) {listener.onAdFailed();
        }

    }

    /**
     * Loads one native ad for the given unit ID; it reads none of the static position fields, so
     * the caller chooses which ID to pass.
     */
    public static void  getNativeAd(Context context,String adUnitId,int type, getInfoListener listener){
        if(TextUtils.isEmpty(adUnitId)){
            listener.onAdFailed();
            return;
        }
        try {
            MIGUNativeAd nativeAd = new MIGUNativeAd(context, adUnitId, new MIGUNativeAdListener() {
                @Override
                public void onAdLoaded(List<MIGUNativeAdDataRef> list) {
                    if(!Utilities.isEmpty(list) && list.get(0) != null){
                        // Only the first item is checked, and it must have material style 0 to be
                        // cast to the default-image type; a style-9 result, which a non-zero type
                        // allows, is reported as a failure here.
                        if( list.get(0).getMaterialStyle() == 0){
                            MIGUNativeDefaultImgDataRef mVideoPasueData = ( MIGUNativeDefaultImgDataRef) list.get(0);
                            listener.onNativeAdLoaded(mVideoPasueData);
                            LogPrint.d("OnelevelAdUtil"  ,"mVideoPauseListener"+ mVideoPasueData.getImage());
                        }else{
                            listener.onAdFailed();
                        }
                    }else{
                        listener.onAdFailed();
                    }
                }
                @Override
                public void onAdFailed(MIGUAdError miguAdError) {
                    LogPrint.d("OnelevelAdUtil"  ,"mVideoPauseListener"+ miguAdError.getErrorCode());
                    listener.onAdFailed();
                }
            });
            if(nativeAd == null){
                listener.onAdFailed();
                return;
            }
            int count = 1;
            nativeAd.setTimeOut(2000);
            if (!TextUtils.isEmpty(NetManager.getTureTelIsNotNull())) {
                JSONObject extData = new JSONObject();
                extData.put("pnumber", NetManager.getTureTelIsNotNull());
                nativeAd.setParameter("ext", extData.toString());
            }
            nativeAd.setParameter("keyword",  new String[]{"1", "2", "3"});
            // type 0 limits the request to style 0; any other value asks for styles 0 and 9.
            if(type == 0){
                nativeAd.setParameter("materialstyles",  new int []{0});
            } else{
                nativeAd.setParameter("materialstyles", new int []{0,9});
            }
            nativeAd.loadAd(count);
        } catch (Exception e) {
            listener.onAdFailed();
        }
    }
    /**
     * Each entry is applied only when it is open and has a non-empty position ID. A closed entry
     * therefore leaves an earlier value in place, and a later entry of the same type overwrites an
     * earlier one. Types other than 1 to 5 are ignored.
     */
    public static void getOneLevelInfos(Context context,ArrayList<AdConfigInfoResponse.AdConfig> adConfigs ){
        if(Utilities.isEmpty(adConfigs))
            return;
        for(AdConfigInfoResponse.AdConfig adConfig : adConfigs ){
            LogPrint.d("AdConfigInfoResponse   " ,adConfig.adPositionType);
            String type = adConfig.adPositionType;
            String adPositionId = adConfig.adPositionId;
            switch (type){
                case "1":
                    if(adConfig.isOpen() && !TextUtils.isEmpty( adConfig.adPositionId)){
                        // Only types 1 and 2 carry a time budget; adTime is converted with
                        // Utilities.string2Int.
                        saasAdTime = Utilities.string2Int(adConfig.adTime);
                        saasPositionId = adConfig.adPositionId;
                    }
                    break;
                case "2":
                    if(adConfig.isOpen() && !TextUtils.isEmpty( adConfig.adPositionId)){
                        videoAdTime = Utilities.string2Int(adConfig.adTime);
                        videoPositionId = adConfig.adPositionId;
                    }
                    break;
                case "3":
                    if(adConfig.isOpen() && !TextUtils.isEmpty( adConfig.adPositionId)){
                        videoPausePositionId = adConfig.adPositionId ;
                    }
                    break;
                case "4":
                    if(adConfig.isOpen() && !TextUtils.isEmpty( adConfig.adPositionId)){
                        mWaitTwoPositionId = adConfig.adPositionId ;
                    }
                    break;
                case "5":
                    if(adConfig.isOpen() && !TextUtils.isEmpty( adConfig.adPositionId)){
                        mWaitThreePositionId = adConfig.adPositionId ;
                    }
                    break;
            }
        }
    }
}
