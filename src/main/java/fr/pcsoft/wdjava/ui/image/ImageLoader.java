package fr.pcsoft.wdjava.ui.image;

import java.net.URL;
import java.io.InputStream;
import java.io.IOException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.drawable.Drawable;


import java.text.Normalizer;
import java.util.Locale;

/**
 * Loads the images that the code names. A name is a design-time path ("D:\Projets\Percé_Rock.jpg?E5"), a template
 * image ("Material Design Blue_Combo@dpi160.png") or a bare file name ("attraits.png"); each resolves by its file
 * name to the drawable of the application's resources that bears that name ("perce_rock", "material_design_blue_combo",
 * "attraits").
 */
public final class ImageLoader
{
	private ImageLoader()
	{
	}

	/**
	 * @return the resource name of an image named by the code: the file name without folder, options, density
	 *         suffix or extension, in lower case, accents dropped, other characters as '_'
	 */
	public static String getNomRessource(String image)
	{
		String nom = image;
		int options = nom.indexOf('?');
		if (options >= 0)
		{
			nom = nom.substring(0, options);
		}
		nom = nom.substring(Math.max(nom.lastIndexOf('\\'), nom.lastIndexOf('/')) + 1);
		int point = nom.lastIndexOf('.');
		if (point > 0)
		{
			nom = nom.substring(0, point);
		}
		int densite = nom.indexOf("@dpi");
		if (densite > 0)
		{
			nom = nom.substring(0, densite);
		}
		nom = Normalizer.normalize(nom, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
		nom = nom.replaceAll("[^a-z0-9_]", "_");
		if (nom.length() > 0 && Character.isDigit(nom.charAt(0)))
		{
			nom = "img_" + nom;
		}
		return nom;
	}

	/**
	 * @return the id of the drawable resource of that image, or 0 when the application has none
	 */
	public static int getIdRessource(Context context, String image)
	{
		if (image == null || image.length() == 0 || context == null)
		{
			return 0;
		}
		String nom = getNomRessource(image);
		return nom.length() == 0 ? 0 : context.getResources().getIdentifier(nom, "drawable", context.getPackageName());
	}

	/**
	 * @return the image, or null when none of that name is packaged
	 */
	public static Drawable loadDrawable(Context context, String image)
	{
		int id = getIdRessource(context, image);
		return id != 0 ? context.getResources().getDrawable(id, null) : null;
	}

	public static ImageOptions createOptions()
	{
		return new ImageOptions();
	}

	public static ImageOptions creerOptions()
	{
		return createOptions();
	}

	/**
	 * @return the image decoded with the options, or null when none of that name is packaged
	 */
	public static Drawable loadDrawable(String image, ImageOptions options)
	{
		Context context = ApplicationRuntime2.getInstance().getContext();
		int id = getIdRessource(context, image);
		if (id == 0)
		{
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
	}

	public static Drawable chargerDrawable(String image, ImageOptions options)
	{
		return loadDrawable(image, options);
	}

	public static Drawable getDrawable(String image)
	{
		return loadDrawable(ApplicationRuntime2.getInstance().getContext(), image);
	}

	public static Drawable load(String image)
	{
		return getDrawable(image);
	}

	public static ImageOptions getDefaultOptions()
	{
		return createOptions();
	}

	/**
	 * @return the image of a web address (http, https) or of a file path
	 */
	public static Bitmap loadBitmap(String adresse, ImageOptions options) throws IOException
	{
		if (adresse.startsWith("http://") || adresse.startsWith("https://"))
		{
			try (InputStream in = new URL(adresse).openStream())
			{
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				if (bitmap == null)
				{
					throw new IOException("Image illisible : " + adresse);
				}
				return bitmap;
			}
		}
		Bitmap bitmap = BitmapFactory.decodeFile(adresse, options);
		if (bitmap == null)
		{
			throw new IOException("Image illisible : " + adresse);
		}
		return bitmap;
	}

	public static Drawable loadDrawable(String image)
	{
		return getDrawable(image);
	}

	/**
	 * @return the image of a packaged name, a web address or a file path, or null when it cannot be read
	 */
	public static Bitmap loadBitmap(String image, ImageOptions options, Context context)
	{
		int id = getIdRessource(context, image);
		if (id != 0)
		{
			return BitmapFactory.decodeResource(context.getResources(), id, options);
		}
		try
		{
			return loadBitmap(image, options);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** The image at that address, or null when it can't be read (notifications: their icons and pictures). */
	public static Bitmap loadBitmap(String adresse, ImageOptions options, android.content.res.Resources ressources)
	{
		try
		{
			return loadBitmap(adresse, options);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
