package fr.pcsoft.wdjava.ui.champs.carte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.android.gms.maps.model.Marker;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The results map (FEN_CarteGPS): a marker per geolocated row and one for the user, centred on the user, zoomed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampCarteV2Test
{
	private static WDMarqueur marqueur(String nom, double latitude, double longitude, String image)
	{
		WDGeoPosition position = new WDGeoPosition(latitude, longitude);
		WDMarqueur m = new WDMarqueur();
		m.setProp(EWDPropriete.PROP_POSITION, position);
		m.setProp(EWDPropriete.PROP_NOM, nom);
		m.setProp(EWDPropriete.PROP_IMAGE, image);
		m.setProp(EWDPropriete.PROP_ACTIONCLIC, "FEN_CarteGPS.CarteAfficheETBL");
		return m;
	}

	@Test
	public void showsAMarkerPerRowAndTheUserCentredAndZoomed() throws Exception
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		WDChampCarteV2 carte = new WDChampCarteV2();
		carte.setNom("CARTE_Positionnement");
		carte.setPositionInitiale(0, 0);
		carte.setTailleInitiale(320, 400);
		carte.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(carte.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		carte.ajouterMarqueur(marqueur("101", 46.8139, -71.2080, "GPSA.png"));
		carte.ajouterMarqueur(marqueur("102", 46.8500, -71.2500, "GPSH.png"));
		WDGeoPosition moi = new WDGeoPosition(46.8200, -71.2200);
		carte.ajouterMarqueur(marqueur("MoiMême", 46.8200, -71.2200, "MaPosition.png"));
		carte.positionnerCarte(moi, false, null);
		carte.setProp(EWDPropriete.PROP_ZOOM, 12);
		ShadowLooper.idleMainLooper();

		assertEquals(3, ((MarkerList) carte.marqueurManager).size());
		Marker premier = ((MarkerList) carte.marqueurManager).get(0).getMarker();
		assertEquals(46.8139, premier.getPosition().latitude, 1e-9);
		assertNotNull(premier.getIcon());
		assertEquals(46.82, carte.googleMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-71.22, carte.googleMap.getCameraPosition().target.longitude, 1e-9);
		assertEquals(12f, carte.googleMap.getCameraPosition().zoom, 0f);
	}
}
