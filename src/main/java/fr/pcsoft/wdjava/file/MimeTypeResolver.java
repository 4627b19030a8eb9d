/*
 * Maps a file, a path or a bare extension to a MIME type by looking up the last extension, without
 * its dot and in lower case.
 */
package fr.pcsoft.wdjava.file;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * The MIME type of a file, from its extension (Android's MimeTypeMap); "application/octet-stream" when unknown.
 */
public final class MimeTypeResolver
{
	private MimeTypeResolver()
	{
	}

	public static String getMimeTypeFromExtension(String extension)
	{
		// ".PDF" and "pdf" therefore look up the same type.
		String ext = extension.startsWith(".") ? extension.substring(1) : extension;
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
		return type != null ? type : "application/octet-stream";
	}

	public static String getMimeType(File fichier)
	{
		String nom = fichier.getName();
		int point = nom.lastIndexOf('.');
		// For "archive.tar.gz" only "gz" is looked up; a name without a dot looks up an empty
		// extension.
		return getMimeTypeFromExtension(point >= 0 ? nom.substring(point + 1) : "");
	}

	public static String getMimeType(String chemin)
	{
		return getMimeType(new File(chemin));
	}
}
