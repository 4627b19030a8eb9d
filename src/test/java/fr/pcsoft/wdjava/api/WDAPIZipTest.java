/*
 * Exercises the archive API, which works through session names. An archive is built under one name
 * and closed, then reopened under another name and extracted, and a second archive shows an entry
 * moved into a folder. Each call passes the session name, so zipCree or zipOuvre comes before the
 * other calls on that name, and zipFerme ends the session. The files all sit in the test
 * application's files folder. The last test checks the error code and message for an archive that
 * does not exist.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.zip.ZipManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data update's unzip step: the downloaded archive is opened under a session name and extracted into the data folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIZipTest {

	@Test
	public void extractsTheWholeArchiveKeepingItsFolders() throws Exception {
		// The application's files folder holds the source file, the archive and the extraction
		// folder.
		File dossier = RuntimeEnvironment.getApplication().getFilesDir();
		File source = new File(dossier, "VQETABLISSEMENT.FIC");
		Files.write(source.toPath(), "contenu de VQETABLISSEMENT.FIC".getBytes(StandardCharsets.UTF_8));
		String archive = new File(dossier, "VQMajBD.zip").getPath();
		// zipCree returns an error code, and ERR_AUCUNE means the archive was created.
		assertEquals(ZipManager.ERR_AUCUNE, WDAPIZip.zipCree("Envoi", archive).getInt());
		// Without a path the entry takes the file's own name. The next call stores the same file
		// again under a relative path, so one source gives two entries.
		WDAPIZip.zipAjouteFichier("Envoi", source.getPath());
		WDAPIZip.zipAjouteFichier("Envoi", source.getPath(), new WDChaine("MAJBD/vqurl.fic"));
		// zipListeFichier joins the entry names with CR LF, in the order they were added.
		assertEquals("VQETABLISSEMENT.FIC\r\nMAJBD/vqurl.fic", WDAPIZip.zipListeFichier("Envoi").getString());
		// The creating session is closed before the same archive file is reopened for reading
		// under another name.
		WDAPIZip.zipFerme("Envoi");

		File vqbd = new File(dossier, "VQBD");
		// zipOuvre returns 0 on success, and the count of 2 matches the two entries added above.
		assertEquals(0, WDAPIZip.zipOuvre("MonZIP", archive).getInt());
		assertEquals(2, WDAPIZip.zipNbFichier("MonZIP").getInt());
		// VQBD is not created by the test. Extraction keeps the MAJBD folder of the second entry,
		// so its bytes land in VQBD/MAJBD/vqurl.fic.
		assertEquals(0, WDAPIZip.zipExtraitTout("MonZIP", new WDChaine(vqbd.getPath())).getInt());
		WDAPIZip.zipFerme("MonZIP");
		assertEquals("contenu de VQETABLISSEMENT.FIC",
			new String(Files.readAllBytes(new File(vqbd, "MAJBD/vqurl.fic").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(vqbd, "VQETABLISSEMENT.FIC").isFile());
	}

	@Test
	public void movesAFileOntoOneOfTheSameNameKeepingTheOtherFiles() throws Exception {
		File dossier = RuntimeEnvironment.getApplication().getFilesDir();
		File source = new File(dossier, "vqurl.fic");
		Files.write(source.toPath(), "contenu de vqurl.fic".getBytes(StandardCharsets.UTF_8));
		String archive = new File(dossier, "Deplace.zip").getPath();
		WDAPIZip.zipCree("Deplace", archive);
		WDAPIZip.zipAjouteFichier("Deplace", source.getPath());
		WDAPIZip.zipAjouteFichier("Deplace", source.getPath(), new WDChaine("MAJBD/vqurl.fic"));
		WDAPIZip.zipAjouteFichier("Deplace", source.getPath(), new WDChaine("vqetablissement.fic"));
		// Moving vqurl.fic into MAJBD meets the existing MAJBD/vqurl.fic. The listing then has two
		// entries, so the moved entry takes that place and vqetablissement.fic stays.
		assertEquals(ZipManager.ERR_AUCUNE, WDAPIZip.zipChangeChemin("Deplace", new WDChaine("vqurl.fic"), "MAJBD").getInt());
		assertEquals("MAJBD/vqurl.fic\r\nvqetablissement.fic", WDAPIZip.zipListeFichier("Deplace").getString());
		WDAPIZip.zipFerme("Deplace");
	}

	@Test
	public void reportsAMissingArchiveAndAnArchiveNotOpen() {
		// Only the path is built; no file is written there.
		String absente = new File(RuntimeEnvironment.getApplication().getFilesDir(), "absente.zip").getPath();
		int erreur = WDAPIZip.zipOuvre("Absente", absente).getInt();
		assertEquals(ZipManager.ERR_OUVERTURE, erreur);
		// zipMsgErreur gives the same text as ZipManager.msgErreur for the code that zipOuvre
		// returned.
		assertEquals(ZipManager.msgErreur(ZipManager.ERR_OUVERTURE), WDAPIZip.zipMsgErreur(erreur).getString());
		assertFalse(WDAPIZip.zipExiste(absente).getBoolean());
		// After the failed open, zipNbFichier on that name returns -1.
		assertEquals(-1, WDAPIZip.zipNbFichier("Absente").getInt());
	}
}
