// A small stand-in for ShareSDK's ShareSDK class (cn.sharesdk.framework), written for this app.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;

public class ShareSDK {
    private static Context context;

    private ShareSDK() {
    }

    /** A new platform of that name on each call. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** The activity that starts a sign-in; its device is the one the user is made from. */
    public static void setActivity(Activity activity) {
        context = activity.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
