package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.timer.TimerManager;
import fr.pcsoft.wdjava.timer.WDTimer;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.WDEntier4;

public class WDAPITimer
{
	private final static String []strings = {
		decrypt( toXorChars("") ),
		decrypt( toXorChars("") )
			};
	
	static public void finTimerSys(final int idTimerSim)
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings[1] );
		try
		{
			TimerManager.stopTimer( idTimerSim );
		}
		finally
		{
			contexte.close();
		}
	}
	
	 /** 
	  * Positionne un timer à un intervalle donné.
	  * Lorsque l'intervalle est écoulé la procédure est exécutée. 
	  * L'intervalle est donné en centièmes de secondes à l'aide du paramètre interval.
	  * Ce paramètre peut être exprimé avec un format unité.
	  * @param  pProcTimer  Procédure à exécuter lors de l'intervalle. 
	  * @param  interval  Intervalle en centièmes de secondes ou représenté avec un format unité entre deux appels de la procédure.<br>
	  * Une seconde correspond à 100 centièmes de secondes.
	  * @param  id_timer_sim  identifiant à utiliser pour le timer.
	  * @return WDEntier4  identifiant du timer démarré, 0 si le timer n'a pas pu être créé.
	  */
	public static WDEntier4 timerSys(WDCallback2 pProcTimer,WDObjet interval,long id_timer_sim)
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings[0] );
		try
		{
			int nInterval = ValueConverter.toIntWithUnit(interval, TimeUnit2.CENTISECOND) * 10;
			final WDTimer wdTimer = TimerManager.startTimer(pProcTimer, nInterval, id_timer_sim, true, Integer.MAX_VALUE);
			return new WDEntier4(wdTimer!= null ? wdTimer.getId():0);			
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	/** 
	 * Positionne un timer à un intervalle donné.
	 * Lorsque l'intervalle est écoulé la procédure est exécutée. 
	 * L'intervalle est donné en centièmes de secondes à l'aide du paramètre interval.
	 * Ce paramètre peut être exprimé avec un format unité.
	 * @param pProcTimer  Procédure à exécuter lors de l'intervalle. 
	 * @param interval  Intervalle en centièmes de secondes ou représenté avec un format unité entre deux appels de la procédure.<br>
	 * Une seconde correspond à 100 centièmes de secondes.
	 * @return identifiant du timer démarré.
	 */
	public static WDEntier4 timerSys(WDCallback2 pProcTimer,WDObjet interval)
	{
		return timerSys(pProcTimer,interval,TimerManager.getDefaultTimerId());
	}
	
	static public WDEntier4 timerSys()
	{
		return new WDEntier4(TimerManager.getCurrentTimerId());
	}
	
	/** 
	 * Arrête le timer courant.
	 */
	public static void finTimerSys()
	{
		finTimerSys(TimerManager.getCurrentTimerId());
	}
	
	
	private static String decrypt( char[] data )
	{
		int len = data.length;
		for (int i = 0; len > i; ++i) 
		{
			int k = i % 5;
			data[i] ^= (k == 0 ? 16 : k == 1 ? 86 : k == 2 ? 13 : k == 3 ? 117 : 84);
		}
		return new String(data).intern();
	}
	
	private static char[] toXorChars(String s){
		final char[] res = s.toCharArray();
		if(res.length==1)
			res[0] ^= 'T';
		return res;
	}
}
