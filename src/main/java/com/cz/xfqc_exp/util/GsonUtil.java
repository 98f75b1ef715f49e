/*
 * Parses JSON text into a given class with one shared Gson, which is thread-safe, and turns parse
 * failures into null.
 */
package com.cz.xfqc_exp.util;

import com.google.gson.Gson;

public class GsonUtil {
	private static final Gson gson = new Gson();

	/**
	 * JSON 文本转成 cls 的对象；空串、"null" 或解析不了时返回 null
	 */
	public static Object getObject(String json, Class<?> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			LogUtil.showPrint("GsonUtil " + cls.getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}
}
