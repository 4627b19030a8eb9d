/*
 * Holds a WLangage string in one of two forms: text in stringValue, or bytes in byteValue with
 * stringValue null, read in the charset returned by getEncoding. Text setters clear the bytes and
 * setBytesAndEncoding clears the text, so isMemoBinaire tells which form is live, and getString
 * and getDonneeBinaire convert on demand. Numeric and boolean getters parse the text, and the
 * newInstanceFrom hooks let operators build results of the subclass's own type. The static type
 * getters all return the same code, 16.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

import java.io.InputStream;
import java.math.BigDecimal;

/**
 * WLangage string. It holds either a Java string or bytes (a binary string) read with {@link #getEncoding()}.
 * Numbers, booleans and dates convert to and from their text ("12", "1", "20240131").
 */
public class WDChaine extends WDType {

	/** Type code of the strings that the runtime creates (Unicode). */
	private static final int TYPE_CHAINE = 16;

	/**
	 * Starts as "" so a new string is empty text; release leaves both fields null, which getString
	 * reads as "".
	 */
	protected String stringValue = "";
	/**
	 * Null unless the string is in binary form.
	 */
	protected byte[] byteValue = null;

	public WDChaine() {
	}

	public WDChaine(String valeur) {
		this.stringValue = valeur != null ? valeur : "";
	}

	public WDChaine(byte[] valeur) {
		setBytesAndEncoding(valeur, null);
	}

	public WDChaine(WDObjet valeur) {
		setValeur(valeur);
	}

	public WDChaine(boolean valeur) {
		this(valeur ? "1" : "0");
	}

	public WDChaine(char valeur) {
		this(String.valueOf(valeur));
	}

	public WDChaine(double valeur) {
		this(ValueConverter.doubleToString(valeur));
	}

	public WDChaine(int valeur) {
		this(String.valueOf(valeur));
	}

	public WDChaine(long valeur) {
		this(String.valueOf(valeur));
	}

	public WDChaine(InputStream valeur) {
		try {
			java.io.ByteArrayOutputStream octets = new java.io.ByteArrayOutputStream();
			byte[] tampon = new byte[8192];
			// Reads in 8192-byte chunks until read returns -1 (or 0), then stores the whole
			// content as bytes; an IOException becomes a WDException carrying its message.
			for (int n; (n = valeur.read(tampon)) > 0;) {
				octets.write(tampon, 0, n);
			}
			setBytesAndEncoding(octets.toByteArray(), null);
		} catch (java.io.IOException e) {
			throw new fr.pcsoft.wdjava.core.erreur.WDException(e.getMessage());
		}
	}

	// ---------------------------------------------------------------- statics

	/** Type code of the strings that the runtime creates. */
	public static int getStringTypeCode() {
		return TYPE_CHAINE;
	}

	public static int getTypeId() {
		return getStringTypeCode();
	}

	public static int getTypeChaine() {
		return getStringTypeCode();
	}

	public static int empty() {
		return getStringTypeCode();
	}

	public static int getElementType() {
		return getStringTypeCode();
	}

	public static int getTypeDescriptor() {
		return getStringTypeCode();
	}

	/** Allocator of string elements (for arrays of strings). */
	public static IWDAllocateur getAllocator() {
		// A new allocator is built on each call; it reports type code 16 and creates WDChaineU
		// elements, not WDChaine.
		return new IWDAllocateur() {
			@Override
			public boolean isDynamique() {
				return false;
			}

			@Override
			public int getTypeWL() {
				return getStringTypeCode();
			}

			@Override
			public Class getClasseWD() {
				return WDChaineU.class;
			}

			@Override
			public WDObjet creerInstance() {
				return new WDChaineU();
			}
		};
	}

	/** Compares two byte strings (bytes unsigned; ASCII letters without case when asked): negative, 0, positive. */
	public static int compareBytes(byte[] a, byte[] b, boolean sansCasse) {
		// Bytes are masked to 0-255 and, when sansCasse is set, lowered as code points. For
		// example, "Ab" against "aB" gives 97=97 then 98=98, so 0. When one array is a prefix of
		// the other, the length difference decides, so "ab" against "abc" gives -1.
		int n = Math.min(a.length, b.length);
		for (int i = 0; i < n; i++) {
			int x = a[i] & 0xFF, y = b[i] & 0xFF;
			if (sansCasse) {
				x = Character.toLowerCase(x);
				y = Character.toLowerCase(y);
			}
			if (x != y) {
				return x - y;
			}
		}
		return a.length - b.length;
	}

	public static int compareBinary(byte[] a, byte[] b, boolean sansCasse) {
		return compareBytes(a, b, sansCasse);
	}

	// ---------------------------------------------------------------- kind

	/** Charset of the bytes of the string. */
	public String getEncoding() {
		return "UTF-16LE";
	}

	protected WDChaine newInstanceFromBytes(byte[] valeur) {
		return new WDChaine(valeur);
	}

	protected WDChaine newInstanceFromString(String valeur) {
		return new WDChaine(valeur);
	}

	protected void setBytesAndEncoding(byte[] valeur, String encoding) {
		// A non-null charset that differs (ignoring case) from this string's charset means the
		// bytes are decoded with it and re-encoded in getEncoding. For example, a UTF-8 buffer
		// copied into a WDChaine becomes UTF-16LE bytes. A null charset keeps the bytes unchanged.
		if (valeur != null && encoding != null && !encoding.equalsIgnoreCase(getEncoding())) {
			valeur = ValueConverter.encodeString(ValueConverter.bytesToStringWithCharset(valeur, encoding), getEncoding());
		}
		// A null array is stored as empty bytes.
		this.byteValue = valeur != null ? valeur : new byte[0];
		this.stringValue = null;
	}

	public boolean isChaineOptionnelle() {
		return false;
	}

	@Override
	public int getTypeVar() {
		return TYPE_CHAINE;
	}

	@Override
	public boolean isChaine() {
		return true;
	}

	@Override
	public boolean isUnicode() {
		// Compares the possibly overridden type code, so a WDBuffer (28) is not Unicode.
		return getTypeVar() == 16;
	}

	/** True when the string holds bytes rather than text. */
	@Override
	public boolean isMemoBinaire() {
		return stringValue == null && byteValue != null;
	}

	// ---------------------------------------------------------------- conversions

	@Override
	public String getString() {
		if (stringValue != null) {
			return stringValue;
		}
		return byteValue != null ? ValueConverter.bytesToStringWithCharset(byteValue, getEncoding()) : "";
	}

	@Override
	public byte[] getDonneeBinaire() {
		if (stringValue == null && byteValue != null) {
			// Returns the stored array itself, not a copy.
			return byteValue;
		}
		return ValueConverter.encodeString(getString(), getEncoding());
	}

	@Override
	public int getInt() {
		// Keeps only the low 32 bits of the parsed long.
		return (int) getLong();
	}

	@Override
	public long getLong() {
		return ValueConverter.parseLenientLong(getString());
	}

	@Override
	public double getDouble() {
		return ValueConverter.parseLenientDouble(getString());
	}

	@Override
	public BigDecimal getBigDecimal() {
		BigDecimal nombre = ValueConverter.parseNumber(getString());
		// When parseNumber gives null, the value is taken from the lenient double parse.
		return nombre != null ? nombre : BigDecimal.valueOf(getDouble());
	}

	@Override
	public boolean getBoolean() {
		return ValueConverter.parseBoolean(getString());
	}

	@Override
	public Object getJSONValue() {
		return getString();
	}

	// ---------------------------------------------------------------- assignment

	@Override
	public void setValeur(WDObjet valeur) {
		WDObjet source = valeur.getValeur();
		// Binary sources keep their bytes, converted from their own charset when checkType yields
		// a WDChaine; any other source is copied as text.
		if (source.isMemoBinaire()) {
			WDChaine chaine = source.checkType(WDChaine.class);
			setBytesAndEncoding(source.getDonneeBinaire(), chaine != null ? chaine.getEncoding() : null);
		} else {
			setValeur(source.getString());
		}
	}

	@Override
	public void setValeur(String valeur) {
		this.stringValue = valeur != null ? valeur : "";
		this.byteValue = null;
	}

	@Override
	public void setValeur(byte[] valeur) {
		setBytesAndEncoding(valeur, null);
	}

	@Override
	public void setValeur(int valeur) {
		setValeur(String.valueOf(valeur));
	}

	@Override
	public void setValeur(long valeur) {
		setValeur(String.valueOf(valeur));
	}

	@Override
	public void setValeur(double valeur) {
		setValeur(ValueConverter.doubleToString(valeur));
	}

	@Override
	public void setValeur(boolean valeur) {
		setValeur(valeur ? "1" : "0");
	}

	@Override
	public void razVariable() {
		setValeur("");
	}

	@Override
	public void release() {
		stringValue = null;
		byteValue = null;
	}

	// ---------------------------------------------------------------- operators

	/** Concatenation: the text of the other value is added at the end. */
	@Override
	public WDType opPlus(WDObjet autre) {
		// Bytes are joined only when both sides are binary; otherwise the result is text, built
		// with the subclass's factory.
		if (isMemoBinaire() && autre.getValeur().isMemoBinaire()) {
			byte[] a = getDonneeBinaire(), b = autre.getDonneeBinaire();
			byte[] r = new byte[a.length + b.length];
			System.arraycopy(a, 0, r, 0, a.length);
			System.arraycopy(b, 0, r, a.length, b.length);
			return newInstanceFromBytes(r);
		}
		return newInstanceFromString(getString() + autre.getString());
	}

	@Override
	public WDType opPlus(String autre) {
		return newInstanceFromString(getString() + autre);
	}

	@Override
	public WDType opPlus(int autre) {
		return opPlus(String.valueOf(autre));
	}

	@Override
	public WDType opPlus(long autre) {
		return opPlus(String.valueOf(autre));
	}

	@Override
	public WDType opPlus(double autre) {
		return opPlus(ValueConverter.doubleToString(autre));
	}

	@Override
	public WDType opPlus(boolean autre) {
		return opPlus(autre ? "1" : "0");
	}

	/** s[i]: the character at the WLangage (1-based) position, "" outside the string. */
	@Override
	public WDObjet get(int indice) {
		String s = getString();
		// Example: "abc" gives "b" for 2 and "" for 0 or 4.
		return newInstanceFromString(indice >= 1 && indice <= s.length() ? s.substring(indice - 1, indice) : "");
	}

	public String getCharsetName() {
		return getEncoding();
	}
}
