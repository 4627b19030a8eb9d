/*
 * Checks the hash functions against fixed hexadecimal digests: an unkeyed SHA-256 and a keyed
 * HMAC-SHA-256 of strings, and an MD5 of a file written in the app's files directory. It also
 * checks the verify functions given those digests back. The hexa helper turns each returned buffer
 * into lowercase hex so results compare as strings. The error cases are an unknown algorithm code,
 * which throws WDException, and a missing file, which yields an empty value instead of throwing.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.crypto.HashEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Hash and HMAC of a string and of a file (hashChaine, hashFichier, hashVerifie*). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIHashTest {

	/**
	 * Two lowercase hex digits per byte, in order; %02x on a negative byte prints its unsigned
	 * value, so (byte) 0xBA gives "ba".
	 */
	private static String hexa(WDObjet buffer) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buffer.getDonneeBinaire())
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	@Test
	public void hashesAndSignsAStringAndAFile() throws Exception {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				hexa(WDAPIHash.hashChaine(HashEngine.HA_SHA_256, new WDChaineU("abc"))));
		WDObjet signature = WDAPIHash.hashChaine(HashEngine.HA_SHA_256,
				new WDChaineU("The quick brown fox jumps over the lazy dog"), new WDChaineU("key"));
		assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8", hexa(signature));
		// The same message, the signature just made and the same key must verify as true.
		assertTrue(WDAPIHash.hashVerifieChaine(HashEngine.HA_SHA_256, new WDChaineU("The quick brown fox jumps over the lazy dog"),
				signature, new WDChaineU("key")).getBoolean());

		File fichier = new File(RuntimeEnvironment.getApplication().getFilesDir(), "donnees.txt");
		// Writing US-ASCII bytes fixes the file's content to three bytes, so the digest does not
		// depend on the platform charset.
		Files.write(fichier.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
		WDObjet empreinte = WDAPIHash.hashFichier(HashEngine.HA_MD5, fichier.getPath());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", hexa(empreinte));
		assertTrue(WDAPIHash.hashVerifieFichier(HashEngine.HA_MD5, fichier.getPath(), empreinte).getBoolean());
		// The same file checked with SHA-1 against an MD5 digest fails, so the algorithm is part
		// of what is verified.
		assertFalse(WDAPIHash.hashVerifieFichier(HashEngine.HA_SHA_1, fichier.getPath(), empreinte).getBoolean());
	}

	@Test
	public void refusesAnUnknownAlgorithmAndGivesNothingForAMissingFile() {
		try {
			// 99 is not an algorithm constant, so the call must throw; fail() catches a return.
			WDAPIHash.hashChaine(99, new WDChaineU("abc"));
			fail();
		} catch (WDException e) {
		}
		// A missing file gives an empty value rather than an exception.
		assertEquals("", WDAPIHash.hashFichier(HashEngine.HA_MD5, "/absent/donnees.txt").getString());
		// an empty key signs as a key of zeros does (HMAC pads the key)
		assertEquals(hexa(WDAPIHash.hashChaine(HashEngine.HA_SHA_1, new WDBuffer(new byte[] { 1 }), new WDBuffer(new byte[0]))),
				hexa(WDAPIHash.hashChaine(HashEngine.HA_SHA_1, new WDBuffer(new byte[] { 1 }), new WDBuffer(new byte[1]))));
	}
}
