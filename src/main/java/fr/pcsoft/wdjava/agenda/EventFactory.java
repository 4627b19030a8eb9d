/*
 * Makes empty Event components.
 */
package fr.pcsoft.wdjava.agenda;

final class EventFactory implements ComponentFactory<WDICalendar.Event>
{
	@Override
	public WDICalendar.Event create()
	{
		return new WDICalendar.Event();
	}
}
