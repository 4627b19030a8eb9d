package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A3, locating the user (global MAJ_GoPosition). On the first run the slideshow's fourth image starts it; it then runs
 * every 9 s on the procedures' thread. The city of the position is not found: see the README (GeoUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class PositionTest
{
	@After
	public void terminer()
	{
		Programme.terminer();
	}

	private final LocationManager localisation = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

	@Test
	public void leGpsEteintEstSignalePuisLaPositionEstPrise() throws Exception
	{
		activer(false);
		Programme programme = Programme.demarrer();
		programme.attendre(2500);
		assertTrue(programme.fermerBoite(20000).startsWith("Le GPS n'est pas activé.\nVeuillez l'activer"));
		// The user turns the GPS on; it knows where the device is
		activer(true);
		Location quebec = new Location(LocationManager.GPS_PROVIDER);
		quebec.setLatitude(46.81);
		quebec.setLongitude(-71.21);
		shadowOf(localisation).setLastKnownLocation(LocationManager.GPS_PROVIDER, quebec);
		programme.attendre(() -> GWDPVoiciQuebec.vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).getDouble() != 0);
		assertEquals(46.81, GWDPVoiciQuebec.vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).getDouble(), 1e-9);
		assertEquals(-71.21, GWDPVoiciQuebec.vWD_gGoPosition.getProp(EWDPropriete.PROP_LONGITUDE).getDouble(), 1e-9);
	}

	/** Each run of the procedure: the message once while the GPS stays off; with no position, the next way of locating. */
	@Test
	public void leMessageUneFoisEtLesModesDeLocalisationEnCycle()
	{
		Programme.demarrer();
		activer(false);
		List<String> boites = new ArrayList<String>();
		executer(boites);
		executer(boites);
		assertEquals(1, boites.size());
		assertTrue(boites.get(0).startsWith("Le GPS n'est pas activé."));
		// On, without a position: each run says so and turns to the next way (network, GPS, the best one)
		activer(true);
		List<Integer> modes = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++)
		{
			executer(boites);
			modes.add(GWDPVoiciQuebec.vWD_gnModeGPS.getInt());
		}
		assertEquals("[2, 3, 1]", modes.toString());
		assertEquals(4, boites.size());
		assertTrue(boites.get(3), boites.get(3).contains("Position non disponible (gps)"));
		assertFalse(GWDPVoiciQuebec.vWD_gbMessGPS.getBoolean());
	}

	private void activer(boolean actif)
	{
		shadowOf(localisation).setProviderEnabled(LocationManager.GPS_PROVIDER, actif);
		shadowOf(localisation).setProviderEnabled(LocationManager.NETWORK_PROVIDER, actif);
	}

	/** A run of the procedure, as its thread makes it; the user closes the box that shows. */
	private static void executer(List<String> boites)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog boite = (AlertDialog) ShadowDialog.getLatestDialog();
			if (boite != null && boite.isShowing())
			{
				boites.add(shadowOf(boite).getMessage().toString());
				boite.onBackPressed();
			}
		});
		GWDCPCOL_ProceduresGlobales.fWD_mAJ_GoPosition_autoWX();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
