/*
 * Builds WDICalendar.TimezoneId properties, either empty or from a property's text and its
 * parameters, through the matching constructors.
 */
package fr.pcsoft.wdjava.agenda;

final class TimezoneIdFactory implements PropertyFactory<WDICalendar.TimezoneId>
{
	@Override
	public WDICalendar.TimezoneId create()
	{
		return new WDICalendar.TimezoneId();
	}

	@Override
	public WDICalendar.TimezoneId create(String value, ParameterSet params)
	{
		return new WDICalendar.TimezoneId(value, params);
	}
}
