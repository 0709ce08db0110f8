// Stand-in for the pay SDK's SunEnum: which "sunshine plan" edition a phone-bill pay runs under.
package com.cmcc.migupaysdk.phonepay.common;

public enum SunEnum {
    ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, ELEVEN, TWELVE
}
