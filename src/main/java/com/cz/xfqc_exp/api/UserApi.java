/*
 * Sends feedback through ConsoleApi.post with request code 0 and desc-only replies, so both 2061
 * and 2062 carry text.
 */
package com.cz.xfqc_exp.api;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class UserApi {

	/**
	 * 意见反馈：成功 2061，失败 2062，obj 都是提示文字
	 */
	public static void feedBack(Handler h, Context ctx, String userId, String content,
			String name, String phone, String url) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("content", content);
		params.put("name", name);
		params.put("phone", phone);
		// These are Integers, so ConsoleApi uses them as reply codes and leaves them out of the
		// form.
		params.put("succ_code", 2061);
		params.put("fail_code", 2062);
		ConsoleApi.post(h, 0, params, null, url, true);
	}
}
