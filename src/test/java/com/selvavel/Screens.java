package com.selvavel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helper: lets the main looper run until a screen's background work has shown its result. */
public final class Screens {
	private Screens() {
	}

	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// Gives up after 15000 ms of wall time, not looper time; done is checked only after each
		// 50 ms idle.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("screen did not get there in time");
			Thread.sleep(20);
		}
	}

	/** Lets the background threads a screen started finish and the main looper show their results. */
	public static void settle() throws Exception {
		// Ten rounds of sleeping and idling, about one second in all; unlike idleUntil, nothing is
		// checked.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
