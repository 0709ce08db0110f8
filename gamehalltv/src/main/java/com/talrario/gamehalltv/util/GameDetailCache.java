/*
 * In-memory cache that keeps game details keyed by service ID and third-level catalog info keyed
 * by catalog ID, in static HashMaps. getSingleTon creates one instance lazily. The add methods are
 * synchronized on that instance and return it for chaining; the get methods are not synchronized.
 * Nothing in this class removes entries.
 */
package com.talrario.gamehalltv.util;

import com.talrario.gamehalltv.manager.entity.GameDetailsResponse;
import com.talrario.gamehalltv.manager.entity.GenericMouldResult;

import java.util.HashMap;
import java.util.Map;

/**
 * des:缓存游戏详情页数据
 */
public class GameDetailCache {
    /**
     * Created lazily without locking by getSingleTon; the get methods return null while it is
     * still unset.
     */
    private static GameDetailCache singleTon;

    /**
     * 缓存列表
     */
    public static Map<String, GameDetailsResponse.ResultData> gameDetalList = new HashMap<>();
    /**
     * 缓存列表
     */
    public static Map<String, GenericMouldResult.ResultDataBean> lev3CatalogInfoList = new HashMap<>();


    public static GameDetailCache getSingleTon() {
        if (singleTon == null) {
            singleTon = new GameDetailCache();
        }
        return singleTon;
    }

    public synchronized GameDetailCache addGameDetailCache(GameDetailsResponse.ResultData info) {
        // info and its game detail must be non-null. A repeated service ID replaces the earlier
        // entry.
        gameDetalList.put(info.getGameDetail().getServiceId(), info);
        return singleTon;
    }


    public GameDetailsResponse.ResultData getGameDetailCache(String gameId) {
        GameDetailsResponse.ResultData gameDetailResult = null;
        // The linear scan with equals finds the same entry that a map get would, and returns null
        // when the key is absent.
        if (singleTon == null || gameDetalList.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, GameDetailsResponse.ResultData> entry : gameDetalList.entrySet()) {
            if (entry.getKey().equals(gameId)) {
                gameDetailResult = entry.getValue();
                break;
            }
        }
        return gameDetailResult;
    }

    public synchronized GameDetailCache addlev3CatalogInfoCache(String catelogId, GenericMouldResult.ResultDataBean info) {
        // A repeated catalog ID replaces the earlier entry.
        lev3CatalogInfoList.put(catelogId, info);
        return singleTon;
    }


    public GenericMouldResult.ResultDataBean getlev3CatalogInfoCache(String catelogId) {
        GenericMouldResult.ResultDataBean lev3CatalogInfoResult = null;
        // Returns null before getSingleTon has run, even if the public map was filled directly.
        if (singleTon == null || lev3CatalogInfoList.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, GenericMouldResult.ResultDataBean> entry : lev3CatalogInfoList.entrySet()) {
            if (entry.getKey().equals(catelogId)) {
                lev3CatalogInfoResult = entry.getValue();
                break;
            }
        }
        return lev3CatalogInfoResult;
    }

}
