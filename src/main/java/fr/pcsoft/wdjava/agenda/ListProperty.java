package fr.pcsoft.wdjava.agenda;

/** A property whose value is a list of texts separated by commas (CATEGORIES), kept as one text. */
abstract class ListProperty extends TextProperty
{
	protected ListProperty()
	{
	}

	protected ListProperty(String texte, ParameterSet params)
	{
		super(texte, params);
	}

	/** Each text of the list escaped, the separating commas kept. */
	@Override
	protected String encodeValue()
	{
		StringBuilder b = new StringBuilder();
		for (String element : value.split(","))
		{
			b.append(b.length() > 0 ? "," : "").append(WDICalendar.escapeText(element.trim()));
		}
		return b.toString();
	}
}
