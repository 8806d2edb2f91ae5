/*
 * Android activity hosting the Cocos2d-x game: it loads the native "client" library when the class
 * loads, exposes the live activity through a static reference, keeps the screen bright only while
 * in the foreground, and forwards resume, pause and destroy to the XYPlatform default platform.
 */
package com.zenredor.client.uc;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.zenvodor.mobile.android.XYPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Client extends Cocos2dxActivity{

    protected static Client mInstance;
	
	public static Client getInstance()
    {
        return mInstance;
    }
    
    protected PowerManager.WakeLock mWakeLock;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate so code reached during the base setup already gets this
    	// activity from getInstance.
    	mInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected  void onResume() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Each resume makes a fresh lock, and onPause releases and clears it, so locks never pile
        // up across cycles.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Client");
        mWakeLock.acquire();

    	super.onResume();
    	
    	XYPlatform.defaultPlatform().onResume();
    }

    @Override
    protected void onPause() {
        if (mWakeLock != null) {
            //This code make sure we don't release the wake lock when we haven't acquire it
            mWakeLock.release();
            mWakeLock = null;
        }
        super.onPause();
        XYPlatform.defaultPlatform().onPause();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	static {
        // Runs once when the class loads, before any instance exists.
        System.loadLibrary("client");
    }



    @Override
    protected void onDestroy() {
        // Cleared only if still this activity, so a newer instance registered in its own onCreate
        // keeps its reference.
        if (mInstance == this)
            mInstance = null;
        super.onDestroy();

        XYPlatform.defaultPlatform().destroy();
    }
}
