/*
 * Converts a rule text to and from its name/value parts, keeping their order.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.Map;

/** A recurrence rule written as its parts: NAME=VALUE;NAME=VALUE... */
final class RecurrenceCodec implements ValueCodec<RecurrenceValue>
{
	@Override
	public RecurrenceValue decode(String texte)
	{
		RecurrenceValue valeur = new RecurrenceValue();
		for (String partie : texte.trim().split(";"))
		{
			int egal = partie.indexOf('=');
			if (egal > 0)
			{
				// Names are trimmed and upper-cased, so freq=weekly is stored as FREQ. Parts
				// without a name before = are dropped, and a repeated name keeps its first
				// position but its last value.
				valeur.parts.put(partie.substring(0, egal).trim().toUpperCase(), partie.substring(egal + 1).trim());
			}
		}
		return valeur;
	}

	@Override
	public String encode(RecurrenceValue valeur)
	{
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> partie : valeur.parts.entrySet())
		{
			b.append(b.length() > 0 ? ";" : "").append(partie.getKey()).append('=').append(partie.getValue());
		}
		return b.toString();
	}
}
