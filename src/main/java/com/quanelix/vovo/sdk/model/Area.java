/*
 * One rectangular area with its own sparse arrays of devices, cameras and a second device group, a
 * device order list, on and off scene ids, and a random color. The edge getters scale the stored
 * edges by the layout size given to setApartLayout. getWidth, getHeight and isAvailable use the
 * raw stored values. setPosition replaces any rectangle narrower or shorter than 40 with
 * 0,0,100,100.
 */
package com.quanelix.vovo.sdk.model;

import android.util.SparseArray;
import android.widget.Checkable;

import com.quanelix.vovo.sdk.tools.Tools;

import java.util.ArrayList;

public class Area implements Checkable {
	public static final int ALL_DEVICE_AREAID = 0;
	public static final int UNBIND_DEVICE_AREAID = 1;
	private boolean checked;
	private int id;
	private int left;
	/**
	 * These defaults equal the reference size, so the edge getters return raw values until
	 * setApartLayout is called.
	 */
	private float layoutHeight = 600;
	private float layoutWidth = 1024;
	private String name = " ";
	private int offSceneId;
	private int onSceneId;
	private int position;
	private int randomColor;
	private int right = 100;
	private int bottom = 100;
	private int top;

	/**
	 * The constructor replaces these with the caller's arrays when they are non-null, and the
	 * getters return the same instances, so outside changes show up here.
	 */
	private SparseArray deviceArray = new SparseArray();
	private SparseArray cameraList = new SparseArray();
	private SparseArray gelingsDeviceArray = new SparseArray();
	private ArrayList deviceOrderList = new ArrayList();

	public Area() {
		this.randomColor = Tools.getRandomColor();
	}

	public Area(SparseArray deviceArray, SparseArray gelingsDeviceArray) {
		this.randomColor = Tools.getRandomColor();

		if (deviceArray != null) {
			this.deviceArray = deviceArray;
		}

		if (gelingsDeviceArray != null) {
			this.gelingsDeviceArray = gelingsDeviceArray;
		}
	}

	// positions are stored for a 1024x600 layout and scaled to the current one
	public int getBottom() {
		// With bottom 300 and layoutHeight 1200, the result is 300*1200/600 = 600; the cast
		// truncates any fraction.
		return (int) (bottom * layoutHeight / 600);
	}

	public SparseArray getCamreaList() {
		return cameraList;
	}

	public SparseArray getDeviceArray() {
		return deviceArray;
	}

	public ArrayList getDeviceOrderList() {
		return deviceOrderList;
	}

	public SparseArray getGelingsDeviceArray() {
		return this.gelingsDeviceArray;
	}

	/**
	 * Raw difference, unlike getTop and getBottom, so it does not change with setApartLayout.
	 */
	public int getHeight() {
		return this.bottom - this.top;
	}

	public int getId() {
		return this.id;
	}

	public int getLeft() {
		return (int) (this.left * layoutWidth / 1024);
	}

	public String getName() {
		return this.name;
	}

	public int getOffSceneId() {
		return offSceneId;
	}

	public int getOnSceneId() {
		return this.onSceneId;
	}

	public int getPosion() {
		return this.position;
	}

	public int getRandomColor() {
		return this.randomColor;
	}

	public int getRight() {
		return (int) (right * layoutWidth / 1024);
	}

	public int getTop() {
		return (int) (top * layoutHeight / 600);
	}

	public int getWidth() {
		return this.right - this.left;
	}

	/**
	 * Strictly greater than 40, while setPosition resets only below 40, so a width of exactly 40
	 * is kept but is not available.
	 */
	public boolean isAvailable() {
		return getWidth() > 40 && getHeight() > 40;
	}

	public boolean isChecked() {
		return this.checked;
	}

	/**
	 * Keeps left and top and makes the raw rectangle 100 by 100.
	 */
	public void resetPositon() {
		this.right = this.left + 100;
		this.bottom = this.top + 100;
	}

	/**
	 * Takes effect on the next call to any edge getter or toString; the stored edges are not
	 * changed.
	 */
	public void setApartLayout(int w, int h) {
		layoutWidth = w;
		layoutHeight = h;
	}

	public void setChecked(boolean flag) {
		this.checked = flag;

	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOffSceneId(int offSceneId) {
		this.offSceneId = offSceneId;
	}

	public void setOnSceneId(int onSceneId) {
		this.onSceneId = onSceneId;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setPosition(int l, int t, int r, int b) {
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;

		// setPosition(10,10,30,200) gives width 20, which is below 40, so it recurses once with
		// 0,0,100,100; that rectangle passes, so the recursion stops.
		if ((this.getWidth() < 40) || (this.getHeight() < 40)) {
			setPosition(0, 0, 100, 100);
		}
	}

	/**
	 * Uses scaled edges in left, right, top, bottom order, so the text depends on the current
	 * layout size.
	 */
	public String toString() {
		return getId() + ">" + getLeft() + ">" + getRight() + ">" + getTop()
				+ ">" + getBottom() + ">" + getName() + ">" + getOnSceneId()
				+ ">" + getOffSceneId();
	}

	public void toggle() {
		setChecked(!this.checked);
	}
}
