/*
 * Opens a window holding one map control and checks its markers, camera, tap handling and marker
 * removal. The window's init adds three markers, centres the map on a position and sets zoom 12.
 * The test then checks the markers and the camera, taps one marker at its screen point, and
 * removes markers through WDAPICarte. The window is registered under FEN_Carte before opening. The
 * markers' click action FEN_Carte.CarteAfficheETBL then reaches the window's fWD_carteAfficheETBL,
 * which records the name it gets in fiches.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import fr.pcsoft.wdjava.api.WDAPICarte;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A results map as FEN_CarteGPS fills it (on the map renderer's stand-in): CarteAjouteMarqueur a marker per row and
 * one for the user, CarteAffichePosition on the user, zoomed; a tap on a marker runs its click action, a procedure of
 * the window; CarteSupprimeMarqueur and CarteSupprimeTout take them off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampCarteV2Test
{
	static class Fenetre extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				// Returns the inherited ouverte field, the window this activity works on.
				return ouverte;
			}
		}

		/**
		 * Names given to the click procedure, in call order; the test compares its toString with
		 * "[102]".
		 */
		final List<String> fiches = new ArrayList<>();
		GWDCARTE_Positionnement mWD_CARTE_Positionnement;

		class GWDCARTE_Positionnement extends WDChampCarteV2
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("CARTE_Positionnement");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(320, 400);
				// The control's own marker image is empty; each marker gets its own image in
				// ajouter.
				super.setImageMarqueur("");
				super.setParamZoom(true, true);
				super.setModeCarte(1);
				super.terminerInitialisation();
			}
		}

		/** The procedure that a marker's click action names. */
		public void fWD_carteAfficheETBL(WDObjet pWD_psNomLieu)
		{
			// Receives the tapped marker's PROP_NOM value and keeps it as a string.
			fiches.add(pWD_psNomLieu.getString());
		}

		@Override
		protected void creerChamps()
		{
			mWD_CARTE_Positionnement = new GWDCARTE_Positionnement();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Carte");
			mWD_CARTE_Positionnement.initialiserObjet();
			super.ajouter("CARTE_Positionnement", mWD_CARTE_Positionnement);
			super.terminerInitialisation();
		}

		/**
		 * Builds one marker from a name, a position and an image. Every marker here shares the
		 * same click action, and only the name tells the procedure which marker was tapped.
		 */
		private void ajouter(String nom, double latitude, double longitude, String image)
		{
			WDMarqueur marqueur = new WDMarqueur();
			marqueur.setProp(EWDPropriete.PROP_POSITION, new WDGeoPosition(latitude, longitude));
			marqueur.setProp(EWDPropriete.PROP_NOM, nom);
			marqueur.setProp(EWDPropriete.PROP_IMAGE, image);
			// The action is a string naming the window and the procedure, so it depends on a
			// window being registered under FEN_Carte.
			marqueur.setProp(EWDPropriete.PROP_ACTIONCLIC, new WDChaineU("FEN_Carte.CarteAfficheETBL"));
			WDAPICarte.carteAjouteMarqueur(mWD_CARTE_Positionnement, marqueur);
		}

		@Override
		public void init()
		{
			super.init();
			ajouter("101", 46.8139, -71.2080, "GPSA.png");
			ajouter("102", 46.8500, -71.2500, "GPSH.png");
			// The third marker is the user, at the same coordinates the camera is then centred on.
			ajouter("MoiMême", 46.8200, -71.2200, "MaPosition.png");
			WDAPICarte.carteAffichePosition(mWD_CARTE_Positionnement, new WDGeoPosition(46.8200, -71.2200));
			// Zoom is set after the position, and the test reads 12 back from the camera.
			mWD_CARTE_Positionnement.setProp(EWDPropriete.PROP_ZOOM, 12);
		}
	}

	@Test
	public void lesMarqueursSAffichentEtUnTapLanceLeurAction()
	{
		Fenetre fenetre = new Fenetre();
		// Registers this instance under the window name used in the markers' click action.
		FenetreEssai.enregistrer("FEN_Carte", fenetre);
		FenetreEssai.ouvrir(fenetre);
		View contenu = fenetre.getCompPrincipal();
		contenu.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		contenu.layout(0, 0, 320, 400);
		// Runs work posted during opening before the markers and the camera are read.
		ShadowLooper.idleMainLooper();
		WDChampCarteV2 carte = fenetre.mWD_CARTE_Positionnement;
		// marqueurManager is read directly and cast to MarkerList; its size is the number of
		// markers the control holds.
		MarkerList marqueurs = (MarkerList) carte.marqueurManager;
		// Three markers: the two rows and the user's position.
		assertEquals(3, marqueurs.size());
		Marker premier = marqueurs.get(0).getMarker();
		// Markers keep their insertion order, so index 0 is "101", the first one added.
		assertEquals(46.8139, premier.getPosition().latitude, 1e-9);
		assertNotNull(premier.getIcon());
		GoogleMap plan = carte.googleMap;
		// The camera target is the position given to carteAffichePosition, 46.82 / -71.22.
		assertEquals(46.82, plan.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-71.22, plan.getCameraPosition().target.longitude, 1e-9);
		assertEquals(12f, plan.getCameraPosition().zoom, 0f);

		// the user taps the second marker: its click action runs with the marker's name
		Point point = plan.getProjection().toScreenLocation(new LatLng(46.8500, -71.2500));
		View vue = carte.getCompPrincipal();
		long t = SystemClock.uptimeMillis();
		// Down and up share one timestamp and point with no move between them, which makes a tap
		// and not a drag.
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, point.x, point.y, 0));
		// Runs the queued click handling before fiches is checked.
		ShadowLooper.idleMainLooper();
		assertEquals("[102]", fenetre.fiches.toString());

		// Removes by the marker's name, "101"; the other two stay.
		WDAPICarte.carteSupprimeMarqueur(carte, new WDChaineU("101"));
		assertEquals(2, marqueurs.size());
		WDAPICarte.carteSupprimeTout(carte);
		assertEquals(0, marqueurs.size());
	}
}
