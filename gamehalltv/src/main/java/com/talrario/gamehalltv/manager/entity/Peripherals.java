/*
 * Plain bean describing one peripheral item: advertising text, the client version range, channel,
 * poster and detail picture names, purchase links, timestamps and pricing. It does not implement
 * Serializable and holds no logic, so every value is exactly what the caller last set, with no
 * validation.
 */
package com.talrario.gamehalltv.manager.entity;

public class Peripherals {
    private String advInfo;// 信息
    /**
     * The numeric version bounds are primitive ints, so an unset bound reads as 0; beginVersion
     * and endVersion keep a separate string form, and the class never keeps the two forms in step.
     */
    private int beginVerNum; // 开始版本
    private int endVerNum;// 结束版本
    private String channelCode;// 渠道
    /**
     * id defaults to 0 and type to null when never set; neither is checked.
     */
    private int id;
    private String type;
    private String poster; // 海报名字
    private String picrureName;
    private String posterPicUrl; // 海报图片
    private String buyLoadUrl;
    private String buyUrl;
    /**
     * createTime and updateTime are stored as raw strings, so any ordering or age check must parse
     * them first.
     */
    private String createTime;
    private String updateTime;
    private String picrureDetailName; // 周边详情图片名称
    private String beginVersion;// 版本号
    private String endVersion; // 接收结束版本号
    /**
     * price is an int while discountPrice is a String, so comparing them needs a parse first: with
     * price 100 and discountPrice "80", Integer.parseInt(discountPrice) gives 80 before any
     * arithmetic, and a blank or non-numeric discountPrice would make that parse throw
     * NumberFormatException.
     */
    private int price; // 价格
    private String discountPrice;// 折扣价
    /**
     * relationAdvName, peripheralAbstract and perName are independent text fields; setting one
     * never changes another.
     */
    private String relationAdvName; // 周边名称
    private String peripheralAbstract; // 周边摘要
    private String perName;

    public String getPerName() {
        return perName;
    }

    public void setPerName(String perName) {
        this.perName = perName;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getRelationAdvName() {
        return relationAdvName;
    }

    public void setRelationAdvName(String relationAdvName) {
        this.relationAdvName = relationAdvName;
    }

    public String getPeripheralAbstract() {
        return peripheralAbstract;
    }

    public void setPeripheralAbstract(String peripheralAbstract) {
        this.peripheralAbstract = peripheralAbstract;
    }

    public String getAdvInfo() {
        return advInfo;
    }

    public void setAdvInfo(String advInfo) {
        this.advInfo = advInfo;
    }

    public String getPicrureDetailName() {
        return picrureDetailName;
    }

    public void setPicrureDetailName(String picrureDetailName) {
        this.picrureDetailName = picrureDetailName;
    }

    public String getBeginVersion() {
        return beginVersion;
    }

    public void setBeginVersion(String beginVersion) {
        this.beginVersion = beginVersion;
    }

    public String getEndVersion() {
        return endVersion;
    }

    public void setEndVersion(String endVersion) {
        this.endVersion = endVersion;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getEndVerNum() {
        return endVerNum;
    }

    public void setEndVerNum(int endVerNum) {
        this.endVerNum = endVerNum;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public int getBeginVerNum() {
        return beginVerNum;
    }

    public void setBeginVerNum(int beginVerNum) {
        this.beginVerNum = beginVerNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPicrureName() {
        return picrureName;
    }

    public void setPicrureName(String picrureName) {
        this.picrureName = picrureName;
    }

    public String getPosterPicUrl() {
        return posterPicUrl;
    }

    public void setPosterPicUrl(String posterPicUrl) {
        this.posterPicUrl = posterPicUrl;
    }

    public String getBuyLoadUrl() {
        return buyLoadUrl;
    }

    public void setBuyLoadUrl(String buyLoadUrl) {
        this.buyLoadUrl = buyLoadUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
