package fr.pcsoft.wdjava.ui.champs.carte;

import android.content.Context;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

/**MapView personnalisée qui transmet les évènements de touch au champ carte*/
class TouchMapView extends MapView
{
  final WDChampCarteV2 champCarte;

  TouchMapView(WDChampCarteV2 champCarte, Context context, GoogleMapOptions options)
  {
    super(context, options);
    this.champCarte = champCarte;
  }

  /**{@inheritDoc}*/
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    boolean retour =  super.dispatchTouchEvent(ev);
    this.champCarte.onTouch(this.champCarte.mapView,ev);
    return retour;
  }

  /**{@inheritDoc}*/
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if(champCarte.mapOptions!=null && champCarte.mapView!=null && champCarte.googleMap==null && !champCarte.mapCreated)
    {
      champCarte.mapView.onCreate(null);//initialisation lors de l'attachement à la vue
      champCarte.mapCreated = true;
    }
  }//fin onAttachedToWindow
  
}//fin TouchMapView
