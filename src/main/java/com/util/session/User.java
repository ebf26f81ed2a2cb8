/*
 * Serializable bean holding four strings for the signed-in account, read and written only through
 * plain getters and setters.
 */
package com.util.session;

import java.io.Serializable;

/**
 * 登录用户, 序列化后存在 SharedPreUtils 的 "USER" 下
 */
public class User implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored copies readable after compatible field changes;
	 * changing it makes previously saved instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String loginName;

	private String loginPwd;

	private String nickName;

	private String img;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
