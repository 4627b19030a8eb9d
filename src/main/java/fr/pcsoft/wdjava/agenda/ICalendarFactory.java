package fr.pcsoft.wdjava.agenda;

/** Makes calendars; a new calendar names its product (PRODID). */
final class ICalendarFactory implements ComponentFactory<WDICalendar.ICalendar>
{
	@Override
	public WDICalendar.ICalendar create()
	{
		WDICalendar.ICalendar calendrier = new WDICalendar.ICalendar();
		calendrier.addProperty(WDICalendar.ProductId.create());
		return calendrier;
	}
}
