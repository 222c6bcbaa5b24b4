/*
 * Packs files into a zip archive and sends a file to an HTTP response as an attachment.
 * zipAndDownload creates a zip with a UUID-based name under java.io.tmpdir and fills it through
 * the list overload of zipFile, which feeds each file to the single-file overload on one shared
 * ZipOutputStream. It then closes the zip and passes it to downloadFile with delete set, so the
 * temporary archive is removed once sent.
 */
package com.valtabex.tutuyou.core.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public class IOtools {

	/**
	 * 将文件加入zip包中
	 * 
	 * @param 需加入zip包的文件列表
	 * @param zip包流
	 * @throws IOException
	 * @throws ServletException
	 */
	public static void zipFile(List<File> fileList, ZipOutputStream output) throws IOException, ServletException {
		try {
			// Each file becomes one entry named by its bare file name, so two files with the same
			// name make putNextEntry throw a ZipException.
			for (int i = 0, len = fileList.size(); i < len; i++) {
				zipFile(fileList.get(i), output);
			}
		} catch (IOException ex) {
			throw ex;
		}
	}

	/**
	 * 将文件加入zip包中
	 * 
	 * @param 需加入zip包的文件
	 * @param zip包流
	 * @throws IOException
	 * @throws ServletException
	 *             文件不存在时抛出
	 */
	public static void zipFile(File file, ZipOutputStream out) throws IOException, ServletException {
		try {
			// A missing path aborts with ServletException; a directory passes this check but adds
			// no entry.
			if (!file.exists()) {
				throw new ServletException("文件不存在！");
			}
			if (file.isFile()) {
				FileInputStream input = new FileInputStream(file);
				BufferedInputStream bInput = new BufferedInputStream(input);
				try {
				out.putNextEntry(new ZipEntry(file.getName()));

				// Copies in 10 MiB chunks of 10,485,760 bytes: a 25 MiB file gives floor = 2 full
				// chunks and mod = 5,242,880 bytes written as the remainder.
				int bufLength = 1024 * 1024 * 10;
				long available = bInput.available();
				int floor = (int) Math.floor(available / bufLength);
				int mod = (int) available % bufLength;
				if (floor > 0) {
					for (int i = 0; i < floor; i++) {
						byte[] data = new byte[bufLength];
						bInput.read(data, 0, bufLength);
						out.write(data, 0, bufLength);
					}
				}
				byte[] leftData = new byte[mod];
				bInput.read(leftData, 0, mod);
				out.write(leftData);

				out.closeEntry();
				} finally {
					bInput.close();
					input.close();
				}
			}
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param file
	 *            待下载文件
	 * @param response
	 *            页面响应
	 * @param delete
	 *            传送完毕后是否删除目标文件
	 */
	public static void downloadFile(File file, HttpServletResponse response, boolean delete) {
		try {
			// 以流的形式下载文件。
			BufferedInputStream input = new BufferedInputStream(new FileInputStream(file.getPath()));
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			input.close();
			// 清空response
			response.reset();
			OutputStream output = new BufferedOutputStream(response.getOutputStream());
			response.setContentType("application/octet-stream");
			// The UTF-8 bytes are reinterpreted as ISO-8859-1 so the header carries them byte for
			// byte; a two-character Chinese name becomes six Latin-1 characters.
			String fileName = new String(file.getName().getBytes("UTF-8"), "ISO-8859-1");
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName);

			output.write(buffer);
			output.flush();
			output.close();
			// Deletion happens only after the body is flushed and closed; an earlier IOException
			// is printed and the file is kept.
			if (delete == true) {
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将文件批量压缩打包，然后下载。
	 * 
	 * @param list
	 *            文件列表
	 * @param response
	 *            页面响应
	 */
	public static void zipAndDownload(List<File> list, HttpServletResponse response) {
		try {
			String fileName = UUIDUtil.getUUID() + ".zip";
			String tempPath = System.getProperty("java.io.tmpdir");
			File zipFile = new File(tempPath + "/" + fileName);
			FileOutputStream in = new FileOutputStream(zipFile);
			ZipOutputStream out = new ZipOutputStream(in);

			try {
				zipFile(list, out);
			} catch (Exception e) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
				in.close();
				zipFile.delete();
				throw e;
			}

			// The zip is closed before download so its central directory is in the file being
			// sent.
			out.close();
			in.close();
			downloadFile(zipFile, response, true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
