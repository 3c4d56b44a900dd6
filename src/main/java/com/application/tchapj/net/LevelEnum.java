/*
 * Three levels, INFO, WARN and ERROR, each carrying the uppercase text that getStringValue
 * returns.
 */
package com.application.tchapj.net;

public enum LevelEnum {
    LEVEL_INFO("INFO"),LEVEL_WARN("WARN"),LEVEL_ERROR("ERROR");
    private String stringValue;
    LevelEnum(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
