/*
 * Stand-in for the UC game SDK (sign-in, billing, user centre, float button, exit dialog), which
 * cannot be had here (see README): only the members XYPlatform calls. It answers at once on the
 * caller's thread and logs each call under the tag "UCGameSDK", so a run shows what it was asked.
 * Billing answers unpaid unless a test's own call sets it paid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK SDK = new UCGameSDK();
	private UCCallbackListener<String> logoutListener;
	private String sid;
	private boolean paid = false;
	private int loginCode = 0;
	private int logoutCode = 0;
	private int exitCode = -702;

	public static UCGameSDK defaultSDK() {
		return SDK;
	}

	/** For a test's own call only: whether the player pays. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** For a test's own call only: the code login answers (non-zero: the player did not sign in). */
	public void setLoginCode(int loginCode) {
		this.loginCode = loginCode;
	}

	/** For a test's own call only: the code logout answers (-2 is a failed logout). */
	public void setLogoutCode(int logoutCode) {
		this.logoutCode = logoutCode;
	}

	/** For a test's own call only: the code the exit dialog answers (-702 is a confirmed exit). */
	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	private static <T> UCCallbackListener<T> checked(UCCallbackListener<T> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		return listener;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.i(TAG, "setLoginUISwitch " + type);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		logoutListener = checked(listener);
	}

	/** Answers 0 for a game id the platform handed out, and an error for none. */
	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checked(listener);
		Log.i(TAG, "initSDK " + info);
		if (info.getGameId() != 0) {
			listener.callback(0, "init success");
		} else {
			listener.callback(-100, "no game id");
		}
	}

	/** The player signs in; each login issues a new session id. */
	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checked(listener);
		if (loginCode != 0) {
			Log.i(TAG, "login " + loginCode);
			listener.callback(loginCode, "login fail");
			return;
		}
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login sid=" + sid);
		listener.callback(0, "login success");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		checked(logoutListener);
		Log.i(TAG, "logout " + logoutCode);
		if (logoutCode != -2) {
			sid = null;
		}
		logoutListener.callback(logoutCode, "logout");
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		checked(listener);
		Log.i(TAG, "pay " + info + (paid ? " paid" : " unpaid"));
		listener.callback(paid ? 0 : -500, new OrderInfo());
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		checked(listener);
		Log.i(TAG, "enterUserCenter");
		listener.callback(0, "user center");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checked(listener);
		Log.i(TAG, "createFloatButton");
		listener.callback(0, "created");
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible)
			throws UCCallbackListenerNullException {
		Log.i(TAG, "showFloatButton " + x + "," + y + " " + visible);
	}

	public void destoryFloatButton(Activity activity) {
		Log.i(TAG, "destoryFloatButton");
	}

	/** The exit dialog; the player confirms (-702) unless a test's own call says otherwise. */
	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK " + exitCode);
		listener.callback(exitCode, "exit");
	}
}
