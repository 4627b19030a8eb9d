/*
 * Stands in for the HF client/server database server (the HFSQL server the app reaches on port 4900): no network
 * is used. The setting assets/hfserveur.properties maps each server address the app names (host:port) to a folder
 * on this machine, relative to the application's files folder; each database of that server is a sub-folder of it,
 * holding the server's data files in the replacement engine's format. At first use the folder is filled from the
 * assets folder of the same name (the server's data that ships with the app).
 */
package fr.pcsoft.wdjava.database.hf;

import android.content.res.AssetManager;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

final class HFServeur
{
	private static final String REGLAGE = "hfserveur.properties";

	private HFServeur()
	{
	}

	/** The folder of a database of the server at that address, or null when the setting names no such server. */
	static File base(String serveur, String base)
	{
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		if (runtime == null)
			return null;
		AssetManager assets = runtime.getAssets();
		Properties reglage = new Properties();
		try (InputStream in = assets.open(REGLAGE))
		{
			reglage.load(in);
		}
		catch (IOException e)
		{
			return null;
		}
		String dossier = reglage.getProperty(serveur.trim().toLowerCase());
		if (dossier == null || base == null || base.isEmpty())
			return null;
		File racine = new File(dossier);
		if (!racine.isAbsolute())
			racine = new File(runtime.getFilesDirectory(), dossier);
		File rep = new File(racine, base);
		if (!rep.isDirectory() && !copier(assets, dossier + "/" + base, rep))
			return null;
		return rep;
	}

	/** Copies an assets folder (the server's shipped data) into the folder of the database. */
	private static boolean copier(AssetManager assets, String source, File cible)
	{
		try
		{
			String[] fichiers = assets.list(source);
			if (fichiers == null || fichiers.length == 0 || !cible.mkdirs())
				return false;
			for (String f : fichiers)
			{
				try (InputStream in = assets.open(source + "/" + f); OutputStream out = new FileOutputStream(new File(cible, f.toLowerCase())))
				{
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) > 0;)
						out.write(b, 0, n);
				}
			}
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
