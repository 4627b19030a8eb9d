/*
 * Initialises text-to-speech and gives it two texts while the engine has not yet reported ready.
 * It then fires the engine's init callback by hand, so the queued texts are spoken in the order
 * given. Last, it speaks a file's content and checks that an absent file returns false and raises
 * the runtime's error flag.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/** SyntheseVocaleInitialise, SyntheseVocaleLitTexte/LitFichier: a text given before the engine is ready is spoken once it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPISyntheseVocaleTest {
	@Test
	public void speaksTheTextsGivenBeforeTheEngineIsReadyOnceItIsAndAFilesText() throws Exception {
		assertTrue(WDAPISyntheseVocale.syntheseVocaleInitialise(2, 10).getBoolean());
		assertTrue(WDAPISyntheseVocale.syntheseVocaleLitTexte("Bienvenue").getBoolean());
		assertTrue(WDAPISyntheseVocale.syntheseVocaleLitTexte("à Québec", true).getBoolean());
		assertTrue(WDAPISyntheseVocale.syntheseVocaleEnCours().getBoolean());
		TextToSpeech moteur = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Robolectric's engine never calls its init listener by itself, so nothing is spoken yet,
		// although both calls already returned true and speech counts as in progress.
		assertEquals(0, shadowOf(moteur).getSpokenTextList().size());

		shadowOf(moteur).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(Arrays.asList("Bienvenue", "à Québec"), shadowOf(moteur).getSpokenTextList());

		File fichier = new File(RuntimeEnvironment.getApplication().getFilesDir(), "au_revoir.txt");
		Files.write(fichier.toPath(), "Au revoir".getBytes(StandardCharsets.UTF_8));
		// Once the engine is ready, the file's text is spoken at once, flushing the queue rather
		// than adding to it.
		assertTrue(WDAPISyntheseVocale.syntheseVocaleLitFichier(fichier.getPath()).getBoolean());
		assertEquals("Au revoir", shadowOf(moteur).getLastSpokenText());
		assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(moteur).getQueueMode());
		// An absent file speaks nothing: the call returns false and ErreurDetectee is set.
		assertFalse(WDAPISyntheseVocale.syntheseVocaleLitFichier(new File(fichier.getParent(), "absent.txt").getPath()).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
