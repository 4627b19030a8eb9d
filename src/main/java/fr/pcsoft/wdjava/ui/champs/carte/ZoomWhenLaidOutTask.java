package fr.pcsoft.wdjava.ui.champs.carte;

import android.support.v4.view.ViewCompat;

import fr.pcsoft.wdjava.thread.ThreadUtils;

/**
 * Tâche qui attend que le layout de la Map View soit fait avant de zoomer
 */
class ZoomWhenLaidOutTask implements Runnable {
	final WDChampCarteV2 champCarte;
  private final int zoom;//zoom valeur de demande de zoom

  ZoomWhenLaidOutTask(WDChampCarteV2 champCarte, int zoom)
  {
    this.champCarte = champCarte;
    this.zoom = zoom;
  }

  @Override
  public void run()
  {
  	if(champCarte.isReleased()) return;// cas ou le composant a été "release" avant l'exécution du zoom à recalage
    if(ViewCompat.isLaidOut(champCarte.mapView)  && !champCarte.animateCameraPending)//si la view est recalée et qu'il n'y a pas de mise en place de caméra prévue
    {
      // la View est recalée et pas d'animation de caméra en cours, on zoom
      champCarte.applyZoomLevel(zoom);
      champCarte.pendingZoomTask= null;
    }
    else
    {
      // On attend encore le recalage de la vue
      ThreadUtils.getHandler().post(this);
    }
  }//fin run
  
}//fin ZoomWhenLaidOutTask
