/*
 * Operations every platform adapter offers: bind an activity, initialize, toggle the float button,
 * report identity.
 */
package com.zenvodor.mobile.android;

import android.app.Activity;

public interface XYPlatformBase {
	public void setCurrentActivity(Activity activity);
	public void init(XYInitConfigure configure);
	public void showFloatButton();
	public void hideFloatButton();
	public void setAutoRotation(boolean autoRotation);
	public String platform();
	public String version();
}
