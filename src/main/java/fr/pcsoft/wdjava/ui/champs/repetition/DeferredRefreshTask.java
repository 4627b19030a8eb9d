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
    stickyRuptureLayout.owner.zone.onStickyStateChanged(StickyRuptureLayout._access$200(stickyRuptureLayout) == 2);
    StickyRuptureLayout._access$202(stickyRuptureLayout, 0);
  }

  final StickyRuptureLayout stickyRuptureLayout;
}
