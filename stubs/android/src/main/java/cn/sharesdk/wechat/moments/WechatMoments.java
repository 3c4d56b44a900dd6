// A small stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), written for this app:
// only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
