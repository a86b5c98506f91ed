/*
 * Serializes a map to compact JSON text through org.json's JSONObject.
 */
package com.selvevik.game.api.util;

import org.json.JSONObject;

import java.util.Map;

public final class LHJsonUtil {

	private LHJsonUtil() {
	}

	/**
	 * 把 map 转成 JSON 对象字符串。
	 */
	public static String toJsonStr(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
