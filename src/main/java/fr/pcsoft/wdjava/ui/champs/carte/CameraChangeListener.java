package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**listener d'évènement du changement de camera de la carte
 * signale un changement de position quand la cible de la caméra change
 */
class CameraChangeListener implements GoogleMap.OnCameraChangeListener
{
  private final WDChampCarteV2 champCarte;
  private LatLng lastPosition;//last camera target

  CameraChangeListener(WDChampCarteV2 champCarte)
  {
    this.champCarte = champCarte;
    this.lastPosition = null;

  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition)
  {
    if(lastPosition!=null && !cameraPosition.target.equals(lastPosition))
    {
      champCarte.dispatchChangementPosition();
    }
    lastPosition = cameraPosition.target;
  }
}
