/*
 * Runs the main looper every 20 ms until a condition holds, failing after 20 seconds; a condition
 * that is already true, such as () -> true, just drains pending main-thread work once.
 */
package com.evromex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: tasks answer from background threads. */
public final class Wait {
	private Wait() {
	}

	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// Rethrown as is, so a timeout or a failed assertion inside the condition is not
			// wrapped.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
