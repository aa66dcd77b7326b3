// Stand-in for ShareSDK's Platform (a share and sign-in service, not rebuilt here). No sign-in service
// is here: showUser reports an error to the platform's listener.
package cn.sharesdk.framework;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;
	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
		db = new PlatformDb(name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getUserId().length() > 0;
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no sign-in service for " + name));
	}
}
