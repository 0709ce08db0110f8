/*
 * Maps function ids to URL strings; adding an existing id replaces its URL, and getmap exposes the
 * same live map.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.HashMap;
import java.util.Map;

public class Functions {
	// <module-url>
	private Map<String, String> functions = new HashMap<>();

	public void addFunction(String id, String url) {
		functions.put(id, url);
	}

	public String getFunction(String id) {
		return functions.get(id);
	}

	public Map<String, String> getmap() {
		return functions;
	}
}
