package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;

import android.os.Handler;

/**
 * Un timer en marche : sa procédure est appelée toutes les intervalle millisecondes, nbExecutions fois au plus,
 * sur la boucle de messages de son Handler, jusqu'à ce qu'il soit arrêté.
 */
public class WDTimer implements Runnable
{
	private final int id;
	private final WDCallback procedure;
	private final long intervalle;
	private final Handler handler;
	private int restantes;
	private volatile boolean arrete;

	WDTimer(int id, WDCallback procedure, long intervalle, Handler handler, int nbExecutions)
	{
		this.id = id;
		this.procedure = procedure;
		this.intervalle = intervalle;
		this.handler = handler;
		this.restantes = nbExecutions;
	}

	public int getId()
	{
		return id;
	}

	void demarrer()
	{
		handler.postDelayed(this, intervalle);
	}

	void arreter()
	{
		arrete = true;
		handler.removeCallbacks(this);
	}

	@Override
	public void run()
	{
		if (arrete)
			return;
		if (--restantes <= 0)
		{
			synchronized (TimerManager.class)
			{
				if (!arrete)
					TimerManager.stopTimer(id);
			}
		}
		else
			handler.postDelayed(this, intervalle);
		TimerManager.executer(this, procedure);
	}
}
