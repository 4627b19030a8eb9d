/*
 * Holds one phone number of a contact on top of ContactDataItem. It reads the number from a Cursor
 * row or through the property setters. setNumero sets the inherited modified flag only on a real
 * change. The buildOperation methods add the number column to the superclass's
 * ContentProviderOperation builder. The table name, the message key and the column name come from
 * encodedNames, which is decoded once when the class loads.
 */
package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;

@WDComponentName(name = "")
public class WDContactTelephone
		extends ContactDataItem {

	/**
	 * Starts as "" so that setNumero can call equals on it; release sets it to null, so the entry
	 * must not be edited after release.
	 */
	private String		numero				= "";

	public WDContactTelephone() {
		// An entry built without a cursor sets state to 1; the cursor constructor leaves state to
		// ContactDataItem.
		state = 1;
	}

	public WDContactTelephone(Cursor cursor) {
		super(cursor);
		// Assigned directly, so reading a row does not set modified.
		numero = WDDatabaseHelper.getString(cursor, encodedNames[2]);
	}

	protected final void copyFrom(WDContactTelephone t) {
		super.copyDataFrom(t);
		numero = t.numero;
	}

	@Override
	public WDObjet getValeur() {
		return getProp(EWDPropriete.PROP_NUMERO);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Another phone entry is copied whole; any other value is taken as the new number.
		WDContactTelephone tel = valeur.checkType(WDContactTelephone.class);
		if (tel != null)
			copyFrom(tel);
		else
			setProp(EWDPropriete.PROP_NUMERO, valeur);
	}

	@Override
	protected String getTableName() {
		return encodedNames[0];
	}

	@Override
	protected int getVersionCode() {
		return 2014;
	}

	/**
	 * Index 0 is the table name, 1 the message key for getNomType and 2 the number column.
	 */
	private static final String[]	encodedNames	= { decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")) };

	private final String getNumero() {
		return numero;
	}

	private final void setNumero(String numero) {
		// Setting the same number again leaves modified unchanged.
		if (!this.numero.equals(numero)) {
			this.numero = numero;
			modified = true;
		}
	}

	@Override
	public void razVariable() {
		super.razVariable();
		numero = "";
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_NUMERO:
				return new WDChaine(getNumero());
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_NUMERO:
				setNumero(valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, String valeur) {
		// There is no int overload here, so an int setter call for any property goes straight to
		// the superclass.
		switch (propriete) {
			case PROP_NUMERO:
				setNumero(valeur);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(encodedNames[1], new String[0]);
	}

	/**
	 * Shared public array, returned by getProperties without a copy.
	 */
	public static final EWDPropriete[]	properties		= { EWDPropriete.PROP_TYPE, EWDPropriete.PROP_ETIQUETTE, EWDPropriete.PROP_NUMERO };

	@Override
	public EWDPropriete[] getProperties() {
		return properties;
	}

	@Override
	public void release() {
		super.release();
		numero = null;
	}

	@Override
	protected int sanitizeType(int type) {
		// Eight phone types are kept; any other, for example TYPE_PAGER or TYPE_MAIN, becomes
		// TYPE_OTHER.
		switch (type) {
			case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
			case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
			case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
			case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
			case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
			case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
			case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
			case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
				return type;
		}
		return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
	}
	@Override
	public ContentProviderOperation.Builder buildOperationWithId(long rawContactId) {
		// Adds the number column to the superclass's builder, which is tied to the raw contact id.
		return super.buildOperationWithId(rawContactId).withValue(encodedNames[2], numero);
	}

	@Override
	public ContentProviderOperation.Builder buildOperation() {
		return super.buildOperation().withValue(encodedNames[2], numero);
	}

	// Reverses the XOR obfuscation of the string constants
	private static String decodeString(char[] cs) {
		// XORs each character in place with a key chosen by i % 5, then interns the result.
		int length = cs.length;
		for (int i = 0; length > i; i++) {
			char ch = cs[i];
			int k = i % 5;
			cs[i] = (char) (ch ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 60 : 112 : 24 : 19 : 34));
		}
		return new String(cs).intern();
	}

	private static char[] toCharBuffer(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			// A one-character input gets an extra XOR here before decodeString applies its own
			// key.
			cs[0] ^= 0x3c;
		}
		return cs;
	}
}
