/*
 * Gives text properties the shared string codec, so their text is unescaped when read from the
 * file and escaped when written, counts an empty string as empty just like null, and takes a WL
 * value's string as it is.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;

/** A text property (SUMMARY, DESCRIPTION, LOCATION...). */
abstract class TextProperty extends TypedProperty<String>
{
	protected TextProperty()
	{
	}

	protected TextProperty(String texte, ParameterSet params)
	{
		super(texte, params);
	}

	@Override
	protected ValueCodec<String> getCodec()
	{
		return WDICalendar.stringCodec;
	}

	@Override
	public boolean isEmpty()
	{
		return value == null || value.length() == 0;
	}

	@Override
	public void readFrom(WDObjet objet)
	{
		// Unlike the base class, the WL string is stored directly and is not passed through the
		// codec's decode.
		value = objet.getString();
	}
}
