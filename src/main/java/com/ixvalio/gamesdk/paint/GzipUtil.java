/*
 * Converts text to and from a Base64 string of UTF-8 gzip data, with compress and uncompress as
 * inverses; each returns null for null or empty input.
 */
package com.ixvalio.gamesdk.paint;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
	public static final String TAG = "GzipUtil";

	/**
	 * 压缩数据
	 * 
	 * @param input
	 *            需要被压缩的字符串
	 * @return 压缩后的字符串
	 */
	@SuppressLint("NewApi")
	public static String compress(String input) {
		if (input == null || input.length() == 0) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			GZIPOutputStream gzip = new GZIPOutputStream(baos);
			// Closing the gzip stream before baos is read writes the gzip trailer; without it the
			// output is incomplete.
			gzip.write(input.getBytes("utf-8"));
			gzip.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// NO_WRAP keeps the encoded result on a single line with no line breaks.
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 解压缩数据
	 * 
	 * @param input
	 *            已经被压缩的字符串
	 * @return 未被压缩的字符串
	 */
	@SuppressLint("NewApi")
	public static String uncompress(String input) {
		if (TextUtils.isEmpty(input)) {
			return null;
		}
		byte[] compressed = Base64.decode(input, Base64.NO_PADDING);
		final int BUFFER_SIZE = 256;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = new ByteArrayInputStream(compressed);
		GZIPInputStream gis = null;
		try {
			gis = new GZIPInputStream(bais);
			byte[] buffer = new byte[BUFFER_SIZE];
			int n = 0;
			// read returns -1 at end of stream, and data is copied in 256-byte chunks until then.
			while ((n = gis.read(buffer)) >= 0) {
				baos.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Log.e(TAG, "e = " + Log.getStackTraceString(e));
			// A broken gzip stream gives null, as callers expect of a line that fails to decompress.
			return null;
		} finally {
			// Errors on close are only logged, so the decoded text is still returned.
			try {
				baos.close();
				if (gis != null) {
					gis.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "e = " + Log.getStackTraceString(e));
			}
		}
		return new String(baos.toByteArray(), Charset.forName("utf-8"));
	}
}
