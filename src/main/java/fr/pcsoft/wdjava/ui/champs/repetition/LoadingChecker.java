/*
 * Runnable that runs only while its zone is not released and still loading. It calls p-code 241,
 * and a result that is not void but false turns loading off. Otherwise finishing is done at once,
 * or posted to the main handler when the call was quick.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.ThreadUtils;

class LoadingChecker
  implements Runnable
{
  LoadingChecker( AbstractZoneRepetee zoneRepetee)
  {
    owner = zoneRepetee;
  }
  
  @Override
  public void run()
  {
    if ((!owner.isReleased()) && (owner.loadingState == LoadingState.LOADING)) {
      long time = System.currentTimeMillis();
      WDObjet result = owner.appelPCode(241);
      if ((result != null) && (!result.isVoid()) && (!result.getBoolean()))
      {
        owner.setLoadingState(LoadingState.DISABLED);
        return;
      }
      time = System.currentTimeMillis() - time;
      // Keep the loading indicator visible for at least 500 ms
      if (time < 500L) {
        // A call that took 120 ms posts LoadingFinishTask to run 380 ms later.
        ThreadUtils.getMainHandler().postDelayed(new LoadingFinishTask(this), 500L - time);
      }
      else if (owner.loadingState.isLoadingState()) {
        owner.onFinishLoading();
      }
    }
  }

  final AbstractZoneRepetee owner;
}
