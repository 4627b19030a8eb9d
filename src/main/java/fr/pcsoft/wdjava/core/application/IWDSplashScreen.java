package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * What the splash screen shows while the project starts: resource ids (0 for none) and colours.
 */
public interface IWDSplashScreen
{
	boolean isAvecAnimationChargement();

	int getIdInfoVersion();

	int getIdMessageChargement();

	int getCouleurLibelle();

	int getCouleurFond();

	int getIdImageFond();

	int getIdLogo();

	int getModeAffichageImageFond();

	int getIdNomApplication();

	IWDDegrade getFondDegrade();
}
