package fr.pcsoft.wdjava.ui.champs.saisie;

public interface CalendarPopupView extends SaisieMasquable
{
   /**
    * Affiche le popup de calendriers
    */
   public void afficherPopupCalendrier();
}
