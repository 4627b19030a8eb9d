package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * WLangage buffer: bytes. As text, the bytes are read in the application's charset.
 */
public class WDBuffer extends WDType {

	protected byte[] valeur = new byte[0];

	public WDBuffer() {
	}

	public WDBuffer(byte[] valeur) {
		setValeur(valeur);
	}

	public WDBuffer(String valeur) {
		setValeur(valeur);
	}

	public WDBuffer(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 28;
	}

	@Override
	public boolean isMemoBinaire() {
		return true;
	}

	@Override
	public byte[] getDonneeBinaire() {
		return valeur;
	}

	@Override
	public String getString() {
		return ValueConverter.bytesToStringWithCharset(valeur, ValueConverter.getAppCharsetName());
	}

	@Override
	public Object getJSONValue() {
		return getString();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		setValeur(valeur.getValeur().getDonneeBinaire());
	}

	@Override
	public void setValeur(byte[] valeur) {
		this.valeur = valeur != null ? valeur : new byte[0];
	}

	@Override
	public void setValeur(String valeur) {
		setValeur(ValueConverter.getBytesInAppCharset(valeur));
	}

	@Override
	public void razVariable() {
		valeur = new byte[0];
	}

	@Override
	public void release() {
		valeur = new byte[0];
	}

	@Override
	protected double asDouble(WDObjet autre) {
		return WDChaine.compareBytes(valeur, autre.getDonneeBinaire(), false);
	}

	/** Concatenation of the bytes. */
	@Override
	public WDType opPlus(WDObjet autre) {
		byte[] b = autre.getDonneeBinaire();
		byte[] r = new byte[valeur.length + b.length];
		System.arraycopy(valeur, 0, r, 0, valeur.length);
		System.arraycopy(b, 0, r, valeur.length, b.length);
		return new WDBuffer(r);
	}

	public static final ObjectCreator<WDBuffer> CREATOR = new BufferFactory();
}
