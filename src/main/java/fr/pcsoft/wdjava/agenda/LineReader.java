/*
 * Reads logical iCalendar lines from a character stream and splits each into name, parameters and
 * value. Unfolding reads one physical line ahead and buffers it for the next call.
 */
package fr.pcsoft.wdjava.agenda;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads the content lines of an iCalendar file: folded lines joined (a line that starts with a space or a tab goes on
 * the one before), then split in name, parameters and value.
 */
final class LineReader implements Closeable
{
	private final BufferedReader reader;
	private String suivante = null;
	private int lineNumber = 0;

	LineReader(Reader reader)
	{
		this.reader = new BufferedReader(reader);
	}

	int getLineNumber()
	{
		return lineNumber;
	}

	private String lireLigneDepliee() throws IOException
	{
		String ligne = suivante != null ? suivante : reader.readLine();
		suivante = null;
		// Blank lines are skipped, and the count is of logical lines, not physical ones.
		while (ligne != null && ligne.trim().length() == 0)
		{
			ligne = reader.readLine();
		}
		if (ligne == null)
		{
			return null;
		}
		lineNumber++;
		StringBuilder b = new StringBuilder(ligne);
		for (String s; (s = reader.readLine()) != null;)
		{
			if (s.length() > 0 && (s.charAt(0) == ' ' || s.charAt(0) == '\t'))
			{
				// Only the one leading space or tab is removed from a continuation line.
				b.append(s, 1, s.length());
			}
			else
			{
				suivante = s;
				break;
			}
		}
		return b.toString();
	}

	/** @return false at the end of the file */
	boolean readLine(ContentLine line) throws IOException
	{
		String texte = lireLigneDepliee();
		if (texte == null)
		{
			return false;
		}
		// Quotes hide ; and : in parameter values: X;A="p;q":v gives name X, parameter A = p;q and
		// value v.
		boolean guillemets = false;
		int finNom = -1, valeur = texte.length();
		for (int i = 0; i < texte.length(); i++)
		{
			char c = texte.charAt(i);
			if (c == '"')
			{
				guillemets = !guillemets;
			}
			else if (!guillemets && c == ';' && finNom < 0)
			{
				finNom = i;
			}
			else if (!guillemets && c == ':')
			{
				valeur = i;
				break;
			}
		}
		line.name = texte.substring(0, finNom >= 0 ? finNom : valeur).trim();
		line.value = valeur < texte.length() ? texte.substring(valeur + 1) : "";
		// Parameters are added to line.params without clearing it, so earlier ones stay unless
		// reset() runs between lines.
		if (finNom >= 0)
		{
			for (String parametre : texte.substring(finNom + 1, valeur).split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"))
			{
				int egal = parametre.indexOf('=');
				// The regex splits only at semicolons outside quotes; a parameter with no name
				// before = is dropped, and values lose their quotes.
				if (egal > 0)
				{
					line.params.put(parametre.substring(0, egal), parametre.substring(egal + 1).replace("\"", ""));
				}
			}
		}
		return true;
	}

	@Override
	public void close() throws IOException
	{
		reader.close();
	}
}
