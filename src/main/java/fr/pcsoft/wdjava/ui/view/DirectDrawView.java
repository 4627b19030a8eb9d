package fr.pcsoft.wdjava.ui.view;

/**
 * A view that draws itself in full on any canvas (it keeps no drawing cache worth copying): a snapshot of it is
 * taken by drawing it.
 */
public interface DirectDrawView
{
}
