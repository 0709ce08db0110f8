/*
 * String formatting helpers for money amounts and phone numbers. formatAmount parses text to a
 * double and formats it through formatDouble, falling back to "0.00" for empty or non-numeric
 * input.
 */
package com.talrario.gamesdk.lite.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;

public class StringUtil {

	public static String formatAmount(String amount) {
		String amountFormated = "0.00";
		if (TextUtils.isEmpty(amount))
			amountFormated = "0.00";
		else {
			try {
				// Double.valueOf also accepts forms such as "1e2" or " 3 " with surrounding
				// spaces. Only a NumberFormatException leads to the fallback.
				double doubleAmount = Double.valueOf(amount);
				amountFormated = formatDouble(doubleAmount);
			} catch (NumberFormatException e) {
				Log.i("StringUtil", "转换金额异常");
				amountFormated = "0.00";
			}
		}
		return amountFormated;
	}

	public static String formatDouble(double doubleAmount) {
		// The "0.00" pattern always gives two decimals with the default HALF_EVEN rounding, so 1.5
		// gives "1.50" and 0.125 gives "0.12". The decimal separator follows the default locale.
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(doubleAmount);
	}

	public static String maskPhone(String phone) {
		// "13812345678" becomes "138××××5678", keeping the first three and the digits at positions
		// 8 to 11. Null or shorter input is returned unchanged.
		if (phone != null && phone.length() >= 11) {
			return phone.substring(0, 3) + "××××"
					+ phone.substring(7, 11);
		} else {
			return phone;
		}
	}

}
