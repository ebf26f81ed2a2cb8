package com.ln.common;

import java.io.Serializable;

/**
 * One menu tile: the code the screens act on, its label and its icon (a drawable id); travels as
 * extra "mi".
 */
public class MenuIndex implements Serializable {

	private String code; // 菜单编号
	private String name; // 菜单名称
	private int img; // 图标

	/**
	 * Serializable is needed to pass the tile as an intent extra. There are no setters, so a tile
	 * is fixed once built.
	 */
	public MenuIndex(String code, String name, int img) {
		super();
		this.code = code;
		this.name = name;
		this.img = img;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getImg() {
		return img;
	}
}
