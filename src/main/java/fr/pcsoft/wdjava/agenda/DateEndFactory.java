/*
 * Makes DateEnd properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class DateEndFactory implements PropertyFactory<WDICalendar.DateEnd>
{
	@Override
	public WDICalendar.DateEnd create()
	{
		return new WDICalendar.DateEnd();
	}

	@Override
	public WDICalendar.DateEnd create(String value, ParameterSet params)
	{
		return new WDICalendar.DateEnd(value, params);
	}
}
