// A small stand-in for ShareSDK's Platform (cn.sharesdk.framework), written for this app. No
// service is reached: showUser signs in a user made from the platform's name and the device, and
// share sends nothing; both report completion to the listener at once.
package cn.sharesdk.framework;

import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** There is no client app to hand over to, so single sign-on has nothing to change. */
    public void SSOSetting(boolean disable) {
    }

    /** ShareSDK.getPlatform gives a new platform each time, so none holds an authorization yet. */
    public boolean isAuthValid() {
        return false;
    }

    /** A new platform has no signed-in user, so there is nothing to forget. */
    public void removeAccount(boolean removeCookie) {
    }

    /**
     * Signs in as this device's user of the platform: the id is the platform's name and the
     * device's ANDROID_ID (ShareSDK.setActivity gives the device), the name is the platform's name
     * plus "用户", and there is no icon. The result map carries the id as "unionid".
     */
    public void showUser(String account) {
        String androidId = Settings.Secure.getString(ShareSDK.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        db.setUser(name + "_" + androidId, name + "用户");
        HashMap<String, Object> res = new HashMap<>();
        res.put("unionid", db.getUserId());
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    /** Logs what would be shared and reports it done. */
    public void share(ShareParams params) {
        Log.d("ShareSDK", name + " share " + params.values);
        listener.onComplete(this, ACTION_SHARE, new HashMap<>());
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
