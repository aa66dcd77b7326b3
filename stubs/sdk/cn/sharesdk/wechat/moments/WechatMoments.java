// Stand-in for ShareSDK's WechatMoments platform (a share and sign-in service, not rebuilt here): its NAME.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
