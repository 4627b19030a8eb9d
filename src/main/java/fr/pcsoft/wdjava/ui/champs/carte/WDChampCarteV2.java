/*
 * Hosts a Google Maps MapView inside the field's container and maps the field's flags, markers,
 * camera and geographic queries onto the GoogleMap it receives asynchronously. The constructor
 * requests the map, and onMapReady stores it, applies the gesture, control and map-type flags,
 * wires the listeners and completes any pending wait. Most operations go through ensureMapReady,
 * which on the main thread runs a task that onMapReady finishes, and off the main thread simply
 * reports whether the map exists. Activity lifecycle events are forwarded to the MapView, and zoom
 * and camera-restore requests made too early are deferred until layout or map readiness.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.pcsoft.wdjava.config.ProjectContext;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.ChampInitHelper;
import fr.pcsoft.wdjava.ui.utils.UiPauser;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public class WDChampCarteV2 extends ChampCarte implements OnMapReadyCallback
{
	/**
	 * Strings looked up by index for the reflective method name, log messages, the camera-state
	 * separator and the fallback of getInfoPosition; each entry is built once at class load by
	 * passing the literal through preparerTampon and then dechiffrerChaine.
	 */
	private static final String[] lookupStrings = {
		dechiffrerChaine(preparerTampon("")),
			dechiffrerChaine(preparerTampon("")),
			dechiffrerChaine(preparerTampon("")),
			dechiffrerChaine(preparerTampon("")),
			dechiffrerChaine(preparerTampon("")) };

	/**
	 * Created in the constructor and nulled by release; lifecycle callbacks and visibility changes
	 * act on this view.
	 */
	MapView mapView       = null;
	/**
	 * Null until onMapReady; almost every method tests this field, directly or through
	 * ensureMapReady, before touching the map.
	 */
	GoogleMap  googleMap  = null;
	/**
	 * At most one deferred zoom is queued on the main handler; setZoom and release remove it
	 * before replacing or dropping it.
	 */
	Runnable pendingZoomTask = null;
	/**
	 * Set when an animated move starts in positionnerCarte; while true, setZoom defers its work
	 * instead of zooming at once.
	 */
	boolean animateCameraPending = false;
	/**
	 * Non-null only while ensureMapReady is waiting on the main thread; onMapReady posts its
	 * result and clears it.
	 */
	private AsyncOperation mapLoadTask = null;
	/**
	 * Set once mapView.onCreate has been forwarded.
	 */
	boolean                mapCreated  = false;
	GoogleMapOptions mapOptions = null;
	/** 0: the map answers gestures and shows its buttons (applyUiSettings). */
	int nativeMode = 0;
	
	/**
	 * The map is requested right after the view is attached, so onMapReady can arrive before
	 * terminerInitialisation or any setter.
	 */
	public WDChampCarteV2()
	{
		super();

		mapView = createMapView();

						((ViewGroup) getCompConteneur()).addView(mapView);
		mapView.getMapAsync(this);
		
	}

	/**
	 * The initial camera sits at the given coordinates with zoom 3; the options are kept in
	 * mapOptions as well as passed to the TouchMapView.
	 */
	private MapView createMapView()
	{
		GoogleMapOptions options = new GoogleMapOptions()
			      .camera(CameraPosition.fromLatLngZoom(new LatLng(48.856558, 2.350966),3f ));
		mapOptions = options;


		return new TouchMapView(this,ActivityProvider.getCurrentActivity(),options);
	}

	@Override
	public View getCompPrincipal()
	{
		return mapView;
	}
	
	/**
	 * Except for onCreate, lifecycle events reach the MapView only after onMapReady has stored the
	 * map; onMapReady itself calls mapView.onResume to catch up.
	 */
	@Override
	public void onResume(Activity activiteEnCours)
	{
		super.onResume(activiteEnCours);
		
		if (mapView != null && googleMap != null)
		{
			mapView.onResume();
		}
	}
	
	@Override
	public void onPause(Activity activiteEnCours)
	{
		super.onPause(activiteEnCours);
		
		if (mapView != null && googleMap != null)
		{
			mapView.onPause();
		}
	}
	
	@Override
	public void onDestroy(Activity activiteEnCours)
	{
		super.onDestroy(activiteEnCours);
		
		if (mapView != null && googleMap != null)
		{
			mapView.onDestroy();
		}
	}
	
	@Override
	public void onLowMemory(Activity activiteEnCours)
	{
		super.onLowMemory(activiteEnCours);
		
		if (mapView != null && googleMap != null)
		{
			mapView.onLowMemory();
		}
	}
	
	/**
	 * Unlike the other lifecycle methods this forwards as soon as the view exists, without waiting
	 * for the map.
	 */
	@Override
	public void onCreate(Activity activiteEnCours, Bundle donnees)
	{
		super.onCreate(activiteEnCours, donnees);
		
		if (mapView != null)
		{
			mapView.onCreate(donnees);
			
			mapCreated = true;
		}
	}
	
	@Override
	public void onSaveInstanceState(Activity activiteEnCours, Bundle donnees)
	{
		super.onSaveInstanceState(activiteEnCours, donnees);
		
		if (mapView != null && googleMap != null)
		{
			mapView.onSaveInstanceState(donnees);
		}
	}
	
	// A zoom level of -1 fits the camera to the bounds of all markers
	final void applyZoomLevel(int niveauZoom)
	{		
		if (ensureMapReady())
		{
			CameraUpdate update = null;
			
			if (niveauZoom == -1)
			{
				if (marqueurManager instanceof MarkerList)
				{
					LatLngBounds bounds = ((MarkerList) marqueurManager).computeBounds();
					
					if (bounds != null)
					{
						update = CameraUpdateFactory.newLatLngBounds(bounds,mapView.getWidth(),mapView.getHeight(),UnitConverter.convert(48.0F,2));
					}
				}
			}
			else
			{
				update = CameraUpdateFactory.zoomTo(niveauZoom);
			}
			
			if (update != null)
			{
				animateOrMoveCamera(update,false,null);
			}
		}
	}

	/**
	 * Each gesture or control is enabled only when its bit is set in flags, for example flags 0x30
	 * allows zoom and scroll gestures but not rotate or tilt, and leaves zoom buttons and compass
	 * off. Any nonzero nativeMode disables all gestures and both controls.
	 */
	private final void applyUiSettings()
	{
		if (googleMap != null)
		{
			UiSettings uiSettings = googleMap.getUiSettings();
			
			if (nativeMode == 0)
			{
				uiSettings.setZoomGesturesEnabled((flags & 0x10) == 0x10);
				uiSettings.setScrollGesturesEnabled((flags & 0x20) == 0x20);
				uiSettings.setRotateGesturesEnabled((flags & 0x40) == 0x40);
				uiSettings.setTiltGesturesEnabled((flags & 0x80) == 0x80);
				uiSettings.setZoomControlsEnabled((flags & 0x1000) == 0x1000);
				uiSettings.setCompassEnabled((flags & 0x2000) == 0x2000);
			}
			else
			{
				googleMap.getUiSettings().setAllGesturesEnabled(false);
				uiSettings.setZoomControlsEnabled(false);
				uiSettings.setCompassEnabled(false);
			}
		}
	}
	
	// Waits for the map to be ready when called from the main thread
	final synchronized boolean ensureMapReady() 
	{
		if (googleMap == null)
		{
			if (ThreadUtils.isMainThread())
			{
				mapLoadTask = new NoOpTask(this);
				
				try
				{
					mapLoadTask.executeSimple();
				}
				catch(Exception e)
				{
					WDErreurManager.handleException(e);
					
					return false;
				}
				
				return googleMap != null;
			}
			else
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * The pending zoom is removed from the main handler first so it cannot run against the nulled
	 * map fields.
	 */
	@Override
	public void release()
	{
		super.release();
		
		if (pendingZoomTask != null)
		{
			ThreadUtils.getMainHandler().removeCallbacks(pendingZoomTask);
			
			pendingZoomTask = null;
		}
		
		mapView = null;
		
		googleMap = null;
		
		mapLoadTask = null;
	}
	
	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		
		ChampInitHelper.register(this);
	}
	
	/**
	 * The map must be stored before anything below, since applyUiSettings, applyMapType and
	 * restaurerPositionCamera all return early while it is null.
	 */
	@Override
	public void onMapReady(GoogleMap map)
	{
		googleMap = map;
		
		mapView.onResume();
		
		try
		{
			// The MapsInitializer method is looked up by name and called with the application
			// context; if it does not exist the step is skipped, a Play Services unavailability is
			// only logged, and any other failure becomes a RuntimeException.
			MapsInitializer.class.getMethod(lookupStrings[3],Context.class).invoke(null,ApplicationRuntime2.getInstance().getContext());
		}
		catch(NoSuchMethodException e)
		{
		}
		catch(Exception e)
		{
			if(e instanceof GooglePlayServicesNotAvailableException)
			{
				DebugLog.logException(lookupStrings[2],e);
			}
			else
			{
				throw new RuntimeException(e.getMessage()); 
			}
		}
		
		applyUiSettings();
		
		applyMapType();
		
		if (tracker != null)
		{
			googleMap.setLocationSource((LocationSource) tracker);
		}
		
		googleMap.setOnCameraChangeListener(new CameraChangeListener(this));
		
		// The long-press listener is installed only here, so bit 0x400 must be set by
		// activerEcouteurLongPress before the map is ready.
		if ((flags & 0x400) == 0x400)
		{
			googleMap.setOnMapLongClickListener(new MapLongClickListener(this));
		}
		
		if (marqueurManager != null && marqueurManager instanceof GoogleMap.OnMarkerClickListener)
		{
			googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) marqueurManager);
		}
		
		// Camera position restore requested before the map was ready
		if ((flags & 0x4000) > 0)
		{
			flags &= ~0x4000;
			
			restaurerPositionCamera();
		}
		
		// Completing the task lets a main-thread call waiting in ensureMapReady see the map and
		// continue.
		if (mapLoadTask != null)
		{
			mapLoadTask.postResult(null);
			
			mapLoadTask = null;
		}
	}
	
	/**
	 * The two low bits of flags select the type: 1 gives the normal map, 2 the hybrid map, and 0
	 * or 3 only log a message and leave the type unchanged.
	 */
	private final void applyMapType()
	{
		if (googleMap != null)
		{
			switch(flags & 3)
			{
				case 1:
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					break;
				case 2:
					googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					break;
				default:
					DebugLog.logMessage(lookupStrings[1]);
					break;
			}
		}
	}

	@Override
	protected MyLocationController creerTracker()
	{
		return new LocationSourceController(this);
	}
	
	/**
	 * When the map already exists the new list is registered for marker clicks here; otherwise
	 * onMapReady registers it.
	 */
	@Override
	protected final MarkerCollection creerMarqueurManager()
	{
		MarkerList markerList = new MarkerList(this);
		
		if (googleMap != null)
		{
			googleMap.setOnMarkerClickListener(markerList);
		}
		
		return markerList;
	}
	
	@Override
	protected void applyState(int valeur)
	{
		super.applyState(valeur);
		
		applyUiSettings();
	}

	/**
	 * Showing reattaches the view only when it has no parent, and UiPauser.refresh is skipped
	 * during a layout change; hiding detaches it from whatever parent holds it.
	 */
	@Override
	public void appliquerVisibilite(boolean actif)
	{
		super.appliquerVisibilite(actif);
		
		ViewGroup parent = (ViewGroup) mapView.getParent();

		if (actif && parent == null)
		{
			((ViewGroup) getCompConteneur()).addView(mapView);
			
			if (!isChangementAgencementEnCours())
			{
				UiPauser.refresh();
			}
		}
		else
		{
			if (!actif && parent != null)
			{
				parent.removeView(mapView);
			}
		}
	}

	/**
	 * Saves latitude, longitude, zoom, bearing and tilt, in that order, joined with a separator
	 * from lookupStrings, into the session state of this field.
	 */
	@Override
	protected final void memoriserPositionCamera()
	{
		if (googleMap != null)
		{
			CameraPosition camera = googleMap.getCameraPosition();
	
			String data = StringUtils.join(lookupStrings[4], 
										new String[] 
										{ 	
											String.valueOf(camera.target.latitude),
											String.valueOf(camera.target.longitude),
											String.valueOf(camera.zoom),
											String.valueOf(camera.bearing),
											String.valueOf(camera.tilt)
										});
	
			ProjectContext.getSession().writeState(this,data);
		}
	}
	
	/**
	 * Without a map it sets bit 0x4000 and returns false, and onMapReady clears that bit and calls
	 * this again. It returns true only when a map exists and saved data is non-empty.
	 */
	@Override
	protected final boolean restaurerPositionCamera() 
	{
		if (googleMap != null)
		{
			String donnees = ProjectContext.getSession().readState(this);
			
			if (!StringUtils.isNullOrEmpty(donnees))
			{
				CameraPosition.Builder builder = CameraPosition.builder();
	
				String[] infos = StringUtils.split(donnees);
				
				// Three values: latitude and longitude in millionths of a degree, then zoom
				if (infos.length == 3)
				{				
					// For example the three values 48856558, 2350966 and 10 give a target of
					// 48.856558, 2.350966 at zoom 10.
					double latitude = ValueConverter.parseLenientDouble(infos[0]) / 1E6;
					double longitude = ValueConverter.parseLenientDouble(infos[1]) / 1E6;
					double zoom = ValueConverter.parseLenientDouble(infos[2]);
					
					builder = builder.target(new LatLng(latitude, longitude)).zoom((float) zoom);
				}
				else
				{
					// Lists of any other length use degrees, and each field is applied only when
					// present, so two values set just the target and five also set bearing and
					// tilt.
					if (infos.length >= 2)
					{
						double latitude = ValueConverter.parseLenientDouble(infos[0]);
						double longitude = ValueConverter.parseLenientDouble(infos[1]);
						
						builder.target(new LatLng(latitude, longitude));
					}
					
					if (infos.length >= 3)
					{
						double zoom = ValueConverter.parseLenientDouble(infos[2]);
						
						builder.zoom((float) zoom);
					}
					
					if (infos.length >= 4)
					{
						double bearing = ValueConverter.parseLenientDouble(infos[3]);
						
						builder.bearing((float) bearing);
					}
					
					if (infos.length >= 5)
					{
						double tilt = ValueConverter.parseLenientDouble(infos[4]);
						
						builder.tilt((float) tilt);
					}
				}
	
				animateOrMoveCamera(CameraUpdateFactory.newCameraPosition(builder.build()),false,null);
				
				return true;
			}
		}
		else
		{
			flags |= 0x4000;
		}
		
		return false;
	}
	
	/**
	 * The snapshot is requested only when ensureMapReady succeeds; otherwise the callback is never
	 * called.
	 */
	@Override
	public void snapshot(WDCallback2 callback)
	{		
		WDCallback wdcallback = WDCallback.create(callback, -1, true);
		
		if (ensureMapReady())
		{
			googleMap.snapshot(new SnapshotCallback(this, wdcallback));
		}
	}

	/**
	 * Returns a position marked valid built from the camera target, or a default WDGeoPosition
	 * when the map cannot be made ready.
	 */
	@Override
	public WDGeoPosition getPositionCentrale()
	{
		if (ensureMapReady())
		{
			CameraPosition position = googleMap.getCameraPosition();
			
			WDGeoPosition geopos = new WDGeoPosition(position.target.latitude,position.target.longitude);
			geopos.setValid(true);
			
			return geopos;
		}
		
		return new WDGeoPosition();
	}

	@Override
	public void positionnerCarte(WDObjet position, boolean animer, WDCallback2 procOpt) throws GeoException
	{
		// A position that cannot be resolved calls the optional callback with false and returns;
		// with no callback the GeoException reaches the caller.
		if (ensureMapReady())
		{
			WDCallback callback = null;
			
			if (procOpt != null)
			{
				callback = WDCallback.create(procOpt,-1,true);
			}
			
			LatLng latLng = null;
			
			LatLngResolver wrapper = new LatLngResolver();
			
			try
			{
				latLng = wrapper.resolve(position);
			}
			catch(GeoException e)
			{
				if(callback != null)
				{
					try
					{
						callback.execute(new WDObjet[]{new WDBooleen(false)});
						
						return;
					}
					catch (Exception ex)
					{
						WDErreurManager.handleException(ex);
					}
				}
				else
				{
					throw e;
				}
			}
			
			CameraCallback cameraCallback = null;
			
			// Only animated moves use the callback, wrapped in a CameraCallback, and raise
			// animateCameraPending so later zoom requests are deferred.
			if (animer)
			{
				animateCameraPending = true;
				
				cameraCallback = new CameraCallback(this,callback);
			}
			
			CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
			
			animateOrMoveCamera(update,animer,cameraCallback);
		}
	}
	
	/**
	 * Does not wait for the map: before onMapReady the zoom is reported as 0.
	 */
	@Override
	public WDObjet getZoom()
	{
		return new WDEntier4(googleMap != null ? googleMap.getCameraPosition().zoom : 0.0);
	}

	@Override
	public WDGeoPosition getInfoXY(int x, int y)
	{
		if (ensureMapReady())
		{
			LatLng latlng = googleMap.getProjection().fromScreenLocation(new Point(x,y));

			if (latlng != null)
			{
				return new WDGeoPosition(latlng.latitude, latlng.longitude);
			}
		}
		
		return new WDGeoPosition();
	}

	/**
	 * The result is the screen x and y separated by a tab; when the map or the projected point is
	 * missing, the first lookup string is returned.
	 */
	@Override
	public String getInfoPosition(WDGeoPosition position)
	{
		if (ensureMapReady())
		{
			Location location = position.getLocation();
			
			Point point = googleMap.getProjection().toScreenLocation(new LatLng(location.getLatitude(),location.getLongitude()));
			
			if (point != null)
			{
				StringBuilder buffer = new StringBuilder();
				
				buffer.append(point.x);
				buffer.append("\t");
				buffer.append(point.y);
				
				return buffer.toString();
			}
		}
		
		return lookupStrings[0];
	}
	
	
	/**
	 * A colour of -1 passes through unchanged; any other value is converted by ColorUtils2 before
	 * the overlay is built on the ready map. Returns null when the map cannot be made ready.
	 */
	@Override
	protected MapControl creerItineraire(WDObjet etapes, int mode, int couleur, int largeurTrait, int opacite) throws GeoException
	{
		if (ensureMapReady())
		{
			return new PolylineOverlay(construireEtapesItineraire(etapes,new LatLngResolver(),mode),googleMap,couleur != -1 ? ColorUtils2.toAndroidColor(couleur) : -1,largeurTrait,opacite);
		}
		
		return null;
	}
	
	
	@Override
	public void setInfoTraficRoutier(boolean activer)
	{
		super.setInfoTraficRoutier(activer);
		
		if (ensureMapReady())
		{
			googleMap.setTrafficEnabled(activer);
		}
	}
	
	/**
	 * Before the map exists only the base state changes; the control follows later through
	 * applyUiSettings.
	 */
	@Override
	public void setAvecZoom(boolean valeur)
	{
		super.setAvecZoom(valeur);
		
		if (googleMap != null)
		{
			googleMap.getUiSettings().setZoomControlsEnabled(valeur);
		}
	}
	
	@Override
	public void setModeCarte(int valeur)
	{
		super.setModeCarte(valeur);
		
		applyMapType();
	}
	
	/**
	 * A new request always cancels the previous deferred one, so only the latest level is applied.
	 * While the view has not been laid out or an animation is pending, the level is handed to a
	 * ZoomWhenLaidOutTask posted on the main handler.
	 */
	@Override
	public void setZoom(int niveauZoom)
	{
		if (pendingZoomTask != null)
		{
			ThreadUtils.getMainHandler().removeCallbacks(pendingZoomTask);
			
			pendingZoomTask = null;
		}
		
		// Zoom is deferred while the view is not laid out or a camera animation is running
		if (!ViewCompat.isLaidOut(mapView) || animateCameraPending)
		{
			pendingZoomTask = new ZoomWhenLaidOutTask(this,niveauZoom);
			
			ThreadUtils.getMainHandler().post(pendingZoomTask);
		}
		else
		{
			applyZoomLevel(niveauZoom);
		}
	}
	
	/**
	 * Animated updates report to the given callback; moves without animation take effect
	 * immediately and ignore it.
	 */
	private void animateOrMoveCamera(CameraUpdate update, boolean animer, GoogleMap.CancelableCallback callback)
	{
		if (!ensureMapReady())
		{
			return;
		}
		
		if (animer)
		{
			googleMap.animateCamera(update, callback);
		}
		else
		{
			googleMap.moveCamera(update);
		}
	}
	
	

	@Override
	protected void activerEcouteurLongPress()
	{
		flags |= 0x400 ;
	}

	/**
	 * XORs each character in place with one of five values chosen by its index modulo 5, for
	 * example index 7 uses 0x7A, and returns the interned string.
	 */
	private static String dechiffrerChaine(char[] source) {
			for (int i = 0, n = source.length; n > i; i++)
				source[i] ^= ((i%5==0) ? 0x35 : (i%5==1) ? 0x61 : (i%5==2) ? 0x7A : (i%5==3) ? 0x3E : 0x46);
			
			return new String(source).intern();
		}

		/**
		 * Only a one-character input is altered, by XOR with 0x46; longer or empty input is
		 * returned as its characters unchanged.
		 */
		private static char[] preparerTampon(String src) {
			char[] tampon = src.toCharArray();
			if(tampon.length == 1) tampon[0] ^= 0x46;
			return tampon;
		}


	/**
	 * Unlike ensureMapReady this never waits or starts a task; it only reports whether onMapReady
	 * has run.
	 */
	final boolean isMapReady()
	{
		return googleMap != null;
	}
}
