package com.veldania.souyue;

import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: signing a user in as a sign-in would, and waiting for answers. */
public class TestSupport {
	public static void signIn(long id, String userName, String name, String token, String userType) {
		// Writes the JSON shape SYUserManager reads back; the values go in unescaped, so a quote
		// or backslash in any of them breaks it.
		SYSharedPreferences.getInstance().putString(SYUserManager.KEY_USER, String.format(
				"{\"userId\":%d,\"userName\":\"%s\",\"name\":\"%s\",\"token\":\"%s\",\"userType\":\"%s\"}",
				id, userName, name, token, userType));
	}

	/** Idles the main looper until the condition holds (at most about ten seconds). */
	public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms sleep come to about ten seconds; the condition is checked after each
		// idle, so one idle always runs first.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Idles the main looper, its clock moving on, for a while (for answers that should change nothing). */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			// Each round moves the looper clock 20 ms, about 500 ms in all, so delayed posts run
			// too; the real sleep lets background threads post their answers.
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}
