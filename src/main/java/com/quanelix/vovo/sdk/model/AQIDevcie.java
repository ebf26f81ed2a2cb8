/*
 * Device subclass that keeps five air readings (temperature, humidity, PM2.5, CO2 and TVOC), with
 * accessors for each. updateState writes all five readings at once and reports whether any of them
 * differed.
 */
package com.quanelix.vovo.sdk.model;

public class AQIDevcie extends Device {

	private float aqiTemp;
	private float aqiHumidity;
	private int aqiPm25;
	private int aqiCo2;
	private float aqiTvoc;

	/**
	 * Hands every argument straight to Device; all five readings start at zero.
	 */
	public AQIDevcie(int id, int customer_id, int version, int type,
			int sub_type, int state, int attrib, int region, int volume,
			String name) {
		super(id, customer_id, version, type, sub_type, state, attrib, region,
				volume, name);
	}

	@Override
	public Device clone() {
		return null;
	}

	@Override
	protected Channel[] creatDefaultChannels(int devType) {
		return null;
	}

	public int getAQICO2() {
		return aqiCo2;
	}

	public float getAQIHumidity() {
		return aqiHumidity;
	}

	public int getAQIPM25() {
		return aqiPm25;
	}

	public float getAQITVOC() {
		return aqiTvoc;
	}

	public float getAQITemp() {
		return aqiTemp;
	}

	@Override
	public void paresPrivateData(String[] itemArray, int offset) {

	}

	public void setAQICO2(int co2) {
		this.aqiCo2 = co2;
	}

	public void setAQIHumidity(float humidity) {
		this.aqiHumidity = humidity;
	}

	public void setAQIPM25(int pm25) {
		this.aqiPm25 = pm25;
	}

	public void setAQITVOC(float tvoc) {
		this.aqiTvoc = tvoc;
	}

	public void setAQITemp(float temp) {
		this.aqiTemp = temp;
	}

	/**
	 * Stored 35/22.5/40/600/0.3 updated with the same values returns false; updating pm25 to 36
	 * returns true. Float fields use !=, so a NaN reading always counts as changed. All five are
	 * overwritten either way.
	 */
	public boolean updateState(int pm25, float temp, float humidity, int co2,
			float tvoc) {
		boolean dataChanged = false;
		if (pm25 != this.aqiPm25 || temp != this.aqiTemp
				|| humidity != this.aqiHumidity || co2 != this.aqiCo2
				|| tvoc != this.aqiTvoc) {
			dataChanged = true;
		}

		this.aqiPm25 = pm25;
		this.aqiTemp = temp;
		this.aqiHumidity = humidity;
		this.aqiCo2 = co2;
		this.aqiTvoc = tvoc;

		return dataChanged;
	}
}
