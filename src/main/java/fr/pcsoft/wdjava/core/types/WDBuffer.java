/*
 * A byte string whose text is decoded and encoded in the application charset instead of UTF-16LE.
 * It reuses the storage of WDChaine, but every setter and reset ends in setBytesAndEncoding with a
 * null charset. As a result the value always stays in binary form with its bytes kept as given,
 * and the factory hooks make inherited operators return buffers.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * WLangage buffer: a string of bytes. As text, the bytes are read in the application's charset.
 */
public class WDBuffer extends WDChaine {

	public WDBuffer() {
		super(new byte[0]);
	}

	public WDBuffer(byte[] valeur) {
		super(valeur);
	}

	public WDBuffer(String valeur) {
		super(ValueConverter.getBytesInAppCharset(valeur));
	}

	public WDBuffer(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 28;
	}

	@Override
	public String getEncoding() {
		return ValueConverter.getAppCharsetName();
	}

	@Override
	protected WDChaine newInstanceFromBytes(byte[] valeur) {
		return new WDBuffer(valeur);
	}

	@Override
	protected WDChaine newInstanceFromString(String valeur) {
		return new WDBuffer(valeur);
	}

	/** A buffer always holds bytes. */
	@Override
	public boolean isMemoBinaire() {
		return true;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Takes the source's bytes as they are, with no charset conversion, unlike WDChaine, which
		// re-encodes bytes coming from another string charset.
		setBytesAndEncoding(valeur.getValeur().getDonneeBinaire(), null);
	}

	@Override
	public void setValeur(String valeur) {
		setBytesAndEncoding(ValueConverter.getBytesInAppCharset(valeur), null);
	}

	@Override
	public void razVariable() {
		setBytesAndEncoding(new byte[0], null);
	}

	@Override
	public void release() {
		// Unlike WDChaine.release, which nulls both fields, a released buffer is left holding
		// empty bytes.
		setBytesAndEncoding(new byte[0], null);
	}

	/** Concatenation of the bytes. */
	@Override
	public WDType opPlus(WDObjet autre) {
		// Always joins raw bytes, even when the other value holds text.
		byte[] a = getDonneeBinaire(), b = autre.getDonneeBinaire();
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return new WDBuffer(r);
	}

	public static final ObjectCreator<WDBuffer> CREATOR = new BufferFactory();
}
