/*
 * Static methods that link Lua callback ids to the XYPlatform singleton. Setup must run first: it
 * registers notifiers for init, login, logout, pay and exit, binds the current Client activity,
 * and then starts platform init. Each notifier moves to the GL thread and calls the Lua function
 * whose id was passed in. It passes "true" when the result code equals XY_PLATFORM_NO_ERROR and
 * "false" otherwise. The other methods forward single calls, and the string getters turn null into
 * an empty string.
 */
package com.zenredor.client;

import static com.zenvodor.mobile.android.XYPlatformError.XY_PLATFORM_NO_ERROR;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zenvodor.mobile.android.XYCPNotifications;
import com.zenvodor.mobile.android.XYInitConfigure;
import com.zenvodor.mobile.android.XYPlatform;
import com.zenvodor.mobile.android.domain.GameData;
import com.zenvodor.mobile.android.domain.OrderInfo;
import com.zenvodor.mobile.android.domain.PayAndRecharge;
import com.zenvodor.mobile.android.e.UIInterfaceOrientation;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ClientHelper {

	/**
	 * The int callback arguments are Lua function ids passed to callLuaFunctionWithString.
	 * Client.getInstance() must already be set, because every notifier and setCurrentActivity use
	 * it.
	 */
	public static void Setup(int appId, String appKey, final int loginCallback, final int logoutCallback, final int payCallback, final int initCallback, boolean debug) {
		XYInitConfigure configure = new XYInitConfigure();
		configure.setAppId(appId);
		configure.setAppKey(appKey);
		// Orientation is always portrait here; XYPlatform reads it after its init response to
		// choose the SDK orientation.
		configure.setOrientation(UIInterfaceOrientation.UIInterfaceOrientationPortait);
		
		XYPlatform.defaultPlatform().setInitNotify(new XYCPNotifications<String>() {
			public void callback(final int resultCode, final String msg) {
				// Lua must run on the Cocos2d-x GL thread, so the result is posted there instead
				// of being handled on the calling thread.
				Client.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						String rs = "false";
						if (resultCode == XY_PLATFORM_NO_ERROR) {
							rs = "true";
						}
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(initCallback, rs);
					}
				});
			} 
		});
		
		XYPlatform.defaultPlatform().setLoginNotify(new XYCPNotifications<String>() {
			public void callback(final int resultCode, String msg) {
				Client.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						String rs = "false";
						if (resultCode == XY_PLATFORM_NO_ERROR) {
							rs = "true";
						}
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallback, rs);
						// The float button is shown after every login result, successful or not.
						XYPlatform.defaultPlatform().showFloatButton();
					}
				});
			} 
		});
		
		XYPlatform.defaultPlatform().setLogoutNotify(new XYCPNotifications<String>() {
			public void callback(final int resultCode, String msg) {
				Client.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						String rs = "false";
						if (resultCode == XY_PLATFORM_NO_ERROR) {
							rs = "true";
						}
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutCallback, rs);
					}
				});
			} 
		});
		
		// Only success or failure reaches Lua; the OrderInfo carrying order id and amount is not
		// passed on.
		XYPlatform.defaultPlatform().setPayNotify(new XYCPNotifications<OrderInfo>() {
			public void callback(final int resultCode, OrderInfo pinfo) {
				Client.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						String rs = "false";
						if (resultCode == XY_PLATFORM_NO_ERROR) {
							rs = "true";
						}
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallback, rs);
					}
				});
			}
		});
		
		// Exit is never reported to Lua: a successful exit ends the process directly, and a failed
		// one does nothing.
		XYPlatform.defaultPlatform().setExitNotify(new XYCPNotifications<String>() {
			public void callback(int resultCode, String msg) {
				if (resultCode == XY_PLATFORM_NO_ERROR) {
					System.exit(0);
				}
			}
		});
		
		// The activity must be set before init, because XYPlatform runs its SDK init, login and
		// exit on it.
		XYPlatform.defaultPlatform().setCurrentActivity(Client.getInstance());
		XYPlatform.defaultPlatform().debug(debug);
		XYPlatform.defaultPlatform().init(configure);
	}
	
	
	public static void Login() {
		XYPlatform.defaultPlatform().login();
	}
	
	
	public static void Logout() {
		XYPlatform.defaultPlatform().logout();
	}
	
	
	public static String GetAccount() {
		// A null uin becomes "", so the bridge always hands Lua a string.
		String acc = XYPlatform.defaultPlatform().loginUin();
		if (acc == null)
			acc = "";
		
		return acc;
	}
	

	public static void SwitchAccount() {
		XYPlatform.defaultPlatform().switchAccount();
	}
	
	
	public static String GetPassword() {
		// The session id is what this method returns as the password; null becomes "".
		String password = XYPlatform.defaultPlatform().sessionId();
		if (password == null)
			password = "";
		
		return password;
	}
	
	
	public static boolean IsExistUserCenter() {
		return XYPlatform.defaultPlatform().isExistEnterPlatform();
	}
	
	
	public static void EnterUserCenter() {
		XYPlatform.defaultPlatform().enterPlatform();
	}

	
	public static String GetAppVersion() {
		String versionName = "";

		try {
			// Reads versionName of this app's own package; if the lookup fails, the empty string
			// is returned.
			PackageManager manager = Client.getInstance().getPackageManager();
			PackageInfo info = manager.getPackageInfo(Client.getInstance().getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("萌仙", "Package name not found");
		}

		return versionName;
	}
	
	
	/**
	 * price is passed through unchanged; XYPlatform divides it by 100 for the SDK, so 600 becomes
	 * 6.0.
	 */
	public static void Pay(String orderId, int price, String orderDetail, String productId, String productName) {
		PayAndRecharge payAndRecharge = new PayAndRecharge();
		payAndRecharge.setOrder(orderId);
		payAndRecharge.setAmount(price);
		payAndRecharge.setPaydes(orderDetail);
		payAndRecharge.setProductId(productId);
		payAndRecharge.setProductName(productName);
		XYPlatform.defaultPlatform().uniPayForCoin(payAndRecharge);
	}
	

	/**
	 * XYPlatform keeps this object and reuses its role id and name in later payments.
	 */
	public static void ReportGameData(String zoneId, String zoneName, String roleId, String roleName, String roleLevel) {
		GameData gameData = new GameData();
		gameData.setRoleId(roleId);
		gameData.setRoleName(roleName);
		gameData.setRoleLevel(roleLevel);
		gameData.setZoneId(zoneId);
		gameData.setZoneName(zoneName);
		XYPlatform.defaultPlatform().extendData(gameData);
	}
	
	
	public static void Exit() {
		// Starts the SDK exit; on success, the exit notifier registered in Setup ends the process.
		XYPlatform.defaultPlatform().destroy();
	}


	public static String GetType() {
		return XYPlatform.defaultPlatform().platform();
	}
}
