package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Repeating timers (TimerSys): every interval (in hundredths of a second) on the main thread, with TimerSys() giving
 * the running timer's number, until FinTimerSys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPITimerTest {
	private static final List<Integer> tics = new ArrayList<Integer>();

	public static WDObjet tic() {
		tics.add(WDAPITimer.timerSys().getInt());
		if (tics.size() == 3) {
			// FinTimerSys() inside the procedure stops the running timer
			WDAPITimer.finTimerSys();
		}
		return null;
	}

	private static final class Procedure implements WDCallback2, CallbackProvider {
		@Override
		public WDCallback getCallback(int nbParametres) {
			try {
				return new WDCallback("tic", WDAPITimerTest.class.getMethod("tic"), null);
			} catch (NoSuchMethodException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void repeatsEveryIntervalUntilStopped() {
		tics.clear();
		int timer = WDAPITimer.timerSys(new Procedure(), new WDEntier4(10)).getInt();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(2, tics.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(3, tics.size());
		assertEquals(timer, (int) tics.get(0));
		assertEquals(0, WDAPITimer.timerSys().getInt());
	}

	@Test
	public void aTimerStartedUnderAUsedNumberReplacesIt() {
		tics.clear();
		WDAPITimer.timerSys(new Procedure(), new WDEntier4(10), 7);
		WDAPITimer.timerSys(new Procedure(), new WDEntier4(30), 7);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(0, tics.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(List.of(7, 7, 7), tics);
	}
}
