/*
 * Mutable holder for a resolved location that LocationResolver fills and LocationStore saves to
 * and loads from preferences; every field is a String and any of them may be null when never set
 * or stored.
 */
package com.fentalix.weathersdk;

public final class LocationInfo {
	private String country;
	private String province;
	private String city;
	private String district;
	private String cityCode;
	private String locationInfo;
	/**
	 * Expiry as epoch milliseconds in decimal text, one hour after resolution; WeatherCacheChecker
	 * treats the location as fresh only while this lies after the current time.
	 */
	private String validateTime;
	private String currentTime;

	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return this.province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return this.district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getLocationInfo() {
		return this.locationInfo;
	}

	public void setLocationInfo(String locationInfo) {
		this.locationInfo = locationInfo;
	}

	public String getCityCode() {
		return this.cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getValidateTime() {
		return this.validateTime;
	}

	public void setValidateTime(String time) {
		this.validateTime = time;
	}

	public String getCurrentTime() {
		return this.currentTime;
	}

	public void setCurrentTime(String time) {
		this.currentTime = time;
	}
}
