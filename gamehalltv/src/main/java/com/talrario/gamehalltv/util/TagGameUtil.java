/*
 * Process-wide map from numeric tag id to an object; the first object stored for an id is kept,
 * and any tagId that does not parse as an int is treated as id 0.
 */
package com.talrario.gamehalltv.util;

import android.util.SparseArray;

public class TagGameUtil {
	public static SparseArray<Object> tagGameMap = new SparseArray<Object>();

	public static void putItem(String tagId, Object mould) {
		int id = 0;
		try {
			id = Integer.parseInt(tagId);
		} catch (Exception e) {

		}
		if (tagGameMap.get(id) == null) {
			tagGameMap.put(id, mould);
		}
	}

	public static Object getItem(String tagId) {
		int id = 0;
		try {
			id = Integer.parseInt(tagId);
		} catch (Exception e) {

		}
		return tagGameMap.get(id);
	}
}
