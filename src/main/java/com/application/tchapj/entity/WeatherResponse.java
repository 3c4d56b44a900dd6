/*
 * Models the weather answer, which has no BaseResponse envelope and so no code to check; read
 * lives.get(0) only after checking lives is non-null and not empty.
 */
package com.application.tchapj.entity;

import java.util.List;

/**
 * The live weather of the weather service (lives[0].weather, lives[0].temperature).
 */
public class WeatherResponse {
    private List<LivesBean> lives;

    public List<LivesBean> getLives() {
        return lives;
    }

    public static class LivesBean {
        private String weather;
        private String temperature;

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
