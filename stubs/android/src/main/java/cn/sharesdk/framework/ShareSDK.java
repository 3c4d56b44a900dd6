// A small stand-in for ShareSDK's ShareSDK class (cn.sharesdk.framework), written for this app.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();
    private static Context context;

    private ShareSDK() {
    }

    /** One platform per name, kept for the life of the process. */
    public static Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** The activity that starts a sign-in; its device is the one the user is made from. */
    public static void setActivity(Activity activity) {
        context = activity.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
