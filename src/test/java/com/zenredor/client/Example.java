/*
 * Runs every ClientHelper call once, in the order a game session makes them, printing each call
 * before it runs. Setup comes first, and every call that answers through Lua is followed by await
 * on its id before the next step.
 */
package com.zenredor.client;

import static org.cocos2dx.lib.ShadowCocos2dxLuaJavaBridge.await;

import hera.HeraServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: Robolectric, the app's host, starts the game's activity, and
 * this plays the Lua scripts' part. Exit ends the process, as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * The callback ids passed to Setup. Await reads each answer by the same number.
	 */
	static final int LOGIN = 1, LOGOUT = 2, PAY = 3, INIT = 4;

	@Test
	public void play() throws Exception {
		HeraServer.start();
		Robolectric.buildActivity(Client.class).create().start().resume();
		System.out.println("Setup(" + HeraServer.APP_ID + ", ...)");
		// Debug false sends Setup's hera request to the release host.
		ClientHelper.Setup(HeraServer.APP_ID, HeraServer.APP_KEY, LOGIN, LOGOUT, PAY, INIT, false);
		await(INIT);
		System.out.println("Login()");
		ClientHelper.Login();
		await(LOGIN);
		System.out.println("GetAccount() = " + ClientHelper.GetAccount());
		System.out.println("GetPassword() = " + ClientHelper.GetPassword());
		System.out.println("ReportGameData(\"1\", \"一区\", \"77\", \"青云子\", \"12\")");
		ClientHelper.ReportGameData("1", "一区", "77", "青云子", "12");
		System.out.println("Pay(\"order-1\", 600, \"60 gems\", \"gem60\", \"60 gems\")");
		// 600 hundredths reaches the SDK as 6.0. The stub's default is unpaid, so PAY answers
		// "false".
		ClientHelper.Pay("order-1", 600, "60 gems", "gem60", "60 gems");
		await(PAY);
		System.out.println("IsExistUserCenter() = " + ClientHelper.IsExistUserCenter());
		System.out.println("EnterUserCenter()");
		ClientHelper.EnterUserCenter();
		System.out.println("GetType() = " + ClientHelper.GetType());
		System.out.println("GetAppVersion() = " + ClientHelper.GetAppVersion());
		System.out.println("SwitchAccount()");
		// The SDK logs in again with a new session id, and only a LOGIN answer comes back to Lua.
		ClientHelper.SwitchAccount();
		await(LOGIN);
		System.out.println("GetAccount() = " + ClientHelper.GetAccount());
		System.out.println("Logout()");
		ClientHelper.Logout();
		await(LOGOUT);
		// After logout the account is an empty string, shown in quotes so it is visible.
		System.out.println("GetAccount() = \"" + ClientHelper.GetAccount() + "\"");
		System.out.println("Exit()");
		ClientHelper.Exit();
		System.out.println("Exit was not confirmed; the game goes on");
	}
}
