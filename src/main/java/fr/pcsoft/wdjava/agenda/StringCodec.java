package fr.pcsoft.wdjava.agenda;

/** A text value, its special characters escaped in the file. */
final class StringCodec implements ValueCodec<String>
{
	@Override
	public String decode(String texte)
	{
		return WDICalendar.unescapeText(texte);
	}

	@Override
	public String encode(String valeur)
	{
		return WDICalendar.escapeText(valeur);
	}
}
