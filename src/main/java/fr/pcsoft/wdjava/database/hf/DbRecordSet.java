package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;

/**
 * The rows that a file read through an SQL connection keeps for a key: a block of rows fetched in the key's order
 * (SqlFormatter.fetchRows) and a cursor in it, so that reading the next or previous record does not query again
 * until the block is used up. A memo field keeps its pending value here too.
 */
public class DbRecordSet
{
	/** Rows fetched at once. */
	private static final int TAILLE_BLOC = 20;

	private final HFField champ;
	private int position;
	private final String texte;
	private final boolean explicite;
	private boolean inverse;
	private final ArrayList<Object[]> lignes = new ArrayList<Object[]>();
	private int curseur = -1;
	private boolean ascendant = true;
	private boolean complet = false;
	private boolean bufferise = true;
	private boolean illimite = false;
	private boolean courant = false;
	private boolean actif = false;
	private boolean modifie = false;
	private Object[] valeursReference = null;
	private String condition = null;
	private String valeur = null;

	public DbRecordSet(HFField champ, int position)
	{
		this(champ, position, "", false, false);
	}

	public DbRecordSet(HFField champ, int position, String texte, boolean explicite, boolean inverse)
	{
		this.champ = champ;
		this.position = position;
		this.texte = texte;
		this.explicite = explicite;
		this.inverse = inverse;
	}

	public HFField getChamp()
	{
		return champ;
	}

	/** The number of rows asked of the database for one block. */
	public int getSize()
	{
		return illimite ? Integer.MAX_VALUE : TAILLE_BLOC;
	}

	/** Adds a fetched row (SqlFormatter.fetchRows). */
	public void ajouterLigne(Object[] ligne)
	{
		lignes.add(ligne);
	}

	public int getNbLignes()
	{
		return lignes.size();
	}

	public String getText()
	{
		return texte;
	}

	public boolean isExplicit()
	{
		return explicite;
	}

	public boolean isReverse()
	{
		return inverse;
	}

	public void setReverse(boolean inverse)
	{
		this.inverse = inverse;
	}

	public boolean isOpen()
	{
		return !lignes.isEmpty();
	}

	public boolean isCompleted()
	{
		return complet;
	}

	public boolean isComplete()
	{
		return complet;
	}

	public void setComplete(boolean complet)
	{
		this.complet = complet;
	}

	/** A block shorter than asked: the database has no more rows in that order. */
	public boolean isPartial()
	{
		return !lignes.isEmpty() && lignes.size() < getSize();
	}

	public boolean canFetchMore()
	{
		return !complet && !isPartial();
	}

	public void setBuffered(boolean bufferise)
	{
		this.bufferise = bufferise;
		if (!bufferise)
			lignes.clear();
	}

	public void setUnlimited(boolean illimite)
	{
		this.illimite = illimite;
	}

	public void setCurrent(boolean courant)
	{
		this.courant = courant;
	}

	public boolean isAscending()
	{
		return ascendant;
	}

	public void setAscending(boolean ascendant)
	{
		this.ascendant = ascendant;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public void setActif(boolean actif)
	{
		this.actif = actif;
	}

	public void setCursor(int curseur)
	{
		this.curseur = curseur;
	}

	public int getCurrentIndex()
	{
		return curseur;
	}

	public boolean isAtEnd()
	{
		return curseur >= lignes.size() - 1;
	}

	public String getCondition()
	{
		return condition;
	}

	/** The key values of the row where the next block starts. */
	public void setReferenceValues(Object[] valeurs)
	{
		valeursReference = valeurs;
	}

	public Object[] getKeyValues()
	{
		if (curseur >= 0 && curseur < lignes.size())
			return lignes.get(curseur);
		return valeursReference;
	}

	public Object[] firstRow(HFRequest requete)
	{
		curseur = 0;
		return ligne();
	}

	public Object[] lastRow(HFRequest requete)
	{
		curseur = lignes.size() - 1;
		return ligne();
	}

	public Object[] nextRow(HFRequest requete)
	{
		curseur++;
		return ligne();
	}

	public Object[] previousRow(HFRequest requete)
	{
		curseur--;
		return ligne();
	}

	public Object[] skipForward(int n, HFRequest requete)
	{
		curseur += n;
		return ligne();
	}

	public Object[] skipBackward(int n, HFRequest requete)
	{
		curseur -= n;
		return ligne();
	}

	/** The rows in the order of the block, or reversed. */
	public Object[] getRecords(HFRequest requete)
	{
		return lignes.toArray();
	}

	public Object[] getRecordsReverse(HFRequest requete)
	{
		ArrayList<Object[]> r = new ArrayList<Object[]>(lignes);
		java.util.Collections.reverse(r);
		return r.toArray();
	}

	private Object[] ligne()
	{
		return curseur >= 0 && curseur < lignes.size() ? lignes.get(curseur) : null;
	}

	/** An entry of the source went away: the rows kept for it are dropped. */
	public void supprimer(Object cle)
	{
		reinitialiser();
	}

	public void reinitialiser()
	{
		lignes.clear();
		curseur = -1;
		complet = false;
		valeursReference = null;
	}

	// ---- pending value of a memo ----

	public void setValeur(String valeur)
	{
		this.valeur = valeur;
	}

	public String getValeur()
	{
		return valeur;
	}

	public void setModifie(boolean modifie)
	{
		this.modifie = modifie;
	}

	public boolean isModifie()
	{
		return modifie;
	}
}
