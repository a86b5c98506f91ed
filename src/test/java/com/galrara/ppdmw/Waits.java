/*
 * Polls a condition every 20 ms, running pending main-looper work before each check. It fails the
 * test once 20 seconds pass without the condition holding.
 */
package com.galrara.ppdmw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the main looper run, with real background threads, until a condition holds. */
public final class Waits {
	private Waits() {}

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// On interrupt it restores the flag and returns early, so the caller goes on even
				// if the condition does not hold.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
