/*
 * Registers one mounted external storage on the application's external files folder and checks the
 * count, state, folder and sizes the storage functions report for it. It then checks the values
 * they give for a second storage that does not exist.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.file.ExternalStorage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** External storage information: how many, their folder, state and sizes; a storage that isn't there is an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIStorageTest {
	@Test
	public void describesThePrimaryStorageAndRefusesAMissingOne() {
		File dossier = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		ShadowEnvironment.setExternalStorageState(dossier, Environment.MEDIA_MOUNTED);
		// 1000 blocks in all, 400 free and 300 available; Robolectric's StatFs reports 4096-byte
		// blocks, so the total is 1000 × 4096 and the default size asked is the available 300 ×
		// 4096, not the free 400.
		ShadowStatFs.registerStats(dossier, 1000, 400, 300);
		assertEquals(1, WDAPIStorage.sysNbStockageExterne().getInt());
		assertEquals(ExternalStorage.ETAT_DISPONIBLE, WDAPIStorage.sysEtatStockageExterne(1).getInt());
		assertTrue(WDAPIStorage.sysRepStockageExterne(1, 0).getString().endsWith(RuntimeEnvironment.getApplication().getPackageName()));
		assertEquals(1000L * 4096, WDAPIStorage.sysMemoireStockageExterne(1, ExternalStorage.TAILLE_TOTALE).getLong());
		assertEquals(300L * 4096, WDAPIStorage.sysMemoireStockageExterne(1).getLong());

		// Storage 2 is reported absent, with -1 for its size and an empty folder.
		assertEquals(ExternalStorage.ETAT_ABSENT, WDAPIStorage.sysEtatStockageExterne(2).getInt());
		assertEquals(-1, WDAPIStorage.sysMemoireStockageExterne(2).getLong());
		assertEquals("", WDAPIStorage.sysRepStockageExterne(2, 0).getString());
	}
}
