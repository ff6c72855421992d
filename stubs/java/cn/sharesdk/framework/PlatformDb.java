// Stand-in for ShareSDK's stored third-party account of a platform. Sign-in never succeeds here,
// so no account is ever stored and every field is empty.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String userId = "";
	private final String userName = "";
	private final String userIcon = "";

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
