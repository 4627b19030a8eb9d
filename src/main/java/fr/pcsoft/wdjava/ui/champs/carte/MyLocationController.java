/*
 * Common base for location-tracking controllers of a map control: subclasses start and stop
 * tracking and feed fixes into onLocationChanged. The constructor stores the control and runs the
 * subclass's init hook. Each fix is wrapped as the current position and passed to the optional
 * user callback, and the map is recentred on it unless that callback returns false.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Location;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

public abstract class MyLocationController
{
  private static 	final  String 			TAG		= decodeChars(toCharsForDecode(""));

  final ChampCarte champCarte;

  private WDCallback					callback;

  public MyLocationController(ChampCarte champCarte)
  {
    this.champCarte = champCarte;
    this.callback = null;
    init();
  }

  abstract void stopTracking();

  abstract void setCompassEnabled2(boolean afficher);

  public void reset()
  {
    stopTracking();
  }

  /**
   * A null argument drops the callback without clearing it; a new callback first clears the
   * previous one, then is wrapped so its result can be read as a boolean.
   */
  public void setCallback(WDCallback2 wdCallback)
  {
    if(wdCallback==null)
    {
      this.callback = null;
    }
    else
    {
      if(this.callback!=null)
      {
        callback.clear();
      }
      this.callback = WDCallback.getCallbackWithBoolean(wdCallback,-1,true);
    }
  }

  protected abstract void init();

  abstract boolean startTracking();

  public void onLocationChanged(Location location)
  {
    boolean afficherPosition	= true;

    WDGeoPosition geoPos	= new WDGeoPosition(location);
    geoPos.setCurrentPosition(true);

    WDCallback evt	= callback;
    if(evt!=null)
    {
      WDObjet retour	= evt.execute(geoPos);
      // A null or void result keeps the default of showing the position; any other result decides
      // by its boolean value, so a callback returning false leaves the map where it is.
      if(retour!=null && !(retour instanceof WDVoid))
      {
        afficherPosition	= retour.getBoolean();
      }
    }

    if(afficherPosition)
    {
      try
      {
        // A GeoException while repositioning is only logged, so one failed fix does not stop later
        // updates.
        champCarte.positionnerCarte(geoPos,true,null);
      }
      catch(GeoException e)
      {
        DebugLog.logError(TAG,e);
      }
    }
  }

  private static String decodeChars(char[] charArray)
  {
    final int length = charArray.length;
    for (int index = 0; length > index; index++) {
      switch (index % 5)  {
        case 0:
          charArray[index] ^= 79;
          break;
        case 1:
          charArray[index] ^= 77;
          break;
        case 2:
          charArray[index] ^= 106;
          break;
        case 3:
          charArray[index] ^= 116;
          break;
        default:
          charArray[index] ^= 4;
      }
    }
    return new String(charArray).intern();
  }

  private static char[] toCharsForDecode(String toEncode)
  {
    char[] charArray = toEncode.toCharArray();
    if (charArray.length == 1)
    {
      charArray[0] = (char) (charArray[0] ^ 4);
    }
    return charArray;
  }
}
