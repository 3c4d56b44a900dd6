// A small stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), written for this app:
// only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
