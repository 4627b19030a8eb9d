package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Les timers des fonctions TimerSys/FinTimerSys, numérotés à partir de 1. Un timer démarré sous le numéro d'un timer
 * en marche le remplace.
 */
public class TimerManager
{
	/** Numéro demandé quand l'appelant n'en donne pas : le premier numéro libre est pris. */
	private static final long ID_LIBRE = 0;

	private static final Map<Integer, WDTimer> timers = new HashMap<Integer, WDTimer>();
	/** Le timer dont la procédure s'exécute. */
	private static WDTimer enCours;

	public static long getDefaultTimerId()
	{
		return ID_LIBRE;
	}

	/** Le numéro du timer dont la procédure s'exécute, 0 hors d'une procédure de timer. */
	public static synchronized int getCurrentTimerId()
	{
		return enCours != null ? enCours.getId() : 0;
	}

	/**
	 * @param intervalle en millisecondes
	 * @param threadPrincipal vrai : la procédure s'exécute sur le thread principal ; sinon sur la boucle de messages
	 *        du thread appelant
	 * @return le timer démarré, null si la procédure est introuvable
	 */
	public static synchronized WDTimer startTimer(WDCallback2 procedure, int intervalle, long id, boolean threadPrincipal, int nbExecutions)
	{
		WDCallback callback = WDCallback.getCallback2(procedure, -1);
		if (callback == null)
			return null;
		int numero = (int) id;
		if (id == ID_LIBRE)
			for (numero = 1; timers.containsKey(numero); numero++)
				;
		stopTimer(numero);
		Looper looper = threadPrincipal || Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
		WDTimer timer = new WDTimer(numero, callback, intervalle, new Handler(looper), nbExecutions);
		timers.put(numero, timer);
		timer.demarrer();
		return timer;
	}

	public static synchronized void stopTimer(int id)
	{
		WDTimer timer = timers.remove(id);
		if (timer != null)
			timer.arreter();
	}

	static void executer(WDTimer timer, WDCallback procedure)
	{
		WDTimer precedent;
		synchronized (TimerManager.class)
		{
			precedent = enCours;
			enCours = timer;
		}
		try
		{
			procedure.execute();
		}
		finally
		{
			synchronized (TimerManager.class)
			{
				enCours = precedent;
			}
		}
	}
}
