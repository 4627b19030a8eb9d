/*
 * Date properties coded with the shared date codec and copied to and from WL date-time texts.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/** A date or date-time property (DTSTART, DTEND, DTSTAMP). */
abstract class DateProperty extends TypedProperty<DateTimeValue>
{
	protected DateProperty()
	{
	}

	protected DateProperty(String texte, ParameterSet params)
	{
		super(texte, params);
	}

	@Override
	protected ValueCodec<DateTimeValue> getCodec()
	{
		return WDICalendar.dateRangeCodec;
	}

	/** From a WL date-time (YYYYMMDDHHMMSS...). */
	@Override
	public void readFrom(WDObjet objet)
	{
		String s = objet.getString();
		// Fewer than 8 characters gives no value, 8 to 13 a date only, and 14 or more a date with
		// its HHMMSS time.
		value = s.length() >= 8 ? new DateTimeValue(s.substring(0, 8), s.length() >= 14 ? s.substring(8, 14) : null, null) : null;
	}

	@Override
	protected void applyTo(WDObjet objet)
	{
		if (getWdProp() != null && value != null)
		{
			// A date-only value is written with 000000 as its time.
			objet.setProp(getWdProp(), new WDChaine(value.toWDString()));
		}
	}
}
