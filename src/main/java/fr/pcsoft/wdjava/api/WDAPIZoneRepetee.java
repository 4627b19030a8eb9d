package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee;

/**
 * The looper functions of the language.
 */
public class WDAPIZoneRepetee
{
	/**
	 * Adds a row to the looper.
	 *
	 * @return the row's number
	 */
	public static WDEntier4 zoneRepeteeAjoute(WDObjet zone)
	{
		WDContexte contexte = WDContexteManager.openContexte("ZoneRepeteeAjoute");
		try
		{
			return new WDEntier4(zone.checkType(WDZoneRepetee.class).ajouterLigne());
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDEntier4 zoneRepeteeAjouteLigne(WDObjet zone)
	{
		return zoneRepeteeAjoute(zone);
	}

	/**
	 * Deletes every row of the looper.
	 */
	public static void zoneRepeteeSupprimeTout(WDObjet zone)
	{
		WDContexte contexte = WDContexteManager.openContexte("ZoneRepeteeSupprimeTout");
		try
		{
			zone.checkType(WDZoneRepetee.class).supprimerTout();
		}
		finally
		{
			contexte.release();
		}
	}
}
