package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * Classe interne au planning qui permet de filtrer les rendez-vous en fonction d'un intervalle de temps
 */
class RendezVousPeriodFilter implements RendezVousFilter {
	private final RendezVousCalendar calendar;
	private final String nomRessource;
	private final WDDateHeure dateDebut;
	private final WDDateHeure dateFin;

	RendezVousPeriodFilter(RendezVousCalendar calendar, String nomRessource, WDDateHeure dateDebut, WDDateHeure dateFin) {
		this.calendar = calendar;
		this.nomRessource = nomRessource;
		this.dateDebut = dateDebut;
		this.dateFin = dateFin;
	}

	@Override()
	public boolean matches(WDRendezVous rendezVous) {
		boolean compatible = true;
		if (!StringUtils.isEmpty(nomRessource)) {
			compatible = StringUtils.compare(rendezVous.getDescription(), nomRessource, 20)==0;
		}

		if (compatible) {
			if (rendezVous.isRepeating(true)) {
				// Si un rendez-vous répété fait parti d'une ressource
				// alors il est affiché quelque soit la période proposée
			}
			else {
				final WDDateHeure dateDebutRdv = (WDDateHeure) rendezVous.getProp(EWDPropriete.PROP_DATEDEBUT);
				final WDDateHeure dateFinRdv = (WDDateHeure) rendezVous.getProp(EWDPropriete.PROP_DATEFIN);
				if (dateDebut != null) {
					compatible = dateDebutRdv.opSupEgal(dateDebut) || dateFinRdv.opSupEgal(dateDebut);
				}
				if (compatible && dateFin != null) {
					compatible = dateDebutRdv.opInfEgal(dateFin);
				}
			}
		}
		return compatible;
	}
}
