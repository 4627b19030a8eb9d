/*
 * Makes Organizer properties, empty or from a content line; a missing CN parameter gives an empty
 * name.
 */
package fr.pcsoft.wdjava.agenda;

final class OrganizerFactory implements PropertyFactory<WDICalendar.Organizer>
{
	@Override
	public WDICalendar.Organizer create()
	{
		return new WDICalendar.Organizer();
	}

	/** The person's name is the line's CN parameter. */
	@Override
	public WDICalendar.Organizer create(String value, ParameterSet params)
	{
		String nom = params.get("CN");
		return new WDICalendar.Organizer(nom != null ? nom : "", value);
	}
}
