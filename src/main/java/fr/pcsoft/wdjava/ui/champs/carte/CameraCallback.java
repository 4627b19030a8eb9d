/*
 * Links the end of a Google Maps camera animation to an optional WL procedure. Both outcomes clear
 * the map field's pending-animation flag. The procedure is then called with false on cancel or
 * true on finish.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

class CameraCallback implements GoogleMap.CancelableCallback
{
	final WDCallback			procedureWL;
	final WDChampCarteV2	champCarte;

	@Override
	public void onCancel()
	{
		champCarte.animateCameraPending = false;
		if (procedureWL != null)
		{
			procedureWL.execute(new WDObjet[] { new WDBooleen(false) });
		}
	}

	@Override
	public void onFinish()
	{
		champCarte.animateCameraPending = false;
		if (procedureWL != null)
		{
			procedureWL.execute(new WDObjet[] { new WDBooleen(true) });
		}
	}

	CameraCallback(WDChampCarteV2 p_champCarte, WDCallback p_procedureWL)
	{
		this.champCarte = p_champCarte;
		this.procedureWL = p_procedureWL;
	}
}
