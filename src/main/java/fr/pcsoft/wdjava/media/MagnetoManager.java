/*
 * Keeps at most one MediaRecorder in a static field, guarded by the synchronized executerAction.
 * Operation 1 configures and starts a recorder and keeps it only once start has succeeded.
 * Operation 2 stops the recorder, then releases and clears it.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * The recorder of MagnétoAction: records the microphone into a file (1), stops the recording (2).
 */
public class MagnetoManager
{
	private static MediaRecorder enregistreur = null;

	public static synchronized void executerAction(int operation, String nomFichier) throws MediaException
	{
		switch (operation)
		{
			case 1:
				if (enregistreur != null)
				{
					throw new MediaException("A recording is already running.");
				}
				MediaRecorder recorder = new MediaRecorder();
				try
				{
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					recorder.setOutputFile(nomFichier);
					recorder.prepare();
					recorder.start();
				}
				catch (IOException | RuntimeException e)
				{
					// A failed setup releases its own recorder and leaves the field null, so a
					// later operation 1 can try again.
					recorder.release();
					throw new MediaException(String.valueOf(e.getMessage()));
				}
				enregistreur = recorder;
				break;
			case 2:
				if (enregistreur == null)
				{
					throw new MediaException("No recording is running.");
				}
				try
				{
					enregistreur.stop();
				}
				finally
				{
					// Runs even when stop throws, so the field is always cleared.
					enregistreur.release();
					enregistreur = null;
				}
				break;
			default:
				throw new MediaException("Unknown recorder operation " + operation + ".");
		}
	}
}
