package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.database.DatabaseSource;
import fr.pcsoft.wdjava.core.utils.StringDataInputStream;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A field (rubrique) of an HF file or query. Its value is the value of the field in the current record of its
 * file: read from and written to the HF engine for a file opened natively, kept here otherwise. The field's type
 * is a WLanguage type code (1 boolean, 5 integer, 12 real, 16 text, 24 date, 25 time, 30 binary memo).
 */
public class HFField extends DatabaseSource implements HFInfo2
{
	public static final int TYPE_BOOLEEN = 1;
	public static final int TYPE_ENTIER = 5;
	public static final int TYPE_REEL = 12;
	public static final int TYPE_TEXTE = 16;
	public static final int TYPE_DATE = 24;
	public static final int TYPE_HEURE = 25;
	public static final int TYPE_MEMO_BINAIRE = 30;

	/** The file or query of the field. */
	HFSession file;
	private String nom;
	private String alias = "";
	private String nomFichier = "";
	private String aliasFichier = "";
	private int type;
	private int taille;
	private long id;
	private int rang;
	/** 0 not a key, 1 key with duplicates, 2 unique key, 3 automatic identifier. */
	private int typeCle;
	private boolean memo;
	private boolean croissant = true;
	private boolean actif = false;
	private boolean modifiee = false;
	private boolean filtree = false;
	private boolean borne = false;
	private boolean marquee = false;
	private long handleMemo = -1;
	private int numeroRequete = -1;
	private PositionRubrique positionRubrique = null;
	private HFSession requete;
	private DbRecordSet recordSet;
	private DbRecordSet infoMemo;
	/** Components of a composite key: their names and directions (true: ascending). */
	private final LinkedHashMap<String, Boolean> composantes = new LinkedHashMap<String, Boolean>();
	/** Value of the field when its file is not read through the HF engine. */
	private WDObjet valeur;

	public HFField(String nom, int type, int taille, long id, int typeCle)
	{
		this.nom = nom;
		this.type = type;
		this.taille = taille;
		this.id = id;
		this.rang = (int) id - 1;
		this.typeCle = typeCle;
		reinit();
	}

	/**
	 * Reads a field description as the HF engine writes it (WDHF.fetchBytes): name, type, size, id, key kind,
	 * memo flag.
	 */
	public static HFField charger(StringDataInputStream dis) throws IOException
	{
		String nom = dis.readString();
		int type = dis.readInt();
		int taille = dis.readInt();
		long id = dis.readInt();
		int cle = dis.readInt();
		HFField champ = new HFField(nom, type, taille, id, cle);
		champ.memo = dis.readBoolean();
		return champ;
	}

	// ---- identity ----

	public String getNom()
	{
		return nom;
	}

	@Override
	public String getName()
	{
		return nom;
	}

	public void setNom(String nom)
	{
		this.nom = nom;
	}

	public String getAlias()
	{
		return alias;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public String getNomFichier()
	{
		return file != null ? file.getNom() : nomFichier;
	}

	public void setNomFichier(String nomFichier)
	{
		this.nomFichier = nomFichier;
	}

	public String getAliasFichier()
	{
		return aliasFichier;
	}

	public void setAliasFichier(String aliasFichier)
	{
		this.aliasFichier = aliasFichier;
	}

	public HFSession getOwner()
	{
		return file;
	}

	public String getParentName()
	{
		return getNomFichier();
	}

	/** FILE.FIELD, or the field alone; with an alias, the alias of the file. */
	public String getNomQualifie(boolean avecFichier, String alias)
	{
		if (!avecFichier)
			return nom;
		String f = alias != null && !alias.isEmpty() ? alias : getNomFichier();
		return f == null || f.isEmpty() ? nom : f + "." + nom;
	}

	public String getNomComplet(boolean avecFichier, String alias)
	{
		return getNomQualifie(avecFichier, alias);
	}

	public String getQualifiedName(boolean avecFichier, String alias)
	{
		return getNomQualifie(avecFichier, alias);
	}

	public String getFullName(boolean avecFichier, String alias)
	{
		return getNomQualifie(avecFichier, alias);
	}

	public String getLibelle(boolean qualifie, boolean avecAlias)
	{
		String n = getNomQualifie(qualifie, null);
		return avecAlias && alias != null && !alias.isEmpty() ? n + " AS " + alias : n;
	}

	/** The name of the field in SQL, formatted by the connection's SQL formatter when one is given. */
	public String getNomSQL(boolean qualifie, SqlFormatter formateur)
	{
		String n = formateur != null ? formateur.formatName(nom) : nom;
		if (qualifie && file != null)
			n = file.getPath(true, formateur) + "." + n;
		return n;
	}

	public String getSqlName(boolean qualifie, SqlFormatter formateur)
	{
		return getNomSQL(qualifie, formateur);
	}

	public String getSqlName()
	{
		return nom;
	}

	public String getExpression()
	{
		return getNomQualifie(true, null);
	}

	public long getId()
	{
		return id;
	}

	public long getFieldId()
	{
		return id;
	}

	public long getNativeId()
	{
		return id;
	}

	public long getHandle()
	{
		return id;
	}

	/** The field as the engine's filters name the key they apply to (its name). */
	public String getIdentifiant()
	{
		return nom;
	}

	public long getIdRubrique()
	{
		return id;
	}

	public long getIdentifiantRubrique()
	{
		return id;
	}

	public long getNumeroRubrique()
	{
		return id;
	}

	/** Position of the field in the record (0 first). */
	public int getIndex()
	{
		return rang;
	}

	public int getRang()
	{
		return rang;
	}

	public void setIndice(int rang)
	{
		this.rang = rang;
	}

	public int getIndice()
	{
		return rang;
	}

	// ---- type ----

	public int getType()
	{
		return type;
	}

	public int getTypeRubrique()
	{
		return type;
	}

	public int getDataType()
	{
		return type;
	}

	/** Character encoding of a text field (0 ANSI, 1 Unicode). */
	public int getTypeCodage()
	{
		return 1;
	}

	@Override
	public int getSize()
	{
		return taille;
	}

	public boolean isNumeric()
	{
		return type == TYPE_ENTIER || type == TYPE_REEL || type == TYPE_BOOLEEN;
	}

	@Override
	public boolean isNumerique()
	{
		return isNumeric();
	}

	public boolean estChaine()
	{
		return type == TYPE_TEXTE;
	}

	public boolean estUnicode()
	{
		return type == TYPE_TEXTE;
	}

	public boolean isMemo()
	{
		return memo || type == TYPE_MEMO_BINAIRE;
	}

	public boolean estMemo()
	{
		return isMemo();
	}

	public boolean isTableau()
	{
		return false;
	}

	public boolean isArray()
	{
		return false;
	}

	public boolean isCalculated()
	{
		return false;
	}

	public boolean isHidden()
	{
		return false;
	}

	public boolean isMandatory()
	{
		return false;
	}

	public boolean isLookup()
	{
		return recordSet != null;
	}

	public boolean isConvertible()
	{
		return type != TYPE_MEMO_BINAIRE;
	}

	/** Dates and times are written in SQL from their text. */
	public boolean needsConversion()
	{
		return type == TYPE_DATE || type == TYPE_HEURE;
	}

	public boolean necessiteFormatage()
	{
		return needsConversion();
	}

	public boolean estValeurImplicite()
	{
		return typeCle == 3;
	}

	public int getLinkType()
	{
		return 0;
	}

	public int getWeight()
	{
		return typeCle;
	}

	// ---- keys ----

	public boolean isKey()
	{
		return typeCle != 0;
	}

	public boolean isCle()
	{
		return isKey();
	}

	public boolean estCle()
	{
		return isKey();
	}

	public boolean isUniqueKey()
	{
		return typeCle == 2 || typeCle == 3;
	}

	public boolean estCleUnique()
	{
		return isUniqueKey();
	}

	public boolean estUnique()
	{
		return isUniqueKey();
	}

	public boolean estPrimaire()
	{
		return typeCle == 3;
	}

	public boolean isAutoId()
	{
		return typeCle == 3;
	}

	public boolean isAutoIncrement()
	{
		return isAutoId();
	}

	public boolean estIdAuto()
	{
		return isAutoId();
	}

	public boolean isNotSearchable()
	{
		return typeCle == 0;
	}

	/** 0 simple field, 1 composite key, 2 key. */
	public int getTypeIndex()
	{
		return isComposite() ? 1 : isKey() ? 2 : 0;
	}

	public boolean isComposite()
	{
		return !composantes.isEmpty();
	}

	public boolean estCompose()
	{
		return isComposite();
	}

	public boolean estComposee()
	{
		return isComposite();
	}

	public boolean estMultiple()
	{
		return isComposite();
	}

	public int getComponentCount()
	{
		return composantes.size();
	}

	/** The fields of the components of a composite key. */
	public Iterator<HFField> getComponents()
	{
		java.util.ArrayList<HFField> liste = new java.util.ArrayList<HFField>();
		for (String n : composantes.keySet())
			if (file != null && file.getField(n) != null)
				liste.add((HFField) file.getField(n));
		return liste.iterator();
	}

	public LinkedHashMap<String, Boolean> getComposantesSens()
	{
		return composantes;
	}

	public Iterator<String> getComposantes()
	{
		return composantes.keySet().iterator();
	}

	public int getParameterCount()
	{
		return composantes.size();
	}

	public Iterator<String> getParameterNames()
	{
		return composantes.keySet().iterator();
	}

	public boolean isCroissant()
	{
		return croissant;
	}

	public void setCroissant(boolean croissant)
	{
		this.croissant = croissant;
	}

	// ---- state ----

	@Override
	public boolean isEnabled()
	{
		return actif;
	}

	@Override
	public boolean isReadOnly()
	{
		return file != null && file.isLectureSeule();
	}

	public void setActive(boolean actif)
	{
		this.actif = actif;
	}

	public void setModifiee(boolean modifiee)
	{
		this.modifiee = modifiee;
	}

	public boolean isFiltered()
	{
		return filtree;
	}

	public void setFiltered(boolean filtree)
	{
		this.filtree = filtree;
	}

	public void setFiltree(boolean filtree)
	{
		this.filtree = filtree;
	}

	public boolean estBornee()
	{
		return borne;
	}

	public void setEstBorne(boolean borne)
	{
		this.borne = borne;
	}

	public void setFlagged(boolean marquee)
	{
		this.marquee = marquee;
	}

	public long getHandleMemo()
	{
		return handleMemo;
	}

	public void setHandleMemo(long handleMemo)
	{
		this.handleMemo = handleMemo;
	}

	public void setNumeroRequete(int numeroRequete)
	{
		this.numeroRequete = numeroRequete;
	}

	public void setPositionRubrique(PositionRubrique positionRubrique)
	{
		this.positionRubrique = positionRubrique;
	}

	public void setRequete(HFSession requete)
	{
		this.requete = requete;
		if (file == null)
			file = requete;
	}

	public DbRecordSet getRecordSet()
	{
		return recordSet;
	}

	public void setRecordSet(DbRecordSet recordSet)
	{
		this.recordSet = recordSet;
	}

	public DbRecordSet getInfoMemo()
	{
		return infoMemo;
	}

	public DbRecordSet getCurseur()
	{
		return recordSet;
	}

	/** Back to the field's default value (no current record). */
	public void reinit()
	{
		valeur = wrapValue(getDefaultValue());
		modifiee = false;
	}

	public void reinitialiser()
	{
		reinit();
	}

	/** A copy of the field for another file (with its current value when copierDonnees). */
	public HFField copyFor(HFSession autre, boolean copierDonnees)
	{
		HFField c = new HFField(nom, type, taille, id, typeCle);
		c.memo = memo;
		c.file = autre;
		c.composantes.putAll(composantes);
		if (copierDonnees)
			c.valeur = valeur;
		return c;
	}

	@Override
	public void release()
	{
		file = null;
		requete = null;
		recordSet = null;
	}

	// ---- values ----

	public Object getDefaultValue()
	{
		switch (type)
		{
			case TYPE_BOOLEEN:
				return Boolean.FALSE;
			case TYPE_ENTIER:
				return 0L;
			case TYPE_REEL:
				return 0.0;
			default:
				return "";
		}
	}

	public Object getMinValue()
	{
		return isNumeric() ? (Object) Long.MIN_VALUE : "";
	}

	public Object getMaxValue()
	{
		return isNumeric() ? (Object) Long.MAX_VALUE : String.valueOf('\uffff');
	}

	public Object getValeurMin()
	{
		return getMinValue();
	}

	public Object getValeurMax()
	{
		return getMaxValue();
	}

	/** The value of the field in a record given as an array of values (by position). */
	public Object extractValue(Object[] valeurs)
	{
		return valeurs != null && rang >= 0 && rang < valeurs.length ? valeurs[rang] : null;
	}

	/** A value of the engine (Long, Double, String, Boolean, byte[]) as a WLanguage value of the field's type. */
	public WDObjet wrapValue(Object v)
	{
		if (v instanceof WDObjet)
			return (WDObjet) v;
		switch (type)
		{
			case TYPE_BOOLEEN:
				return new WDBooleen(v instanceof Boolean ? (Boolean) v : v instanceof Number ? ((Number) v).longValue() != 0 : "1".equals(String.valueOf(v)));
			case TYPE_ENTIER:
				return new WDEntier8(v instanceof Number ? ((Number) v).longValue() : v == null || v.toString().isEmpty() ? 0L : (long) Double.parseDouble(v.toString()));
			case TYPE_REEL:
				return new WDReel(v instanceof Number ? ((Number) v).doubleValue() : v == null || v.toString().isEmpty() ? 0.0 : Double.parseDouble(v.toString()));
			case TYPE_DATE:
				// An empty item is an empty date (a new WDDate would be today)
				return new WDDate(v == null ? "" : v.toString());
			case TYPE_HEURE:
				return new WDHeure(v == null ? "" : v.toString());
			default:
				if (v instanceof byte[])
					return new WDChaine((byte[]) v);
				return new WDChaine(v == null ? "" : v.toString());
		}
	}

	public WDObjet fromNativeValue(Object v)
	{
		return wrapValue(v);
	}

	/** A WLanguage value as the engine keeps it for this field. */
	public Object toNativeValue(WDObjet v)
	{
		if (v == null || v.isValeurNull())
			return null;
		switch (type)
		{
			case TYPE_BOOLEEN:
				return v.getBoolean() ? 1L : 0L;
			case TYPE_ENTIER:
				return v.getLong();
			case TYPE_REEL:
				return v.getDouble();
			case TYPE_DATE:
				return v.getDate();
			case TYPE_HEURE:
				return v.getHeure();
			case TYPE_MEMO_BINAIRE:
				return v.getDonneeBinaire();
			default:
				return v.getString();
		}
	}

	/** The value converted to the field's type (for bounds and literals). */
	public Object convertir(WDObjet v)
	{
		return toNativeValue(v);
	}

	public Object convertValue(WDObjet v)
	{
		return toNativeValue(v);
	}

	public String convertirChaine(WDObjet v)
	{
		Object o = toNativeValue(v);
		return o == null ? "" : o.toString();
	}

	private boolean natif()
	{
		return file != null && file.estConnecte();
	}

	@Override
	public WDObjet getValeur()
	{
		if (natif())
		{
			WDHF hf = file.getWDHF();
			try
			{
				return fromNativeValue(hf.getItemValue(file, this, 0));
			}
			catch (WDJNIException e)
			{
				WDHF_Manager.handleJNIError(e, hf);
			}
		}
		return valeur;
	}

	public WDObjet getValue()
	{
		return getValeur();
	}

	public Object getValeurInterne()
	{
		return toNativeValue(getValeur());
	}

	@Override
	public void setValeur(WDObjet v)
	{
		WDObjet val = v != null ? v.getValeur() : null;
		modifiee = true;
		if (natif())
		{
			WDHF hf = file.getWDHF();
			try
			{
				hf.setItemValue(file, this, toNativeValue(val), 0);
			}
			catch (WDJNIException e)
			{
				WDHF_Manager.handleJNIError(e, hf);
			}
			return;
		}
		valeur = wrapValue(toNativeValue(val));
	}

	@Override
	public void setValeur(String v)
	{
		setValeur(new WDChaine(v));
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	@Override
	public int getInt()
	{
		return getValeur().getInt();
	}

	@Override
	public long getLong()
	{
		return getValeur().getLong();
	}

	@Override
	public double getDouble()
	{
		return getValeur().getDouble();
	}

	@Override
	public boolean getBoolean()
	{
		return getValeur().getBoolean();
	}

	@Override
	public String getDate()
	{
		return getValeur().getDate();
	}

	@Override
	public boolean isValeurNull()
	{
		return getValeur().isValeurNull();
	}

	@Override
	public boolean opEgal(WDObjet autre)
	{
		return getValeur().opEgal(autre);
	}

	@Override
	public boolean opInf(WDObjet autre)
	{
		return getValeur().opInf(autre);
	}

	@Override
	public boolean opSup(WDObjet autre)
	{
		return getValeur().opSup(autre);
	}

	@Override
	public boolean opInfEgal(WDObjet autre)
	{
		return getValeur().opInfEgal(autre);
	}

	@Override
	public boolean opSupEgal(WDObjet autre)
	{
		return getValeur().opSupEgal(autre);
	}

	public boolean isRubrique()
	{
		return true;
	}

	/** A copy of the field for a child source (without its value). */
	public HFField duplicate()
	{
		return copyFor(file, false);
	}

	/** The value of the field as a query parameter text ("" when empty). */
	public String getValeurParametre(boolean avecNom)
	{
		String v = getValeur().getString();
		return avecNom && !v.isEmpty() ? nom + "=" + v : v;
	}

	/** Keeps the position of the source at a saved state (its number), for the field's linked rows. */
	public void ajouterEvenement(Integer numero, int position, boolean sansMiseAJour)
	{
		numeroRequete = numero;
		if (recordSet != null && !sansMiseAJour)
			recordSet.setPosition(position);
	}

	/** The rows that the field is linked to (a lookup), or null. */
	public DbRecordSet getLiaison()
	{
		return recordSet;
	}

	@Override
	public String toString()
	{
		return nom;
	}
}
