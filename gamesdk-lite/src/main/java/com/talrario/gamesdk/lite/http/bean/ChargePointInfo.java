/*
 * Describes one purchasable item and its charge context (game, user, item name, brief, code and
 * price, count, fee, balance, service phone, mQcodeUrl, picture path, billing policy and package
 * id) and moves it between Android components as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR is how the framework reaches
 * that constructor. The total fee is the only derived value: getTotalFee falls back to the price
 * string when no positive fee was set. writeToParcel writes that derived number, so an
 * unmarshalled copy stores it as its own fee.
 */
package com.talrario.gamesdk.lite.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargePointInfo implements Parcelable {
    private String mGameType;
    private String mUserName;
    private String mGameName;
    private String mGameProvider;
    private String mPropsName;
    private String mPropsBrief;
    private String mPropsCode;
    private String mPropsPrice;
    /**
     * The count is an int and the fee a float, while the price stays a string and is only parsed
     * inside getTotalFee.
     */
    private int mTotalCount;
    private float mTotalFee;
    private String mAccountBalance;
    private String mPayid;
    private String mServiceTel;
    private String mQcodeUrl;
    private String mProPicPath;
    private int mBillingPolicy;
    private String mPkgId;

    public ChargePointInfo() {
    }

    /**
     * Returns mTotalFee when it is above zero; otherwise it parses mPropsPrice and divides by 100,
     * so a fee of 0 and a price of "250" give 2.5. With no positive fee and a null price the
     * result is 0. A price that is not a number makes Float.valueOf throw NumberFormatException.
     */
    public float getTotalFee() {
        float f;
        // A negative fee is handled like an unset one and falls through to the price branch.
        if (mTotalFee > 0) {
            f = mTotalFee;
        } else {
            f = 0;
            // The null check keeps the parse from running on a missing price; calling toString on
            // a String yields the same text.
            if (mPropsPrice != null)
                f = Float.valueOf(mPropsPrice.toString()) / 100;
        }
        return f;
    }

    /**
     * Outside code reaches this constructor through CREATOR. Each read must keep the same position
     * as its write in writeToParcel, because a Parcel is read sequentially and one shifted read
     * misplaces every later field.
     */
    ChargePointInfo(Parcel in) {
        mGameType = in.readString();
        mUserName = in.readString();
        mGameName = in.readString();
        mGameProvider = in.readString();
        mPropsName = in.readString();
        mPropsBrief = in.readString();
        mPropsCode = in.readString();
        mPropsPrice = in.readString();
        // The fee is read before the count, matching the write order. The value read is whatever
        // getTotalFee produced on the sending side.
        mTotalFee = in.readFloat();
        mTotalCount = in.readInt();
        mAccountBalance = in.readString();
        mPayid = in.readString();
        mServiceTel = in.readString();
        mBillingPolicy = in.readInt();
        mQcodeUrl = in.readString();
        mProPicPath = in.readString();
        mPkgId = in.readString();
    }

    /**
     * The Parcelable contract requires this static field, and the framework uses it to rebuild
     * instances and typed arrays from a Parcel.
     */
    public static final Creator<ChargePointInfo> CREATOR = new Creator<ChargePointInfo>() {
        @Override
        public ChargePointInfo createFromParcel(Parcel in) {
            return new ChargePointInfo(in);
        }

        @Override
        public ChargePointInfo[] newArray(int size) {
            return new ChargePointInfo[size];
        }
    };

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGameType);
        dest.writeString(mUserName);
        dest.writeString(mGameName);
        dest.writeString(mGameProvider);
        dest.writeString(mPropsName);
        dest.writeString(mPropsBrief);
        dest.writeString(mPropsCode);
        dest.writeString(mPropsPrice);
        // Writes the derived fee instead of the raw field, so a fee computed from mPropsPrice
        // becomes the receiver's stored mTotalFee.
        dest.writeFloat(getTotalFee());
        dest.writeInt(mTotalCount);
        dest.writeString(mAccountBalance);
        dest.writeString(mPayid);
        dest.writeString(mServiceTel);
        dest.writeInt(mBillingPolicy);
        dest.writeString(mQcodeUrl);
        dest.writeString(mProPicPath);
        dest.writeString(mPkgId);
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getGameName() {
        return mGameName;
    }

    public void setGameName(String gameName) {
        this.mGameName = gameName;
    }

    public String getGameProvider() {
        return mGameProvider;
    }

    public void setGameProvider(String gameProvider) {
        this.mGameProvider = gameProvider;
    }

    public String getPropsName() {
        return mPropsName;
    }

    public void setPropsName(String propsName) {
        this.mPropsName = propsName;
    }

    public String getPropsCode() {
        return mPropsCode;
    }

    public void setPropsCode(String propsCode) {
        this.mPropsCode = propsCode;
    }

    public String getPropsPrice() {
        return mPropsPrice;
    }

    public void setPropsPrice(String propsPrice) {
        this.mPropsPrice = propsPrice;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    public String getAccountBalance() {
        return mAccountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.mAccountBalance = accountBalance;
    }

    public String getServiceTel() {
        return mServiceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.mServiceTel = serviceTel;
    }

    public int getBillingPolicy() {
        return mBillingPolicy;
    }

    public void setBillingPolicy(int billingPolicy) {
        this.mBillingPolicy = billingPolicy;
    }

    public String getQcodeUrl() {
        return mQcodeUrl;
    }

    public void setQcodeUrl(String qcodeUrl) {
        this.mQcodeUrl = qcodeUrl;
    }

    /**
     * A positive fee overrides the price fallback in getTotalFee, and zero or a negative value
     * brings the fallback back.
     */
    public void setTotalFee(float totalFee) {
        this.mTotalFee = totalFee;
    }

    public String getPropsBrief() {
        return mPropsBrief;
    }

    public void setPropsBrief(String propsBrief) {
        this.mPropsBrief = propsBrief;
    }

    public String getProPicPath() {
        return mProPicPath;
    }

    public void setProPicPath(String proPicPath) {
        this.mProPicPath = proPicPath;
    }

    public String getGameType() {
        return mGameType;
    }

    public void setGameType(String gameType) {
        this.mGameType = gameType;
    }

    public String getPkgId() {
        return mPkgId;
    }

    public void setPkgId(String pkgId) {
        this.mPkgId = pkgId;
    }
}
