/*
 * Makes RecurrenceRule properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class RecurrenceRuleFactory implements PropertyFactory<WDICalendar.RecurrenceRule>
{
	@Override
	public WDICalendar.RecurrenceRule create()
	{
		return new WDICalendar.RecurrenceRule();
	}

	@Override
	public WDICalendar.RecurrenceRule create(String value, ParameterSet params)
	{
		return new WDICalendar.RecurrenceRule(value, params);
	}
}
