/*
 * Holds one VideoView created with it, laid out at its content size and centred in the frame;
 * getVideoView hands it out for playback.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * The view of a multimedia control: its video, centred.
 */
class VideoHolder extends FrameLayout
{
	private final VideoView videoView;

	VideoHolder(Context context)
	{
		super(context);
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	final VideoView getVideoView()
	{
		return videoView;
	}
}
