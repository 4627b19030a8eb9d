/*
 * Handles a cancel request for a window: if the window's cancel button exists, is not released, is
 * shown and is in state 0, it fires that button's event 18; otherwise it closes the window.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

class AbandonRunnable implements Runnable
{
  final WDFenetre fenetre;
  
  
  
  
  @Override
  public void run()
  {
    final ChampBase boutonAbandon = fenetre.getBoutonAbandon();
    // All four checks must pass. A missing, released, hidden or non-zero-state button falls
    // through to closing the window directly.
    if(boutonAbandon != null
      && !boutonAbandon.isReleased()
      && boutonAbandon.getCompPrincipal(). isShown()
      && boutonAbandon._getEtat()==0)
    {
      boutonAbandon.appelPCode(18);
    }
    else
    {
      // Pas de fermeture de la dernière activité en mode verrouillé
      final ApplicationRuntime2 app = ApplicationRuntime2.getInstance();
      if(!app.isInLockTaskMode()||app. getNbActivites()>1)
      {
        // The close runs with both flags true and no exception. It is skipped only when lock-task
        // mode is on and exactly one activity remains.
        fenetre.ferme( true,true,null);
      }
    }
  }
  
  
  
  
  
  AbandonRunnable(WDFenetre fenetre)
  {
    this.fenetre = fenetre;
  }
}
