package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

/**
 * Ends the wait of a synchronous sound when the player reaches its end.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	private final MediaPlaybackTask task;

	PlaybackCompletionListener(MediaPlaybackTask task)
	{
		this.task = task;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		task.complete();
	}
}
