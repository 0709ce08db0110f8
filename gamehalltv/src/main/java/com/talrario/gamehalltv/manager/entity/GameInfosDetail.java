/*
 * Holds the full record of one game as a serializable bean: identity and package data, version,
 * sizes, artwork and screenshot links, tags, TV extension attributes and a recommendation list,
 * with nested types for recommended games, tag links, single attributes and the attribute set. An
 * instance is filled either setter by setter or, through the GameUpdate constructor, from one
 * update entry. Most accessors just read or write a field, but a few compute. getEverything
 * rebuilds its string from gameTagList, getGuessYouLikeList creates its list on first use, the
 * is... tests match string codes, and the id, name, logo and size aliases read through the main
 * getters.
 */
package com.talrario.gamehalltv.manager.entity;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.Downloadable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameInfosDetail implements Serializable, Comparable<GameInfosDetail>, Downloadable {
    /**
     * Pinned at 1 so that serialized instances keep loading after compatible field changes; Java
     * rejects a stream whose stored value differs from this one with an InvalidClassException. The
     * nested Serializable types declare none, so theirs is computed from their shape.
     */
    private static final long serialVersionUID = 1L;

    private String  serviceId;                            //游戏ID
    private String  applicationId;                        //应用ID
    private String  gameLogoUrl;                          //游戏小图标url
    private String  gameName;                          	  //游戏名称
    private String  downNum;                         	  //游戏下载量
    private String  gameSize;                     		  //游戏大小
    private String  packageName;                          //游戏包名
    private String  version;                         	  //游戏版本号
    private String  gamebrief;                            //简述
    private String  printscreenPic1;                      //游戏截图1
    private String  printscreenPic2;                      //游戏截图2
    private String  printscreenPic3;                      //游戏截图3
    private String  printscreenPic4;                      //游戏截图4
    private String  printscreenPic5;                      //游戏截图5
    private String  cp;                            		  //游戏运营商
    private String  gameVerticalLogo;                     //游戏海报图
    private String filterFlag;                            //是否筛选标记 1:手机游戏，2：电视游戏，3:缺省
    private String gameType;                              //游戏类型，云游戏为"6"
    private String versionCode;                           //针对本地游戏更新,版本号是纯数字
    /**
     * An int code, unlike the string gameType; isLightPlayGame compares it with 3, and an instance
     * where it was never set holds 0.
     */
    private int   source;                                 //游戏来源
    private String backgroundPicUrl;                          //游戏背景图
    /**
     * Public, so it can be read without going through getEverything. A direct read returns
     * whatever was last stored, while the getter first rebuilds it from gameTagList whenever that
     * list has entries.
     */
    public String everything;                             //游戏标签
    /**
     * The list getEverything reads, and only its first four entries reach that string; the
     * GameUpdate constructor fills it with a copy of the update's tags.
     */
    private ArrayList<PeripheralTag> gameTagList;         //游戏标签列表
    private ArrayList<PeripheralTag> gameTagNewList;
    private String startImageUrl; //启动图地址
    private String videoUrl; //视频源地址
    private String equitypicUrl;    //处理后的电视图片地址
    private ArrayList<String> tipList;                    //游戏推荐辅助字段信息
    /**
     * 0:非全民星推荐游戏
     * 其他：全民星推荐游戏
     */
    private String highGameList;
    private HighGameTip hgResult;                         //高清大厅是否提示

    private String contentId;
    /*匹配云游戏方式       1：UDP；2：TCP*/
    private String checkPerType;
    private List<PeripheralAdv> tvAdvList;
    private List<PerList> perList;
    private Attributes attributes;                    //配置的电视扩展属性

    private ArrayList<GuessYouLikeList> guessYouLikeList;           //热门推荐
    /**
     * 包月类型
     */
    private String packageMonthlyType;
    private String order; //游戏顺序
    private String packageId;
    /**
     * Both getIsTollgate and getTollgate return this raw string, and isTollgate turns it into a
     * boolean. isCloudTollgate is tested separately against "3", so the two flags are independent
     * of each other.
     */
    private String isTollgate;//是否传统闯关关口游戏 0表示否 1表示是
    private String isCloudTollgate;//是否闯关关口游戏 1表示本地闯关，3表示云闯关

    /**
     * Public fields with no accessors, set and read directly by callers; nothing in this class
     * touches them.
     */
    public LightGameUserInfo lightGameUserInfo;
    public CloudGameTimeResult timeResult;

    /**
     * Download and install state codes: 1 to 3 for the download stage (in progress, done, failed)
     * and 4 to 6 for the install stage in the same order. No field of this class holds a state, so
     * these only name values for other code.
     */
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_DOWNLOADFAILE = 3;
    public static final int STATUS_INSTALLING = 4;
    public static final int STATUS_INSTALLED = 5;
    public static final int STATUS_INSTALLFAILE = 6;

    public GameInfosDetail() {
    }

    /**
     * Built from the update entry of an installed game, as GameManageItem copies one.
     */
    public GameInfosDetail(GameUpdate gameUpdate) {
        setServiceId(gameUpdate.getId());
        setGameName(gameUpdate.getName());
        setGameLogoUrl(gameUpdate.getLogoSrc());
        setPackageName(gameUpdate.getPackageName());
        setGameSize(gameUpdate.getFileSize());
        // version takes the update's getNewVersion value, and versionCode comes from the same
        // entry, so both describe one build.
        setVersion(gameUpdate.getNewVersion());
        setVersionCode(gameUpdate.getVersionCode());
        setContentId(gameUpdate.getContentId());
        setPackageMonthlyType(gameUpdate.getPackageMonthlyType());
        setPackageId(gameUpdate.getPackageId());
        setIsTollgate(gameUpdate.getTollgate());
        // The tag list is copied into a new ArrayList only when the update has one. The copy is
        // shallow: the PeripheralTag objects are shared, but adding to or removing from either
        // list later leaves the other alone. Without tags gameTagList stays null, and
        // getEverything then returns the stored everything unchanged.
        if (gameUpdate.getPeripheralTags() != null) {
            setGameTagList(new ArrayList<PeripheralTag>(gameUpdate.getPeripheralTags()));
        }
    }

    /**
     * Needs both codes: gameType must be the string "6" and source must be the int 3. Calling
     * equals on the literal keeps a null gameType from throwing. For example, type "6" with source
     * 2 gives false, and so does source 3 with a null type.
     */
    public boolean isLightPlayGame() {
        return "6".equals(gameType) && source == 3;
    }

    public String getEquitypicUrl() {
        return equitypicUrl;
    }

    public void setEquitypicUrl(String equitypicUrl) {
        this.equitypicUrl = equitypicUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * A slim game entry for the recommendation row, stored in guessYouLikeList. Its last three
     * getters read id, serviceName and verticalLogo again under the names getServiceId,
     * getGameName and getGameLogoUrl, which GameInfosDetail also uses, so the same method names
     * work on both types; they add no fields.
     */
    public static class GuessYouLikeList implements Serializable{
        private String id;                            // 游戏ID
        private String gameType;
        private String serviceName;                          	  //游戏名称
        private String verticalLogo;                     //游戏海报图
        private String packageId;
        private List<PeripheralTag> gameTagList;
        public List<PeripheralTag> gameTagNewList;

        public List<PeripheralTag> getGameTagNewList() {
            return gameTagNewList;
        }

        public void setGameTagNewList(List<PeripheralTag> gameTagNewList) {
            this.gameTagNewList = gameTagNewList;
        }

        public List<PeripheralTag> getGameTagList() {
            return gameTagList;
        }

        public void setGameTagList(List<PeripheralTag> gameTagList) {
            this.gameTagList = gameTagList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getVerticalLogo() {
            return verticalLogo;
        }

        public void setVerticalLogo(String verticalLogo) {
            this.verticalLogo = verticalLogo;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getGameType() {
            return gameType;
        }

        public void setGameType(String gameType) {
            this.gameType = gameType;
        }

        /** The game's id, which the detail page takes as its service id. */
        public String getServiceId() {
            return id;
        }

        public String getGameName() {
            return serviceName;
        }

        /** The game's picture: the poster, the only image the list carries. */
        public String getGameLogoUrl() {
            return verticalLogo;
        }
    }

    /**
     * 游戏标签关联
     */
    public static class GameTagLink implements Serializable {
        private String tagId;
        private String tagName;
        private String wsType;//非按键类型标签，如按键，手持方式，手柄类型等
        /**
         * An int, so an entry whose doubleGuide was never set reads 0, which the comment counts as
         * not configured; 1 and 2 are the one-hand and two-hand cases.
         */
        private int    doubleGuide;//双手指示 默认0 ：不配置 1：单手 2：双手
        private String doublePic;//双手手指图片链接

        private String wsIconUrl;//机顶盒高清大厅手柄匹配状态显示图标地址
        private String wsOrderFlag;//排序标志

        public String getWsIconUrl() {
            return wsIconUrl;
        }

        public void setWsIconUrl(String wsIconUrl) {
            this.wsIconUrl = wsIconUrl;
        }

        public String getWsOrderFlag() {
            return wsOrderFlag;
        }

        public void setWsOrderFlag(String wsOrderFlag) {
            this.wsOrderFlag = wsOrderFlag;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getWsType() {
            return wsType;
        }

        public void setWsType(String wsType) {
            this.wsType = wsType;
        }

        public int getDoubleGuide() {
            return doubleGuide;
        }

        public void setDoubleGuide(int doubleGuide) {
            this.doubleGuide = doubleGuide;
        }

        public String getDoublePic() {
            return doublePic;
        }

        public void setDoublePic(String doublePic) {
            this.doublePic = doublePic;
        }
    }

    /**
     * 游戏属性（针对fc/sfc/gb/gba/gba高级配置）
     */
    public static class GameAttribute implements Serializable{
        private String sid;
        private String id;

        private String code;//分类
        /**
         * Held as the raw delimited string; nothing in this class splits it into entries or
         * fields.
         */
        private String value;//设置内容：图片链接|标题|排序标志;图片链接|标题|排序标志;..
        private String remarks;//分类信息
        private String codeName;//电视扩展属性分类名称：视频 按键 NPS
        private String extendType;//扩展属性分类
                                  //0:视频(视频连接|标题 ； 视频连接|标题)
                                  //2:NPS(图片链接|标题|排序标志 ;图片链接|标题|排序标志;.....)
                                  //1:空鼠(图片链接|标题|排序标志 ;图片链接|标题|排序标志;...)
                                  //3:摇控(图片链接|标题|排序标志 ;图片链接|标题|排序标志;...)
                                  //4:手柄(图片链接|标题|排序标志 ;图片链接|标题|排序标志;...)
                                  //5:玩法介绍(图片链接|标题|排序标志 ;图片链接|标题|排序标志;...)
                                  //6:视频上传(GameExVideo对象)

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getCodeName() {
            return codeName;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

        public String getExtendType() {
            return extendType;
        }

        public void setExtendType(String extendType) {
            this.extendType = extendType;
        }
    }

    /**
     * 游戏扩展属性（针对电视）
     */
    public static class Attributes implements Serializable {
        /**
         * Each field gets accessors under a different name. getAttrShoubing, getAttrYaokong,
         * getAttrKongshu, getAttrVideo, getAttrNps, getAttrVideoCapture and getGamePoster read
         * these seven fields in this order, so anything working by field name sees the upper-case
         * names while callers use the short ones. Any of them is null until set.
         */
        private GameAttribute GAME_EXTEND_TV_SHOUBING;//手柄属性
        private GameAttribute GAME_EXTEND_TV_YAOKONG;//摇控属性
        private GameAttribute GAME_EXTEND_TV_KONGSHU; //空鼠属性
        private GameAttribute GAME_EXTEND_TV_VEDIO;//视频连接
        private GameAttribute GAME_EXTEND_NPS_PICTURE;//NPS属性
        private GameAttribute GAME_EXTEND_VIDEO_CAPTURE;//视频上传（手机端玩法视频封装在这里）
        private GameAttribute GAME_EXTEND_POSTER;//游戏海报

        public Attributes() {
            super();
        }

        public GameAttribute getAttrKongshu() {
            return GAME_EXTEND_TV_KONGSHU;
        }

        public void setAttrKongshu(GameAttribute gAME_EXTEND_TV_KONGSHU) {
            this.GAME_EXTEND_TV_KONGSHU = gAME_EXTEND_TV_KONGSHU;
        }

        public GameAttribute getGamePoster() {
            return GAME_EXTEND_POSTER;
        }

        public void setGamePoster(GameAttribute GAME_EXTEND_POSTER) {
            this.GAME_EXTEND_POSTER = GAME_EXTEND_POSTER;
        }

        public GameAttribute getAttrShoubing() {
            return GAME_EXTEND_TV_SHOUBING;
        }

        public void setAttrShoubing(GameAttribute gAME_EXTEND_TV_SHOUBING) {
            this.GAME_EXTEND_TV_SHOUBING = gAME_EXTEND_TV_SHOUBING;
        }

        public GameAttribute getAttrVideo() {
            return GAME_EXTEND_TV_VEDIO;
        }

        public void setAttrVideo(GameAttribute gAME_EXTEND_TV_VEDIO) {
            this.GAME_EXTEND_TV_VEDIO = gAME_EXTEND_TV_VEDIO;
        }

        public GameAttribute getAttrNps() {
            return GAME_EXTEND_NPS_PICTURE;
        }

        public void setAttrNps(GameAttribute gAME_EXTEND_NPS_PICTURE) {
            this.GAME_EXTEND_NPS_PICTURE = gAME_EXTEND_NPS_PICTURE;
        }

        public GameAttribute getAttrYaokong() {
            return GAME_EXTEND_TV_YAOKONG;
        }

        public void setAttrYaokong(GameAttribute GAME_EXTEND_TV_YAOKONG) {
            this.GAME_EXTEND_TV_YAOKONG = GAME_EXTEND_TV_YAOKONG;
        }

        public GameAttribute getAttrVideoCapture() {
            return GAME_EXTEND_VIDEO_CAPTURE;
        }

        public void setAttrVideoCapture(GameAttribute GAME_EXTEND_VIDEO_CAPTURE) {
            this.GAME_EXTEND_VIDEO_CAPTURE = GAME_EXTEND_VIDEO_CAPTURE;
        }

    }

    private boolean isCollect;            //是否收藏
    private String tipTwo;            //游戏推荐辅助字段信息

    @Override
    public int compareTo(GameInfosDetail another) {
        return 0;
    }

    /**
     * getId, getName, getLogoSrc and getFileSize are aliases that call getServiceId, getGameName,
     * getGameLogoUrl and getGameSize, so they return the same values as those getters.
     * getApplicationId, placed among them, reads its own field.
     */
    public String getId(){
        return getServiceId();
    }
    public String getApplicationId(){
        return applicationId;
    }

    public String getName(){
        return getGameName();
    }
    public boolean isOnlineGame(){
        return false;
    }

    public String getLogoSrc(){
        return getGameLogoUrl();
    }
    public String getDownloadUrl(){
        return null;
    }
    public String getDetailUrl(){
        return null;
    }
    public String getForumUrl(){
        return null;
    }
    public String getFileSize(){
        return getGameSize();
    }

    /**
     * Kept as text although the field comment calls it purely numeric. Compared as strings, "9"
     * sorts after "10", so a numeric comparison has to parse it first, and a value that is not a
     * number then fails to parse.
     */
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getGameLogoUrl() {
        return gameLogoUrl;
    }

    public void setGameLogoUrl(String gameLogoUrl) {
        this.gameLogoUrl = gameLogoUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getDownNum() {
        return downNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public String getGameSize() {
        return gameSize;
    }

    public void setGameSize(String gameSize) {
        this.gameSize = gameSize;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGamebrief() {
        return gamebrief;
    }

    public void setGamebrief(String gamebrief) {
        this.gamebrief = gamebrief;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getScreenShotPic1() {
        return printscreenPic1;
    }

    public void setScreenShotPic1(String printscreenPic1) {
        this.printscreenPic1 = printscreenPic1;
    }

    public String getScreenShotPic2() {
        return printscreenPic2;
    }

    public void setScreenShotPic2(String printscreenPic2) {
        this.printscreenPic2 = printscreenPic2;
    }

    public String getScreenShotPic3() {
        return printscreenPic3;
    }

    public void setScreenShotPic3(String printscreenPic3) {
        this.printscreenPic3 = printscreenPic3;
    }

    public String getScreenShotPic4() {
        return printscreenPic4;
    }

    public void setScreenShotPic4(String printscreenPic4) {
        this.printscreenPic4 = printscreenPic4;
    }

    public String getScreenShotPic5() {
        return printscreenPic5;
    }

    public void setScreenShotPic5(String printscreenPic5) {
        this.printscreenPic5 = printscreenPic5;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getGameVerticalLogo() {
        return gameVerticalLogo;
    }

    public void setGameVerticalLogo(String gameVerticalLogo) {
        this.gameVerticalLogo = gameVerticalLogo;
    }

    public String getStartImageUrl() {
        return startImageUrl;
    }

    public void setStartImageUrl(String startImageUrl) {
        this.startImageUrl = startImageUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getTipTwo() {
        return tipTwo;
    }

    public void setTipTwo(String tipTwo) {
        this.tipTwo = tipTwo;
    }

    public String getFilterFlag() {
        return filterFlag;
    }

    public void setFilterFlag(String filterFlag) {
        this.filterFlag = filterFlag;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public int getSource(){
        return this.source;
    }

    public void setSource(int source){
        this.source = source;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the stored everything unless gameTagList has entries; in that case it first rebuilds
     * the string and saves it. Each of the first four tags that is non-null and has both a type
     * and an icon link, as judged by Utilities.isEmpty, adds "type,url," in list order. For tags
     * A("1", a), B(empty type), C("2", c), D("3", d), E("4", e) the loop reads A to D, drops B and
     * gives "1,a,2,c,3,d,", and E is never read. Every entry ends with a comma, the last one
     * included.
     */
    public String getEverything() {
        if (gameTagList != null && gameTagList.size() > 0) {
            StringBuffer sbf = new StringBuffer();
            // The bound is the smaller of the list size and 4, so lists of one to three tags are
            // read in full and longer lists are cut at four.
            for (int i = 0; i < (gameTagList.size() > 4 ? 4 : gameTagList.size()); i++) {
                PeripheralTag tl = gameTagList.get(i);
                if (tl != null && !Utilities.isEmpty(tl.getWsType()) && !Utilities.isEmpty(tl.getWsIconUrl())) {
                    sbf.append(tl.getWsType()).append(",")
                            .append(tl.getWsIconUrl()).append(",");
                }
            }
            // Overwrites the field on every call that finds tags, so a value given to
            // setEverything is lost once gameTagList has entries. If none of the four tags
            // qualifies, the result is the empty string, not the earlier value.
            everything = sbf.toString();
        }
        return everything;
    }

    public void setEverything(String everything) {
        this.everything = everything;
    }

    public String getHighGameList() {
        return highGameList;
    }

    public void setHighGameList(String highGameList) {
        this.highGameList = highGameList;
    }

    public static int getStatusDownloading() {
        return STATUS_DOWNLOADING;
    }

    public HighGameTip getHgResult() {
        return hgResult;
    }

    public void setHgResult(HighGameTip hgResult) {
        this.hgResult = hgResult;
    }

    public ArrayList<String> getTipList() {
        return tipList;
    }

    public void setTipList(ArrayList<String> tipList) {
        this.tipList = tipList;
    }

    /**
     * Never returns null. A missing list is replaced by a new empty one, which is stored, so later
     * calls return the same instance and items added to it stay. After setGuessYouLikeList(null),
     * the next call creates a fresh list again.
     */
    public ArrayList<GuessYouLikeList> getGuessYouLikeList() {
        if(null==guessYouLikeList){
            guessYouLikeList = new ArrayList<GuessYouLikeList>();
        }
        return guessYouLikeList;
    }

    public void setGuessYouLikeList(ArrayList<GuessYouLikeList> guessYouLikeList) {
        this.guessYouLikeList = guessYouLikeList;
    }

    public String getCheckPerType() {
        return checkPerType;
    }

    public void setCheckPerType(String checkPerType) {
        this.checkPerType = checkPerType;
    }

    public List<PeripheralAdv> getTvAdvList() {
        return tvAdvList;
    }

    public void setTvAdvList(List<PeripheralAdv> tvAdvList) {
        this.tvAdvList = tvAdvList;
    }

    public List<PerList> getPerList() {
        return perList;
    }

    public void setPerList(List<PerList> perList) {
        this.perList = perList;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public ArrayList<PeripheralTag> getGameTagList() {
        return gameTagList;
    }

    public void setGameTagList(ArrayList<PeripheralTag> gameTagList) {
        this.gameTagList = gameTagList;
    }

    public ArrayList<PeripheralTag> getGameTagNewList() {
        return gameTagNewList;
    }

    public void setGameTagNewList(ArrayList<PeripheralTag> gameTagNewList) {
        this.gameTagNewList = gameTagNewList;
    }

    public String getPackageMonthlyType() {
        return packageMonthlyType;
    }

    public void setPackageMonthlyType(String packageMonthlyType) {
        this.packageMonthlyType = packageMonthlyType;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Returns the same raw field as getIsTollgate.
     */
    public String getTollgate() {
        return isTollgate;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getIsTollgate() {
        return isTollgate;
    }

    public void setIsTollgate(String isTollgate) {
        this.isTollgate = isTollgate;
    }

    /**
     * The game is level game or not
     *
     * @return true is the level game
     */
    public boolean isTollgate() {
        // Only the exact string "1" is true; "0", any other value and null give false, since
        // equals is called on the literal.
        return "1".equals(this.isTollgate);
    }

    public String getIsCloudTollgate() {
        return isCloudTollgate;
    }

    public void setIsCloudTollgate(String isCloudTollgate) {
        this.isCloudTollgate = isCloudTollgate;
    }

    public boolean isCloudTollgate() {
        // Only "3" is true. "1", which the field comment calls local, gives false, and so does
        // null, so the local kind does not count here.
        return "3".equals(isCloudTollgate);
    }
}
