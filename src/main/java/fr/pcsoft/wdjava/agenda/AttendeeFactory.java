/*
 * Makes Attendee properties, empty or from a content line; a missing CN parameter gives an empty
 * name.
 */
package fr.pcsoft.wdjava.agenda;

final class AttendeeFactory implements PropertyFactory<WDICalendar.Attendee>
{
	@Override
	public WDICalendar.Attendee create()
	{
		return new WDICalendar.Attendee();
	}

	/** The person's name is the line's CN parameter. */
	@Override
	public WDICalendar.Attendee create(String value, ParameterSet params)
	{
		String nom = params.get("CN");
		return new WDICalendar.Attendee(nom != null ? nom : "", value);
	}
}
