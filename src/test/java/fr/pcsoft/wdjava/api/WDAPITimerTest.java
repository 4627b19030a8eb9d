package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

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
	/** A window whose code starts timers on its procedure, named as generated code names it. */
	public static class Fenetre extends FenetreEssai.AvecBouton {
		public static class WDActiviteFenetre extends FenetreEssai.Vide.WDActiviteFenetre {
		}

		final List<Integer> tics = new ArrayList<Integer>();

		public WDObjet fWD_tic() {
			tics.add(WDAPITimer.timerSys().getInt());
			if (tics.size() == 3) {
				// FinTimerSys() inside the procedure stops the running timer
				WDAPITimer.finTimerSys();
			}
			return null;
		}
	}

	@Test
	public void repeatsEveryIntervalUntilStopped() {
		Fenetre fenetre = new Fenetre();
		int[] timer = new int[1];
		fenetre.cliquer(() -> timer[0] = WDAPITimer.timerSys(new WDChaineU("Tic"), new WDEntier4(10)).getInt());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(2, fenetre.tics.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(3, fenetre.tics.size());
		assertEquals(timer[0], (int) fenetre.tics.get(0));
		assertEquals(0, WDAPITimer.timerSys().getInt());
	}

	@Test
	public void aTimerStartedUnderAUsedNumberReplacesIt() {
		Fenetre fenetre = new Fenetre();
		fenetre.cliquer(() -> {
			WDAPITimer.timerSys(new WDChaineU("Tic"), new WDEntier4(10), 7);
			WDAPITimer.timerSys(new WDChaineU("Tic"), new WDEntier4(30), 7);
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(0, fenetre.tics.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(List.of(7, 7, 7), fenetre.tics);
	}
}
