/*
 * Receives the change notifications that RendezVousCalendar sends after edits to its appointments,
 * rows and time ranges.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

public interface SchedulerListener {
   
   public void onChanged();

   public void onRdvInserted(WDRendezVous rdv);

   public void onRdvRemoved(WDRendezVous rdv);

   public void onCleared();

   public void onItemInserted(SlotLabel item);

   public void onItemRemoved(SlotLabel item);
}
