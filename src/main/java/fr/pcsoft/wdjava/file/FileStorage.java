package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a text into a file, in the given encoding.
 */
public class FileStorage
{
	/**
	 * @param encodage the text's encoding in the file (null: UTF-8)
	 * @param remplacer true to replace the file's content, false to add the text at its end
	 */
	public static void write(String texte, String chemin, String encodage, boolean remplacer) throws NumberedFile
	{
		File fichier = RuptureLiaison.resolve(chemin);
		try (OutputStream sortie = new FileOutputStream(fichier, !remplacer))
		{
			sortie.write(texte.getBytes(encodage != null ? encodage : "UTF-8"));
		}
		catch (IOException e)
		{
			throw new NumberedFile("Impossible d'écrire le fichier " + chemin + ".", e.getMessage());
		}
	}
}
