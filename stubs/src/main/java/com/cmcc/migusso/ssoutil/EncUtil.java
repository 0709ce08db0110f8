// Stand-in for the sign-in SDK's EncUtil: input checks for phone numbers, passwords and e-mail addresses.
package com.cmcc.migusso.ssoutil;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class EncUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6 to 16 digits, letters or symbols. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private EncUtil() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || s.trim().length() == 0;
    }

    public static boolean isRightPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isRightPwd(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isRightEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
