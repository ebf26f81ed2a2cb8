package com.quanelix.vovo.sdk.tools;

import java.util.zip.CRC32;

/**
 * LNCC 包体校验
 */
public class Seccipher {

	private Seccipher() {
	}

	/** 包体的 CRC32, data 为 null 时按空包体计算 (0) */
	public static long getCrc32Value(byte[] data) {
		// A fresh CRC32 per call, so concurrent callers share no state.
		CRC32 crc = new CRC32();
		if (data != null) {
			crc.update(data);
		}
		return crc.getValue();
	}
}
