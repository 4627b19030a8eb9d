package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.ReadCallback;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lecture du contenu entier d'un fichier (ou d'une ressource) désigné par son chemin.
 */
public class FileLoader
{
	/**
	 * @param informations reçoit, s'il est donné, ce que la lecture apprend du flux (taille, empreinte MD5)
	 */
	public static byte[] readBytes(String chemin, ReadCallback informations) throws NumberedFile
	{
		InputStream flux = StreamUtils.openInputStream(chemin, informations);
		try
		{
			return StreamUtils.readAllBytes(flux);
		}
		catch (IOException e)
		{
			throw new NumberedFile("Erreur de lecture du fichier " + chemin + ".", e.getMessage());
		}
		finally
		{
			StreamUtils.closeQuietly(flux);
		}
	}
}
