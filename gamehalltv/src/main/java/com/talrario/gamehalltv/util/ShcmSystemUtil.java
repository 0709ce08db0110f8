/*
 * Reads identity values through a single GetSysInfo instance built when the class loads, so
 * NetManager's application context must be set by then; account identities that pass
 * Utilities.isHeNanPhoneNum lose their first two characters, others are returned as read.
 */
package com.talrario.gamehalltv.util;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.welvazo.tools.GetSysInfo;

public class ShcmSystemUtil {

	private static GetSysInfo sysinfo = GetSysInfo.getInstance("10086", "", NetManager.getAPP_CONTEXT());

	public static String getEpgAccountIdentity() {
		String epgAccountIdentity = sysinfo.getEpgAccountIdentity();
		if (Utilities.isHeNanPhoneNum(epgAccountIdentity)) {
			LogPrint.d("getEpgAccountIdentity", epgAccountIdentity.substring(2,epgAccountIdentity.length()));
			return epgAccountIdentity.substring(2,epgAccountIdentity.length());
		}
		return sysinfo.getEpgAccountIdentity();
	}
	
	public static String getSnNum() {
		return sysinfo.getSnNum();
	}
}
