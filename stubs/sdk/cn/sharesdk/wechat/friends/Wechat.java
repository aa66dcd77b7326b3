// Stand-in for ShareSDK's Wechat platform (a share and sign-in service, not rebuilt here): its NAME.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
