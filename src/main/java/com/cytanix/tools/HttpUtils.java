package com.cytanix.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 简单的HTTP请求，返回响应正文
 */
public class HttpUtils {

	/** 请求方式：GET，参数拼在地址后 */
	public static final int GET = 0;
	/** 请求方式：POST，参数以表单提交 */
	public static final int POST = 1;

	private static final int TIMEOUT = 15000;

	/**
	 * @param url 地址
	 * @param keys 参数名
	 * @param values 参数值
	 * @param method GET(0) 或 POST(1)
	 * @return 响应正文，失败返回null
	 */
	public String getJson(String url, String[] keys, String[] values, int method) {
		HttpURLConnection conn = null;
		try {
			String params = buildParams(keys, values);
			if (method == GET && params.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + params;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (method == POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(params.getBytes("UTF-8"));
				os.close();
			} else {
				conn.setRequestMethod("GET");
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String buildParams(String[] keys, String[] values) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (keys != null && values != null) {
			for (int i = 0; i < keys.length && i < values.length; i++) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(keys[i], "UTF-8")).append("=")
						.append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
			}
		}
		return sb.toString();
	}
}
