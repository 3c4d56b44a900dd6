// A small stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), written for this app:
// only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
