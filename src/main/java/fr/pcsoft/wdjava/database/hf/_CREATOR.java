package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteFactory;
import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * Creates the HF context of the project: it loads the project's data description.
 */
final class _CREATOR implements WDContexteFactory<WDHF_Contexte>
{
	@Override
	public WDHF_Contexte create()
	{
		WDHF_Contexte contexte = new WDHF_Contexte();
		WDProjet projet = WDAppelContexte.getContexte().getProjet();
		if (projet != null && projet.getCheminAnalyse() != null)
			contexte.charger(projet.getCheminAnalyse(), projet.getNomAnalyse());
		return contexte;
	}
}
