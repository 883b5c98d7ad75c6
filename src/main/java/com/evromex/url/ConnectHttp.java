/*
 * Sends one HTTP request per call to the address fixed at getInstance and returns the reply
 * decoded as UTF-8, or null on any exception or non-200 status. sendPostMessage and upIcon only
 * build a body and content type, and all three public calls go through send. send attaches the
 * stored cookie and, from a 200 reply, saves the first part of any Set-Cookie header. That cookie
 * sits in a static field shared by all instances.
 */
package com.evromex.url;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 名称：ConnectHttp
 * 类型：class
 * HTTP client of every task. Each call returns the reply body, or null on any failure. The session
 * cookie that login and tourist set is kept for all instances, because most calls carry no user id.
 * The system property lawyer.server, when set, takes the place of the base address the callers give.
 */
public class ConnectHttp {
	/**
	 * Holds only the name=value part, e.g. "k=v; Path=/" is stored as "k=v".
	 */
	private static String cookie;
	private final String url;

	private ConnectHttp(String url) {
		this.url = url;
	}

	public static ConnectHttp getInstance(String base, String path) {
		// The override replaces only the base; path is appended unchanged.
		return new ConnectHttp(System.getProperty("lawyer.server", base) + path);
	}

	/**
	 * sendPostMessage 表单提交，值为null的参数不发送
	 */
	public String sendPostMessage(Map<String, String> m) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : m.entrySet()) {
				// Null values are skipped entirely; an empty map sends an empty POST body.
				if (e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are form-encoded, e.g. a space becomes + and & becomes %26, so
				// values cannot break the pairs.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			return send("application/x-www-form-urlencoded; charset=UTF-8", sb.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public String sendGetMessage() {
		return send(null, null);
	}

	/**
	 * upIcon 上传头像(jpeg)
	 */
	public String upIcon(byte[] b) {
		try {
			// The parts split correctly only if this boundary never occurs inside the image bytes.
			String boundary = "----lawyer" + System.currentTimeMillis();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"icon.jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			out.write(b);
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			return send("multipart/form-data; boundary=" + boundary, out.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	private String send(String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			// A null body means GET; any body switches to POST with the given content type.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// A non-200 reply returns null without reading the body or changing the cookie.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				// Only one Set-Cookie header is read, and attributes after its first semicolon are
				// dropped.
				cookie = setCookie.split(";")[0];
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				res.write(buf, 0, n);
			}
			is.close();
			return res.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success, on a null return and on an exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
