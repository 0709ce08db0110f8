// Stand-in for the user-behaviour statistics SDK: how a user signed in.
package com.zendarel.uem.statistics.other;

public enum ULoginType {
    PHONE, USER_NAME, THIRD_ACCOUNT
}
