/*
 * Cocos2d-x activity that hosts the game. It loads the native "client" library when the class
 * loads and publishes itself through a static instance for helper code. It holds a screen-bright
 * wake lock only between onResume and onPause, and forwards lifecycle events to the XYPlatform
 * singleton and to TestinAgent.
 */
package com.zenredor.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.testin.agent.TestinAgent;
import com.zenvodor.mobile.android.XYPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Client extends Cocos2dxActivity {
	protected PowerManager.WakeLock mWakeLock;
	protected static Client mInstance;
	
	
	public static Client getInstance() {
		return mInstance;
	}
	
	
    protected void onCreate(Bundle savedInstanceState){
    	// Assigned before super.onCreate runs, so getInstance already returns this activity while
    	// the parent class sets itself up.
    	mInstance = this;
        super.onCreate(savedInstanceState);
		
		// 将 AppKey 传入，完成检测器的初始化。
        TestinAgent.init(this,  "YOUR_TESTIN_APP_KEY");
    }

    protected void onResume(){
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
        // A fresh lock is created on every resume; onPause releases it and nulls the field, so
        // each resume/pause pair holds exactly one lock.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Client");
        mWakeLock.acquire();
        
        super.onResume();
        XYPlatform.defaultPlatform().onResume();
        TestinAgent.onResume(this);
    }

    protected void onPause(){
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        super.onPause();
        XYPlatform.defaultPlatform().onPause();
    }
    

    protected void onStop(){
        super.onStop();
        TestinAgent.onStop(this);
    }
    

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
    

    protected void onDestroy(){
    	// Clears the static reference only if it still points here, so a newer instance that
    	// already replaced it is kept.
    	if (mInstance == this) {
    		mInstance = null;
    	}
        super.onDestroy();
        XYPlatform.defaultPlatform().destroy();
    }


    static {
        // Runs once when the class is loaded, before any activity callback, so native methods are
        // linked before first use.
        System.loadLibrary("client");
    }
}
