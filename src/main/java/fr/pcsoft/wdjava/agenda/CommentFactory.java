/*
 * Makes Comment properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class CommentFactory implements PropertyFactory<WDICalendar.Comment>
{
	@Override
	public WDICalendar.Comment create()
	{
		return new WDICalendar.Comment();
	}

	@Override
	public WDICalendar.Comment create(String value, ParameterSet params)
	{
		return new WDICalendar.Comment(value, params);
	}
}
