package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Run first on the main thread after a date of an appointment shown by a control was read: when the code changed the
 * date through the value it read (the appointment's own date), the control is told of the change.
 */
final class RuptureLiaison implements Runnable
{
	private final WDRendezVous rendezVous;
	private final String avant;
	private final WDObjet valeur;
	private final EWDPropriete propriete;
	private final boolean environnement;

	RuptureLiaison(WDRendezVous rendezVous, String avant, WDObjet valeur, EWDPropriete propriete, boolean environnement)
	{
		this.rendezVous = rendezVous;
		this.avant = avant;
		this.valeur = valeur;
		this.propriete = propriete;
		this.environnement = environnement;
	}

	@Override
	public void run()
	{
		if (!avant.equals(valeur.getString()))
		{
			RendezVousListener ecouteur = rendezVous.listener;
			if (ecouteur != null)
			{
				ecouteur.onPropertyChanged(rendezVous, propriete, environnement);
			}
		}
	}
}
