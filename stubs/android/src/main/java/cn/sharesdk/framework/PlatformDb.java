// A small stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), written for this app: the
// user that a platform's last showUser signed in.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    PlatformDb() {
    }

    void setUser(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
