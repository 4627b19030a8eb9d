package fr.pcsoft.wdjava.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.ReadCallback;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.FileLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Hash and HMAC of a string and of a file, as hashChaine/hashFichier/hashVerifie* compute them (those functions open a
 * context first: blocked by the hidden context lookup).
 */
public class HashEngineTest {
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private static String hexa(byte[] octets) {
		StringBuilder sb = new StringBuilder();
		for (byte b : octets)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	@Test
	public void hashesAndSignsAStringAndAFile() throws Exception {
		byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				hexa(HashEngine.compute(abc, HashEngine.HA_SHA_256, null)));
		assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
				hexa(HashEngine.compute("The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.US_ASCII),
						HashEngine.HA_SHA_256, "key".getBytes(StandardCharsets.US_ASCII))));

		File fichier = dossier.newFile("donnees.txt");
		Files.write(fichier.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
		ReadCallback informations = new ReadCallback();
		byte[] contenu = FileLoader.readBytes(fichier.getPath(), informations);
		assertEquals(3, informations.get().getLength());
		// hashVerifieFichier: the file's hash compared with the expected code
		assertEquals(0, WDChaine.compareBytes(HashEngine.compute(contenu, HashEngine.HA_MD5, null),
				HashEngine.compute(abc, HashEngine.HA_MD5, null), false));
	}

	@Test
	public void refusesAnUnknownAlgorithmAndAMissingFile() throws Exception {
		try {
			HashEngine.compute(new byte[0], 99, null);
			fail();
		} catch (CryptoSetting e) {
		}
		try {
			FileLoader.readBytes(new File(dossier.getRoot(), "absent.txt").getPath(), null);
			fail();
		} catch (fr.pcsoft.wdjava.file.NumberedFile e) {
		}
		assertArrayEquals(HashEngine.compute(new byte[] { 1 }, HashEngine.HA_SHA_1, new byte[0]),
				HashEngine.compute(new byte[] { 1 }, HashEngine.HA_SHA_1, new byte[1]));
	}
}
