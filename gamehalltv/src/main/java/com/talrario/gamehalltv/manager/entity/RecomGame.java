package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐游戏的实体。
 * 
 * 
 */
public class RecomGame implements Serializable
{
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields are text except action and the two lists. None is validated or defaulted.
     */
    private String serviceId;
    private String posterUrl;
    private String orderFlag;
    private String serviceName;
    private String logoUrl;
    private Action action;
    private String npsUrl;
    private String packName; // 包名
    private String portraitNewHallLogo; // 竖版图片.+
    private String bannerNewHallLogo; // 横版图片.
    private String newHallLogo; // 图片
    private String cataLogVedioPic; // 视屏的

    /**
     * Both lists are null until set. ArrayList is Serializable, but serializing succeeds only if
     * every element type is also Serializable.
     */
    private ArrayList<RecommendVideo> videoList;
    private ArrayList<VideoAdv> adList;

    /**
     * @return the serialversionuid
     */
    public static long getSerialVersionUID()
    {
        // Only exposes the constant and takes no part in serialization itself.
        return serialVersionUID;
    }

    /**
     * @return the serviceId
     */
    public String getServiceId()
    {
        return serviceId;
    }

    /**
     * @param serviceId
     *            the serviceId to set
     */
    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    /**
     * @return the posterUrl
     */
    public String getPosterUrl()
    {
        return posterUrl;
    }

    /**
     * @param posterUrl
     *            the posterUrl to set
     */
    public void setPosterUrl(String posterUrl)
    {
        this.posterUrl = posterUrl;
    }

    /**
     * @return the orderFlag
     */
    public String getOrderFlag()
    {
        return orderFlag;
    }

    /**
     * @param orderFlag
     *            the orderFlag to set
     */
    public void setOrderFlag(String orderFlag)
    {
        this.orderFlag = orderFlag;
    }

    /**
     * @return the serviceName
     */
    public String getServiceName()
    {
        return serviceName;
    }

    /**
     * @param serviceName
     *            the serviceName to set
     */
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    /**
     * @return the logoUrl
     */
    public String getLogoUrl()
    {
        return logoUrl;
    }

    /**
     * @param logoUrl
     *            the logoUrl to set
     */
    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

    /**
     * @return the action
     */
    public Action getAction()
    {
        return action;
    }

    /**
     * @param action
     *            the action to set
     */
    public void setAction(Action action)
    {
        this.action = action;
    }

    /**
     * @return the npsUrl
     */
    public String getNpsUrl()
    {
        return npsUrl;
    }

    /**
     * @param npsUrl
     *            the npsUrl to set
     */
    public void setNpsUrl(String npsUrl)
    {
        this.npsUrl = npsUrl;
    }

    /**
     * @return the packName
     */
    public String getPackName()
    {
        return packName;
    }

    /**
     * @param packName
     *            the packName to set
     */
    public void setPackName(String packName)
    {
        this.packName = packName;
    }

    public String getPortraitNewHallLogo()
    {
        return portraitNewHallLogo;
    }

    public void setPortraitNewHallLogo(String portraitNewHallLogo)
    {
        this.portraitNewHallLogo = portraitNewHallLogo;
    }

    public String getBannerNewHallLogo()
    {
        return bannerNewHallLogo;
    }

    public void setBannerNewHallLogo(String bannerNewHallLogo)
    {
        this.bannerNewHallLogo = bannerNewHallLogo;
    }

    public String getNewHallLogo()
    {
        return newHallLogo;
    }

    public void setNewHallLogo(String newHallLogo)
    {
        this.newHallLogo = newHallLogo;
    }

    /**
     * @return the videoList
     */
    public ArrayList<RecommendVideo> getVideoList()
    {
        return videoList;
    }

    /**
     * @param videoList
     *            the videoList to set
     */
    public void setVideoList(ArrayList<RecommendVideo> videoList)
    {
        this.videoList = videoList;
    }

    /**
     * @return the adList
     */
    public ArrayList<VideoAdv> getAdList()
    {
        return adList;
    }

    /**
     * @param adList
     *            the adList to set
     */
    public void setAdList(ArrayList<VideoAdv> adList)
    {
        this.adList = adList;
    }

    public String getCataLogVedioPic()
    {
        return cataLogVedioPic;
    }

    public void setCataLogVedioPic(String cataLogVedioPic)
    {
        this.cataLogVedioPic = cataLogVedioPic;
    }
}
