package fr.pcsoft.wdjava.core.resources;

import android.content.Context;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.font.FontFace;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application's resources by the names the code gives. Fonts ship as assets/fonts/<name>.ttf.
 */
public final class FontLoader
{
	private FontLoader()
	{
	}

	/**
	 * @param style font style flags (1 bold)
	 * @param exacte unused: a font is found by its name alone
	 * @return the font of that name that the application ships, or null
	 */
	public static FontFace findFont(String nom, int style, boolean exacte)
	{
		Context context = ActivityProvider.getContext();
		if (context == null || nom == null || nom.length() == 0)
		{
			return null;
		}
		String chemin = "fonts/" + nom + ".ttf";
		try (InputStream flux = context.getAssets().open(chemin))
		{
			return new FontFace(nom, chemin, style & FontFace.BOLD_FLAG);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Opens a resource of the application by its path: a file when the path is absolute, else an asset.
	 * Returns null when there is none.
	 */
	public static InputStream openStream(String chemin, boolean texte)
	{
		try
		{
			if (new java.io.File(chemin).isAbsolute())
			{
				return new java.io.FileInputStream(chemin);
			}
			Context context = ActivityProvider.getContext();
			return context != null ? context.getAssets().open(chemin) : null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Index of the packaged resource (asset) of that name, -1 when there is none. */
	public static int findIndex(String nom)
	{
		Context context = ActivityProvider.getContext();
		try
		{
			String[] noms = context != null && nom != null ? context.getAssets().list("") : null;
			return noms != null ? java.util.Arrays.asList(noms).indexOf(nom) : -1;
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	/** Opens the packaged resource of that index (findIndex). */
	public static InputStream openStream(int index) throws IOException
	{
		Context context = ActivityProvider.getContext();
		return context.getAssets().open(context.getAssets().list("")[index]);
	}

	/** The image of that name among the application's drawables, or null. */
	public static android.graphics.drawable.Drawable getDrawable(String nom)
	{
		Context context = ActivityProvider.getContext();
		int id = context != null && nom != null && nom.length() > 0 ? context.getResources().getIdentifier(nom, "drawable", context.getPackageName()) : 0;
		return id != 0 ? context.getDrawable(id) : null;
	}

	/** The URI of a file of the device, or null when there is no such file. */
	public static android.net.Uri getUri(String chemin)
	{
		java.io.File fichier = new java.io.File(chemin);
		return fichier.isFile() ? android.net.Uri.fromFile(fichier) : null;
	}

	/** = openStream(int): the packaged resource of that index. */
	public static InputStream ouvrir(int index) throws IOException
	{
		return openStream(index);
	}

	/** The id of the application's layout of that name (0 when there is none). */
	public static int getLayoutId(String nom)
	{
		return getIdentifier(nom, "layout");
	}

	/** The id of the view of that name in the application's layouts (0 when there is none). */
	public static int getViewId(String nom)
	{
		return getIdentifier(nom, "id");
	}

	private static int getIdentifier(String nom, String type)
	{
		Context context = ActivityProvider.getContext();
		return context != null && nom != null && nom.length() > 0 ? context.getResources().getIdentifier(nom, type, context.getPackageName()) : 0;
	}

	/** The id of the application's drawable of that name (its extension dropped), -1 when there is none. */
	public static int getIdRessource(String nom)
	{
		String image = nom != null && nom.lastIndexOf('.') > 0 ? nom.substring(0, nom.lastIndexOf('.')) : nom;
		int id = getIdentifier(image != null ? image.toLowerCase() : null, "drawable");
		return id != 0 ? id : -1;
	}

	public static int getResourceId(String nom) { return getIdRessource(nom); }

	/** = getUri: the URI of a sound file. */
	public static android.net.Uri resolveUri(String chemin) { return getUri(chemin); }
}
