// Stand-in for ShareSDK (a share and sign-in service, not rebuilt here): gives the platform of a NAME.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * This does nothing here; ShareSDK's initSDK sets up the SDK and its platforms.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static void removeCookieOnAuthorize(boolean remove) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
