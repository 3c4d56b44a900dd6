package com.application.tchapj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in member's cached profile, kept in SharedPreferences. App gives it the Context at
 * start (init). Every getter answers "" when nothing is saved; an empty ID means logged out.
 */
public class SpCache {

    private static final String NAME = "tchapj";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return preferences.getString(key, "");
    }

    private static void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getID() {
        return get("id");
    }

    public static void saveID(String id) {
        save("id", id);
    }

    /**
     * URL-encoded, as the server keeps it.
     */
    public static String getNickName() {
        return get("nickName");
    }

    public static void saveNickName(String nickName) {
        save("nickName", nickName);
    }

    public static String getHeadUrl() {
        return get("headUrl");
    }

    public static void saveHeadUrl(String headUrl) {
        save("headUrl", headUrl);
    }

    public static String getTel() {
        return get("tel");
    }

    public static void saveTel(String tel) {
        save("tel", tel);
    }

    /**
     * "男" or "女".
     */
    public static String getSex() {
        return get("sex");
    }

    public static void saveSex(String sex) {
        save("sex", sex);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String getBirthday() {
        return get("birthday");
    }

    public static void saveBirthday(String birthday) {
        save("birthday", birthday);
    }

    /**
     * "1" when an Alipay account is bound.
     */
    public static String getAlipay() {
        return get("alipay");
    }

    public static void saveAlipay(String alipay) {
        save("alipay", alipay);
    }

    public static void savePas(String pas) {
        save("pas", pas);
    }

    public static void setInitialized(boolean initialized) {
        preferences.edit().putBoolean("initialized", initialized).apply();
    }
}
