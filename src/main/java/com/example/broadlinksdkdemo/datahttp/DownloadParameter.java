/*
 * Holds two file paths, a save path and a temporary path, as a mutable bean with plain getters and
 * setters and no checks on the values.
 */
package com.example.broadlinksdkdemo.datahttp;

public class DownloadParameter {

	private String saveFilePath;

	private String tempFilePath;

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getTempFilePath() {
		return tempFilePath;
	}

	public void setTempFilePath(String tempFilePath) {
		this.tempFilePath = tempFilePath;
	}

}
