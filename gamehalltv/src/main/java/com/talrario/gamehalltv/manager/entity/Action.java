/*
 * Mutable, serializable holder for the values that describe one action, such as catalog, billing,
 * search, video, tag, member and trial/ad flags. It has no logic beyond getters and setters.
 * Defaults apply when nothing is set: menuPosition is -1, fromType is an empty string, and every
 * other field starts as null, 0 or false. Callers fill in the fields they need and pass the object
 * on.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class Action implements Serializable {

    /**
     * Public int codes, 2 and 3, for callers to compare against. Nothing inside this class reads
     * them.
     */
    public static final int ACTION_FROM_CLOUD = 2;
    public static final int ACTION_FROM_SUBJECT = 3;

    /**
     * A fixed serialVersionUID keeps already-serialized instances readable after the class is
     * recompiled, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private boolean isLastMenu;// 是否为最末级节点

    private String catalogName;
    private String serviceId;// 应用id
    private String chargid;// 计费id
    /**
     * Kept separate from serviceId and chargid. Each has its own getter and setter.
     */
    private String packageId;// 扫码的PAYJSON 支付编码
    private String title;
    private String confirm;
    private String url;
    private String type;// 动作类型
    private String searchgameFrom;
    private String searchgameDetailType;
    private String searchgameDetailUrl;
    private String searchdownloadType;
    private String searchdownloadUrl;
    private String tabIndex;
    private String identityID;
    private String payType;
    /**
     * Plain int flags that default to 0 until set.
     */
    private int signFlag;
    private int finishFlag;
    private String packageName;

    private String catalogId;

    private String packageMonthlyType;
    private String catalogType;
    private String shareUrl;// 分享链接
    /**
     * Starting at -1 instead of 0 lets callers tell "no menu position set" apart from the first
     * position.
     */
    private int menuPosition = -1; // 菜单点击的位置;
    private int customMenuPos; // 自定义菜单点击的位置(包括轮播菜单);
    private String handleMethod;// 语音
    private int mTagType; // 标签类型
    private String tagName; // 标签名称
    private int mMemberType; // 推优类型
    private int videoPosition; // 视频位置
    private String themeType;
    private String peripheralType;
    private String eventName;
    private String commonId;
    /**
     * This object is serialized together with the Action. When it is non-null, its class must be
     * Serializable or writing the Action fails.
     */
    private VideoItem videoItem;
    private boolean isCloudWait = false; // 标记是否是从展位界面跳转过来的;
    /**
     * Holds any object. If it is non-null when the Action is serialized, it must be Serializable.
     */
    private Object everything;
    private String token;
    private String epgStr;
    /**
     * Because it starts as an empty string, getFromType returns null only if null was set
     * explicitly.
     */
    private String fromType = ""; //标记点击菜单是在appStore还是main//标记点击菜单的来源 DetailSubjectStyle7
    /**
     * Like videoItem, this is serialized along with the Action whenever it is non-null.
     */
    private MemberPojo memberPojo;//vip信息;
    private boolean isTryPlay;//试玩,试看标记
    private int fromWhere;//详情页的来源,直接搜索,应用商店,系统分类等;
    private boolean isTryWatching;
    private boolean isTryWatchTimeOut = false;//是否试看超时
    private boolean isFromH5 = false;//是否是h5传递过来的
    private boolean isCloudAd = false;//是否已经播放过广告
    private boolean isVideoAd = false;//是否是视频广告
    /**
     * Defaults to false and changes only through setInitOdinSuccess.
     */
    private boolean isInitOdinSuccess;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEpgStr() {
        return epgStr;
    }

    public void setEpgStr(String epgStr) {
        this.epgStr = epgStr;
    }

    /**
     * The accessor is spelled ChargId while the field is chargid. Both refer to the same value.
     */
    public String getChargId() {
        return chargid;
    }

    public void setChargId(String chargid) {
        this.chargid = chargid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(int menuPosition) {
        this.menuPosition = menuPosition;
    }

    public int getCustomMenuPos() {
        return customMenuPos;
    }

    public void setCustomMenuPos(int customMenuPos) {
        this.customMenuPos = customMenuPos;
    }

    public String getCatalogType() {
        return catalogType;
    }

    /**
     * Boolean getter and setter in the isX/setX form for the isLastMenu field.
     */
    public boolean isLastMenu() {
        return isLastMenu;
    }

    public void setLastMenu(boolean lastMenu) {
        isLastMenu = lastMenu;
    }

    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }

    public String getPackageMonthlyType() {
        return packageMonthlyType;
    }

    public void setPackageMonthlyType(String packageMonthlyType) {
        this.packageMonthlyType = packageMonthlyType;
    }

    public String getSearchgameFrom() {
        return searchgameFrom;
    }

    public void setSearchgameFrom(String searchgameFrom) {
        this.searchgameFrom = searchgameFrom;
    }

    /**
     * Returns the static serialization constant. It has nothing to do with instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getHandleMethod() {
        return handleMethod;
    }

    public void setHandleMethod(String handleMethod) {
        this.handleMethod = handleMethod;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getSearchgameDetailType() {
        return searchgameDetailType;
    }

    public void setSearchgameDetailType(String searchgameDetailType) {
        this.searchgameDetailType = searchgameDetailType;
    }

    public String getSearchgameDetailUrl() {
        return searchgameDetailUrl;
    }

    public void setSearchgameDetailUrl(String searchgameDetailUrl) {
        this.searchgameDetailUrl = searchgameDetailUrl;
    }

    public String getSearchdownloadType() {
        return searchdownloadType;
    }

    public void setSearchdownloadType(String searchdownloadType) {
        this.searchdownloadType = searchdownloadType;
    }

    public String getSearchdownloadUrl() {
        return searchdownloadUrl;
    }

    public void setSearchdownloadUrl(String searchdownloadUrl) {
        this.searchdownloadUrl = searchdownloadUrl;
    }

    public String getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(String tabIndex) {
        this.tabIndex = tabIndex;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdentityID() {
        return identityID;
    }

    public void setIdentityID(String identityID) {
        this.identityID = identityID;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPeripheralType() {
        return peripheralType;
    }

    public void setPeripheralType(String peripheralType) {
        this.peripheralType = peripheralType;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setEverything(Object everything) {
        this.everything = everything;
    }

    public Object getEverything() {
        return everything;
    }

    public int getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    /**
     * These accessors expose mTagType and mMemberType without the m prefix.
     */
    public int getTagType() {
        return mTagType;
    }

    public void setTagType(int mTagType) {
        this.mTagType = mTagType;
    }

    public int getMemberType() {
        return mMemberType;
    }

    public void setMemberType(int mMemberType) {
        this.mMemberType = mMemberType;
    }

    /**
     * Reads memberId, which is declared further down in the class but is an ordinary instance
     * field like the others.
     */
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * The getter is named getIsCloudWait while the setter is setCloudWait. Both use the
     * isCloudWait field.
     */
    public boolean getIsCloudWait() {
        return isCloudWait;
    }

    public void setCloudWait(boolean isCloudWait) {
        this.isCloudWait = isCloudWait;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * An instance field declared among the methods. Its position has no effect on how it behaves.
	 */
	private String memberId;// vip

    public MemberPojo getMemberPojo() {
        return memberPojo;
    }

    public void setMemberPojo(MemberPojo memberPojo) {
        this.memberPojo = memberPojo;
    }

    public boolean isTryPlay() {
        return isTryPlay;
    }

    public void setTryPlay(boolean tryPlay) {
        isTryPlay = tryPlay;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public boolean isTryWatching() {
        return isTryWatching;
    }

    public void setTryWatching(boolean tryWatching) {
        isTryWatching = tryWatching;
    }

    public boolean isTryWatchTimeOut() {
        return isTryWatchTimeOut;
    }

    public void setTryWatchTimeOut(boolean tryWatchTimeOut) {
        isTryWatchTimeOut = tryWatchTimeOut;
    }

    public boolean isFromH5() {
        return isFromH5;
    }

    public void setFromH5(boolean fromH5) {
        isFromH5 = fromH5;
    }

	public boolean isCloudAd() {
		return isCloudAd;
	}

	public void setCloudAd(boolean isCloudAd) {
		this.isCloudAd = isCloudAd;
	}

	public boolean isVideoAd() {
		return isVideoAd;
	}

	public void setVideoAd(boolean isVideoAd) {
		this.isVideoAd = isVideoAd;
	}

	public boolean isInitOdinSuccess() {
		return isInitOdinSuccess;
	}

	public void setInitOdinSuccess(boolean isInitOdinSuccess) {
		this.isInitOdinSuccess = isInitOdinSuccess;
	}
}
