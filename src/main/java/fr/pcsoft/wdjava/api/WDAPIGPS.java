package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.HandlerThread;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fonctions GPS sur le LocationManager d'Android : état, choix du fournisseur, position courante.
 * Méthode de gpsInitParametre : 1 = GPS, 2 = réseau, 4 = le meilleur fournisseur actif.
 */
public class WDAPIGPS
{
	private static int methode = 1;

	static LocationManager getLocationManager()
	{
		return (LocationManager) ApplicationRuntime2.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Le fournisseur de la méthode choisie ; pour la méthode 4, le premier actif (GPS puis réseau). */
	static String getFournisseur(LocationManager lm)
	{
		switch (methode)
		{
			case 2: return LocationManager.NETWORK_PROVIDER;
			case 4:
				for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
				{
					if (lm.isProviderEnabled(p)) return p;
				}
				return LocationManager.GPS_PROVIDER;
			default: return LocationManager.GPS_PROVIDER;
		}
	}

	/** 1 si le fournisseur de position choisi est actif, 0 sinon. */
	public static WDEntier4 gpsEtat()
	{
		WDContexte contexte = WDContexteManager.openContexte("gpsEtat");
		try
		{
			LocationManager lm = getLocationManager();
			return new WDEntier4(lm.isProviderEnabled(getFournisseur(lm)) ? 1 : 0);
		}
		finally
		{
			contexte.release();
		}
	}

	public static void gpsInitParametre(int nMethode, int nCritere)
	{
		methode = nMethode;
	}

	public static void gpsInitParametre(int nMethode)
	{
		gpsInitParametre(nMethode, 0);
	}

	/** La position connue du fournisseur, sinon la prochaine qu'il donne dans le délai (en millisecondes). */
	public static WDGeoPosition gpsRecuperePosition(WDObjet delai)
	{
		WDContexte contexte = WDContexteManager.openContexte("gpsRécupèrePosition");
		try
		{
			LocationManager lm = getLocationManager();
			String fournisseur = getFournisseur(lm);
			Location position = localiser(lm, fournisseur, ValueConverter.toIntWithUnit(delai, TimeUnit2.MILLISECOND));
			if (position == null)
			{
				WDErreurManager.reportError(contexte, "Position non disponible (" + fournisseur + ").", 0);
				return new WDGeoPosition();
			}
			WDGeoPosition geoPosition = new WDGeoPosition(position);
			geoPosition.setCurrentPosition(true);
			return geoPosition;
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDGeoPosition gpsRecuperePosition()
	{
		return gpsRecuperePosition(new WDEntier4(0));
	}

	/**
	 * La position connue du fournisseur, sinon la prochaine qu'il donne dans le délai ; null si le fournisseur est
	 * inactif, refusé ou muet.
	 */
	static Location localiser(LocationManager lm, String fournisseur, int delaiMs)
	{
		try
		{
			if (!lm.isProviderEnabled(fournisseur))
			{
				return null;
			}
			Location position = lm.getLastKnownLocation(fournisseur);
			return position != null ? position : attendrePosition(lm, fournisseur, delaiMs);
		}
		catch (SecurityException e)
		{
			return null;
		}
	}

	private static Location attendrePosition(LocationManager lm, String fournisseur, int delaiMs)
	{
		final Location[] recue = new Location[1];
		final CountDownLatch latch = new CountDownLatch(1);
		HandlerThread thread = new HandlerThread("gpsRecuperePosition");
		thread.start();
		LocationListener ecouteur = l -> {
			recue[0] = l;
			latch.countDown();
		};
		try
		{
			lm.requestLocationUpdates(fournisseur, 0L, 0f, ecouteur, thread.getLooper());
			latch.await(Math.max(delaiMs, 0), TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		finally
		{
			lm.removeUpdates(ecouteur);
			thread.quitSafely();
		}
		return recue[0];
	}
}
