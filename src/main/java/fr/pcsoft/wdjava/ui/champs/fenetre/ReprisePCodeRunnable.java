/*
 * Posted after a window changes size. It fires a pending event 1130 at most once, then events 13
 * and 5, with UiPauser turned off for the whole run.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.context.ExecutionFrame;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.utils.UiPauser;

class ReprisePCodeRunnable implements Runnable
{
  final FenetreContentView contentView;
  
  
  
  @Override
  public void run()
  {
    // The previous UiPauser state is saved and restored in finally, so it comes back even if an
    // event throws.
    boolean enableCache = UiPauser.enabled;
    UiPauser.enabled = false;
    try
    {
      if(contentView.fenetre.appel1130EnAttente)
      {
        // The flag is cleared before the call, so each pending request fires event 1130 at most
        // once, even when it is skipped for re-entry.
        contentView.fenetre.appel1130EnAttente = false;
        ExecutionFrame contexteCourant = WDAppelContexte.getContexte().getAppelCourant();
        // Pas de réentrée si l'évènement 1130 est déjà en cours de traitement
        if(contexteCourant==null || contexteCourant.getNumEvenement()!=1130)
        {
          contentView.fenetre. appelPCode(
            1130);
        }
      }
      contentView.fenetre. appelPCode(
        13);
      contentView.fenetre. appelPCode(
        5);
    }
    finally
    {
      UiPauser.enabled = enableCache;
    }
  }
  
  
  
  
  
  ReprisePCodeRunnable(FenetreContentView contentView)
  {
    this.contentView = contentView;
  }
}
