package fr.pcsoft.wdjava.ui.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images (a stream, bytes, a file or a packaged image) with their options: modifiable, no larger than a
 * size; tells the media store of the images saved.
 */
public final class ImageDecoder
{
	private static final ImageDecoder instance = new ImageDecoder();

	public static ImageDecoder getInstance()
	{
		return instance;
	}

	private ImageDecoder()
	{
	}

	public static Bitmap decodeBytes(byte[] octets, ImageOptions options)
	{
		if (options.largeurMax > 0 && options.hauteurMax > 0)
		{
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(octets, 0, octets.length, options);
			echantillonner(options);
		}
		return BitmapFactory.decodeByteArray(octets, 0, octets.length, options);
	}

	public static Bitmap decodeStream(InputStream flux, ImageOptions options)
	{
		try
		{
			return decodeBytes(StreamUtils.readAllBytes(flux), options);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * @param chemin a file's path, or the name of a packaged image
	 */
	public static Bitmap decodeFile(String chemin, ImageOptions options, Resources ressources)
	{
		int id = ImageLoader.getIdRessource(ApplicationRuntime2.getInstance().getContext(), chemin);
		if (options.largeurMax > 0 && options.hauteurMax > 0)
		{
			options.inJustDecodeBounds = true;
			if (id != 0)
			{
				BitmapFactory.decodeResource(ressources, id, options);
			}
			else
			{
				BitmapFactory.decodeFile(chemin, options);
			}
			echantillonner(options);
		}
		return id != 0 ? BitmapFactory.decodeResource(ressources, id, options) : BitmapFactory.decodeFile(chemin, options);
	}

	private static void echantillonner(ImageOptions options)
	{
		options.inJustDecodeBounds = false;
		int taux = 1;
		while (options.outWidth / (taux * 2) >= options.largeurMax && options.outHeight / (taux * 2) >= options.hauteurMax)
		{
			taux *= 2;
		}
		options.inSampleSize = taux;
	}

	/**
	 * Tells the media store that an image file was written.
	 */
	public void notifyFileSaved(String chemin, int nombre, int options)
	{
		MediaScannerConnection.scanFile(ApplicationRuntime2.getInstance().getContext(), new String[] {chemin}, null, null);
	}
}
