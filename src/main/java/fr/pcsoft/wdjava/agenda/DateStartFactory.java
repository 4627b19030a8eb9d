/*
 * Makes DateStart properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class DateStartFactory implements PropertyFactory<WDICalendar.DateStart>
{
	@Override
	public WDICalendar.DateStart create()
	{
		return new WDICalendar.DateStart();
	}

	@Override
	public WDICalendar.DateStart create(String value, ParameterSet params)
	{
		return new WDICalendar.DateStart(value, params);
	}
}
