/*
 * Makes DateTimeStamp properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class DateTimeStampFactory implements PropertyFactory<WDICalendar.DateTimeStamp>
{
	@Override
	public WDICalendar.DateTimeStamp create()
	{
		return new WDICalendar.DateTimeStamp();
	}

	@Override
	public WDICalendar.DateTimeStamp create(String value, ParameterSet params)
	{
		return new WDICalendar.DateTimeStamp(value, params);
	}
}
