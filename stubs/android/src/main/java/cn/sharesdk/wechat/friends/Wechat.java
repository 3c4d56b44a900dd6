// A small stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), written for this app:
// only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
