/*
 * Robolectric test of the hold-to-repeat button, using real sleeps and draining the main looper to
 * count ticks. The count while held must be above zero and well below one per millisecond, and
 * after a cancel the count must stop growing.
 */
package com.britenor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hold-to-repeat button: ticks while held, at its interval, until the touch ends or is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class LongTouchBtnTest {

	/**
	 * Ticks posted during the sleep run only when the main looper is idled, so the count is read
	 * after idle().
	 */
	private static int ticksAfter(AtomicInteger ticks, long millis) throws Exception {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
		return ticks.get();
	}

	@Test
	public void holdingTicksUntilTheTouchIsCancelled() throws Exception {
		LongTouchBtn button = new LongTouchBtn(RuntimeEnvironment.getApplication(), null);
		AtomicInteger ticks = new AtomicInteger();
		button.setOnTickListener(ticks::incrementAndGet);
		button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// At one tick per 50 ms, 500 ms gives about 10; the bound of 50 allows timing jitter but
		// fails a tick on every loop pass.
		int held = ticksAfter(ticks, 500);
		// a tick every 50 ms, not a flood
		assertTrue(held + " ticks in 500 ms", held > 0 && held < 50);

		button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		// The first 200 ms lets any tick posted before the cancel run; the next 200 ms must then
		// add none.
		int stopped = ticksAfter(ticks, 200);
		assertEquals(stopped, ticksAfter(ticks, 200));
	}
}
