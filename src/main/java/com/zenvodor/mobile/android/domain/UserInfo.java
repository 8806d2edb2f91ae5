package com.zenvodor.mobile.android.domain;

/**
 * The logged-in user, shared by the whole process; every value is null when nobody is logged in.
 */
public class UserInfo {
	private static final UserInfo INSTANCE = new UserInfo();
	private String uin;
	private String nickName;
	private String sessionId;

	private UserInfo() {
	}

	public static UserInfo getInstance() {
		return INSTANCE;
	}

	public void clean() {
		uin = null;
		nickName = null;
		sessionId = null;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
