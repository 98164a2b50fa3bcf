/*
 * Value holder for a "navi_weather_info" message with a weather code and a temperature, both kept
 * as strings, plus a toString for logging.
 */
package com.lorlania.inmodatamodule.weather;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "navi_weather_info")
public class WeatherInfo extends AbstractInfo {
    private String weatherCode;
    private String temperature;
    /**
     * Copied once from getType() while the object is built, after the superclass constructor has
     * run; toString prints this copy.
     */
    private String type = getType();

    public String getTemperature() {
        return temperature;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    @Override
    public String toString() {
        return "WeatherInfo{" +
                "type='" + type + '\'' +
                ", weatherCode='" + weatherCode + '\'' +
                ", temperature='" + temperature + '\'' +
                '}';
    }
}
