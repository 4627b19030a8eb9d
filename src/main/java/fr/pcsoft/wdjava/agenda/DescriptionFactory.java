/*
 * Makes Description properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class DescriptionFactory implements PropertyFactory<WDICalendar.Description>
{
	@Override
	public WDICalendar.Description create()
	{
		return new WDICalendar.Description();
	}

	@Override
	public WDICalendar.Description create(String value, ParameterSet params)
	{
		return new WDICalendar.Description(value, params);
	}
}
