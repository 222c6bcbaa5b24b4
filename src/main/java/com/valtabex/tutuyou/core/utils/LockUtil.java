/*
 * Decodes lock status reports and builds lock command frames as hex strings or byte arrays.
 * decodeLockData hex-encodes the received bytes, keeps the text between the first f33f and the
 * next f44f, and reads a fixed layout of status bytes into a LockData, returning null when the
 * markers, the length or the header check fails. Each builder joins a fixed hex prefix with the
 * certificate's characters as hex and, for lock and unlock, a fixed tail. It then wraps that
 * payload as F11F + payload + checksum + F22F. The String and byte[] builder of each pair assemble
 * the same text; the byte[] form only converts it.
 */
package com.valtabex.tutuyou.core.utils;

import com.valtabex.tutuyou.core.entity.LockData;

import org.apache.commons.lang3.StringUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解析锁数据的工具方法
 * 
 */
public class LockUtil {
	
	private static final Logger log = LoggerFactory.getLogger(LockUtil.class);

	/***************************************************************************
	 * 方法名： decodeLockData
	 * <p>
	 * 方法功能： 根据数据解析锁数据，截取 f33f 与 f44f 之间的内容
	 * <p>
	 * 参数说明： <i>@param bytes
	 * <i>@return
	 * <p>
	 * 返回值：LockData，数据无法解析时为 null
	 * 
	 **************************************************************************/
	public static LockData decodeLockData(byte[] buff) {
		LockData lock = new LockData(); // 到数客户端传到服务端的数据
		lock.setIsDeleted(false);
		lock.setCreateTime(new Date()); // 数据接收时间
		String lockString = ByteHexUtil.bytesToHex(buff);
		log.info("解析的锁数据：{}",lockString);
		//截取锁数据
		lockString = StringUtils.substringBetween(lockString, "f33f","f44f");
		// Null covers both missing markers and markers with nothing between them.
		if(StringUtils.isBlank(lockString)) {
			return  null;
		}
		byte[] bytes = ByteHexUtil.hexToByteArray(lockString);
		log.info("截取的锁数据：{}",ByteHexUtil.bytesToHex(bytes));
		// Eighteen is exactly what the reads below consume: 2 skipped bytes, 2 header bytes, 1
		// length byte and 13 status bytes.
		if (bytes.length < 18) {
			return null;
		}
		ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);
		// 开始解析数据
		// 跳过前两个字节
		byteBuf.readUnsignedShort();
		int head = byteBuf.readUnsignedShort(); // C9C9
		// Any other header yields null rather than a partly filled LockData.
		if (head == 0xC9C9) {
			// The length byte is consumed but never compared with the data.
			byteBuf.readByte(); // 长度
			lock.setIn1(getLockStatus(byteBuf.readByte())); // 内锁1
			lock.setIn2(getLockStatus(byteBuf.readByte())); // 内锁2
			lock.setIn3(getLockStatus(byteBuf.readByte())); // 内锁3
			lock.setIn4(getLockStatus(byteBuf.readByte())); // 内锁4
			lock.setLeft1(getLockStatus(byteBuf.readByte())); // 左锁1
			lock.setLeft2(getLockStatus(byteBuf.readByte())); // 左锁2
			lock.setLeft3(getLockStatus(byteBuf.readByte())); // 左锁3
			lock.setLeft4(getLockStatus(byteBuf.readByte())); // 左锁4
			lock.setRight1(getLockStatus(byteBuf.readByte())); // 右锁1
			lock.setRight2(getLockStatus(byteBuf.readByte())); // 右锁2
			lock.setRight3(getLockStatus(byteBuf.readByte())); // 右锁3
			lock.setRight4(getLockStatus(byteBuf.readByte())); // 右锁4
			lock.setMainLockStatus(getMainLockStatus(byteBuf.readByte())); // 主锁
		} else {
			return null;
		}
		return lock;
	}
	
	/**
	 * Values 0x30 to 0x34 map to fixed texts and anything else falls back to its decimal value;
	 * readByte is signed, so 0x35 gives "53" and 0xC8 gives "-56".
	 */
	public static String getLockStatus(int status) {
		String result = "";
		switch (status) {
		case 0x30:
			result = "--";
			break;
		case 0x31:
			result = "关";
			break;
		case 0x32:
			result = "开";
			break;
		case 0x33:
			result = "超时";
			break;
		case 0x34:
			result = "被拆";
			break;
		default:
			result = status + "";
		}
		
		return result;
	}
	
	/**
	 * Here 0x30 maps to open, whereas getLockStatus maps 0x30 to "--"; unknown values fall back to
	 * decimal in the same way.
	 */
	public static String getMainLockStatus(int status) {
		String result = "";
		switch (status) {
		case 0x30:
			result = "开";
			break;
		case 0x31:
			result = "关";
			break;
		default:
			result = status + "";
		}
		
		return result;
	}
	
	
	/**
	 * lockNum goes through intToHex between the prefix and the certificate, and each certificate
	 * char adds charToHex(c); the checksum covers only this payload, not the F11F and F22F
	 * markers.
	 */
	public static String buildWriteLockString(int lockNum,String certificate) {
		StringBuilder sb = new StringBuilder();
		//报文数据
		sb.append("FFFF1010");
		sb.append("07");
		sb.append(ByteHexUtil.intToHex(lockNum));
		char[] charArray = certificate.toCharArray();
		for(char c : charArray) {
			sb.append(ByteHexUtil.charToHex(c));
		}
		
		String dataHex = sb.toString();
		String checkCode = getCheckCode(dataHex);
		
		String result = "F11F" + dataHex + checkCode + "F22F";
		
		return result; 
	}
	
	
	/**
	 * Builds the same frame as buildWriteLockString and returns it as bytes.
	 */
	public static byte[] buildWriteLockByte(int lockNum,String certificate) {
		StringBuilder sb = new StringBuilder();
		//报文数据
		sb.append("FFFF1010");
		sb.append("07");
		sb.append(ByteHexUtil.intToHex(lockNum));
		char[] charArray = certificate.toCharArray();
		for(char c : charArray) {
			sb.append(ByteHexUtil.charToHex(c));
		}
		
		String dataHex = sb.toString();
		String checkCode = getCheckCode(dataHex);
		
		String result = "F11F" + dataHex + checkCode + "F22F";
		
		return ByteHexUtil.hexToByteArray(result); 
	}

	
	
	
	/**
	 * After the prefix, 31 is appended, then the certificate, then twelve more 31 bytes.
	 */
	public static String buildLockString(String certificate) {
		
		StringBuilder sb = new StringBuilder();
		//报文数据
		sb.append("FFFF1166");
		sb.append("16");
		
		sb.append("31");
		char[] charArray = certificate.toCharArray();
		for(char c : charArray) {
			sb.append(ByteHexUtil.charToHex(c));
		}
		sb.append("313131313131313131313131");
		String dataHex = sb.toString();
		
		String checkCode = getCheckCode(dataHex);
		
		String result = "F11F" + dataHex + checkCode + "F22F";
		
		return result; 
	}
	
	
	
	/**
	 * Builds the same frame as buildLockString and returns it as bytes.
	 */
	public static byte[] buildLockByte(String certificate) {
		
		StringBuilder sb = new StringBuilder();
		//报文数据
		sb.append("FFFF1166");
		sb.append("16");
		
		sb.append("31");
		char[] charArray = certificate.toCharArray();
		for(char c : charArray) {
			sb.append(ByteHexUtil.charToHex(c));
		}
		sb.append("313131313131313131313131");
		String dataHex = sb.toString();
		
		String checkCode = getCheckCode(dataHex);
		
		String result = "F11F" + dataHex + checkCode + "F22F";
		
		return  ByteHexUtil.hexToByteArray(result); 
	}
	
	/**
	 * Differs from buildLockString only in using 30 wherever that method uses 31.
	 */
	public static String buildUnLockString(String certificate) {
		
		StringBuilder sb = new StringBuilder();
		//报文数据
		sb.append("FFFF1166");
		sb.append("16");
		
		sb.append("30");
		char[] charArray = certificate.toCharArray();
		for(char c : charArray) {
			sb.append(ByteHexUtil.charToHex(c));
		}
		sb.append("303030303030303030303030");
		String dataHex = sb.toString();
		
		String checkCode = getCheckCode(dataHex);
		
		String result = "F11F" + dataHex + checkCode + "F22F";
		
		return result; 
	}
	
	
	/**
	 * Builds the same frame as buildUnLockString and returns it as bytes.
	 */
	public static byte[] buildUnLockByte(String certificate) {
		
		StringBuilder sb = new StringBuilder();
		//报文数据
		sb.append("FFFF1166");
		sb.append("16");
		
		sb.append("30");
		char[] charArray = certificate.toCharArray();
		for(char c : charArray) {
			sb.append(ByteHexUtil.charToHex(c));
		}
		sb.append("303030303030303030303030");
		String dataHex = sb.toString();
		
		String checkCode = getCheckCode(dataHex);
		
		String result = "F11F" + dataHex + checkCode + "F22F";
		
		return ByteHexUtil.hexToByteArray(result); 
	}
	
	/**
	 * 
	 * @param command
	 * @return
	 * checkCode= ~∑(各字节)+1，大于240时取0x10
	 */
	public static String getCheckCode(String command) {
		byte[] hexToByteArray = ByteHexUtil.hexToByteArray(command);
		int sum = 0;
		for(byte b : hexToByteArray) {
			// The bytes are signed, but the masking below gives the same code as an unsigned sum:
			// bytes 0x10 and 0xFF sum to 15, ~15+1 masked is 0xF1 (241), and since that is over
			// 240 it becomes 0x10.
			sum += b;
		}
		// The two's-complement negation of the sum, kept to one byte, so 30 gives 0xE2. Any result
		// above 240 is replaced by 0x10.
		int code = (~sum + 1) & 0xFF;
		if(code > 240) code = 0x10;
		return ByteHexUtil.intToHex(code);
	}
	
	/**
	 * Prints the write frame for lock 1 with certificate 100000.
	 */
	public static void main(String[] args) {
		System.out.println(LockUtil.buildWriteLockString(1, "100000"));
	}
}
