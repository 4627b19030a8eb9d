package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;

import java.util.ArrayList;

/**
 * A query of the SQL functions (SQLExec, SQLPremier, SQLCol...): a query of the HF engine read row by row; the
 * values of its columns by position.
 */
public class HFRequest
{
	private final String nom;
	private final RequeteDataSource requete;
	private boolean enDehors = true;
	private int ligne = 0;

	HFRequest(String nom, RequeteDataSource requete)
	{
		this.nom = nom;
		this.requete = requete;
	}

	public String getNom()
	{
		return nom;
	}

	RequeteDataSource getRequete()
	{
		return requete;
	}

	/** The query's parameters, in the order of their numbers. */
	public void setParams(WDObjet[] parametres)
	{
		if (parametres != null)
			requete.setParametres(parametres);
	}

	private ArrayList<HFField> colonnes()
	{
		return new ArrayList<HFField>(requete.getRubriques().values());
	}

	/** Each move tells the SQL variables (SQL.EnDehors, SQL.EnCours...) where it went. */
	public void first()
	{
		enDehors = !requete.debutParcours(null, null, false, null, true);
		ligne = enDehors ? 0 : 1;
		infoGene();
	}

	public void last()
	{
		enDehors = !requete.debutParcours(null, null, false, null, false);
		ligne = enDehors ? 0 : requete.getCount() > 0 ? (int) requete.getCount() : 0;
		infoGene();
	}

	public void next()
	{
		if (ligne == 0)
		{
			first();
			return;
		}
		enDehors = !requete.lireSuivant(null, false);
		if (!enDehors)
			ligne++;
		infoGene();
	}

	public void previous()
	{
		enDehors = !requete.lireSuivant(null, true);
		if (!enDehors)
			ligne--;
		infoGene();
	}

	/** Moves to the row of that position (from 0). */
	public void setPosition(int position)
	{
		enDehors = !requete.positionner(position + 1);
		ligne = enDehors ? 0 : position + 1;
		infoGene();
	}

	public boolean isAtEnd()
	{
		return enDehors;
	}

	/** The value of the column of that position (from 0) in the current row, or null. */
	public WDObjet getValue(int colonne)
	{
		ArrayList<HFField> c = colonnes();
		return colonne >= 0 && colonne < c.size() ? c.get(colonne).getValeur() : null;
	}

	/** Changes the value of a column in the current row (the query's copy of it). */
	public void modify(int colonne, String valeur)
	{
		ArrayList<HFField> c = colonnes();
		if (colonne >= 0 && colonne < c.size())
			c.get(colonne).setValeur(valeur);
	}

	/** The names (or aliases) of the columns, separated by tabulations. */
	public String formatColumn(boolean alias)
	{
		StringBuilder sb = new StringBuilder();
		for (HFField f : colonnes())
			sb.append(sb.length() > 0 ? "\t" : "").append(alias && !f.getAlias().isEmpty() ? f.getAlias() : f.getNom());
		return sb.toString();
	}

	/** SQLInfoGene: the SQL variables describe this query (columns, rows, position). */
	public void infoGene()
	{
		WDAPISQL.NbCol.setValeur(colonnes().size());
		WDAPISQL.NbLig.setValeur((int) requete.getCount());
		WDAPISQL.EnDehors.setValeur(enDehors);
		WDAPISQL.EnCours.setValeur(ligne);
	}

	void close()
	{
		requete.close(true);
	}
}
