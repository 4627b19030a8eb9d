/*
 * Callbacks through which a scheduler reports appointment events: selection, reassignment, a move,
 * creation, and a change of the displayed period.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

public interface AppointmentListener
{
   public void onAppointmentSelected(WDRendezVous rdv);
   public void onAppointmentReassigned(WDRendezVous rdv);
   public void onAppointmentMoved(WDRendezVous oldSetting);
   public void onNewAppointment(WDRendezVous rdv);
   public void onPeriodChanged();
}
