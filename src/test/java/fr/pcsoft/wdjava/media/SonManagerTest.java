package fr.pcsoft.wdjava.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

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

/** Son(): a sound plays in the background to its end, or in a loop until the next Son(""). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class SonManagerTest {
	@Test(timeout = 20000)
	public void playsASoundFileToItsEndOrInALoop() throws Exception {
		String son = new File(RuntimeEnvironment.getApplication().getFilesDir(), "carillon.mp3").getPath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(son), new ShadowMediaPlayer.MediaInfo(300, 0));

		SonManager.getInstance().jouer(son, false, false);
		assertTrue(SonManager.getInstance().isPlaying());
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertFalse(SonManager.getInstance().isPlaying());

		SonManager.getInstance().jouer(son, false, true);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue(SonManager.getInstance().isPlaying());
		SonManager.getInstance().jouer("", false, false);
		assertFalse(SonManager.getInstance().isPlaying());
	}
}
