/*
 * Drives the game's Java bridge end to end against the local hera server and the logging SDK stub.
 * Before each test, start resets the shared user, platform and SDK state and launches a fresh
 * activity. Each test then calls ClientHelper and reads results in two ways: answers to Lua by
 * callback id with await, and SDK calls from the log under its tag. XYPlatform, UserInfo and
 * UCGameSDK are process-wide singletons, so this reset keeps one test's login, float button or pay
 * setting from leaking into the next.
 */
package com.zenredor.client;

import static hera.HeraServer.APP_ID;
import static hera.HeraServer.APP_KEY;
import static hera.HeraServer.NICK_NAME;
import static hera.HeraServer.UIN;
import static org.cocos2dx.lib.ShadowCocos2dxLuaJavaBridge.await;
import static org.cocos2dx.lib.ShadowCocos2dxLuaJavaBridge.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import cn.uc.gamesdk.UCGameSDK;

import com.zenvodor.mobile.android.XYPlatform;
import com.zenvodor.mobile.android.domain.UserInfo;

import hera.HeraServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The game's calls as it makes them: Robolectric starts the activity, then the
 * tests call ClientHelper as the Lua scripts do and read what reaches Lua and the channel SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {
	/**
	 * The callback ids handed to Setup. Each await must use the same number to read what Lua
	 * received for that call.
	 */
	static final int LOGIN = 1, LOGOUT = 2, PAY = 3, INIT = 4;
	/**
	 * The same platform object is used by every test. Its instance fields are cleared in start.
	 */
	static final XYPlatform platform = XYPlatform.defaultPlatform();
	ActivityController<Client> controller;
	/**
	 * Starts at 1, which no test expects, so a later assertion of 0 or -1 proves the exit
	 * notification really fired.
	 */
	int exitCode = 1;

	@Before
	public void start() throws Exception {
		// start creates the server only once but resets the HTTPS proxy properties on every call.
		// This undoes a test that pointed them elsewhere.
		HeraServer.start();
		// The process-wide state as a fresh start of the game has it.
		UserInfo.getInstance().clean();
		// Walks XYPlatform and its superclasses, setting each instance field to false, 0 or null
		// by type; static fields are left alone. This only works while those fields are boolean,
		// int or reference typed, because set throws when null meets any other primitive.
		for (Class<?> c = XYPlatform.class; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					Class<?> type = field.getType();
					field.set(platform, type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : null);
				}
			}
		}
		// Restores the stub's defaults: unpaid, login and logout succeed, and the exit dialog
		// confirms with -702.
		UCGameSDK.defaultSDK().setPaid(false);
		UCGameSDK.defaultSDK().setLoginCode(0);
		UCGameSDK.defaultSDK().setLogoutCode(0);
		UCGameSDK.defaultSDK().setExitCode(-702);
		calls.clear();
		// Once resumed, Client.getInstance returns this activity, as the first test checks.
		controller = Robolectric.buildActivity(Client.class).create().start().resume();
	}

	/** Setup as the Lua scripts call it; returns what reaches Lua's init function. */
	String setUp(String appKey, boolean debug) throws InterruptedException {
		ClientHelper.Setup(APP_ID, appKey, LOGIN, LOGOUT, PAY, INIT, debug);
		return await(INIT);
	}

	/** Stops at the exit notification: the game's own would end the test's JVM. */
	void catchExit() {
		platform.setExitNotify((code, msg) -> exitCode = code);
	}

	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/**
	 * Matches on a substring: "FloatButton" collects the create, show and destory lines together,
	 * in the order they were logged.
	 */
	static List<String> sdk(String containing) {
		return logs("UCGameSDK").stream().filter(msg -> msg.contains(containing)).collect(Collectors.toList());
	}

	static String lastHeraRequest() {
		// The host plus path of the most recent request; it throws if hera has seen none.
		return HeraServer.requests.get(HeraServer.requests.size() - 1);
	}

	@Test
	public void launchHoldsWakeLockWhileResumedAndDestroyStartsExit() throws Exception {
		Client client = controller.get();
		assertSame(client, Client.getInstance());
		assertEquals(List.of("init YOUR_TESTIN_APP_KEY", "onResume"), logs("TestinAgent"));
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		assertTrue(first.isHeld());
		controller.pause();
		assertFalse(first.isHeld());
		controller.resume();
		// Resuming acquires a new wake lock rather than re-acquiring the released one.
		assertNotEquals(first, ShadowPowerManager.getLatestWakeLock());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Left before the game's scripts ran Setup: no exit dialog.
		controller.pause().stop().destroy();
		assertTrue(sdk("exitSDK").isEmpty());

		controller = Robolectric.buildActivity(Client.class).create().start().resume();
		setUp(APP_KEY, false);
		catchExit();
		controller.pause().stop().destroy();
		assertNull(Client.getInstance());
		// The stub answers -702, a confirmed exit, and the notification receives 0 for it.
		assertEquals(List.of("exitSDK -702"), sdk("exitSDK"));
		assertEquals(0, exitCode);
	}

	@Test
	public void setupSignsForHeraAndInitsTheSdkWithItsIds() throws Exception {
		assertEquals("true", setUp(APP_KEY, false));
		// With debug false, Setup asks the release host.
		assertEquals("services.mobile.example/hera/app/get_plat_app_id_key_and_ext", lastHeraRequest());
		// The cpId, gameId and serverId passed to initSDK are the values hera answered with.
		assertEquals(List.of("initSDK cpId=" + HeraServer.CPID + " gameId=" + HeraServer.PLAT_APP_ID
				+ " serverId=" + HeraServer.SERVER_ID + " features=true/true"), sdk("initSDK"));

		assertEquals("true", setUp(APP_KEY, true));
		// With debug true, the same request goes to the beta host.
		assertEquals("beta.services.mobile.example/hera/app/get_plat_app_id_key_and_ext", lastHeraRequest());
	}

	@Test
	public void loginStoresTheUserAndShowsTheFloatButton() throws Exception {
		setUp(APP_KEY, false);
		ClientHelper.Login();
		assertEquals("true", await(LOGIN));
		assertTrue(lastHeraRequest().endsWith("/app/get_login_info"));
		// The account is hera's uin joined by "__" to the platform type, which GetType reports as
		// "UCA".
		assertEquals(UIN + "__UCA", ClientHelper.GetAccount());
		// The password is the SDK's session id for this login.
		assertEquals(UCGameSDK.defaultSDK().getSid(), ClientHelper.GetPassword());
		assertEquals(NICK_NAME, platform.nickName());
		assertTrue(platform.isLogined());
		assertEquals(List.of("showFloatButton 100,50 true"), sdk("showFloatButton"));
	}

	@Test
	public void aWrongAppKeyFailsInitAndLoginAndStillShowsTheFloatButton() throws Exception {
		// Hera rejects the signature with resultCode -4, so INIT answers "false".
		assertEquals("false", setUp("wrong-key", false));
		ClientHelper.Login();
		assertEquals("false", await(LOGIN));
		// With no user, the account reads as an empty string, not null.
		assertEquals("", ClientHelper.GetAccount());
		assertEquals(List.of("showFloatButton 100,50 true"), sdk("showFloatButton"));
	}

	@Test
	public void anUnreachableHeraOrAFailedSdkLoginAnswersFalse() throws Exception {
		// Port 1 makes every HTTPS connection through the proxy fail, so hera is unreachable for
		// both Setup and Login.
		System.setProperty("https.proxyPort", "1");
		try {
			assertEquals("false", setUp(APP_KEY, false));
			ClientHelper.Login();
			assertEquals("false", await(LOGIN));
			assertFalse(platform.isLogined());
		} finally {
			HeraServer.start();
		}
		setUp(APP_KEY, false);
		// Hera is reachable again, but a non-zero SDK login code still answers "false".
		UCGameSDK.defaultSDK().setLoginCode(-600);
		ClientHelper.Login();
		assertEquals("false", await(LOGIN));
	}

	@Test
	public void logoutClearsTheAccountUnlessTheSdkRefuses() throws Exception {
		setUp(APP_KEY, false);
		assertEquals("", ClientHelper.GetAccount());
		assertEquals("", ClientHelper.GetPassword());
		ClientHelper.Login();
		await(LOGIN);
		ClientHelper.Logout();
		assertEquals("true", await(LOGOUT));
		assertEquals("", ClientHelper.GetAccount());
		assertEquals("", ClientHelper.GetPassword());

		// With code -2 the stub keeps the session, and Lua's logout answer is "false".
		UCGameSDK.defaultSDK().setLogoutCode(-2);
		ClientHelper.Logout();
		assertEquals("false", await(LOGOUT));
	}

	@Test
	public void switchAccountLogsInAgainWithNoLogoutForLua() throws Exception {
		setUp(APP_KEY, false);
		ClientHelper.Login();
		await(LOGIN);
		String firstSession = ClientHelper.GetPassword();
		ClientHelper.SwitchAccount();
		assertEquals("true", await(LOGIN));
		// Each SDK login issues a fresh session id, so the password changes.
		assertNotEquals(firstSession, ClientHelper.GetPassword());
		assertEquals(UIN + "__UCA", ClientHelper.GetAccount());
		// Lua gets no logout callback: calls stays empty once the login answer has been awaited.
		assertTrue(calls.isEmpty());
	}

	@Test
	public void userCentreOpens() throws Exception {
		setUp(APP_KEY, false);
		assertTrue(ClientHelper.IsExistUserCenter());
		ClientHelper.EnterUserCenter();
		assertEquals(List.of("enterUserCenter"), sdk("UserCenter"));
	}

	@Test
	public void reportGameDataSubmitsTheRole() throws Exception {
		setUp(APP_KEY, false);
		// Arguments come as zone id, zone name, role id, role name and level. The submitted JSON
		// reorders them, putting roleId "77" first and zoneId "3" after the level.
		ClientHelper.ReportGameData("3", "三区", "77", "青云子", "12");
		assertEquals(List.of("submitExtendData loginGameRole {\"roleId\":\"77\",\"roleName\":\"青云子\","
				+ "\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"三区\"}"), sdk("submitExtendData"));
	}

	@Test
	public void payConvertsHundredthsCarriesTheRoleAndAnswersOnlyWhenPaid() throws Exception {
		setUp(APP_KEY, false);
		// The stub is unpaid, so PAY answers "false". With no role reported yet, the payment
		// carries roleId 0 and the name 平台充值.
		ClientHelper.Pay("order-1", 650, "detail-1", "gem65", "65 gems");
		assertEquals("false", await(PAY));
		ClientHelper.ReportGameData("3", "三区", "77", "青云子", "12");
		UCGameSDK.defaultSDK().setPaid(true);
		// After ReportGameData, the payment carries role 77. 600 hundredths reaches the SDK as
		// 6.0.
		ClientHelper.Pay("order-2", 600, "detail-2", "gem60", "60 gems");
		assertEquals("true", await(PAY));
		String server = " serverId=" + HeraServer.SERVER_ID;
		assertEquals(List.of(
				"pay amount=6.5 transactionNumCP=order-1 customInfo=detail-1" + server
						+ " roleId=0 roleName=平台充值 allowContinuousPay=false unpaid",
				"pay amount=6.0 transactionNumCP=order-2 customInfo=detail-2" + server
						+ " roleId=77 roleName=青云子 allowContinuousPay=false paid"), sdk("pay "));
	}

	@Test
	public void appFactsComeFromTheManifestAndPlatform() {
		// The version here comes from the manifest. The platform's own version() reads "1.0-beta",
		// as a later test shows.
		assertEquals("1.0", ClientHelper.GetAppVersion());
		assertEquals("UCA", ClientHelper.GetType());
	}

	@Test
	public void exitEndsOnlyWhenConfirmedAndThenDestroysTheFloatButton() throws Exception {
		setUp(APP_KEY, false);
		catchExit();
		// Code 0 is an unconfirmed dialog: the notification gets -1 and the float button is kept.
		UCGameSDK.defaultSDK().setExitCode(0);
		ClientHelper.Exit();
		assertEquals(-1, exitCode);
		assertTrue(sdk("destoryFloatButton").isEmpty());

		// This creates the button, so the confirmed exit below has one to destroy.
		platform.showFloatButton();
		UCGameSDK.defaultSDK().setExitCode(-702);
		ClientHelper.Exit();
		assertEquals(0, exitCode);
		assertEquals(List.of("destoryFloatButton"), sdk("destoryFloatButton"));
		// After a destroy, showing the button creates it again, which gives two creates in all.
		platform.showFloatButton();
		assertEquals(2, sdk("createFloatButton").size());
	}

	@Test
	public void floatButtonIsCreatedOnceAndShownAndHiddenInPlace() throws Exception {
		setUp(APP_KEY, false);
		// The first show creates the button and then shows it. Later shows and hides only log
		// showFloatButton with true or false.
		platform.showFloatButton();
		platform.showFloatButton();
		platform.hideFloatButton();
		assertEquals(List.of("createFloatButton", "showFloatButton 100,50 true", "showFloatButton 100,50 true",
				"showFloatButton 100,50 false"), sdk("FloatButton"));
		assertFalse(platform.isLogined());
		assertNull(platform.nickName());
		assertEquals("1.0-beta", platform.version());
	}
}
