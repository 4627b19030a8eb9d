/*
 * Builds WDICalendar.Uid properties, either empty or from a property's text and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class UidFactory implements PropertyFactory<WDICalendar.Uid>
{
	@Override
	public WDICalendar.Uid create()
	{
		return new WDICalendar.Uid();
	}

	@Override
	public WDICalendar.Uid create(String value, ParameterSet params)
	{
		return new WDICalendar.Uid(value, params);
	}
}
