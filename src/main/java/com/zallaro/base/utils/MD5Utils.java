/*
 * Hashes a string's default-charset bytes with MD5 into a 32-character hex string, lowercase
 * unless up is true; an empty string comes back if MD5 is unavailable.
 */
package com.zallaro.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	public static String getMd5Value(String sSecret) {
		return getMd5Value(sSecret,false);
	}
	public static String getMd5Value(String str, boolean up) {
		String re_md5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte b[] = md.digest();
			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Bytes are signed, so -1 becomes 255, and values below 16 get a leading zero.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}

			re_md5 = buf.toString();
			if (up){
				re_md5 = re_md5.toUpperCase();
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return re_md5;
	}
}
