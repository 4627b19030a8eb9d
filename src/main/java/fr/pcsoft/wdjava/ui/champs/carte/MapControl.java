/*
 * Constants and operations shared by map controls: defaults plus refresh and label.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Color;

public interface MapControl
{
  int DEFAULT_COLOR=Color.rgb(135,135,255);
  int DEFAULT_ZOOM	= 8;
  int REFRESH_DELAY	= 60;
  void refresh();
  String getLabel();
}
