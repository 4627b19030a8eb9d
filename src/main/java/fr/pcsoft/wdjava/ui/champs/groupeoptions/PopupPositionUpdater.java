package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;

import fr.pcsoft.wdjava.ui.surveillance.SurveillancePosition;

class PopupPositionUpdater extends SurveillancePosition
{
	final CheckOption owner;

	final OptionPopup popup;

	@Override
	protected void onVerification()
	{
		if (popup.isShowing())
		{
			final int sx = popup.location[0];
			final int sy = popup.location[1];
			// Dans tout les cas refaire le calcul des coordonnées
			popup.computeLocation();
			// Et si la position a changé, on déplace la fenetre
			if (sx != popup.location[0] || sy != popup.location[1])
			{
				popup.update(popup.location[0], popup.location[1], -1, -1, false);
			}
		}
	}

	PopupPositionUpdater(OptionPopup pHost, int pDelai, View pVue, CheckOption pPere)
	{
		super(pDelai, pVue);
		popup = pHost;
		owner = pPere;
	}
}
