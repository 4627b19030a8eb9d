package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** VibrationDéclenche (a duration or a rhythm) and VibrationArrête on the device's vibrator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIVibrationTest {
	@Test
	public void vibratesForADurationOrARhythmAndStops() {
		Vibrator vibreur = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
		WDAPIVibration.vibrationDeclenche(new WDEntier4(300));
		assertEquals(300, shadowOf(vibreur).getMilliseconds());

		WDTableauSimple rythme = new WDTableauSimple(1, new int[] { 0 }, 0, 4);
		for (int duree : new int[] { 0, 200, 100, 200 }) {
			rythme.add(new WDEntier4(duree));
		}
		WDAPIVibration.vibrationDeclenche(rythme);
		assertArrayEquals(new long[] { 0, 200, 100, 200 }, shadowOf(vibreur).getPattern());
		assertEquals(-1, shadowOf(vibreur).getRepeat());

		WDAPIVibration.vibrationArrete();
		assertTrue(shadowOf(vibreur).isCancelled());
		try {
			WDAPIVibration.vibrationDeclenche(new WDTableauSimple(2, new int[] { 2, 2 }, 0, 4), true);
			fail();
		} catch (WDException e) {
			// a rhythm has one dimension
		}
	}
}
