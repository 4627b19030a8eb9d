/*
 * Makes Priority properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class PriorityFactory implements PropertyFactory<WDICalendar.Priority>
{
	@Override
	public WDICalendar.Priority create()
	{
		return new WDICalendar.Priority();
	}

	@Override
	public WDICalendar.Priority create(String value, ParameterSet params)
	{
		return new WDICalendar.Priority(value, params);
	}
}
