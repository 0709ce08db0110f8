/*
 * Keeps one process-wide record of the login flag, the selected (switch) user name and the current
 * LocalUserInfo, and loads or saves that info through UserInfoStore in a UserInfo.xml file under a
 * directory the caller gives. UserInfoStore reads the switch user name and the token back from
 * this object, so both should be set before saveUserInfo is called.
 */
package com.draletro.play.manager;

import com.draletro.play.entity.LocalUserInfo;

import java.io.File;

public class AccountManager {
    private static AccountManager instance;
    /**
     * The leading slash joins this name to a directory path given without a trailing separator.
     */
    private static String dataFileName = "/UserInfo.xml";
    private boolean hasLogined = false;
    private String switchUserName = "";

    // 增加本地用户包含token信息
    private LocalUserInfo localUserInfo = new LocalUserInfo();

    protected AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean getLoginState() {
        return hasLogined;
    }

    public final String getSwitchUserName() {
        return switchUserName;
    }

    public LocalUserInfo getUserInfo() {
        return localUserInfo;
    }

    public void loadLocalUserInfo(String filePath) {
        try {

            String fileName = filePath + dataFileName;
            File f = new File(fileName);
            if (f.exists()) {
                // A null result, from a file with no User elements, leaves the previous info in
                // place, and so does any parse error caught below.
                LocalUserInfo localUserInfo = UserInfoStore.getInstance().readUserInfo(fileName);
                if (localUserInfo != null) {
                    this.localUserInfo = localUserInfo;
                }

            }
        } catch (Exception err) {
            err.printStackTrace();
        }


    }

    public void saveUserInfo(String filePath) {


        String fileName = filePath + dataFileName;
        UserInfoStore.getInstance().saveUserInfo(fileName);
    }

    public void setLoginState(boolean hasLogined) {
        this.hasLogined = hasLogined;
    }


    /**
     * Rejecting null keeps the name non-null from its empty start; an empty name makes
     * readUserInfo return the last User in the file.
     */
    public final void setSwitchUserName(String theName) {
        if (theName == null) {
            throw new NullPointerException("name == null");
        }
        switchUserName = theName;
    }
}
