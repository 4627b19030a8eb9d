/*
 * Appointment filter that accepts every appointment; the calendar passed in is stored but never
 * read by matches.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

class AcceptAllAppointmentFilter implements RendezVousFilter
{
	final RendezVousCalendar calendar;

	@Override
	public boolean matches(WDRendezVous appointment)
	{
		return true;
	}

	AcceptAllAppointmentFilter(RendezVousCalendar cal)
	{
		this.calendar=cal;
	}
	
	
}
