/*
 * Holds a weather reading as five Strings: weather, temperature, aqi, pm25 and waterquality. The
 * numeric-looking values are text, so nothing here checks units or ranges, and any comparison
 * needs parsing, which fails on null or non-numeric input.
 */
package com.fenberix.shibeigaoxin.bean;

public class Weather {
    private String weather;
    private String temperature;
    private String aqi;
    private String pm25;
    private String waterquality;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getWaterquality() {
        return waterquality;
    }

    public void setWaterquality(String waterquality) {
        this.waterquality = waterquality;
    }
}
