package fr.pcsoft.wdjava.ui.champs.saisie;

/**
 * A single-line edit control (it may show a calendar to pick a date).
 */
public interface SaisieSimple extends CalendarPopupView
{
}
