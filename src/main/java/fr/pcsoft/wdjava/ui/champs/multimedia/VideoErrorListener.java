package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.media.MediaPlayer;

/**
 * The video could not be opened: its loading ends with the player's error codes.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener
{
	private final VideoSetupTask task;

	VideoErrorListener(VideoSetupTask task)
	{
		this.task = task;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		task.completeWithError(new IllegalStateException(task.uri + " (" + what + ", " + extra + ")"));
		return true;
	}
}
