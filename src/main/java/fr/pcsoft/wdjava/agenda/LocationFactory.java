/*
 * Makes Location properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class LocationFactory implements PropertyFactory<WDICalendar.Location>
{
	@Override
	public WDICalendar.Location create()
	{
		return new WDICalendar.Location();
	}

	@Override
	public WDICalendar.Location create(String value, ParameterSet params)
	{
		return new WDICalendar.Location(value, params);
	}
}
