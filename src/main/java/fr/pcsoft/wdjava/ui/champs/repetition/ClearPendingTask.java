/*
 * Runnable that, when run, sets the touchOutside flag of the AbstractZoneRepetee it was built with
 * back to false.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

class ClearPendingTask
  implements Runnable
{
  ClearPendingTask( AbstractZoneRepetee zoneRepetee)
  {
    owner = zoneRepetee;
  }
  
  @Override
  public void run() {
    owner.touchOutside = false;
  }

  final AbstractZoneRepetee owner;
}
