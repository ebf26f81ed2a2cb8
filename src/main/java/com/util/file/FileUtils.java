package com.util.file;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 把输入流写入 path 指定的文件 (覆盖), 写完关闭两端, 返回写入的字节数
	 */
	public static long writeFile(String path, InputStream in) throws IOException {
		long total = 0;
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				total += len;
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}
		return total;
	}
}
