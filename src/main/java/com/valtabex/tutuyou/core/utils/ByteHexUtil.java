package com.valtabex.tutuyou.core.utils;

/**
 * 字节与十六进制字符串互转 (lock frames)
 */
public class ByteHexUtil {

	/** lower-case hex, two digits a byte */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	/** two hex digits a byte, either case */
	public static byte[] hexToByteArray(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** one byte as two upper-case hex digits */
	public static String intToHex(int value) {
		return String.format("%02X", value & 0xFF);
	}

	/** the character's code as two upper-case hex digits */
	public static String charToHex(char c) {
		return intToHex(c);
	}
}
