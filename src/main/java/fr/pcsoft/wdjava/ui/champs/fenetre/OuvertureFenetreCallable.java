/*
 * Task that opens a window: call passes the stored object, open mode and parameter array to
 * ChampContainer.ouvrirFenetre and returns its ResultatOuverture. The three fields are set once in
 * the constructor and read only by call, so exceptions from the opening propagate out of call.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.NotifyingTask;

final class OuvertureFenetreCallable extends NotifyingTask<ResultatOuverture>
{
  final WDObjet obj;
  final WindowOpenMode modeOuverture;
  final WDObjet[] params;
  
  @Override
  public ResultatOuverture call() throws Exception
  {
    return ChampContainer.ouvrirFenetre(
      obj,
      modeOuverture,
      params
      
    );
  }
  
  
  
  
  OuvertureFenetreCallable(WDObjet obj,
                           WindowOpenMode modeOuverture,
                           WDObjet[] params)
  {
    this.obj = obj;
    this.modeOuverture = modeOuverture;
    this.params = params;
  }
}
