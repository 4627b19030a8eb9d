package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.database.DatabaseValue;
import fr.pcsoft.wdjava.database.hf.descripteur.HFDescriptor;

/**
 * The HF context as the runtime sees it (WDHF_Contexte): its data description, its files, queries and connections,
 * its last error, and the HF operations that run in it.
 */
public interface WDContexte extends HFContexte, HFErrorContext
{
	boolean executer(int actionId, WDObjet operationHF, WDObjet param);

	String getInfo(int code);

	/** Loads the data description (its path, its logical name). */
	void charger(String chemin, String nomLogique);

	String getChemin();

	String getNomLogique();

	boolean isCheminVide();

	long getIdentifiant();

	DatabaseValue getValeurBase(String nom, SourceType type);

	WDContexte dupliquer(boolean partage);

	void fermer();

	HFDescriptor creerDepuisChaine(String descripteur);

	HFDescriptor creerDescripteur(String nom, String info);

	HFDescriptor creerDescripteurQuintuple(String nomContexte, String version, String chemin, String description, String nomContexteComplet);

	HFDescriptor creerDescripteurComplet(String sequence, String general, String sousDescription, String fichier, String rubrique,
			String cleStandard, String domaine, String etiquete);

	/** = getIdentifiant(): the id of the context's HF session. */
	default long getId() {
		return getIdentifiant();
	}
}
