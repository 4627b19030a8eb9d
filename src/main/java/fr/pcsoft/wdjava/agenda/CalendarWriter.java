/*
 * Serialises a component tree to a Writer as iCalendar text: the begin line, each non-empty
 * property, every sub-component recursively, then the end line.
 */
package fr.pcsoft.wdjava.agenda;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes calendars in the iCalendar format: each component between its begin and end lines, a content line per
 * property, the lines folded at 75 characters and ended by CRLF.
 */
final class CalendarWriter implements Closeable
{
	private static final int LONGUEUR = 75;
	private final Writer writer;

	CalendarWriter(Writer writer)
	{
		this.writer = writer;
	}

	void write(CalendarComponent composant) throws IOException
	{
		ligne(WDICalendar.getBeginKey() + ":" + composant.getName());
		for (CalendarProperty propriete : composant.properties.getAll())
		{
			if (!propriete.isEmpty())
			{
				// A property line is its name, then its parameters (";NAME=VALUE"...), a colon and
				// its encoded value.
				ligne(propriete.getName() + propriete.getParams() + ":" + propriete.encodeValue());
			}
		}
		for (CalendarComponent sousComposant : composant.getComponents())
		{
			write(sousComposant);
		}
		ligne(WDICalendar.getEndKey() + ":" + composant.getName());
	}

	private void ligne(String texte) throws IOException
	{
		// The first physical line holds 75 characters and each following one a space plus 74. A
		// 160-character text gives 0–75, 75–149 and 149–160, and an empty text still writes one
		// bare CRLF.
		for (int debut = 0; debut < texte.length() || debut == 0; debut += debut == 0 ? LONGUEUR : LONGUEUR - 1)
		{
			int fin = Math.min(texte.length(), debut + (debut == 0 ? LONGUEUR : LONGUEUR - 1));
			writer.write((debut > 0 ? " " : "") + texte.substring(debut, fin) + "\r\n");
			if (fin >= texte.length())
			{
				break;
			}
		}
	}

	void flush() throws IOException
	{
		writer.flush();
	}

	@Override
	public String toString()
	{
		return writer.toString();
	}

	@Override
	public void close() throws IOException
	{
		writer.close();
	}
}
