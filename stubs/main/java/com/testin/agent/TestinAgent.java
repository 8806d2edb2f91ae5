/*
 * Stand-in for Testin's crash reporting, which cannot be had here (see README): it only logs what
 * it is asked, under the tag "TestinAgent".
 */
package com.testin.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TestinAgent {
	private static final String TAG = "TestinAgent";

	public static void init(Context context, String appKey) {
		Log.i(TAG, "init " + appKey);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}
}
