/*
 * Plays a path known only to ShadowMediaPlayer, whose media info gives it a 300 ms duration, and
 * advances the main looper's clock to see playback end or continue. A recording is then started
 * twice and stopped twice, to check that the second start and the second stop each fail and raise
 * ErreurDetectee.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.media.SonManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Son() plays a sound to its end or in a loop until the next Son(""); MagnétoAction starts and stops a recording. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIMediaTest {
	@Test(timeout = 20000)
	public void playsASoundFileToItsEndOrInALoop() {
		String son = new File(RuntimeEnvironment.getApplication().getFilesDir(), "carillon.mp3").getPath();
		// No file is written; the shadow is given this path's duration (300 ms) and no preparation
		// delay, so it can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(son), new ShadowMediaPlayer.MediaInfo(300, 0));

		WDAPIMedia.son(son);
		assertTrue(SonManager.getInstance().isPlaying());
		// 400 ms is past the 300 ms length, so a single play has ended.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertFalse(SonManager.getInstance().isPlaying());

		// With the option 8 used here, the sound keeps playing after 1000 ms, more than three
		// lengths, until son("") stops it.
		WDAPIMedia.son(son, 8);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue(SonManager.getInstance().isPlaying());
		WDAPIMedia.son("");
		assertFalse(SonManager.getInstance().isPlaying());
	}

	@Test
	public void recordsOneRecordingAtATime() {
		String fichier = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.3gp").getPath();
		// The first call starts a recording into the file; starting again while one runs returns
		// false with an error. Likewise the first stop succeeds and the second finds nothing to
		// stop.
		assertTrue(WDAPIMedia.magnetoAction(1, fichier).getBoolean());
		assertFalse(WDAPIMedia.magnetoAction(1, fichier).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertTrue(WDAPIMedia.magnetoAction(2).getBoolean());
		assertFalse(WDAPIMedia.magnetoAction(2).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
