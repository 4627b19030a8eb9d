package fr.pcsoft.wdjava.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** VolumeModifie/VolumeRecupere and LuminositeModifie/LuminositeRecupere/LuminositeAuto, in percent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class VolumeManagerTest {
	@Test
	public void setsTheVolumeOfAStreamAndTheScreenBrightnessInPercent() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(Math.round(60 * max / 100f) * 100f / max, VolumeManager.setVolume(60, AudioManager.STREAM_MUSIC, 0), 1);
		assertEquals(Math.round(60 * max / 100f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		try {
			VolumeManager.setVolume(120, AudioManager.STREAM_MUSIC, 0);
			fail();
		} catch (VolumeException e) {
			assertEquals(2, e.getCode());
		}

		Activity fenetre = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(fenetre);
		try {
			BrightnessControl.setLevel(40);
			BrightnessControl.setAuto(true);
		} finally {
			ActivityProvider.oublier(fenetre);
		}
		assertEquals(40, BrightnessControl.getLevel());
		assertEquals(0.4f, fenetre.getWindow().getAttributes().screenBrightness, 0.001f);
		assertTrue(BrightnessControl.isAuto());
	}
}
