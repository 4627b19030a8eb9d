package fr.pcsoft.wdjava.speech.tts;

import android.speech.tts.TextToSpeech;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.media.MediaException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The speech synthesis of the SyntheseVocale functions, on the system's text-to-speech engine. The texts given before
 * the engine is ready are spoken as soon as it is.
 */
public class TextToSpeechManager
{
	/** Voices (syntheseVocaleInitialise): a male voice speaks lower, a female voice higher. */
	public static final int VOIX_HOMME = 1, VOIX_FEMME = 2;
	/** The normal tempo (from 1, slow, to 10, fast). */
	public static final int TEMPO_NORMAL = 5;

	private static TextToSpeech moteur = null;
	private static boolean pret = false;
	private static boolean echec = false;
	private static final List<String> enAttente = new ArrayList<String>();
	private static float debit = 1f, hauteur = 1f;

	private TextToSpeechManager()
	{
	}

	private static synchronized TextToSpeech getMoteur() throws MediaException
	{
		if (moteur == null)
		{
			pret = false;
			moteur = new TextToSpeech(ApplicationRuntime2.getInstance().getContext(), new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status)
				{
					onMoteurPret(status == TextToSpeech.SUCCESS);
				}
			});
		}
		if (echec)
		{
			echec = false;
			moteur.shutdown();
			moteur = null;
			throw new MediaException("The speech engine could not be initialised.");
		}
		return moteur;
	}

	private static synchronized void onMoteurPret(boolean succes)
	{
		pret = succes;
		if (!succes)
		{
			echec = true;
			enAttente.clear();
			return;
		}
		moteur.setSpeechRate(debit);
		moteur.setPitch(hauteur);
		for (String texte : enAttente)
		{
			moteur.speak(texte, TextToSpeech.QUEUE_ADD, null, null);
		}
		enAttente.clear();
	}

	/**
	 * @param voix VOIX_HOMME, VOIX_FEMME, else the engine's voice
	 * @param tempo from 1 (slow) to 10 (fast), 5 the normal speed
	 */
	public static synchronized void initialize(int voix, int tempo) throws MediaException
	{
		if (tempo < 1 || tempo > 10)
		{
			throw new MediaException("The tempo " + tempo + " is not between 1 and 10.");
		}
		debit = tempo / (float) TEMPO_NORMAL;
		hauteur = voix == VOIX_HOMME ? 0.8f : voix == VOIX_FEMME ? 1.2f : 1f;
		TextToSpeech tts = getMoteur();
		if (pret)
		{
			tts.setSpeechRate(debit);
			tts.setPitch(hauteur);
		}
	}

	/**
	 * Speaks a text.
	 * @param ajouter the text is spoken after the texts being spoken (else it interrupts them)
	 * @return 1 when the text is spoken or waits for the engine
	 */
	public static synchronized int speakText(String texte, boolean ajouter) throws MediaException
	{
		TextToSpeech tts = getMoteur();
		if (!pret)
		{
			if (!ajouter)
			{
				enAttente.clear();
			}
			enAttente.add(texte);
			return 1;
		}
		if (tts.speak(texte, ajouter ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, null, null) != TextToSpeech.SUCCESS)
		{
			throw new MediaException("The speech engine refused the text.");
		}
		return 1;
	}

	/** Speaks the text of a file (UTF-8). */
	public static int speakFile(String chemin, boolean ajouter) throws MediaException
	{
		String texte;
		try
		{
			texte = new String(Files.readAllBytes(new File(chemin).toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw new MediaException("The file " + chemin + " cannot be read.", String.valueOf(e.getMessage()));
		}
		return speakText(texte, ajouter);
	}

	public static synchronized void stop()
	{
		enAttente.clear();
		if (moteur != null && pret)
		{
			moteur.stop();
		}
	}

	public static synchronized boolean isSpeaking()
	{
		return !enAttente.isEmpty() || (moteur != null && pret && moteur.isSpeaking());
	}
}
