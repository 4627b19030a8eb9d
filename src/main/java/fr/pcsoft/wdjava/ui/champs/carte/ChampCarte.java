/*
 * Implements a map control that manages markers, routes, a user-location tracker, camera
 * persistence and map display options, leaving the map engine to subclasses through abstract
 * factory and positioning methods. Markers go to a lazily created MarkerCollection, and routes are
 * kept in a list of MapControl items keyed by label. The control registers itself as an activity
 * listener once initialised so that onResume and onPause start and stop the tracker. The map mode
 * and boolean options share one int of bit flags. construireEtapesItineraire turns a collection of
 * steps into resolved locations, either one by one or through a single fetched request.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import fr.pcsoft.wdjava.api.WDAPICarte;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.UrlUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.image.ImageOptions;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@WDAPIClass( api = WDAPICarte.class )
public abstract class ChampCarte
		extends ChampBase2
		implements ActivityLifecycleListener {

	@Override
	public String getNomType() {
		return MessageFormatter.getTexte(encodedStrings[21], new String[0]);
	}

	@Override
	public boolean restaurerValeur() {
		// The camera position is restored only for persistent controls; otherwise the value counts
		// as not restored.
		if (isPersistant()) {
			return restaurerPositionCamera();
		}
		return false;
	}

	/**
	 * The mode mask keeps bits 0 and 1, so modes 1 and 2 fit, while 4 & 3 is 0, which means
	 * passing MODE_HYBRIDE to setModeCarte stores mode 0.
	 */
	public final static int MASQUE_MODE_CARTE_ALT = 3;
	public final static int MODE_SATELLITE_ALT = 2;
	public final static int MODE_PLAN_ALT = 1;
	public final static int MODE_HYBRIDE = 4;
	protected final static int MASQUE_MODE_CARTE = 3;
	// flags
	protected static final int FLAG_AVEC_ZOOM = 1 << 12;
	protected static final int FLAG_INFO_TRAFIC = 1 << 9;
	protected static final int FLAG_ZOOM_PARAM = 1 << 4;
	protected static final int FLAG_ETAT_16384 = 1 << 14;
	protected static final int FLAG_ETAT_8192 = 1 << 13;
	protected static final int FLAG_ETAT_1024 = 1 << 10;
	protected static final int FLAG_ETAT_256 = 1 << 8;
	protected static final int FLAG_ETAT_128 = 1 << 7;
	protected static final int FLAG_ETAT_64 = 1 << 6;
	protected static final int FLAG_ETAT_32 = 1 << 5;
	protected static final int MODE_SATELLITE = 2;
	protected static final int MODE_PLAN = 1;
	
	protected String imageMarqueur = "";

	public abstract WDGeoPosition getInfoXY( int xEcran, int yEcran );

	protected abstract void memoriserPositionCamera();
	
	protected abstract boolean restaurerPositionCamera();
	
	/**
	 * Non-null only from a suivreDeplacement call until stopperSuiviDeplacement or release resets
	 * it.
	 */
	protected MyLocationController tracker = null;

	/**
	 * Created on first use by getMarqueurManager through the subclass factory.
	 */
	protected MarkerCollection marqueurManager = null;

	protected Drawable iconeMarqueur = null;

	/**
	 * Stays null until the first route is added, so every reader checks it for null first.
	 */
	private List<MapControl> itineraires = null;

	/**
	 * Low two bits hold the map mode and the higher bits hold boolean options.
	 */
	protected int flags = 0;

	public ChampCarte() {
		super();

		// With these three bits set, a new control starts with flags equal to 224 and mode 0.
		flags |= FLAG_ETAT_64;
		flags |= FLAG_ETAT_32;
		flags |= FLAG_ETAT_128;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Activity _activity, Bundle _savedInstanceState) {
	}

	@Override
	public void setImage(String _nomImage) {
		// The icon is reloaded unless the window already exists and the name is unchanged, so the
		// image given before creation is always applied.
		if( !isFenetreCree() || !imageMarqueur.equals(_nomImage) ) {
			setImageMarqueur(_nomImage);
		}
	}

	@Override
	public WDChaine getImage() {
		return new WDChaine(imageMarqueur);
	}

	@Override
	public void onResume(Activity _activity) {
		// Tracking is restarted when the activity resumes, which requires the listener
		// registration made in terminerInitialisation.
		if( tracker != null ) {
			tracker.startTracking();
		}
	}

	@Override
	public void onPause(Activity _activity) {
		if( tracker != null ) {
			tracker.stopTracking();
		}
	}

	@Override
	public void onSaveInstanceState(Activity _activity, Bundle _bundle) {
	}

	@Override
	public void onStart(Activity _activity) {
	}

	@Override
	public View getScrollableView() {
		return getCompPrincipal();
	}

	/**
	 * The icon is cleared first, so a null or empty name leaves no marker icon.
	 */
	protected void setImageMarqueur( String _nomImage ) {
		imageMarqueur = _nomImage;

		iconeMarqueur = null;
		
		if( imageMarqueur != null && imageMarqueur.equals("") == false ) {
			// Préparation de l'icône de marquage
			ImageOptions options = ImageLoader.creerOptions();
			options.inScaled = true;
			// Loads the drawable scaled to the screen density so the icon keeps its on-screen size
			// across devices.
			options.inTargetDensity = UnitConverter.getDensiteEcran();
			
			iconeMarqueur = ImageLoader.chargerDrawable(imageMarqueur, options);
		}		
	}

	public void ajouterMarqueur( WDMarqueur _marqueur )
			throws GeoException {
		getMarqueurManager().addMarker(_marqueur);
	}

	public void ajouterMarqueur( double _latitude, double _longitude )
			throws GeoException {
		// Wraps the raw coordinates in a position, and then in a marker, so every overload ends in
		// the same marker-collection call.
		WDGeoPosition position = new WDGeoPosition();
		position.setLatitude(_latitude);
		position.setLongitude(_longitude);

		ajouterMarqueur(position);
	}

	public void ajouterMarqueur( WDGeoPosition _position )
			throws GeoException {
		WDMarqueur marqueur = new WDMarqueur();
		marqueur.setProp(EWDPropriete.PROP_POSITION, _position);

		ajouterMarqueur(marqueur);
	}

	public String ajouterItineraire( WDObjet _etapes, int _options, int _langue, int _tailleIconePieton,
			int _zoomAuto ) throws GeoException {
		// A null result from the subclass adds nothing and returns an empty label.
		MapControl item = creerItineraire(_etapes, _options, _langue, _tailleIconePieton, _zoomAuto);
		if( item != null ) {
			if( itineraires == null ) {
				itineraires = new LinkedList<>();
			}
			itineraires.add(item);
			return item.getLabel();
		}
		return "";
	}

	public MapControl supprimerItineraire( String _label ) throws GeoException {
		// Only the first route whose label matches is removed, and refresh runs after it leaves
		// the list; an absent label, or no routes at all, raises a GeoException carrying that
		// label.
		if( itineraires != null ) {
			Iterator<MapControl> i = itineraires.iterator();
			while( i.hasNext() ) {
				MapControl itineraire = i.next();
				if( itineraire.getLabel().equals(_label) ) {
					i.remove();
					itineraire.refresh();
					return itineraire;
				}
			}	
		}
		throw new GeoException(MessageFormatter.formaterMessage(encodedStrings[23], _label));
	}

	public void supprimerMarqueurs() {
		// Goes through getMarqueurManager and so creates the collection if needed, whereas
		// supprimerTout skips markers when none exist yet.
		getMarqueurManager().releaseAll();
	}

	public void supprimerMarqueur( String _titre ) throws GeoException {
		getMarqueurManager().removeByTitle(_titre);
	}

	public void supprimerTout() {
		if( marqueurManager != null ) {
			marqueurManager.releaseAll();
		}
		if( itineraires != null ) {
			// Each route is refreshed before the list is cleared, while the items are still
			// reachable.
			for( MapControl itineraire : itineraires ) {
				itineraire.refresh();
			}			
			itineraires.clear();
		}
	}

	@Override
	protected boolean isInterceptTouchEventForScroll() {
		// Besides the parent's rule, touch events are intercepted for scrolling whenever
		// _getEtat() returns 0.
		return super.isInterceptTouchEventForScroll() || _getEtat() == 0;
	}

	@Override
	protected View findViewInterceptMoveMotionEvent() {
		return _getEtat() == 0 ? getCompPrincipal() : null;
	}

	final private MarkerCollection getMarqueurManager() {
		// Lazy creation means subclasses must be able to build the collection at any point after
		// construction.
		if( marqueurManager == null ) {
			marqueurManager = creerMarqueurManager();
		}
		return marqueurManager;
	}

	/**
	 * Construit la liste des étapes : résolues localement en mode 1, sinon par une requête.
	 */
	@SuppressWarnings( "unchecked" )
	protected final <T> List<T> construireEtapesItineraire( WDObjet _listeEtapes,
			LocationResolver<T> _resolver, int _modeLocalisation )
			throws GeoException {
		// checkType yields null when the argument is not a collection, and that case is reported
		// together with collections of fewer than two steps.
		ObjetCollection lesEtapes = _listeEtapes.checkType(ObjetCollection.class);
		try {
			if( lesEtapes == null || lesEtapes.getNbElements() < 2 ) {
				WDErreurManager.declencher(MessageFormatter.formaterMessage(encodedStrings[17], new String[0]));
			}
		} catch( Exception e ) {
			throw e;
		}

		int nb = (int) lesEtapes.getNbElements();
		List<T> listeRetour;
		// Mode 1 resolves each step locally through the resolver, preserving order; any other mode
		// builds a single request.
		if( _modeLocalisation == 1 ) {
			listeRetour = new LinkedList<>();
			for( int i = 0; i < nb; ++i ) {
				listeRetour.add(_resolver.resolve(lesEtapes.getElementAt(i)));
			}
		} else {
			String[] value = new String[nb];
			for( int i = 0; i < nb; ++i ) {
				WDObjet o = lesEtapes.getElementAt(i);
				// Type code 2001 is used directly as coordinates, 2010 uses its position when
				// valid and otherwise its address text, 2011 always uses its position, and any
				// other type uses its string value.
				switch( o.getTypeVarExt() ) {
					case 2001:
						value[i] = o.checkType(WDGeoPosition.class).toChaineCoordonnees();
						break;
					case 2010:
						WDGeoPosition position = (WDGeoPosition) o.getProp(EWDPropriete.PROP_POSITION);
						if( position.isValide() ) {
							value[i] = position.toChaineCoordonnees();
						} else {
							value[i] = o.checkType(WDAdresse.class).toChaineAdresse();
						}
						break;
					case 2011:
						position = (WDGeoPosition) o.getProp(EWDPropriete.PROP_POSITION);
						value[i] = position.toChaineCoordonnees();
						break;
					default:
						value[i] = o.getString();
						break;
				}
			}

			// The key is appended only when the metadata entry named by CLE_CONFIGURATION is
			// non-empty, and it is URL-encoded.
			StringBuilder url = new StringBuilder(encodedStrings[18]);
			String cle =
					ApplicationRuntime2.getInstance().getMetaDataString(CLE_CONFIGURATION);
			try {
				if( !StringUtils.isVide(cle) ) {
					url.append(encodedStrings[8]);
					url.append(UrlUtils.encoder(cle, null, false));
				}
			} catch( Exception e ) {
				throw e;
			}
			// The first step and the last step each get their own fragment; every value is
			// normalised and then URL-encoded.
			url.append(encodedStrings[15]);
			url.append(UrlUtils.encoder(StringUtils.normaliser(value[0]), null, false));
			url.append(encodedStrings[9]);
			url.append(UrlUtils.encoder(StringUtils.normaliser(value[nb - 1]), null, false));
			// Ajout des étapes
			if( nb > 2 ) {
				url.append(encodedStrings[7]);
				for( int i = 1; i < nb - 1; ++i ) {
					if( i > 1 ) {
						url.append(encodedStrings[12]);
					}
					url.append(UrlUtils.encoder(StringUtils.normaliser(value[i]), null, false));
				}
			}
			// Formattage de la valeur de retour
			url.append(encodedStrings[10]);
			// Modes 2 and 3 select fragments 11 and 14, and every other mode falls through to
			// fragment 20.
			switch( _modeLocalisation ) {
				case 2:
					url.append(encodedStrings[11]);
					break;
				case 3:
					url.append(encodedStrings[14]);
					break;
				case 1:
					DebugLog.avertissement(encodedStrings[13]);
					// puis format par défaut
				default:
					url.append(encodedStrings[20]);
					break;
			}
			
			// The fetch task receives the resolver, so its result list holds the resolver's type
			// T, which the unchecked cast relies on.
			AsyncOperation task = new UrlFetchTask(this, url, _resolver);

			try {
				task.execute(1, "", 0);

				listeRetour = (List<T>) task.getResult();
				// The empty-result GeoException thrown here is caught by the catch below and
				// rewrapped, so callers always see message 19 with the cause's text.
				if( listeRetour == null || listeRetour.isEmpty() ) {
					throw new GeoException(MessageFormatter.formaterMessage(encodedStrings[16], new String[0]));
				}
			} catch( Exception e1 ) {
				throw new GeoException(MessageFormatter.formaterMessage(encodedStrings[19], new String[0]),
						e1.getMessage());
			}
		}
		return listeRetour;
	}

	@Override
	public boolean isChampFocusable() {
		return true;
	}

	/**
	 * Appelée lors du traitement de changement de position de la carte.
	 */
	protected void changementPosition() {
	}

	protected final void dispatchChangementPosition() {
		// Marks the control as modified before running treatment 162, which executerTraitement
		// maps to changementPosition.
		onModifChamp();
		appelPCode(162);
	}

	@Override
	protected void appliquerTransparent() {
	}

	@Override
	protected void appliquerCouleur( int couleur ) {
	}

	@Override
	public void release() {
		super.release();
		// Markers and routes are released and their references nulled, so later marker calls
		// recreate a fresh collection.
		if( marqueurManager != null ) {
			marqueurManager.clear2();
			marqueurManager = null;
		}
		if( itineraires != null ) {
			for( MapControl itineraire : itineraires ) {
				itineraire.refresh();
			}			
			itineraires.clear();
			itineraires = null;
		}
		iconeMarqueur = null;

		// Suivi de la position de l'utilisateur
		stopperSuiviDeplacement();

		// Detaching the main view from its parent lets the released map leave the view hierarchy.
		View componentRelease = getCompPrincipal();
		ViewParent componentParent = componentRelease.getParent();
		if( componentParent != null && componentParent instanceof ViewGroup ) {
			((ViewGroup) componentParent).removeView(componentRelease);
		}

	}

	@Override
	public void onNewIntent(Activity _activity, Intent _intent ) {
		// Do nothing
	}

	@Override
	public void onSelectOption(Activity _activity, MenuItem _item ) {
		// Do nothing
	}

	@Override
	public void onLowMemory(Activity _activity ) {
		// Do nothing
	}

	@Override
	public void onConfigurationChanged(Activity _activity, Configuration _configuration ) {
	}

	@Override
	public void onStop(Activity _activity ) {
	}

	@Override
	public void onDestroy(Activity _activity ) {
	}

	@Override
	public void onFinish(Activity _activity ) {
	}

	@Override
	public void onActivityResult(Activity _activity, int _requestCode, int _resultCode, Intent _data ) {
	}

	public void suivreDeplacement( boolean _suiviDirection, WDCallback2 _callback )
			throws GeoException {
		try {
			// Permissions are requested before any tracker exists; a refusal surfaces as a
			// GeoException with code 690010.
			ApplicationRuntime2.getInstance().requestPermissions(new String[] {
					encodedStrings[5],
					encodedStrings[6]
			});
		} catch( ApplicationException e ) {
			throw new GeoException(690010, e.getMessage());
		}

		// Only one tracker may exist at a time, so a second call fails until
		// stopperSuiviDeplacement runs.
		if( tracker != null ) {
			throw new GeoException(MessageFormatter.formaterMessage(encodedStrings[3], new String[0]));
		}

		tracker = creerTracker();
		tracker.setCompassEnabled2(_suiviDirection);

		tracker.setCallback(_callback);

		// When start fails, the tracker stays assigned, so stopperSuiviDeplacement must run before
		// another attempt.
		boolean result = tracker.startTracking();
		if( !result ) {
			throw new GeoException(MessageFormatter.formaterMessage(encodedStrings[4], new String[0]));
		}
	}

	public void stopperSuiviDeplacement() {
		if( tracker != null ) {
			tracker.reset();
			tracker = null;
		}
	}

	public void modifierMarqueur( WDMarqueur _marqueur ) throws GeoException {
		getMarqueurManager().replace(_marqueur);
	}

	protected abstract MyLocationController creerTracker();

	protected abstract MarkerCollection creerMarqueurManager();

	protected abstract MapControl creerItineraire( WDObjet _etapes, int _optionZoom,
			int _langue, int _optionRouteHiver, int _optionTypeVehicule ) throws GeoException;

	public abstract void positionnerCarte( WDObjet _position, boolean _avecEffetTransition,
			WDCallback2 _callback ) throws GeoException;

	public abstract void snapshot( WDCallback2 _callback );

	public abstract String getInfoPosition( WDGeoPosition _position );

	public abstract WDGeoPosition getPositionCentrale();

	/**
	 * Enabling the zoom parameter only sets its bit and never clears it.
	 */
	protected void setParamZoom( boolean _avecZoom, boolean _zoomParam ) {
		setAvecZoom(_avecZoom);
		if( _zoomParam ) {
			flags |= FLAG_ZOOM_PARAM;
		}
	}

	@Override
	public void setModeCarte( int _mode ) {
		// Replaces only the two mode bits; for example, flags 224 with mode 6 gives (224 & ~3) |
		// (6 & 3) = 226, and getModeCarte then returns 2.
		flags = (flags & ~MASQUE_MODE_CARTE) | (_mode & MASQUE_MODE_CARTE);
	}

	@Override
	public void setInfoTraficRoutier( boolean _infoTraficRoutier ) {
		if( _infoTraficRoutier ) {
			flags |= FLAG_INFO_TRAFIC;
		} else {
			flags &= ~FLAG_INFO_TRAFIC;
		}
	}

	@Override
	public void setAvecZoom( boolean _avecZoom ) {
		if( _avecZoom ) {
			flags |= FLAG_AVEC_ZOOM;
		} else {
			flags &= ~FLAG_AVEC_ZOOM;
		}
	}

	@Override
	protected WDObjet executerTraitement( int _idTraitement ) {
		// Only treatment 162 is handled here, and it returns null; other identifiers go to the
		// parent.
		switch( _idTraitement ) {
			case 162:
				changementPosition();
				break;
			default:
				return super.executerTraitement(_idTraitement);
		}
		return null;
	}

	@Override
	public WDObjet getAvecZoom() {
		return new WDBooleen((flags & FLAG_AVEC_ZOOM) == FLAG_AVEC_ZOOM);
	}

	@Override
	public WDObjet getValeur() {
		// Reading the value always raises an error and returns null, since the control exposes no
		// readable value.
		WDErreurManager.declencher(MessageFormatter.formaterMessage(encodedStrings[22], new String[0]));
		return null;
	}

	@Override
	public void setValeur( WDObjet _valeur ) {
		// A position moves the map without a transition and only logs failures; any other type
		// raises a type error naming the received type.
		WDGeoPosition position = _valeur.checkType(WDGeoPosition.class);
		if( position != null ) {
			try {
				positionnerCarte(position, false, null);
			} catch( Exception e ) {
				DebugLog.erreur(encodedStrings[1], e);
			}
		} else {
			WDErreurManager.declencher(MessageFormatter.formaterMessage(encodedStrings[0],
					_valeur.getValeur().getNomType(),
					MessageFormatter.getTexte(encodedStrings[2], new String[0])));
		}
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// Registering with the parent window routes activity lifecycle calls, including onResume
		// and onPause, to this control.
		WDFenetre fenetre = (WDFenetre) getFenetreMere();
		if( fenetre != null ) {
			fenetre.ajouterEcouteurActivite(this);
		}

		View component = getCompPrincipal();
		// Removes any touch listener from the main view so the map component handles touches
		// itself.
		component.setOnTouchListener(null);
	}

	@Override
	public void sauverValeur() {
		// Mirrors restaurerValeur: only persistent controls store their camera position.
		if (isPersistant()) {
			memoriserPositionCamera();
		}
	}

	@Override
	protected void setPersistant(boolean persistant) {
		this.persistant = persistant;
	}

	@Override
	public WDEntier4 getModeCarte() {
		return new WDEntier4(flags & MASQUE_MODE_CARTE);
	}

	@Override
	public WDBooleen getInfoTraficRoutier() {
		return new WDBooleen((flags & FLAG_INFO_TRAFIC) == FLAG_INFO_TRAFIC);
	}

	/**
	 * Détermine si on est autorisé à défiler la carte.
	 * 
	 * @param _x décalage horizontal
	 * @param _y décalage vertical
	 * @return toujours VRAI
	 */
	@Override
	protected boolean canScroll(int _x, int _y) {
		return true;
	}
	
	/**
	 * Holds the name of the metadata entry whose value is added to route requests as a URL
	 * parameter.
	 */
	private static final String CLE_CONFIGURATION = dechiffrerChaine(preparerTampon(""));

	private static String dechiffrerChaine(char[] donnee) {
		// Each char is XORed with a key chosen by its index modulo 5, and the result is interned.
		for(int i = 0, count = donnee.length; count > i; ++i) {
			donnee[i] ^= (char) (i % 5 == 0
					? 0x06
					: (i % 5 == 1
							? 0x04
							: (i % 5 == 2
									? 0x54
									: (i % 5 == 3 ? 0x15 : 0x2B))));
		}
		return new String(donnee).intern();
	}
	private static char[] preparerTampon(String _src) {
		// A single-char input has its char XORed with 0x2B before dechiffrerChaine runs.
		char[] tampon = _src.toCharArray();
		if( tampon.length==1 ) {
			tampon[0] ^= 0x2B;
		}
		return tampon;
	}

	/**
	 * Indexed text table used for message keys, log text, permission names and URL fragments
	 * throughout the class.
	 */
	private static final String[] encodedStrings = {
			// [0]
			dechiffrerChaine(preparerTampon("")),
			// [1]
			dechiffrerChaine(preparerTampon("")),
			// [2]
			dechiffrerChaine(preparerTampon("")),
			// [3]
			dechiffrerChaine(preparerTampon("")),
			// [4]
			dechiffrerChaine(preparerTampon("")),
			// [5]
			dechiffrerChaine(preparerTampon("")),
			// [6]
			dechiffrerChaine(preparerTampon("")),
			// [7]
			dechiffrerChaine(preparerTampon("")),
			// [8]
			dechiffrerChaine(preparerTampon("")),
			// [9]
			dechiffrerChaine(preparerTampon("")),
			// [10]
			dechiffrerChaine(preparerTampon("")),
			// [11]
			dechiffrerChaine(preparerTampon("")),
			// [12]
			dechiffrerChaine(preparerTampon("")),
			// [13]
			dechiffrerChaine(preparerTampon("")),
			// [14]
			dechiffrerChaine(preparerTampon("")),
			// [15]
			dechiffrerChaine(preparerTampon("")),
			// [16]
			dechiffrerChaine(preparerTampon("")),
			// [17]
			dechiffrerChaine(preparerTampon("")),
			// [18]
			dechiffrerChaine(preparerTampon("")),
			// [19]
			dechiffrerChaine(preparerTampon("")),
			// [20]
			dechiffrerChaine(preparerTampon("")),
			// [21]
			dechiffrerChaine(preparerTampon("")),
			// [22]
			dechiffrerChaine(preparerTampon("")),
			// [23]
			dechiffrerChaine(preparerTampon(""))
	};

}
