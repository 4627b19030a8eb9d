package fr.pcsoft.wdjava.ui.champs.time.scheduler;

/**
 * Runnable permettant de réaliser le scroll vertical.
 */
class ScrollRunnable implements Runnable {
   /**
    * Constructeur
    * @param pos scroll à afficher en pixels.
    */
   ScrollRunnable(final SchedulerGridLayout schedulerGridLayout,int pos) {
      this.gridLayout=schedulerGridLayout;   
      position = pos; 
   }
   @Override
   public void run() {
      if(gridLayout.planningLayout.isReleased()) {
			return;
		}
		gridLayout.scrollContainer.scrollTo(gridLayout.scrollContainer.getScrollX(),position);
   }
   final private int position;
   final SchedulerGridLayout gridLayout;
}
