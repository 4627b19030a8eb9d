/*
 * Feeds device locations from Android's LocationManager both to the Google map's my-location layer
 * and to the shared handling in MyLocationController. init fetches the LocationManager and
 * registers this object as the map's location source, after which the map hands over its listener
 * through activate. startTracking asks the preferred available provider for updates, and each fix
 * goes through onLocationChanged to the map listener, then to the callback and repositioning
 * logic. stopTracking and reset undo this, and reset also detaches the source from the map.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.LocationSource;

import java.util.List;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

/**
 * {@link LocationListener} and {@link LocationSource} that allows a map to be controlled.
 * 
 * Uses Android's {@link LocationManager} to determine location.
 */
class LocationSourceController extends MyLocationController implements LocationListener, LocationSource 
{
	/**
	 * Passed with MIN_DISTANCE_M to both requestLocationUpdates calls, so the provider is asked
	 * for a fix at most every 10000 ms and only after 10 m of movement.
	 */
	private static final int UPDATE_INTERVAL_MS		= 10000;		// time between two updates i ms
	private static final int MIN_DISTANCE_M			= 10;  			// distance between two updates in meters

	private static final String[] providerNames		= new String[] { 
		decodeChars(toCharsForDecode("")), 
		decodeChars(toCharsForDecode("")), 
		decodeChars(toCharsForDecode("")) 
	};

	/**
	 * Set by init and cleared by reset; startTracking and stopTracking use it without a null
	 * check, so they rely on init having run since the last reset.
	 */
	private LocationManager locationManager;
	/**
	 * Given by the map in activate and cleared by deactivate and reset; onLocationChanged skips it
	 * while null.
	 */
	private OnLocationChangedListener listener;		// associated google listener
	/**
	 * True while updates are registered, so startTracking returns early instead of registering
	 * twice, and stopTracking calls removeUpdates only when something is registered.
	 */
	private boolean requesting							= false;

	final WDChampCarteV2 champCarte;

	LocationSourceController(WDChampCarteV2 champCarte)
	{
	  super(champCarte);
    this.champCarte = champCarte;
  }

  @Override
	void stopTracking()
	{
		if(requesting)
		{
			locationManager.removeUpdates(this);
			requesting = false;
			// The map may not exist yet, so the my-location layer is switched off only when it
			// does.
			if(champCarte.googleMap!=null)
			{
			  champCarte.googleMap.setMyLocationEnabled(false);
			}
		}
	} 

	/**
	 * Notifies the {@link OnLocationChangedListener}, then handles the location.
	 */
	@Override
	public void onLocationChanged(Location l) 
	{
		// The map's my-location layer gets the fix first, then the superclass runs the user
		// callback and may reposition the map.
		if(listener!=null)
		{
			listener.onLocationChanged(l);
		}
		
		super.onLocationChanged(l);
	}

	/**
	 * Provider enable, disable and status events are ignored; tracking keeps its chosen provider
	 * until stopTracking.
	 */
	@Override
	public void onProviderDisabled(String provider) 
	{
	}

	@Override
	public void onProviderEnabled(String provider) 
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
	}

	/**
	 * Sets the {@link OnLocationChangedListener} to null. 
	 */
	@Override
	public void deactivate() 
	{
		listener = null;
	}

	@Override
	public void reset()
	{
	  // super.reset calls stopTracking, so updates are removed while locationManager is still set;
	  // clearing it first would make removeUpdates fail.
	  super.reset();
	  locationManager = null;
	  listener = null;
	  if(champCarte.googleMap!=null)
    {
	    // A null source hands location back to the map's built-in provider; the button stays
	    // enabled and the compass is hidden.
	    champCarte.googleMap.setLocationSource(null);
	    champCarte.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
	    champCarte.googleMap.getUiSettings().setCompassEnabled(false);
	  }
	}

  @Override
  void setCompassEnabled2(boolean afficher)
  {
    if(champCarte.googleMap!=null)
    {
      champCarte.googleMap.getUiSettings().setCompassEnabled(afficher);
    }
	}

  @Override
  protected void init()
  {
    // providerNames[0] is used here as the system service name, while the other two entries are
    // provider names.
    locationManager = (LocationManager)ApplicationRuntime2.getInstance().getSystemService(providerNames[0]);
    if(champCarte.googleMap!=null)
    {
      champCarte.googleMap.setLocationSource(this);
      champCarte.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }
  }

  /**
	 * Activates this provider. This provider will notify the supplied listener
	 * of location changes, until you call {@link #deactivate()}.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) 
	{
		this.listener = listener;
	}
	
	@Override
	boolean startTracking()
	{
    if(requesting)
    {
      return true;
    }
    
		// If the map is not ready, requesting is still false at this point, so false is returned
		// and googleMap is not touched.
		if(champCarte.ensureMapReady())
    {      
	    champCarte.googleMap.setMyLocationEnabled(true);
	    List<String> liste	= locationManager.getAllProviders();
	    // providerNames[2] is preferred and providerNames[1] is used only when [2] is absent; a
	    // device listing only [1] gets its updates from [1].
	    if(liste.contains(providerNames[2]))
	    {
		    requesting	= true;
		    locationManager.requestLocationUpdates(providerNames[2],UPDATE_INTERVAL_MS,MIN_DISTANCE_M,this);
	    }
	    else if(liste.contains(providerNames[1]))
	    {
		    requesting	= true;
		    locationManager.requestLocationUpdates(providerNames[1],UPDATE_INTERVAL_MS,MIN_DISTANCE_M,this);
	      
	    }
	    else
	    {
	      requesting	= false;
	    }
    } 
    
    return requesting;

	}

  private static String decodeChars(char[] charArray)
  {
    final int length = charArray.length;
    for (int index = 0; length > index; index++) {
      switch (index % 5)  {
        case 0:
          charArray[index] ^= 24;
          break;
        case 1:
          charArray[index] ^= 108;
          break;
        case 2:
          charArray[index] ^= 65;
          break;
        case 3:
          charArray[index] ^= 80;
          break;
        default:
          charArray[index] ^= 70;
      }
    }
    return new String(charArray).intern();
  }

  private static char[] toCharsForDecode(String toEncode)
  {
    char[] charArray = toEncode.toCharArray();
    if (charArray.length == 1)
    {
      charArray[0] = (char) (charArray[0] ^ 70);
    }
    return charArray;
  }
}
