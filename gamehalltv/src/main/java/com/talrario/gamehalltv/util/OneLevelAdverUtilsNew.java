/*
 * Fills one ad slot in a list screen with a remote one-level ad. getOneLevelAdver fetches the ad
 * entity through an AsyncWeakTask and copies its click link, mark flag, landing link and image
 * into the MouldAdv. It then redraws the adapter row at the given position. The first impression
 * link, when present, is reported through reportAdverEvent as a separate request. A thrown fetch,
 * a null result or an ad without an image goes to hideOneLevelAdverItem, which hides the slot;
 * both paths refresh only the row at position, so it must be the row this MouldAdv is bound to.
 */
package com.talrario.gamehalltv.util;

import android.text.TextUtils;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.adapter.GenericMouldAdapter;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.manager.entity.OneLevelAdverBeanNew;

public class OneLevelAdverUtilsNew {

    public static void getOneLevelAdver(final MouldAdv mouldAdv, final int position, final GenericMould genericMould, final GenericMouldAdapter adapter) {
        new AsyncWeakTask() {

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                // The request URL is read from the MouldAdv when the task runs; onPostExecute
                // casts the result to AdsEntity, so the fetch must return that type or null.
                return NetManager.getOneLevelAdverNew(mouldAdv.getAdvUrl());
            }

            @Override
            protected void onException(Object[] params, Exception e) {
                super.onException(params, e);
                // A thrown fetch is handled like an empty result: the slot is hidden and its row
                // refreshed.
                hideOneLevelAdverItem(mouldAdv, genericMould, adapter, position);
            }

            @Override
            protected void onPostExecute(Object[] params, Object lResultDataEntity) {
                super.onPostExecute(params, lResultDataEntity);
                if (lResultDataEntity != null) {
                    OneLevelAdverBeanNew.SeatsEntity.AdsEntity resultDataEntity = (OneLevelAdverBeanNew.SeatsEntity.AdsEntity) lResultDataEntity;
                    if (resultDataEntity != null) {
                        OneLevelAdverBeanNew.SeatsEntity.AdsEntity.NativeEntity oneLevelAdvList = resultDataEntity.getNativeX();
                        //                        监测链接
                        if (oneLevelAdvList != null && oneLevelAdvList.getImpressurl() != null && oneLevelAdvList.getImpressurl().size() > 0) {
                            // Only the first impression URL is reported; any further entries in
                            // the list are ignored.
                            String impressurl = oneLevelAdvList.getImpressurl().get(0);
                            if (!TextUtils.isEmpty(impressurl)) {
                                reportAdverEvent(impressurl);
                                LogPrint.e("OneLevelAdverUtilsNew", "impressurl：" + impressurl);
                            }
                        }
                        //                        跳转链接
                        if (oneLevelAdvList != null && oneLevelAdvList.getClickurl() != null && oneLevelAdvList.getClickurl().size() > 0) {
                            // Only the first click URL is kept; an empty one leaves the MouldAdv's
                            // earlier click URL in place.
                            String clickurl = oneLevelAdvList.getClickurl().get(0);
                            if (!TextUtils.isEmpty(clickurl)) {
                                mouldAdv.setClickurl(clickurl);
                                LogPrint.e("OneLevelAdverUtilsNew", "clickurl：" + clickurl);
                            }
                        }
                        //                        admarkflag
                        String admarkflag = resultDataEntity.getAdmarkflag() + "";
                        if (!TextUtils.isEmpty(admarkflag)) {
                            mouldAdv.setAdmarkflag(admarkflag);
                            LogPrint.e("OneLevelAdverUtilsNew", "admarkflag：" + admarkflag);
                        }

                        String landingurl = oneLevelAdvList != null ? oneLevelAdvList.getLandingurl() : null;
                        // This is set even when null, and it replaces the URL that
                        // doInBackgroundImpl fetched from, so a later getOneLevelAdver on the same
                        // MouldAdv would request the landing link.
                        mouldAdv.setAdvUrl(landingurl);
                        LogPrint.e("OneLevelAdverUtilsNew", "landingurl：" + landingurl);

                        String picUrl = oneLevelAdvList != null ? oneLevelAdvList.getImage() : null;
                        // The image decides visibility: with a poster the slot switches to
                        // TYPE_ONE_LEVEL_ADV and is redrawn; without one it is hidden, even though
                        // the links above were already copied.
                        if (!TextUtils.isEmpty(picUrl)) {
                            mouldAdv.setAdvPoster(picUrl);
                            LogPrint.e("OneLevelAdverUtilsNew", "picUrl：" + picUrl);
                            mouldAdv.setAdvType("TYPE_ONE_LEVEL_ADV");
                            adapter.notifyItemChanged(position);
                        } else {
                            hideOneLevelAdverItem(mouldAdv, genericMould, adapter, position);
                        }
                    } else {
                        hideOneLevelAdverItem(mouldAdv, genericMould, adapter, position);
                    }
                } else {
                    hideOneLevelAdverItem(mouldAdv, genericMould, adapter, position);
                }
            }
        }.execute("");
    }

    private static void hideOneLevelAdverItem(MouldAdv mouldAdv, GenericMould genericMould, GenericMouldAdapter adapter, int position) {
        // The poster is cleared together with setting the hide type and the mould's hide flag, so
        // a rebind of this row has no image to draw.
        mouldAdv.setAdvType("TYPE_ONE_LEVEL_ADV_HIDE");
        mouldAdv.setAdvPoster(null);
        //        防止因为信息不全露出来隐藏方案
        genericMould.setHide(true);
        adapter.notifyItemChanged(position);
    }


    /**
     * Sends a GET to the given tracking URL in the background; the response reaches onPostExecute
     * and is not read, and no exception handler is overridden here.
     */
    public static void reportAdverEvent(final String impressurl) {
        new AsyncWeakTask() {

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.requestGetGenerally(impressurl);
            }

            @Override
            protected void onPostExecute(Object[] params, Object object) {
                super.onPostExecute(params, object);
            }
        }.execute("");
    }

}
