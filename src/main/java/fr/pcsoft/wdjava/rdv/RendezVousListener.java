package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Told when a property of an appointment changes (the planning and agenda controls redraw it).
 */
public interface RendezVousListener
{
	/** @param environnement the change is made by code that runs in an environment (not by the control itself) */
	void onRendezVousPropertyChanged(WDRendezVous rendezVous, EWDPropriete propriete, boolean environnement);

	/** = onRendezVousPropertyChanged. */
	default void onPropertyChanged(WDRendezVous rendezVous, EWDPropriete propriete, boolean environnement)
	{
		onRendezVousPropertyChanged(rendezVous, propriete, environnement);
	}
}
