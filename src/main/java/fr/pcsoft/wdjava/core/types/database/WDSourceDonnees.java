package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * A data source: an HF file or query (HFSession, RequeteDataSource), or a data source variable that the code
 * declares (new WDSourceDonnees()) and that a query or a declaration binds to a source (setValeur). A variable
 * reads its fields and properties through the source it is bound to.
 */
public class WDSourceDonnees extends DatabaseSource
{
	/** Name under which the variable is known (setNomSource). */
	protected String nomSource = "";

	/** The file or query that this variable refers to. */
	private WDSourceDonnees source = null;

	public WDSourceDonnees()
	{
	}

	public WDSourceDonnees(String nom)
	{
		nomSource = nom;
	}

	public void setNomSource(String nom)
	{
		nomSource = nom;
	}

	public String getNomSourceDonnees()
	{
		return source != null ? source.getNomSourceDonnees() : nomSource;
	}

	/** The file or query behind this object (itself for a file or query). */
	public WDSourceDonnees getSourceDonnees(boolean reference)
	{
		return source != null ? source.getSourceDonnees(reference) : this;
	}

	@Override
	public String getString()
	{
		return getNomSourceDonnees();
	}

	/** Binds the variable to a file or query; another value names the source to bind. */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet v = valeur instanceof WDSourceDonnees ? valeur : valeur != null ? valeur.getValeur() : null;
		if (v instanceof WDSourceDonnees)
		{
			WDSourceDonnees s = (WDSourceDonnees) v;
			WDSourceDonnees cible = s.getSourceDonnees(true);
			source = (s == this || cible == this) ? null : cible;
		}
		else
		{
			source = null;
			nomSource = valeur != null ? valeur.getString() : "";
		}
	}

	@Override
	public WDObjet getValeur()
	{
		return source != null ? source.getSourceDonnees(true) : this;
	}

	@Override
	public WDObjet getElement(String nom, boolean exception)
	{
		if (source != null)
			return source.getElement(nom, exception);
		return super.getElement(nom, exception);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if (source != null)
			return source.getProp(propriete);
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (source != null)
			source.setProp(propriete, valeur);
		else
			super.setProp(propriete, valeur);
	}

	/** The name of the source as its description gives it. */
	public String getDefaultName()
	{
		return nomSource;
	}

	/** A field or member of the source by name (null when it has none). */
	public WDObjet chercherSousElement(String membre)
	{
		return null;
	}

	public boolean isSourceDonnees()
	{
		return true;
	}

	public boolean isFichier()
	{
		return false;
	}

	// ---- properties of a source: a variable bound to nothing has none of them ----

	public String getMessageLecturePropieteInterdite(String libelle)
	{
		return "The property " + libelle + " cannot be read on the data source " + getNomSourceDonnees() + ".";
	}

	public String getMessageAccesPropieteInterdite(String libelle)
	{
		return "The property " + libelle + " is not available on the data source " + getNomSourceDonnees() + ".";
	}

	private void proprieteInterdite(String libelle)
	{
		WDErreurManager.declencherErreur(getMessageAccesPropieteInterdite(libelle));
	}

	public WDBooleen getNouvelEnregistrement()
	{
		proprieteInterdite("NouvelEnregistrement");
		return new WDBooleen(false);
	}

	public WDChaine getBaseDeDonnees()
	{
		proprieteInterdite("BaseDeDonnées");
		return new WDChaine();
	}

	public WDObjet getBorneMax()
	{
		proprieteInterdite("BorneMax");
		return new WDChaine();
	}

	public WDObjet getBorneMin()
	{
		proprieteInterdite("BorneMin");
		return new WDChaine();
	}

	public WDChaine getAbreviation()
	{
		proprieteInterdite("Abréviation");
		return new WDChaine();
	}

	public WDChaine getNomPhysiqueDecrit()
	{
		proprieteInterdite("NomPhysiqueDécrit");
		return new WDChaine();
	}

	public WDChaine getNomDecrit()
	{
		proprieteInterdite("NomDécrit");
		return new WDChaine();
	}

	public WDChaine getNomPhysique()
	{
		proprieteInterdite("NomPhysique");
		return new WDChaine();
	}

	public WDChaine getRubriqueFiltree()
	{
		proprieteInterdite("RubriqueFiltrée");
		return new WDChaine();
	}

	public WDChaine getConditionFiltre()
	{
		proprieteInterdite("ConditionFiltre");
		return new WDChaine();
	}

	public WDChaine getConnexion()
	{
		proprieteInterdite("Connexion");
		return new WDChaine();
	}

	public WDBooleen getFiltreAvecBornes()
	{
		proprieteInterdite("FiltreAvecBornes");
		return new WDBooleen(false);
	}

	public WDBooleen getNullSupporte()
	{
		proprieteInterdite("NullSupporté");
		return new WDBooleen(false);
	}

	public WDEntier4 getNbRubrique()
	{
		proprieteInterdite("NbRubrique");
		return new WDEntier4(0);
	}

	public WDEntier4 getNbRubriqueCle()
	{
		proprieteInterdite("NbRubriqueClé");
		return new WDEntier4(0);
	}

	public WDEntier4 getNbRubriqueMemo()
	{
		proprieteInterdite("NbRubriqueMémo");
		return new WDEntier4(0);
	}

	public void setConnexion(String connexion)
	{
		proprieteInterdite("Connexion");
	}
}
