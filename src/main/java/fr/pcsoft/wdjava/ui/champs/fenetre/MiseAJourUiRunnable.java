/*
 * Deferred task that refreshes an internal-window holder's UI with updateUI_WL, skipped if the
 * holder has been released by the time it runs.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterneHolder;

class MiseAJourUiRunnable implements Runnable
{
  final WDFenetre fenetre;
  final WDFenetreInterneHolder holder;
  
  
  @Override
  public void run()
  {
    if(!holder.isReleased())
    {
      holder.updateUI_WL();
    }
  }
  
  
  
  
  MiseAJourUiRunnable(WDFenetre fenetre, WDFenetreInterneHolder holder)
  {
    this.fenetre = fenetre;
    this.holder = holder;
  }
}
