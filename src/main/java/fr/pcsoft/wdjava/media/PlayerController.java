package fr.pcsoft.wdjava.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

import java.io.File;
import java.io.IOException;

/**
 * The player of one sound: a file of the device, else a sound that the application ships (asset).
 */
class PlayerController
{
	final MediaPlayer player = new MediaPlayer();

	PlayerController(String nom) throws MediaException
	{
		try
		{
			if (new File(nom).isAbsolute())
			{
				player.setDataSource(nom);
			}
			else
			{
				AssetFileDescriptor fd = ApplicationRuntime2.getInstance().getContext().getAssets().openFd(nom);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			}
			player.prepare();
		}
		catch (IOException | RuntimeException e)
		{
			player.release();
			throw new MediaException(e.getMessage() != null ? e.getMessage() : nom);
		}
	}

	void release()
	{
		player.release();
	}
}
