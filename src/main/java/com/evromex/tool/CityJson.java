/*
 * Loads the bundled city list asset into one string for the caller to parse, reading it in 4 KB
 * chunks.
 */
package com.evromex.tool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 名称：CityJson
 * 类型：class
 * Reads the city list shipped in assets/city.json: {"entity":[{"name":..,"sub":[{"name":..}]}]}.
 */
public class CityJson {

	// 读取失败时返回空串，不返回 null
	public static String readJson(Context context) {
		try {
			InputStream is = context.getAssets().open("city.json");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			// Decoding happens once after all bytes are collected, so a multi-byte character split
			// across two reads is still decoded correctly.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
