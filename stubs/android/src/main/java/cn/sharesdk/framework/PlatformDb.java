// A small stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), written for this app: the
// user that a platform's last showUser signed in.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    PlatformDb() {
    }

    void setUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** The stand-in's users have no icon. */
    public String getUserIcon() {
        return "";
    }
}
