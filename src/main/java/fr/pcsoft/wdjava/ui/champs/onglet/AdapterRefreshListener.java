/*
 * Callback that is notified after the pane list recounts its visible panes.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

public interface AdapterRefreshListener
{
   void refreshData();
}
