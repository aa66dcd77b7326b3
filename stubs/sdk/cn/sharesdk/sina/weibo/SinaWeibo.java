// Stand-in for ShareSDK's SinaWeibo platform (a share and sign-in service, not rebuilt here): its NAME.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
