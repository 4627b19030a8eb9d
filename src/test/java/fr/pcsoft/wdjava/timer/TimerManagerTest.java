package fr.pcsoft.wdjava.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.CallbackProvider;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Repeating timers as timerSys starts them (timerSys opens a context first: blocked by the hidden context lookup):
 * every interval on the main thread, with TimerSys() giving the running timer's number, until finTimerSys.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {
	private static final List<Integer> tics = new ArrayList<Integer>();

	public static WDObjet tic() {
		int id = TimerManager.getCurrentTimerId();
		tics.add(id);
		if (tics.size() == 3) {
			// finTimerSys() inside the procedure stops the running timer
			TimerManager.stopTimer(id);
		}
		return null;
	}

	private static final class Procedure implements WDCallback2, CallbackProvider {
		@Override
		public WDCallback getCallback(int nbParametres) {
			try {
				return new WDCallback("tic", TimerManagerTest.class.getMethod("tic"), null);
			} catch (NoSuchMethodException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void repeatsEveryIntervalUntilStopped() {
		tics.clear();
		WDTimer timer = TimerManager.startTimer(new Procedure(), 100, TimerManager.getDefaultTimerId(), true, Integer.MAX_VALUE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(2, tics.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(3, tics.size());
		assertEquals(timer.getId(), (int) tics.get(0));
		assertEquals(0, TimerManager.getCurrentTimerId());
	}

	@Test
	public void aTimerStartedUnderAUsedNumberReplacesIt() {
		tics.clear();
		TimerManager.startTimer(new Procedure(), 100, 7, true, Integer.MAX_VALUE);
		TimerManager.startTimer(new Procedure(), 300, 7, true, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(2, tics.size());
	}
}
