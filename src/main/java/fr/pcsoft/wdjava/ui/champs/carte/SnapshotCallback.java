/*
 * Receives the bitmap of a map capture from the Google Maps API, wraps it as a WDImage and passes
 * it to the callback given at construction.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

/**Callback utilisé pour recevoir le bitmap de la capture d'une map */
class SnapshotCallback implements GoogleMap.SnapshotReadyCallback
{

  private final WDCallback callback;
	final WDChampCarteV2 champCarte;

  SnapshotCallback(WDChampCarteV2 champCarte, WDCallback callback)
  {
    this.champCarte = champCarte;
    this.callback = callback;
  }

  @Override
  public void onSnapshotReady(Bitmap snapshot)
  {
    WDObjet photo = new WDImage(snapshot);
    // Invoked with no null check, so the callback given to the constructor must not be null.
    callback.execute(photo);
  }
}
