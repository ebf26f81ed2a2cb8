/*
 * Serializable pair of a session token and its expiry instant, with plain accessors.
 */
package com.util.session;

import java.io.Serializable;

/**
 * 登录会话, 序列化后存在 SharedPreUtils 的 "TOKEN" 下; expirse 为过期时刻 (毫秒)
 */
public class UserSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;

	/**
	 * Expiry instant in milliseconds; it stays 0 until setExpirse is called.
	 */
	private long expirse;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpirse() {
		return expirse;
	}

	public void setExpirse(long expirse) {
		this.expirse = expirse;
	}
}
