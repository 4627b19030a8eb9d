package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.database.DatabaseSource;

/**
 * A record variable (Enregistrement de FICHIER): a copy of the values of a record of a file or query. Assigning a
 * file copies its current record; assigning the record to a file copies the values into the file's fields.
 */
public class WDEnregistrement extends DatabaseSource
{
	private HFRequest requete = null;
	private Object[] valeurs = null;
	private HFField rubrique = null;

	public WDEnregistrement()
	{
	}

	public HFRequest getRequete()
	{
		return requete;
	}

	public HFRequest getRequest()
	{
		return requete;
	}

	/** The values of the record, by position of the fields of its file. */
	public Object[] getValues()
	{
		return valeurs;
	}

	public Object[] getDonnees()
	{
		return valeurs;
	}

	/** The field that the record stands for (a record given where a field is expected). */
	public void positionnerRubrique(HFField rubrique)
	{
		this.rubrique = rubrique;
	}

	public HFField getRubrique()
	{
		return rubrique;
	}

	/** Copies the record into the fields of a file. */
	public void copierVers(HFSession fichier)
	{
		if (valeurs == null)
			return;
		for (HFField f : fichier.columns.values())
		{
			HFField source = requete != null ? (HFField) requete.getField(f.getNom()) : f;
			if (source != null && source.getIndex() >= 0 && source.getIndex() < valeurs.length)
				f.setValeur(f.wrapValue(valeurs[source.getIndex()]));
		}
	}

	/** Copies the current record of a file or query (or of another record). */
	@Override
	public void setValeur(WDObjet valeur)
	{
		// a file's value is its name: the file itself is taken
		WDObjet v = valeur instanceof HFRequest ? valeur : valeur.getValeur();
		if (v instanceof WDEnregistrement)
		{
			WDEnregistrement autre = (WDEnregistrement) v;
			requete = autre.requete;
			valeurs = autre.valeurs != null ? autre.valeurs.clone() : null;
			return;
		}
		if (v instanceof HFRequest)
		{
			requete = (HFRequest) v;
			valeurs = new Object[requete.columns.size()];
			for (HFField f : requete.columns.values())
				if (f.getIndex() >= 0 && f.getIndex() < valeurs.length)
					valeurs[f.getIndex()] = f.getValeurInterne();
			return;
		}
		WDErreurManager.declencherErreur("A record can only receive a record of a file or query.");
	}

	@Override
	public WDObjet getElement(String nom, boolean exception)
	{
		HFField f = requete != null ? (HFField) requete.getField(nom) : null;
		if (f == null)
			return super.getElement(nom, exception);
		return f.wrapValue(valeurs != null && f.getIndex() >= 0 && f.getIndex() < valeurs.length ? valeurs[f.getIndex()] : f.getDefaultValue());
	}

	/** Ties the record to a file or query (before a read that fills it). */
	public void associer(HFRequest requete)
	{
		this.requete = requete;
	}

	/** Fills the record with values read from its file or query. */
	public void remplir(Object[] valeurs, HFRequest requete)
	{
		this.requete = requete;
		this.valeurs = valeurs != null ? valeurs.clone() : null;
	}
}
