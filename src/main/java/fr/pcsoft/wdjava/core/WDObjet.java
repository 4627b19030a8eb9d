package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDType;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * Root of every WLangage value: variables, controls, class instances, proxies.
 * <p>
 * A value either holds its own data (the simple types of core.types override the getters and operators) or
 * stands for another value that {@link #getValeur()} returns (controls, properties, proxies): by default every
 * getter, operator and comparison goes through {@link #getValeur()}.
 * </p>
 */
public abstract class WDObjet implements Cloneable, WDCallback2 {

	/** The null value (WLangage Null). */
	public static final WDObjet NULL = new NullValue();

	/** WLangage ErreurDétectée: true while the last call of the current thread reported a non-fatal error. */
	public static final WDObjet ErreurDetectee = new ErreurDetecteeValue();

	private static final ThreadLocal<Boolean> erreurDetectee = new ThreadLocal<Boolean>();

	/** Sets or clears ErreurDetectee for the current thread. */
	public static final void setErreurDetectee(boolean erreur) {
		erreurDetectee.set(erreur ? Boolean.TRUE : null);
	}

	// ---------------------------------------------------------------- value and type

	/** The value this object stands for (itself for a value that holds its own data). */
	public WDObjet getValeur() {
		return this;
	}

	/** The value this object stands for, when another one: its proxy target ({@link #getRefProxy()}), else its {@link #getValeur()}. */
	private WDObjet getCible() {
		WDObjet valeur = getRefProxy();
		if (valeur == null || valeur == this) {
			valeur = getValeur();
		}
		return valeur != null && valeur != this ? valeur : null;
	}

	/**
	 * Returns this object (or the value it stands for) as an instance of the given class, or null; an object that has no
	 * value ({@link #isEvaluable()} false) stands for nothing else.
	 */
	@SuppressWarnings("unchecked")
	public <T> T checkType(Class<T> classe) {
		if (classe.isInstance(this)) {
			return (T) this;
		}
		WDObjet cible = isEvaluable() ? getCible() : null;
		return cible != null ? cible.checkType(classe) : null;
	}

	/** WLangage type code of the value (0 when it has none). */
	public int getTypeVar() {
		WDObjet cible = getCible();
		return cible != null ? cible.getTypeVar() : 0;
	}

	public int getTypeVarExt() {
		return getTypeVar();
	}

	/** Name of the WLangage type, for messages. */
	public String getNomType() {
		WDObjet cible = getCible();
		return cible != null ? cible.getNomType() : ValueConverter.getTypeName(getTypeVar());
	}

	public boolean isNumerique() {
		WDObjet cible = getCible();
		return cible != null && cible.isNumerique();
	}

	public boolean isChaine() {
		WDObjet cible = getCible();
		return cible != null && cible.isChaine();
	}

	public boolean isBooleen() {
		WDObjet cible = getCible();
		return cible != null && cible.isBooleen();
	}

	public boolean isUnicode() {
		WDObjet cible = getCible();
		return cible != null && cible.isUnicode();
	}

	public boolean isMemoBinaire() {
		WDObjet cible = getCible();
		return cible != null && cible.isMemoBinaire();
	}

	public boolean isVoid() {
		return false;
	}

	public boolean isNull() {
		WDObjet cible = getCible();
		return cible != null && cible.isNull();
	}

	public boolean isValeurNull() {
		return isNull();
	}

	public boolean isTableau() {
		return false;
	}

	public boolean isTableauAssociatif() {
		return false;
	}

	public boolean isSerie() {
		return false;
	}

	public boolean isChamp() {
		return false;
	}

	public boolean isColonne() {
		return false;
	}

	public boolean isTable() {
		return false;
	}

	public boolean isConnexion() {
		return false;
	}

	/** True for the temporary values that the runtime creates (they need no copy). */
	public boolean isVariableInterne() {
		return false;
	}

	/** True when the object can be read as a value (see {@link #getValeur()}). */
	public boolean isEvaluable() {
		return true;
	}

	public boolean isAllloue() {
		return true;
	}

	public boolean isReleased() {
		return false;
	}

	/** True when the value is usable (a valid date, an allocated object...). */
	public boolean isValid() {
		return true;
	}

	/** True for a constant (an enumeration value). */
	public boolean isConstant() {
		return false;
	}

	/** The value wrapped by this object (itself for a plain value). */
	public WDObjet getWrappedValue() {
		return getValeur();
	}

	// ---------------------------------------------------------------- conversions

	public String getString() {
		WDObjet cible = getCible();
		return cible != null ? cible.getString() : "";
	}

	public int getInt() {
		WDObjet cible = getCible();
		return cible != null ? cible.getInt() : (int) getLong();
	}

	public long getLong() {
		WDObjet cible = getCible();
		return cible != null ? cible.getLong() : ValueConverter.parseLenientLong(getString());
	}

	public short getShort() {
		return (short) getInt();
	}

	public byte getByte() {
		return (byte) getInt();
	}

	public double getDouble() {
		WDObjet cible = getCible();
		return cible != null ? cible.getDouble() : ValueConverter.parseLenientDouble(getString());
	}

	public BigDecimal getBigDecimal() {
		WDObjet cible = getCible();
		return cible != null ? cible.getBigDecimal() : BigDecimal.valueOf(getDouble());
	}

	public BigDecimal getCurrency() {
		return getBigDecimal();
	}

	public boolean getBoolean() {
		WDObjet cible = getCible();
		return cible != null ? cible.getBoolean() : ValueConverter.parseBoolean(getString());
	}

	/** The value as a "YYYYMMDD" date string. */
	public String getDate() {
		WDObjet cible = getCible();
		return cible != null ? cible.getDate() : getString();
	}

	/** The value as a "HHMMSSCCC" time string. */
	public String getHeure() {
		WDObjet cible = getCible();
		return cible != null ? cible.getHeure() : getString();
	}

	/** The value as a "YYYYMMDDHHMMSSCCC" date-time string. */
	public String getDateHeure() {
		WDObjet cible = getCible();
		return cible != null ? cible.getDateHeure() : getString();
	}

	/** The value as a duration in milliseconds. */
	public long getDuree() {
		WDObjet cible = getCible();
		return cible != null ? cible.getDuree() : getLong();
	}

	public UUID getUUID() {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.getUUID();
		}
		try {
			return UUID.fromString(getString().trim());
		} catch (IllegalArgumentException e) {
			throw new WDException(messageConversion("UUID"));
		}
	}

	public fr.pcsoft.wdjava.core.types.SecureKey getUUID256() {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.getUUID256();
		}
		try {
			return fr.pcsoft.wdjava.core.types.SecureKey.fromString(getString().trim());
		} catch (IllegalArgumentException e) {
			throw new WDException(messageConversion("UUID"));
		}
	}

	public WDProcedure getProcedure() {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.getProcedure();
		}
		return new WDProcedure(getString());
	}

	/** The value as bytes (a buffer, or the bytes of a string). */
	public byte[] getDonneeBinaire() {
		WDObjet cible = getCible();
		return cible != null ? cible.getDonneeBinaire() : ValueConverter.getBytesInAppCharset(getString());
	}

	/** The value as a JSON value (String, Number, Boolean or null). */
	public Object getJSONValue() {
		WDObjet cible = getCible();
		return cible != null ? cible.getJSONValue() : getString();
	}

	public WDObjet getValeurAffichee() {
		return getValeur();
	}

	public WDObjet getValeurMemorisee() {
		return getValeur();
	}

	/** The object that a reference (&lt;-) designates. */
	public WDObjet getRefProxy() {
		return this;
	}

	@Override
	public String toString() {
		return getString();
	}

	public String toDbgString() {
		return getString();
	}

	// ---------------------------------------------------------------- object model (classes, structures)

	/** Runs the automatic procedures of the object (none for a value). */
	public void runAutoProc() {
	}

	/** How the object gets its HF context: 0 its own (found for it), 1 none. */
	public int getModeContexteHF() {
		return 0;
	}

	public WDObjet getMembre(String nom) {
		return getElement(nom, true);
	}

	public WDObjet getMembre(String nom, boolean erreur) {
		return getElement(nom, erreur);
	}

	/** True when the object has a property of that name. */
	public boolean hasProperty(String nom) {
		return EWDPropriete.fromName(nom) != null;
	}

	/** Calls a method of the object by its name. */
	public WDObjet invoquerMethode(String nomMethode, WDObjet... parametres) {
		throw new WDException(messageOperation(nomMethode));
	}

	public boolean opInstanceOf(Class<?> classe) {
		return classe.isInstance(this);
	}

	/** Copies the members of the object from the current record of a file (or the reverse): a value has none. */
	public void binderFichier(fr.pcsoft.wdjava.database.hf.HFDatabase fichier, boolean depuisFichier) {
	}

	/** Writes the type of the value for the debugger. */
	public void dbgWriteInfoType(fr.pcsoft.wdjava.core.utils.DataWriter sortie) throws java.io.IOException {
		sortie.writeInt(getTypeVar());
	}

	/** Gives the value the text read from an XML element. */
	public void setValeurXMLDeserialisation(String texte) {
		setValeur(texte);
	}

	// ---------------------------------------------------------------- assignment

	/** An internal procedure assigned to a variable: the variable receives the procedure (a Procedure value). */
	public void setValeur(fr.pcsoft.wdjava.core.application.WDProcedureInterne procedure) {
		setValeur(new fr.pcsoft.wdjava.core.types.WDProcedure(procedure));
	}

	public void setValeur(WDObjet valeur) {
		WDObjet cible = getCible();
		if (cible != null) {
			cible.setValeur(valeur);
		} else {
			throw new WDException(messageAffectation(valeur != null ? valeur.getNomType() : ""));
		}
	}

	public void setValeur(String valeur) {
		setValeur(new WDChaine(valeur));
	}

	public void setValeur(int valeur) {
		setValeur(new WDEntier4(valeur));
	}

	public void setValeur(long valeur) {
		setValeur(new WDEntier8(valeur));
	}

	public void setValeur(short valeur) {
		setValeur((int) valeur);
	}

	public void setValeur(byte valeur) {
		setValeur((int) valeur);
	}

	public void setValeur(double valeur) {
		setValeur(new WDReel(valeur));
	}

	public void setValeur(float valeur) {
		setValeur((double) valeur);
	}

	public void setValeur(boolean valeur) {
		setValeur(new WDBooleen(valeur));
	}

	public void setValeur(char valeur) {
		setValeur(String.valueOf(valeur));
	}

	public void setValeur(byte[] valeur) {
		setValeur(new WDBuffer(valeur));
	}

	public void setValeur(BigDecimal valeur) {
		setValeur(new fr.pcsoft.wdjava.core.types.WDNumerique(valeur));
	}

	/** Assignment by copy (=): the same as setValeur for simple values. */
	public void opCopie(WDObjet valeur) {
		setValeur(valeur);
	}

	/** Assignment by reference (&lt;-): simple values take a copy of the value. */
	public void opPriseReference(WDObjet valeur) {
		setValeur(valeur);
	}

	/** Puts the variable back to the default value of its type. */
	public void razVariable() {
	}

	/** Frees what the object holds. */
	public void release() {
	}

	public void liberer() {
		release();
	}

	/** A copy of the value (a shallow copy of the object by default). */
	public WDObjet getClone() {
		try {
			return (WDObjet) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new WDException(e.getMessage());
		}
	}

	// ---------------------------------------------------------------- comparisons

	public boolean opEgal(WDObjet autre) {
		WDObjet cible = getCible();
		return cible != null ? cible.opEgal(autre) : compareObjets(this, autre) == 0;
	}

	public boolean opEgal(String autre) {
		return opEgal(new WDChaine(autre));
	}

	public boolean opEgal(int autre) {
		return opEgal(new WDEntier4(autre));
	}

	public boolean opEgal(long autre) {
		return opEgal(new WDEntier8(autre));
	}

	public boolean opEgal(double autre) {
		return opEgal(new WDReel(autre));
	}

	public boolean opEgal(boolean autre) {
		return opEgal(new WDBooleen(autre));
	}

	public boolean opDiff(WDObjet autre) {
		return !opEgal(autre);
	}

	public boolean opDiff(String autre) {
		return !opEgal(autre);
	}

	public boolean opDiff(int autre) {
		return !opEgal(autre);
	}

	public boolean opDiff(long autre) {
		return !opEgal(autre);
	}

	public boolean opDiff(double autre) {
		return !opEgal(autre);
	}

	public boolean opDiff(boolean autre) {
		return !opEgal(autre);
	}

	/** Order of this value against another: negative, 0 or positive. */
	protected int comparer(WDObjet autre) {
		WDObjet cible = getCible();
		return cible != null ? cible.comparer(autre) : compareObjets(this, autre);
	}

	public boolean opInf(WDObjet autre) {
		return comparer(autre) < 0;
	}

	public boolean opInf(String autre) {
		return opInf(new WDChaine(autre));
	}

	public boolean opInf(int autre) {
		return opInf(new WDEntier4(autre));
	}

	public boolean opInf(long autre) {
		return opInf(new WDEntier8(autre));
	}

	public boolean opInf(double autre) {
		return opInf(new WDReel(autre));
	}

	public boolean opInfEgal(WDObjet autre) {
		return comparer(autre) <= 0;
	}

	public boolean opInfEgal(String autre) {
		return opInfEgal(new WDChaine(autre));
	}

	public boolean opInfEgal(int autre) {
		return opInfEgal(new WDEntier4(autre));
	}

	public boolean opInfEgal(long autre) {
		return opInfEgal(new WDEntier8(autre));
	}

	public boolean opInfEgal(double autre) {
		return opInfEgal(new WDReel(autre));
	}

	public boolean opSup(WDObjet autre) {
		return comparer(autre) > 0;
	}

	public boolean opSup(String autre) {
		return opSup(new WDChaine(autre));
	}

	public boolean opSup(int autre) {
		return opSup(new WDEntier4(autre));
	}

	public boolean opSup(long autre) {
		return opSup(new WDEntier8(autre));
	}

	public boolean opSup(double autre) {
		return opSup(new WDReel(autre));
	}

	public boolean opSupEgal(WDObjet autre) {
		return comparer(autre) >= 0;
	}

	public boolean opSupEgal(String autre) {
		return opSupEgal(new WDChaine(autre));
	}

	public boolean opSupEgal(int autre) {
		return opSupEgal(new WDEntier4(autre));
	}

	public boolean opSupEgal(long autre) {
		return opSupEgal(new WDEntier8(autre));
	}

	public boolean opSupEgal(double autre) {
		return opSupEgal(new WDReel(autre));
	}

	/**
	 * WLangage comparison of two values: numbers by value, a number against a string holding a number by value
	 * ("12" = 12), booleans as booleans, anything else by its string.
	 */
	protected static final int compareObjets(WDObjet a, WDObjet b) {
		a = a.getValeur();
		b = b.getValeur();
		if (a.isNull() || b.isNull()) {
			return a.isNull() == b.isNull() ? 0 : (a.isNull() ? -1 : 1);
		}
		if (a.isBooleen() || b.isBooleen()) {
			return Boolean.compare(a.getBoolean(), b.getBoolean());
		}
		boolean numA = a.isNumerique(), numB = b.isNumerique();
		if (numA || numB) {
			BigDecimal da = numA ? a.getBigDecimal() : ValueConverter.parseNumber(a.getString());
			BigDecimal db = numB ? b.getBigDecimal() : ValueConverter.parseNumber(b.getString());
			if (da != null && db != null) {
				return da.compareTo(db);
			}
		}
		if (a.isMemoBinaire() && b.isMemoBinaire()) {
			return WDChaine.compareBytes(a.getDonneeBinaire(), b.getDonneeBinaire(), false);
		}
		return Integer.signum(a.getString().compareTo(b.getString()));
	}

	// ---------------------------------------------------------------- arithmetic

	public WDObjet opPlus(WDObjet autre) {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.opPlus(autre);
		}
		throw new WDException(messageOperation("+"));
	}

	public WDObjet opPlus(String autre) {
		return opPlus(new WDChaine(autre));
	}

	public WDObjet opPlus(int autre) {
		return opPlus(new WDEntier4(autre));
	}

	public WDObjet opPlus(long autre) {
		return opPlus(new WDEntier8(autre));
	}

	public WDObjet opPlus(double autre) {
		return opPlus(new WDReel(autre));
	}

	public WDObjet opPlus(boolean autre) {
		return opPlus(new WDBooleen(autre));
	}

	public WDObjet opMoins(WDObjet autre) {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.opMoins(autre);
		}
		throw new WDException(messageOperation("-"));
	}

	public WDObjet opMoins(int autre) {
		return opMoins(new WDEntier4(autre));
	}

	public WDObjet opMoins(long autre) {
		return opMoins(new WDEntier8(autre));
	}

	public WDObjet opMoins(double autre) {
		return opMoins(new WDReel(autre));
	}

	public WDObjet opMoins(String autre) {
		return opMoins(new WDChaine(autre));
	}

	public WDObjet opMult(WDObjet autre) {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.opMult(autre);
		}
		throw new WDException(messageOperation("*"));
	}

	public WDObjet opMult(int autre) {
		return opMult(new WDEntier4(autre));
	}

	public WDObjet opMult(long autre) {
		return opMult(new WDEntier8(autre));
	}

	public WDObjet opMult(double autre) {
		return opMult(new WDReel(autre));
	}

	public WDObjet opMult(String autre) {
		return opMult(new WDChaine(autre));
	}

	public WDObjet opDiv(WDObjet autre) {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.opDiv(autre);
		}
		throw new WDException(messageOperation("/"));
	}

	public WDObjet opDiv(int autre) {
		return opDiv(new WDEntier4(autre));
	}

	public WDObjet opDiv(long autre) {
		return opDiv(new WDEntier8(autre));
	}

	public WDObjet opDiv(double autre) {
		return opDiv(new WDReel(autre));
	}

	public WDObjet opDiv(String autre) {
		return opDiv(new WDChaine(autre));
	}

	public WDObjet opModulo(WDObjet autre) {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.opModulo(autre);
		}
		throw new WDException(messageOperation("%"));
	}

	public WDObjet opModulo(int autre) {
		return opModulo(new WDEntier4(autre));
	}

	/** ++: adds 1 to the variable and returns it. */
	public WDType opInc() {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.opInc();
		}
		throw new WDException(messageOperation("++"));
	}

	/** --: takes 1 from the variable and returns it. */
	public WDType opDec() {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.opDec();
		}
		throw new WDException(messageOperation("--"));
	}

	/** Unary minus: a new value. */
	public WDType opMoinsUnaire() {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.opMoinsUnaire();
		}
		throw new WDException(messageOperation("-"));
	}

	// ---------------------------------------------------------------- elements and properties

	/** Element at a WLangage (1-based) index. */
	public WDObjet get(int indice) {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.get(indice);
		}
		throw new WDException(messageOperation("[" + indice + "]"));
	}

	public WDObjet get(long indice) {
		return get((int) indice);
	}

	/** Element (member, control, key) by name. */
	public WDObjet get(String nom) {
		return getElement(nom, true);
	}

	/** Element by a value: an index when the value is a number, else a name. */
	public WDObjet get(WDObjet cle) {
		return cle.isNumerique() ? get(cle.getInt()) : get(cle.getString());
	}

	public WDObjet getElement(String nom) {
		return getElement(nom, true);
	}

	/** Element by name; when it does not exist, raises an error if asked, else returns null. */
	public WDObjet getElement(String nom, boolean exception) {
		WDObjet cible = getCible();
		if (cible != null) {
			return cible.getElement(nom, exception);
		}
		WDObjet element = getPropertyAccessor(nom);
		if (element == null && exception) {
			throw new WDException("Élément <" + nom + "> inconnu pour le type " + getNomType());
		}
		return element;
	}

	/** The property of the given name read on this object (as ..Name), or null when there is none. */
	public WDObjet getPropertyAccessor(String nom) {
		EWDPropriete propriete = EWDPropriete.fromName(nom);
		return propriete != null ? getProp(propriete) : null;
	}

	/** ..Occurrence */
	public WDEntier4 getOccurrence() {
		return new WDEntier4(isVide() ? 0 : 1);
	}

	/** ..Vide */
	public WDBooleen getVide() {
		return new WDBooleen(isVide());
	}

	private boolean isVide() {
		return isNull() || getString().length() == 0;
	}

	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_VALEUR:
				return getValeur();
			case PROP_OCCURRENCE:
				return getOccurrence();
			case PROP_VIDE:
				return getVide();
			case PROP_TYPE:
				return new WDEntier4(getTypeVar());
			case PROP_NOM:
				return new WDChaine(getNomType());
			default:
				WDObjet cible = getCible();
				if (cible != null) {
					return cible.getProp(propriete);
				}
				throw new WDException(messageProp(propriete));
		}
	}

	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_VALEUR) {
			setValeur(valeur);
			return;
		}
		WDObjet cible = getCible();
		if (cible != null) {
			cible.setProp(propriete, valeur);
		} else {
			throw new WDException(messageProp(propriete));
		}
	}

	public void setProp(EWDPropriete propriete, String valeur) {
		setProp(propriete, new WDChaine(valeur));
	}

	public void setProp(EWDPropriete propriete, int valeur) {
		setProp(propriete, new WDEntier4(valeur));
	}

	public void setProp(EWDPropriete propriete, long valeur) {
		setProp(propriete, new WDEntier8(valeur));
	}

	public void setProp(EWDPropriete propriete, double valeur) {
		setProp(propriete, new WDReel(valeur));
	}

	public void setProp(EWDPropriete propriete, boolean valeur) {
		setProp(propriete, new WDBooleen(valeur));
	}

	protected void setPropInt(EWDPropriete propriete, int valeur) {
		setProp(propriete, valeur);
	}

	protected void setPropLong(EWDPropriete propriete, long valeur) {
		setProp(propriete, valeur);
	}

	protected void setPropString(EWDPropriete propriete, String valeur) {
		setProp(propriete, valeur);
	}

	protected void setPropBooleen(EWDPropriete propriete, boolean valeur) {
		setProp(propriete, valeur);
	}

	// ---------------------------------------------------------------- messages

	protected final String messageProp(EWDPropriete propriete) {
		return "Propriété ..." + propriete.getNom() + " non disponible pour le type " + getNomType();
	}

	protected final String messageOperation(String operation) {
		return "Opération " + operation + " impossible sur le type " + getNomType();
	}

	protected final String messageConversion(String type) {
		return "Conversion du type " + getNomType() + " en " + type + " impossible";
	}

	protected final String messageAffectation(String type) {
		return "Affectation impossible d'une valeur de type " + type + " dans le type " + getNomType();
	}

	/** The Null value: empty, 0, false; equal only to Null. */
	private static final class NullValue extends WDObjet {
		@Override
		public boolean isNull() {
			return true;
		}

		@Override
		public String getNomType() {
			return "Null";
		}

		@Override
		public void setValeur(WDObjet valeur) {
		}

		@Override
		public WDObjet getClone() {
			return this;
		}
	}

	/** ErreurDétectée, read for the current thread. */
	private static final class ErreurDetecteeValue extends WDObjet {
		@Override
		public WDObjet getValeur() {
			return new WDBooleen(erreurDetectee.get() != null);
		}

		@Override
		public void setValeur(WDObjet valeur) {
			setErreurDetectee(valeur.getBoolean());
		}
	}

	/** A data source (a file, a query or a data source variable). */
	public boolean isSourceDonnees() {
		return false;
	}

	/** A field of a data source. */
	public boolean isRubrique() {
		return false;
	}
}
