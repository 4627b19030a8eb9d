/*
 * Runnable that tells the zone whether the sticky layout's scroll state was 2, then resets that
 * state to 0, in that order.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

class DeferredRefreshTask
  implements Runnable
{
  DeferredRefreshTask( StickyRuptureLayout layout)
  {
    stickyRuptureLayout = layout;
  }
  
  @Override
  public void run() {
    stickyRuptureLayout.renderer.zone.onStickyStateChanged(StickyRuptureLayout.getScrollState(stickyRuptureLayout) == 2);
    StickyRuptureLayout.setScrollState(stickyRuptureLayout, 0);
  }

  final StickyRuptureLayout stickyRuptureLayout;
}
