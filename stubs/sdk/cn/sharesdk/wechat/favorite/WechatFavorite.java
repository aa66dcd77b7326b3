// Stand-in for ShareSDK's WechatFavorite platform (a share and sign-in service, not rebuilt here): its NAME.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
