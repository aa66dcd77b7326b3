// Stand-in for ShareSDK's PlatformDb (a sign-in service, not rebuilt here): the signed-in user's fields,
// empty unless a test's own put fills them.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
	private final String platformName;
	private final HashMap<String, String> fields = new HashMap<String, String>();

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public void put(String key, String value) {
		fields.put(key, value);
	}

	public String getUserId() {
		return get("userID");
	}

	public String getUserGender() {
		return get("gender");
	}

	public String getUserIcon() {
		return get("icon");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getPlatformNname() {
		return platformName;
	}

	void removeAccount() {
		fields.clear();
	}

	private String get(String key) {
		String value = fields.get(key);
		return value == null ? "" : value;
	}
}
