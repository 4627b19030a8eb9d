/*
 * Makes Categories properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class CategoriesFactory implements PropertyFactory<WDICalendar.Categories>
{
	@Override
	public WDICalendar.Categories create()
	{
		return new WDICalendar.Categories();
	}

	@Override
	public WDICalendar.Categories create(String value, ParameterSet params)
	{
		return new WDICalendar.Categories(value, params);
	}
}
