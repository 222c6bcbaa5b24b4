/*
 * Computes MD5 digests of strings as 32-character hex text. MD5 hashes the
 * platform-default-charset bytes and returns uppercase digits, or null if hashing fails. MD5Encode
 * hashes with the named charset, or the default when that is null or empty, and writes lowercase
 * digits through byteArrayToHexString.
 */
package com.valtabex.tutuyou.core.utils;

import java.security.MessageDigest;

public class MD5Util {
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
			"e", "f" };

	/**
	 * MD5加密
	 * 
	 * @param encString
	 * @return
	 */
	public static final String MD5(String encString) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		try {
			byte[] strTemp = encString.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// 高位置换
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				// 低位置换
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String byteArrayToHexString(byte b[]) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b) {
		int n = b;
		// Adding 256 maps a negative byte back into 0 to 255, so -1 becomes 255 and is written as
		// "ff".
		if (n < 0) {
			n = 256 + n;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	public static String MD5Encode(String origin, String charsetname) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			if (charsetname == null || "".equals(charsetname)) {
				resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
			} else {
				resultString = byteArrayToHexString(md.digest(resultString.getBytes(charsetname)));
			}
		} catch (Exception exception) {
		}
		return resultString;
	}

	public static void main(String[] args) {
		String pass = "your password";
		String encodePass = MD5Encode(pass, "UTF-8");
		// Uppercasing makes the output match the case that MD5 produces.
		System.out.println(encodePass.toUpperCase());
	}

}
