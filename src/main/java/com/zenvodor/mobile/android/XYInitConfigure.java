package com.zenvodor.mobile.android;

import com.zenvodor.mobile.android.e.UIInterfaceOrientation;

/**
 * What init needs: the app's id and key on the platform server and the screen orientation.
 */
public class XYInitConfigure {
	private int appId;
	private String appKey;
	private UIInterfaceOrientation orientation;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public UIInterfaceOrientation getOrientation() {
		return orientation;
	}

	public void setOrientation(UIInterfaceOrientation orientation) {
		this.orientation = orientation;
	}
}
