package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * A control that shows dated elements (the agenda, the planning): the properties of their period, hours
 * and appointments (the planning's resources too). The controls override the ones they have; the others
 * are not available.
 */
public interface ElementContainer
{
	default WDBooleen getSelectionPeriode()
	{
		throw new WDException(nonDisponible("SelectionPeriode"));
	}

	default void setSelectionPeriode(boolean valeur)
	{
		throw new WDException(nonDisponible("SelectionPeriode"));
	}

	default WDObjet getGranulariteDeplacement()
	{
		throw new WDException(nonDisponible("GranulariteDeplacement"));
	}

	default void setGranulariteDeplacement(int valeur)
	{
		throw new WDException(nonDisponible("GranulariteDeplacement"));
	}

	default WDEntier4 getHauteurLigne()
	{
		throw new WDException(nonDisponible("HauteurLigne"));
	}

	default void setHauteurLigne(int valeur)
	{
		throw new WDException(nonDisponible("HauteurLigne"));
	}

	default WDEntier4 getNum1erJourDeLaSemaine()
	{
		throw new WDException(nonDisponible("Num1erJourDeLaSemaine"));
	}

	default void setNum1erJourDeLaSemaine(int valeur)
	{
		throw new WDException(nonDisponible("Num1erJourDeLaSemaine"));
	}

	default WDObjet getNbJourAffiche()
	{
		throw new WDException(nonDisponible("NbJourAffiche"));
	}

	default void setNbJourAffiche(int valeur)
	{
		throw new WDException(nonDisponible("NbJourAffiche"));
	}

	default WDObjet getDeplacementRDV()
	{
		throw new WDException(nonDisponible("DeplacementRDV"));
	}

	default void setDeplacementRDV(boolean valeur)
	{
		throw new WDException(nonDisponible("DeplacementRDV"));
	}

	default WDObjet getMasqueTitreDate()
	{
		throw new WDException(nonDisponible("MasqueTitreDate"));
	}

	default void setMasqueTitreDate(String valeur)
	{
		throw new WDException(nonDisponible("MasqueTitreDate"));
	}

	default WDBooleen getSaisieDirecteRDV()
	{
		throw new WDException(nonDisponible("SaisieDirecteRDV"));
	}

	default void setSaisieDirecteRDV(boolean valeur)
	{
		throw new WDException(nonDisponible("SaisieDirecteRDV"));
	}

	default WDObjet getHeureOuvrableFin()
	{
		throw new WDException(nonDisponible("HeureOuvrableFin"));
	}

	default void setHeureOuvrableFin(String valeur)
	{
		throw new WDException(nonDisponible("HeureOuvrableFin"));
	}

	default WDObjet getHeureOuvrableDebut()
	{
		throw new WDException(nonDisponible("HeureOuvrableDebut"));
	}

	default void setHeureOuvrableDebut(String valeur)
	{
		throw new WDException(nonDisponible("HeureOuvrableDebut"));
	}

	default WDObjet getMasqueTitreHeure()
	{
		throw new WDException(nonDisponible("MasqueTitreHeure"));
	}

	default void setMasqueTitreHeure(String valeur)
	{
		throw new WDException(nonDisponible("MasqueTitreHeure"));
	}

	default WDObjet getGranulariteDuree()
	{
		throw new WDException(nonDisponible("GranulariteDuree"));
	}

	default void setGranulariteDuree(int valeur)
	{
		throw new WDException(nonDisponible("GranulariteDuree"));
	}

	default WDObjet getDateDebut()
	{
		throw new WDException(nonDisponible("DateDebut"));
	}

	default void setDateDebut(String valeur)
	{
		throw new WDException(nonDisponible("DateDebut"));
	}

	default WDObjet getDateFin()
	{
		throw new WDException(nonDisponible("DateFin"));
	}

	default void setDateFin(String valeur)
	{
		throw new WDException(nonDisponible("DateFin"));
	}

	default WDEntier4 getHauteurRessource()
	{
		throw new WDException(nonDisponible("HauteurRessource"));
	}

	default void setHauteurRessource(int valeur)
	{
		throw new WDException(nonDisponible("HauteurRessource"));
	}

	default WDObjet getRendezVousContinu()
	{
		throw new WDException(nonDisponible("RendezVousContinu"));
	}

	default void setRendezVousContinu(boolean valeur)
	{
		throw new WDException(nonDisponible("RendezVousContinu"));
	}

	default WDObjet getFinEtendueTotale()
	{
		throw new WDException(nonDisponible("FinEtendueTotale"));
	}

	default void setFinEtendueTotale(WDObjet valeur)
	{
		throw new WDException(nonDisponible("FinEtendueTotale"));
	}

	default WDObjet getFinEtendueVisible()
	{
		throw new WDException(nonDisponible("FinEtendueVisible"));
	}

	default void setFinEtendueVisible(WDObjet valeur)
	{
		throw new WDException(nonDisponible("FinEtendueVisible"));
	}

	default WDObjet getDebutEtendueTotale()
	{
		throw new WDException(nonDisponible("DebutEtendueTotale"));
	}

	default void setDebutEtendueTotale(WDObjet valeur)
	{
		throw new WDException(nonDisponible("DebutEtendueTotale"));
	}

	default WDObjet getDebutEtendueVisible()
	{
		throw new WDException(nonDisponible("DebutEtendueVisible"));
	}

	default void setDebutEtendueVisible(WDObjet valeur)
	{
		throw new WDException(nonDisponible("DebutEtendueVisible"));
	}

	default WDObjet getRessourceSelectionnee()
	{
		throw new WDException(nonDisponible("RessourceSelectionnee"));
	}

	default void setRessourceSelectionnee(String valeur)
	{
		throw new WDException(nonDisponible("RessourceSelectionnee"));
	}

	default WDObjet getRessource()
	{
		throw new WDException(nonDisponible("Ressource"));
	}

	static String nonDisponible(String propriete)
	{
		return "La propriété " + propriete + " n'est pas disponible pour ce champ";
	}
}
