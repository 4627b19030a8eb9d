package fr.pcsoft.wdjava.hardware;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

/**
 * The device's volumes, in percent of each sound stream's maximum (the stream types are Android's: 2 the ringer,
 * 3 the music...), and the stream that the volume buttons change in a window.
 */
public class VolumeManager
{
	private VolumeManager()
	{
	}

	private static AudioManager getAudioManager()
	{
		return (AudioManager) ApplicationRuntime2.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	private static int checkStream(AudioManager audio, int streamType) throws VolumeException
	{
		if (streamType < 0 || audio.getStreamMaxVolume(streamType) <= 0)
		{
			throw new VolumeException("Unknown volume type " + streamType + ".", 1);
		}
		return audio.getStreamMaxVolume(streamType);
	}

	/** @return the volume of a stream, in percent */
	public static int getVolume(int streamType, int flag) throws VolumeException
	{
		AudioManager audio = getAudioManager();
		int max = checkStream(audio, streamType);
		return Math.round(audio.getStreamVolume(streamType) * 100f / max);
	}

	/**
	 * Sets the volume of a stream (percent, 0 to 100).
	 * @param flag AudioManager's flags (1: the system shows the volume)
	 * @return the volume that the stream now has, in percent
	 */
	public static int setVolume(int volume, int streamType, int flag) throws VolumeException
	{
		if (volume < 0 || volume > 100)
		{
			throw new VolumeException("The volume " + volume + " is not between 0 and 100.", 2);
		}
		AudioManager audio = getAudioManager();
		int max = checkStream(audio, streamType);
		audio.setStreamVolume(streamType, Math.round(volume * max / 100f), flag);
		return getVolume(streamType, flag);
	}

	private static Activity getActivity(WindowInfo fenetre)
	{
		if (fenetre instanceof WDFenetre && ((WDFenetre) fenetre).getActivite() != null)
		{
			return ((WDFenetre) fenetre).getActivite();
		}
		return ActivityProvider.getCurrentActivity();
	}

	/** @return the stream that the volume buttons change in a window (the current one when null) */
	public static int getWindowVolume(WindowInfo fenetre)
	{
		Activity activite = getActivity(fenetre);
		return activite != null ? activite.getVolumeControlStream() : AudioManager.USE_DEFAULT_STREAM_TYPE;
	}

	public static void setWindowVolume(WindowInfo fenetre, int streamType) throws VolumeException
	{
		Activity activite = getActivity(fenetre);
		if (activite == null)
		{
			throw new VolumeException("No window is open.", 3);
		}
		activite.setVolumeControlStream(streamType);
	}
}
