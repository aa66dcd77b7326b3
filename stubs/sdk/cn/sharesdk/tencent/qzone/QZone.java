// Stand-in for ShareSDK's QZone platform (a share and sign-in service, not rebuilt here): its NAME.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
