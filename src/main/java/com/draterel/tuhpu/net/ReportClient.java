package com.draterel.tuhpu.net;

import android.content.Context;

import com.draterel.tuhpu.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The calls to the ad server at AppConfig.serverAddress.
 */
public class ReportClient {

	/**
	 * The recommended apps for appId, as the server's JSON text; null on any failure.
	 */
	public static String requestTaskList(Context context, int appId, int page) {
		// The server's text is returned unparsed.
		return get("/tasks?appId=" + appId + "&page=" + page);
	}

	/**
	 * Sends one report, off the calling thread.
	 */
	public static void report(final String query) {
		// A new thread a report; its result is dropped and a failure goes unnoticed.
		new Thread() {
			public void run() {
				get("/report?" + query);
			}
		}.start();
	}

	private static String get(String path) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(AppConfig.serverAddress + path).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever the response declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			// Disconnects on every path, failure included.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
