/*
 * Builds WDICalendar.Summary properties, either empty or from a property's text and its
 * parameters, by calling the matching Summary constructor.
 */
package fr.pcsoft.wdjava.agenda;

final class SummaryFactory implements PropertyFactory<WDICalendar.Summary>
{
	@Override
	public WDICalendar.Summary create()
	{
		return new WDICalendar.Summary();
	}

	@Override
	public WDICalendar.Summary create(String value, ParameterSet params)
	{
		return new WDICalendar.Summary(value, params);
	}
}
