package fr.pcsoft.wdjava.speech.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/** SyntheseVocaleInitialise and SyntheseVocaleLitTexte: a text given before the engine is ready is spoken once it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class TextToSpeechManagerTest {
	@Test
	public void speaksTheTextsGivenBeforeTheEngineIsReadyOnceItIs() throws Exception {
		TextToSpeechManager.initialize(TextToSpeechManager.VOIX_FEMME, 10);
		assertEquals(1, TextToSpeechManager.speakText("Bienvenue", false));
		assertEquals(1, TextToSpeechManager.speakText("à Québec", true));
		TextToSpeech moteur = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals(0, shadowOf(moteur).getSpokenTextList().size());

		shadowOf(moteur).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(java.util.Arrays.asList("Bienvenue", "à Québec"), shadowOf(moteur).getSpokenTextList());

		TextToSpeechManager.speakText("Au revoir", false);
		assertEquals("Au revoir", shadowOf(moteur).getLastSpokenText());
		assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(moteur).getQueueMode());
	}
}
