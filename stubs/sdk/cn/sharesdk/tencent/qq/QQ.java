// Stand-in for ShareSDK's QQ platform (a share and sign-in service, not rebuilt here): its NAME.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
