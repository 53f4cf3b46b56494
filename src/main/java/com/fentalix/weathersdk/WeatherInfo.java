/*
 * Mutable holder for one weather report: WeatherFetchTask fills it from the JSON reply and saves
 * it through the manager's weather store, and WeatherCacheChecker reads its expire time. All
 * fields are Strings and stay null until set.
 */
package com.fentalix.weathersdk;

public final class WeatherInfo {
    private String city;
    private String cityId;
    /**
     * Filled from temp1 and temp2 after WeatherIconMapper.isHigher orders them, so tempHigh holds
     * whichever value that check ranked higher.
     */
    private String tempLow;
    private String tempHigh;
    private String weather;
    /**
     * Copied unchanged from img1 and img2 of the reply.
     */
    private String image1;
    private String image2;
    private String publishTime;
    /**
     * Epoch milliseconds in decimal text, one hour after updateTime; an empty or missing value
     * makes the report count as stale.
     */
    private String expireTime;
    private String updateTime;

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return this.cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTempLow() {
        return this.tempLow;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    public String getTempHigh() {
        return this.tempHigh;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public String getWeather() {
        return this.weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getImage1() {
        return this.image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return this.image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getPublishTime() {
        return this.publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
