/*
 * Holds one instant-messaging entry of a contact as an address and a protocol code on top of
 * ContactDataItem. An entry is filled either from a Cursor row or through the property setters.
 * The setters set the inherited modified flag only when a value really changes. The buildOperation
 * methods then add both fields to the superclass's ContentProviderOperation builder. Column names,
 * the table name and the type-name message key come from encodedNames, which is built once when
 * the class loads.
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

@WDComponentName(name = "MessagerieInstantanée")
public class WDContactMessagerieInstantanee
		extends ContactDataItem {

	/**
	 * Starts as "" so that setAdresse can call equals on it; release sets it to null, so the entry
	 * must not be edited after release.
	 */
	private String			adresse		= "";
	private int				protocole	= ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;

	/**
	 * An entry built without a cursor sets state to 1; the cursor constructor leaves state to
	 * ContactDataItem.
	 */
	public WDContactMessagerieInstantanee() {
		state = 1;
	}

	public WDContactMessagerieInstantanee(Cursor cursor) {
		super(cursor);
		// Fields are assigned directly rather than through the setters, so reading a row does not
		// set modified; the protocol still goes through validateProtocole.
		adresse = WDDatabaseHelper.getString(cursor, encodedNames[0]);
		protocole = validateProtocole(WDDatabaseHelper.getInt(cursor, encodedNames[1]));
	}

	protected final void copyFrom(WDContactMessagerieInstantanee m) {
		// Copies the base data, then both fields, without setting modified here.
		super.copyDataFrom(m);
		adresse = m.adresse;
		protocole = m.protocole;
	}

	@Override
	public WDObjet getValeur() {
		return getProp(EWDPropriete.PROP_ADRESSE);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Another instant-messaging entry is copied whole; any other value is taken as the new
		// address.
		WDContactMessagerieInstantanee im = valeur.checkType(WDContactMessagerieInstantanee.class);
		if (im != null)
			copyFrom(im);
		else
			setProp(EWDPropriete.PROP_ADRESSE, valeur);
	}

	@Override
	protected String getTableName() {
		return encodedNames[2];
	}

	@Override
	protected int getVersionCode() {
		return 2018;
	}

	/**
	 * Decoded once at class load: index 0 is the address column, 1 the protocol column, 2 the
	 * table name and 3 the message key for getNomType.
	 */
	private static final String[]		encodedNames	= { decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")) };

	private final String getAdresse() {
		return adresse;
	}

	private final void setAdresse(String adresse) {
		// Setting the same address again leaves modified unchanged.
		if (!this.adresse.equals(adresse)) {
			this.adresse = adresse;
			modified = true;
		}
	}

	private final int getProtocole() {
		return protocole;
	}

	// Only the supported protocols are kept, anything else becomes a custom protocol
	protected final int validateProtocole(int protocole) {
		// For example, the library's PROTOCOL_JABBER or PROTOCOL_QQ are not listed, so they are
		// stored as PROTOCOL_CUSTOM.
		switch (protocole) {
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM:
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN:
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO:
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE:
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ:
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_NETMEETING:
				return protocole;
			default:
				return ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM;

		}
	}

	private final void setProtocole(int protocole) {
		// The comparison uses the raw input: with PROTOCOL_CUSTOM stored, setting 99 still sets
		// modified, though validation stores PROTOCOL_CUSTOM again.
		if (this.protocole != protocole) {
			this.protocole = validateProtocole(protocole);
			modified = true;
		}
	}

	@Override
	public void razVariable() {
		// Restores the same defaults as the field initialisers, and does not touch modified.
		super.razVariable();
		adresse = "";
		protocole = ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_ADRESSE:
				return new WDChaine(getAdresse());
			case PROP_PROTOCOLE:
				return new WDChaine(getProtocole());
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_ADRESSE:
				// A WDObjet is converted with getString for the address and getInt for the
				// protocol.
				setAdresse(valeur.getString());
				break;
			case PROP_PROTOCOLE:
				setProtocole(valeur.getInt());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, String valeur) {
		// The String overload handles only the address, and the int overload below handles only
		// the protocol; every other case goes to the superclass.
		switch (propriete) {
			case PROP_ADRESSE:
				setAdresse(valeur);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, int valeur) {
		switch (propriete) {
			case PROP_PROTOCOLE:
				setProtocole(valeur);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public String getNomType() {
		// The display name comes from the message resource keyed by encodedNames[3], with no
		// arguments.
		return MessageFormatter.getMessage(encodedNames[3], new String[0]);
	}

	/**
	 * Public and returned by getProperties without a copy, so callers share this one array.
	 */
	public static final EWDPropriete[]	properties		= { EWDPropriete.PROP_TYPE, EWDPropriete.PROP_ETIQUETTE, EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_PROTOCOLE };

	@Override
	public EWDPropriete[] getProperties() {
		return properties;
	}

	@Override
	public void release() {
		super.release();
		adresse = null;
	}

	@Override
	protected int sanitizeType(int type) {
		// Only TYPE_WORK, TYPE_HOME and TYPE_CUSTOM are kept; any other code, for example an
		// unknown 42, becomes TYPE_OTHER.
		switch (type) {
			case ContactsContract.CommonDataKinds.Im.TYPE_WORK:
			case ContactsContract.CommonDataKinds.Im.TYPE_HOME:
			case ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM:
				return type;
		}
		return ContactsContract.CommonDataKinds.Im.TYPE_OTHER;
	}
	
	@Override
	public ContentProviderOperation.Builder buildOperationWithId(long rawContactId) {
		// Adds the address and protocol columns to the superclass's builder for the given raw
		// contact id.
		return super.buildOperationWithId(rawContactId)
				.withValue(encodedNames[0], adresse)
				.withValue(encodedNames[1], protocole);
	}

	@Override
	public ContentProviderOperation.Builder buildOperation() {
		// Same column values as buildOperationWithId, added to the superclass builder that takes
		// no id.
		return super.buildOperation()
				.withValue(encodedNames[0], adresse)
				.withValue(encodedNames[1], protocole);
	}

	// Reverses the XOR obfuscation of the string constants
	private static String decodeString(char[] cs) {
		int length = cs.length;
		for (int i = 0; length > i; i++) {
			char ch = cs[i];
			int k = i % 5;
			cs[i] = (char) (ch ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 4 : 83 : 77 : 33 : 9));
		}
		// XORs the array in place, choosing the key by i % 5, and interns the result so that equal
		// names share one String.
		return new String(cs).intern();
	}

	private static char[] toCharBuffer(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			// A one-character input gets an extra XOR here before decodeString applies its own
			// key; empty and longer inputs pass through unchanged.
			cs[0] ^= 4;
		}
		return cs;
	}
	
}
