/*
 * Enumerates the supported regions and box or launcher targets, with a lenient lookup from text.
 */
package com.talrario.gamehalltv.manager.entity;

public enum Province {
	JiangSu, AnHui, SiChuan, ShanDong, HeNan, FuJian, Other, MIGU_BOX, JiangXi, HeiLongJiang, GuangDong, YunNan, ShanXi, TCL, LETV, HISENSE, LiaoNing, ShaanXi, BeiJing, GanSu, ChongQing, JiLin, NeiMengGu, GuangXi, HuNan, HaiNan, NingXia, QingHai, ShangHai, GuiZhou, XiZang, HeBei, MIGU_BOX_LAUNCHER, KONKA_LAUNCHER;

	/**
	 * Trims the input and matches it case-sensitively against constant names, returning null for
	 * null or unmatched text: " ShanDong " gives ShanDong, while "shandong" gives null.
	 */
	public static Province getEnumFromString(String string) {
		if (string != null) {
			try {
				return Enum.valueOf(Province.class, string.trim());
			} catch (IllegalArgumentException ex) {
			}
		}
		return null;
	}
}
