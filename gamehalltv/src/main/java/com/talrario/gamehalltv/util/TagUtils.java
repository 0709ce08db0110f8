/*
 * Sorts tag lists by each PeripheralTag's pTagName: getPeripheralTags keeps "1" or the two
 * peripheral-tag labels, getGameTags keeps "2" or the two game-tag labels, and getTags parses a
 * JSON array into tags. Both filters keep input order, build a new list and give an empty list for
 * null input.
 */
package com.talrario.gamehalltv.util;

import android.text.TextUtils;

import com.talrario.gamehalltv.manager.entity.PeripheralTag;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TagUtils {
	public static List<PeripheralTag> getPeripheralTags(List<PeripheralTag> peripheralTagList) {
		List<PeripheralTag> peripheralTags = new ArrayList<PeripheralTag>();
		if (peripheralTagList != null) {
			int len = peripheralTagList.size();
			for (int i = 0; i < len; i++) {
				// For example, names "1", "2" and "x" in that order yield only the first tag here,
				// and only the second in getGameTags.
				if ("1".equals(peripheralTagList.get(i).getpTagName()) || "外设标签".equals(peripheralTagList.get(i).getpTagName()) || "外设类标签".equals(peripheralTagList.get(i).getpTagName())) {
					peripheralTags.add(peripheralTagList.get(i));
				}
			}
    	}
    	return peripheralTags;
	}

	public static List<PeripheralTag> getGameTags(List<PeripheralTag> peripheralTagList) {
		List<PeripheralTag> gameTags = new ArrayList<PeripheralTag>();
		if (peripheralTagList != null) {
			int len = peripheralTagList.size();
			for (int i = 0; i < len; i++) {
				if ("2".equals(peripheralTagList.get(i).getpTagName()) || "游戏标签".equals(peripheralTagList.get(i).getpTagName()) || "游戏类标签".equals(peripheralTagList.get(i).getpTagName())) {
					gameTags.add(peripheralTagList.get(i));
				}
			}
    	}
    	return gameTags;
	}

    public static List<PeripheralTag> getTags(String tags) {
    	List<PeripheralTag> peripheralTags = null;
		try {
			if (!TextUtils.isEmpty(tags)) {
		        peripheralTags = GsonUtilities.toList(tags, new TypeToken<List<PeripheralTag>>() {
		        });
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
    	// Unlike the filters, this gives null for an empty string or when parsing throws, so
    	// callers must check for null.
    	return peripheralTags;
    }
}
