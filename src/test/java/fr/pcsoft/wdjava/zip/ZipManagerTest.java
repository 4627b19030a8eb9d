package fr.pcsoft.wdjava.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The data update's unzip step: the downloaded archive is opened under a name and extracted into VQBD. */
public class ZipManagerTest {
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void extractsTheWholeArchiveKeepingItsFolders() throws Exception {
		File archive = dossier.newFile("VQMajBD.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
			for (String nom : new String[] { "VQETABLISSEMENT.FIC", "MAJBD/vqurl.fic" }) {
				out.putNextEntry(new ZipEntry(nom));
				out.write(("contenu de " + nom).getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		File vqbd = dossier.newFolder("VQBD");
		assertEquals(0, ZipManager.ouvre("MonZIP", archive.getPath(), 3, false));
		try {
			assertEquals(2, ZipManager.nbFichier("MonZIP"));
			assertEquals(0, ZipManager.extraitTout("MonZIP", true, vqbd.getPath()));
		} finally {
			ZipManager.ferme("MonZIP");
		}
		assertEquals("contenu de MAJBD/vqurl.fic", new String(Files.readAllBytes(new File(vqbd, "MAJBD/vqurl.fic").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(vqbd, "VQETABLISSEMENT.FIC").isFile());
	}

	@Test
	public void reportsAMissingArchiveAndAnArchiveNotOpen() throws Exception {
		try {
			ZipManager.ouvre("Absente", new File(dossier.getRoot(), "absente.zip").getPath(), 3, false);
			fail();
		} catch (ZipManagerException e) {
			assertEquals(ZipManager.ERR_OUVERTURE, e.getErreurZip());
		}
		assertFalse(ZipManager.existe(new File(dossier.getRoot(), "absente.zip").getPath()));
		assertEquals(-1, ZipManager.nbFichier("Absente"));
	}
}
