/*
 * Runs a form-encoded POST on a new thread and reports the parsed reply to a Handler as one
 * Message. post reads the reply codes from params and starts the thread. request builds and sends
 * the body and returns the reply text. run turns that text into either the success message or the
 * failure message.
 */
package com.cz.xfqc_exp.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.util.LogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 接口请求：表单 POST（UTF-8），第五个参数作请求头，返回 {"code":1,"desc":"..","data":..}。
 * 成功发 succ_code（默认 10001），obj 为 ResultBaseBean；失败发 fail_code（默认 90002），obj 为提示文字。
 * arg1 都是 requestCode。
 */
public class ConsoleApi {
	private static final String NETWORK_ERROR = "网络异常，请稍后重试";
	private static final int TIMEOUT = 15000;

	/**
	 * @param params 请求参数；其中 "succ_code"、"fail_code"（Integer）只决定回复的 what，不发送
	 * @param extra 请求头，可为 null
	 */
	public static void consoleProt(Handler h, Context ctx, int requestCode,
			Map<String, ?> params, Map<String, String> extra, String url) {
		post(h, requestCode, params, extra, url, false);
	}

	/**
	 * 在新线程里请求，结果发给 h。descOnly 为 true 时成功的 obj 也是 desc 文字。
	 */
	static void post(final Handler h, final int requestCode, final Map<String, ?> params,
			final Map<String, String> extra, final String url, final boolean descOnly) {
		// Read before the thread starts. Only Integer values count, so a String "2061" falls back
		// to the default.
		final int succCode = code(params, "succ_code", 10001);
		final int failCode = code(params, "fail_code", 90002);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The message starts as the failure with the network text, so any caught exception
				// below leaves it that way.
				Message msg = h.obtainMessage(failCode);
				msg.arg1 = requestCode;
				msg.obj = NETWORK_ERROR;
				try {
					JsonObject reply = JsonParser.parseString(request(url, params, extra))
							.getAsJsonObject();
					JsonElement d = reply.get("desc");
					String desc = d == null || d.isJsonNull() ? ""
							: d.isJsonPrimitive() ? d.getAsString() : d.toString();
					if (reply.has("code") && reply.get("code").getAsInt() == 1) {
						ResultBaseBean result = new ResultBaseBean();
						result.setDesc(desc);
						// String.valueOf keeps the JSON form: an array stays as its text, a string
						// value keeps its quotes, and a missing or null "data" becomes "null".
						result.setData(String.valueOf(reply.get("data")));
						msg.what = succCode;
						msg.obj = descOnly ? desc : result;
					} else if (desc.length() > 0) {
						msg.obj = desc;
					}
				} catch (IOException | RuntimeException e) {
					LogUtil.showPrint(url + " " + e);
				}
				h.sendMessage(msg);
			}
		}).start();
	}

	private static int code(Map<String, ?> params, String key, int def) {
		Object value = params == null ? null : params.get(key);
		// For example, params holding "succ_code" = 2061 give 2061; null params or a missing key
		// give def.
		return value instanceof Integer ? (Integer) value : def;
	}

	private static String request(String url, Map<String, ?> params, Map<String, String> headers)
			throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				// The two code keys only steer the reply and are left out of the body; for example
				// {name: "a b", succ_code: 2061} sends name=a+b. Pairs follow the map's iteration
				// order.
				if (!"succ_code".equals(e.getKey()) && !"fail_code".equals(e.getKey())) {
					form.append(form.length() > 0 ? "&" : "")
							.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Extra headers are set after Content-Type, so an extra Content-Type replaces it.
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
