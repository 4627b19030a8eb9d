/*
 * Copies an image into the device's media store of images and returns the URI of the new entry. A
 * binary value is taken as the image's bytes and given a name made from the current time with a
 * .jpg extension; any other value is a path, opened through FontLoader and named after its last
 * path part. The name sets both the display name and the MIME type of the entry, then the bytes
 * are copied in 8 KB blocks.
 */
package fr.pcsoft.wdjava.album;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.file.MimeTypeResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves an image in the device's photo album (the media store's images): an image file, or an image's bytes.
 */
public class AlbumSaver
{
	private AlbumSaver()
	{
	}

	/** @return the album's URI of the saved image */
	public static Uri save(WDObjet image) throws WDBaseException
	{
		String nom;
		InputStream source;
		if (image.isMemoBinaire())
		{
			// Bytes carry no name, so one is made: "image", then the milliseconds since the epoch,
			// then ".jpg".
			nom = "image" + System.currentTimeMillis() + ".jpg";
			source = new ByteArrayInputStream(image.getDonneeBinaire());
		}
		else
		{
			nom = new File(image.getString()).getName();
			source = FontLoader.openStream(image.getString(), false);
			if (source == null)
			{
				throw new WDBaseException("The image " + image.getString() + " cannot be read.");
			}
		}
		ContentResolver resolver = ApplicationRuntime2.getInstance().getContext().getContentResolver();
		ContentValues valeurs = new ContentValues();
		valeurs.put(MediaStore.Images.Media.DISPLAY_NAME, nom);
		valeurs.put(MediaStore.Images.Media.MIME_TYPE, MimeTypeResolver.getMimeType(nom));
		try
		{
			// The entry is created first; its bytes are written afterwards through the returned
			// URI.
			Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valeurs);
			if (uri == null)
			{
				throw new WDBaseException("The photo album refused the image " + nom + ".");
			}
			try (OutputStream destination = resolver.openOutputStream(uri))
			{
				byte[] tampon = new byte[8192];
				for (int n; (n = source.read(tampon)) > 0;)
				{
					destination.write(tampon, 0, n);
				}
			}
			catch (IOException e)
			{
				// A failed copy deletes the half-written entry, then the error goes on to the
				// outer catch.
				resolver.delete(uri, null, null);
				throw e;
			}
			return uri;
		}
		catch (IOException e)
		{
			// Read and write failures both become a WDBaseException, with the I/O message as its
			// detail.
			throw new WDBaseException("The image " + nom + " cannot be saved in the photo album.", String.valueOf(e.getMessage()));
		}
		finally
		{
			try
			{
				// The source is closed whether the copy succeeds or fails; an error while closing
				// is ignored.
				source.close();
			}
			catch (IOException e)
			{
				// the image was read
			}
		}
	}
}
