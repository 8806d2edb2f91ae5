/*
 * Singleton adapter between the app's platform-neutral calls and the UC game SDK. init stores the
 * configuration and hands app id, key and platform id to initSDK. responseListener handles the
 * init response: it reads cpid, game id and server id, sets orientation and the logout listener,
 * then initializes the SDK on the main looper. login runs the SDK login, then fetches user info
 * from hera() with an MD5-signed request and stores it in UserInfo. Results return through the
 * inherited notify functions, and role data from extendData plus serverid are reused when paying.
 */
package com.zenvodor.mobile.android;

import static com.zenvodor.mobile.android.XYPlatformError.XY_PLATFORM_ERROR_UNKNOWN;
import static com.zenvodor.mobile.android.XYPlatformError.XY_PLATFORM_NO_ERROR;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.zenvodor.mobile.android.constants.Constants;
import com.zenvodor.mobile.android.domain.GameData;
import com.zenvodor.mobile.android.domain.PayAndRecharge;
import com.zenvodor.mobile.android.domain.UserInfo;
import com.zenvodor.mobile.android.e.UIInterfaceOrientation;
import com.zenvodor.mobile.android.utils.CipherUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvodor.mobile.android.volley.ext.RequestManager;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class XYPlatform extends XYPlatformBasic {
	/**
	 * Last role data given to extendData; while it is null, payments send fallback role values.
	 */
	private GameData gameData;
	/**
	 * Set from the init response and put into GameParamInfo; serverid is also sent with each
	 * payment.
	 */
	private int cpid;
	private int gameid;
	private int serverid;
	/**
	 * Set by the createFloatButton callback and cleared on successful exit, so the button is
	 * created once and afterwards only shown.
	 */
	private boolean isInitFloatButton = false;
	/**
	 * Read by the SDK logout listener: true after switchAccount turns a logout into a new login,
	 * false after logout reports it instead.
	 */
	private boolean isSwitchAccount = false;

	private XYPlatform() {
	}

	/**
	 * Holder idiom: INSTANCE is built on the first defaultPlatform call, and JVM class
	 * initialization makes that thread-safe.
	 */
	private static class SingletonHolder {
		private static final XYPlatform INSTANCE = new XYPlatform();
	}

	public static XYPlatform defaultPlatform() {
		return SingletonHolder.INSTANCE;
	}

	@Override
	public void destroy() {
		// Before Setup hands in the activity there is no SDK to exit.
		if (this.currentActivity == null) {
			return;
		}
		this.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().exitSDK(XYPlatform.this.currentActivity,
						new UCCallbackListener<String>() {
							@Override
							public void callback(int exitCode, String msg) {
								// Only exit code -702 counts as success: the float button is
								// destroyed and the flag reset so a later showFloatButton creates
								// it again. Any other code reports failure.
								if (-702 == exitCode) {
									UCGameSDK.defaultSDK().destoryFloatButton(
											XYPlatform.this.currentActivity);
									XYPlatform.this.isInitFloatButton = false;
									exitNotifyFun(XY_PLATFORM_NO_ERROR, "success");
								} else {
									exitNotifyFun(XY_PLATFORM_ERROR_UNKNOWN, "fail");
								}
							}
						});
			}
		});
	}

	@Override
	public void hideFloatButton() {
		// Same call and arguments as showFloatButton except the last, which is false instead of
		// true; currentActivity must already be set.
		this.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(
							XYPlatform.this.currentActivity, 100, 50, false);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void init(XYInitConfigure configure) {
		// Kept for later: login reads app id and key, and responseListener reads the orientation.
		this.configure = configure;
		initSDK(configure.getAppId(), configure.getAppKey(), Constants.PLATFORM_ID);
	}

	@Override
	public String platform() {
		return Constants.PLATFORM_ID;
	}

	@Override
	public void setAutoRotation(boolean autoRotation) {
	}

	@Override
	public void showFloatButton() {
		this.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Creation is skipped once the create callback has set isInitFloatButton; the show
				// call below runs either way.
				if (!XYPlatform.this.isInitFloatButton) {
					try {
						UCGameSDK.defaultSDK().createFloatButton(
								XYPlatform.this.currentActivity,
								new UCCallbackListener<String>() {
									@Override
									public void callback(int statusCode,
											String data) {
										XYPlatform.this.isInitFloatButton = true;
									}
								});
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					} catch (UCFloatButtonCreateException e) {
						e.printStackTrace();
					}
				}

				try {
					UCGameSDK.defaultSDK().showFloatButton(
							XYPlatform.this.currentActivity, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public String version() {
		return Constants.VERSION;
	}

	@Override
	public void enterPlatform() {
		try {
			// Opens the user center with the application context; the callback ignores its result.
			UCGameSDK.defaultSDK().enterUserCenter(
					currentActivity.getApplicationContext(),
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isExistEnterPlatform() {
		// Fixed answer in this adapter, as is isAutoLogin below.
		return true;
	}

	@Override
	public boolean isAutoLogin() {
		return true;
	}

	@Override
	public boolean isLogined() {
		// Logged in means a session id is stored; login sets it, and the switch-account path
		// clears UserInfo before logging in again.
		return UserInfo.getInstance().getSessionId() != null;
	}

	@Override
	public void login() {
		// Only result code 0 continues to the user-info request; other codes notify a failed login.
		final UCCallbackListener<String> uccallbackListener = new UCCallbackListener<String>() {
			@Override
			public void callback(int resultCode, String msg) {
				if (resultCode == 0) {
					final String sessionId = UCGameSDK.defaultSDK().getSid();
					// Signature is the MD5 of appId#sessionId#platformId#appKey. For example, app
					// 12, sid "s", platform "p" and key "k" hash "12#s#p#k". The key itself never
					// appears in the URL.
					StringBuffer buffer = new StringBuffer();
					buffer.append(XYPlatform.this.configure.getAppId())
							.append("#").append(sessionId).append("#")
							.append(platform()).append("#")
							.append(XYPlatform.this.configure.getAppKey());
					String signature = CipherUtils.md5(buffer.toString());
					String url = hera()
							+ "/app/get_login_info?sessionId=" + sessionId
							+ "&appId=" + XYPlatform.this.configure.getAppId()
							+ "&platformId=" + platform() + "&signature="
							+ signature;

					RequestManager rm = RequestManager.getInstance();
					// RequestManager is initialized with the activity before the request is queued
					// on it.
					rm.init(currentActivity);

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
							Request.Method.GET, url, null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject result) {
									try {
										int status = result.getInt("status");
										// Status 0 means the user data is present. Any other
										// status, a missing field (JSONException) or a network
										// error reports login failure.
										if (status == 0) {
											String uin = result
													.getString("uin");
											String nickName = result
													.getString("nickName");
											// re-decode the nickname as UTF-8 from its Latin-1 bytes
											try {
												nickName = new String(nickName
														.getBytes("ISO8859-1"),
														"UTF-8");
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
												Log.e(TAG, e.getMessage(), e);
											}
											UserInfo userInfo = UserInfo
													.getInstance();
											userInfo.setSessionId(sessionId);
											// The stored uin gets "__" plus the platform id
											// appended, so uin 12345 on platform p becomes
											// "12345__p".
											userInfo.setUin(uin + "__"
													+ platform());
											userInfo.setNickName(nickName);
											XYPlatform.this.loginNotifyFun(XY_PLATFORM_NO_ERROR,
													"success");
										} else {
											XYPlatform.this.loginNotifyFun(
													XY_PLATFORM_ERROR_UNKNOWN,
													"get user info fail");
										}
									} catch (JSONException e) {
										XYPlatform.this.loginNotifyFun(XY_PLATFORM_ERROR_UNKNOWN,
												"json exception");
										Log.e(TAG, e.getMessage(), e);
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									XYPlatform.this.loginNotifyFun(XY_PLATFORM_ERROR_UNKNOWN,
											"error listener");
								}
							});
					rm.addRequest(jsonObjectRequest, currentActivity);
				} else {
					XYPlatform.this.loginNotifyFun(XY_PLATFORM_ERROR_UNKNOWN, "login fail");
				}
			}
		};

		// SDK login is started on the UI thread; uccallbackListener above handles its result.
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().login(
							XYPlatform.this.currentActivity, uccallbackListener);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});

	}

	@Override
	public void logout() {
		// Cleared so the SDK logout callback reports a plain logout instead of logging in again.
		isSwitchAccount = false;
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void switchAccount() {
		// Only logs out; the listener set in responseListener sees this flag, clears UserInfo and
		// calls login.
		isSwitchAccount = true;
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void uniPayForCoin(final PayAndRecharge payAndRecharge) {
		final String order = payAndRecharge.getOrder();
		final int amount = payAndRecharge.getAmount();
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setAllowContinuousPay(false);
		pInfo.setCustomInfo(payAndRecharge.getPaydes());
		pInfo.setServerId(serverid);
		// Without a prior extendData call, role id "0" and a fixed role name are sent.
		if (gameData != null) {
			pInfo.setRoleId(gameData.getRoleId());
		} else {
			pInfo.setRoleId("0");
		}
		if (gameData != null) {
			pInfo.setRoleName(gameData.getRoleName());
		} else {
			pInfo.setRoleName("平台充值");
		}
		// amount is in hundredths and is cast before dividing, so 1999 becomes 19.99f and 1
		// becomes 0.01f.
		pInfo.setAmount((float) amount / 100);
		pInfo.setTransactionNumCP(order);
		try {
			UCGameSDK.defaultSDK().pay(
					currentActivity.getApplicationContext(), pInfo,
					new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int statusCode, OrderInfo orderInfo) {
							// Any status other than 0 reports failure. The app-level OrderInfo
							// carries the original undivided amount and order id, not the SDK's
							// orderInfo.
							int rs = XY_PLATFORM_ERROR_UNKNOWN;
							com.zenvodor.mobile.android.domain.OrderInfo oInfo = new com.zenvodor.mobile.android.domain.OrderInfo();
							oInfo.setAmount(amount);
							oInfo.setOrder(order);
							if (statusCode == 0) {
								rs = XY_PLATFORM_NO_ERROR;
							}
							XYPlatform.this.payNotifyFun(rs, oInfo);
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void extendData(GameData gameData) {
		// Stored first, so later payments use this role even if submitting fails; every exception
		// here is only printed.
		this.gameData = gameData;
		try {
			JSONObject json = new JSONObject();
			json.put("roleId", gameData.getRoleId());
			json.put("roleName", gameData.getRoleName());
			json.put("roleLevel", gameData.getRoleLevel());
			json.put("zoneId", gameData.getZoneId());
			json.put("zoneName", gameData.getZoneName());
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Response.Listener<JSONObject> responseListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				Log.i(TAG, result.toString());
				try {
					// resultCode 0 must come with platAppId, cpid and serverid. Otherwise, or if a
					// key is missing, init reports failure and nothing below runs.
					int resultCode = result.getInt("resultCode");
					if (resultCode == 0) {
						XYPlatform.this.gameid = result.getInt("platAppId");
						XYPlatform.this.cpid = result.getInt("cpid");
						XYPlatform.this.serverid = result.getInt("serverid");
					} else {
						XYPlatform.this.initNotifyFun(XY_PLATFORM_ERROR_UNKNOWN, "init fail");
						return;
					}
				} catch (JSONException e) {
					XYPlatform.this.initNotifyFun(XY_PLATFORM_ERROR_UNKNOWN, "json exception");
					return;
				}
				final GameParamInfo gpi = new GameParamInfo();
				gpi.setCpId(XYPlatform.this.cpid);
				gpi.setGameId(XYPlatform.this.gameid);
				gpi.setServerId(XYPlatform.this.serverid);
				gpi.setFeatureSwitch(new FeatureSwitch(true, true));

				// Only landscape maps to landscape; every other configured orientation, including
				// the portrait that ClientHelper sets, becomes portrait.
				if (XYPlatform.this.configure.getOrientation() == UIInterfaceOrientation.UIInterfaceOrientationLandscape) {
					UCGameSDK.defaultSDK().setOrientation(
							UCOrientation.LANDSCAPE);
				} else {
					UCGameSDK.defaultSDK().setOrientation(
							UCOrientation.PORTRAIT);
				}

				try {
					UCGameSDK.defaultSDK().setLogoutNotifyListener(
							new UCCallbackListener<String>() {
								@Override
								public void callback(int code, String msg) {
									// Code -2 reports logout failure; any other code counts as
									// logged out.
									if (code != -2) {
										// a logout triggered by switchAccount() logs in again
										if (isSwitchAccount) {
											UserInfo.getInstance().clean();
											login();
										} else {
											logoutNotifyFun(XY_PLATFORM_NO_ERROR, "success");
										}
									} else {
										logoutNotifyFun(XY_PLATFORM_ERROR_UNKNOWN, "fail");
									}
								}
							});
				} catch (UCCallbackListenerNullException e) {
					// If the logout listener cannot be set, init stops here and the SDK is never
					// initialized.
					XYPlatform.this.initNotifyFun(XY_PLATFORM_ERROR_UNKNOWN,
							"logout listener exception");
					return;
				}
				UCGameSDK.defaultSDK()
						.setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

				// initSDK is posted to the main looper; code 0 in its callback is the only init
				// success, and initNotifyFun receives the outcome.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							UCGameSDK.defaultSDK().initSDK(
									XYPlatform.this.currentActivity,
									UCLogLevel.ERROR, false, gpi,
									new UCCallbackListener<String>() {
										@Override
										public void callback(int code, String msg) {
											int rs = XY_PLATFORM_ERROR_UNKNOWN;
											String m = "init fail";
											if (code == 0) {
												rs = XY_PLATFORM_NO_ERROR;
												m = "init success";
											}
											XYPlatform.this.initNotifyFun(rs, m);
										}
									});
						} catch (UCCallbackListenerNullException e) {
							XYPlatform.this.initNotifyFun(XY_PLATFORM_ERROR_UNKNOWN,
									"init listener exception");
						}
					}
				});
			}
		};
	}

}
