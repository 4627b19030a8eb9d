/*
 * Runs a marker's click action inside a context action bound to the map field. It resolves a
 * callback from the marker's actionClic and passes a clone of the marker as first argument when
 * the callback takes any.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.ObjetFils;

class MarqueurCallbackRunnable implements Runnable
{
	final WDMarqueur marqueur;
	final ObjetFils champCarte;	
	
	MarqueurCallbackRunnable(WDMarqueur pMarqueur, ObjetFils pChampCarte)
	{
		marqueur = pMarqueur;
		champCarte = pChampCarte;
	}
	
	@Override
	public void run()
	{	
		WDContexte vContexte = WDAppelContexte.getContexte();
		vContexte.beginAction(1132,champCarte);
		
		try
		{
			WDCallback vCallback = WDCallback.getCallbackWithBoolean(marqueur.actionClic,-1,true);
			WDObjet[] vParametres = new WDObjet[vCallback.getParameterCount()];
			if (vParametres.length > 0)
			{
				vParametres[0] = marqueur.getClone();
			}
			vCallback.execute(vParametres);
		}
		finally
		{
			// In finally so the context action is closed even when the callback throws.
			vContexte.endAction();
		}
	}
}
