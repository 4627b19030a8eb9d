/*
 * Wraps a natively held email object behind a property interface. getProp and setProp switch on an
 * EWDPropriete and map it through getPropertyIndex to a native slot number. Values are then read
 * through WDJNIHelper on the handle field, or written through the inherited setProp helpers.
 * Scalar values are rebuilt as WDBooleen, WDChaine, WDChaineA, WDEntier4 or WDDateHeure on every
 * read. CC, CCI, DESTINATAIRE, ATTACHE and ENTETE are instead served by collection objects,
 * created on first read and cached in fields until release frees them after the native object.
 */
package fr.pcsoft.wdjava.email;

import static fr.pcsoft.wdjava.core.EWDPropriete.*;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDComponentName(name = "Email")
@WDAPIClass(name = WDAPIEmail.class)
public class WDEmail extends JniClassHandle
{
	public final static Allocator<WDEmail> CREATOR = new WDEmailCreator();

	public WDEmail()
	{
		super();
	}

	public WDEmail(long identifiant)
	{
		super(identifiant);
	}

	/**
	 * Returned unchanged by getProperties; every entry here has a case in getPropertyIndex,
	 * setProp and getProp.
	 */
	public static final EWDPropriete[] properties = {PROP_ACCUSERECEPTION, PROP_ADRESSEEXPEDITEUR, PROP_CATEGORIE, PROP_CONFIDENTIALITE,
																										PROP_CONFIRMATIONLECTURE, PROP_DATERECEPTION, PROP_EXPEDITEUR, PROP_PRIORITE,
																										PROP_MESSAGEID, PROP_ID, PROP_REFERENCE, PROP_MESSAGE, PROP_HTML, PROP_TEXTEBRUT,
																										PROP_SOURCE, PROP_SUJET, PROP_CC, PROP_CCI, PROP_DESTINATAIRE, PROP_ENDEHORS,
																										PROP_ATTACHE, PROP_ENTETE};

	@Override
	public String getNomType()
	{
		// Formats strings[2] with no arguments to give the type name.
		return MessageFormatter.getMessage(strings[ 2], new String[0]);
	}

	/**
	 * Cached collection views, null until the matching private getter first runs and set back to
	 * null by release.
	 */
	private JniPropertyCollection cc = null;
	private JniPropertyCollection cci = null;
	private JniPropertyCollection destinataires = null;
	private JniPropertyCollection attaches = null;
	private JniPropertyCollection entetes = null;

	@Override
	protected int getKindCode()
	{
		return 10;
	}

	@Override
	protected int getSubKind()
	{
		return 0;
	}

	@Override
	protected int getClassCode()
	{
		return 2039;
	}

	@Override
	protected int getPropertyIndex(EWDPropriete _eType)
	{

		// The result is the native slot passed to WDJNIHelper in getProp; PROP_ATTACHE and
		// PROP_ENTETE reuse 0 and 1, but getProp sends those two to their collections without
		// reading a slot.
		switch (_eType)
		{
			case PROP_ACCUSERECEPTION:
				return 0;
			case PROP_ADRESSEEXPEDITEUR:
				return 1;
			case PROP_CATEGORIE:
				return 2;
			case PROP_CONFIDENTIALITE:
				return 3;
			case PROP_CONFIRMATIONLECTURE:
				return 4;
			case PROP_DATERECEPTION:
				return 5;
			case PROP_EXPEDITEUR:
				return 6;
			case PROP_PRIORITE:
				return 7;
			case PROP_MESSAGEID:
				return 8;
			case PROP_ID:
				return 9;
			case PROP_REFERENCE:
				return 10;
			case PROP_MESSAGE:
				return 11;
			case PROP_HTML:
				return 12;
			case PROP_TEXTEBRUT:
				return 13;
			case PROP_SOURCE:
				return 14;
			case PROP_SUJET:
				return 15;
			case PROP_CC:
				return 16;
			case PROP_CCI:
				return 17;
			case PROP_DESTINATAIRE:
				return 18;
			case PROP_ENDEHORS:
				return 19;
			case PROP_ATTACHE:
				return 0;
			case PROP_ENTETE:
				return 1;
		}
		// Any property not listed raises the strings[0] error; 0 is returned only if raiseError
		// comes back.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 0], new String[0]));
		return 0;
	}

	@Override
	public void setProp(EWDPropriete _eType, WDObjet _oValeur)
	{

		switch (_eType)
		{
			case PROP_ACCUSERECEPTION:
			case PROP_CONFIRMATIONLECTURE:
			case PROP_ENDEHORS:
			{
				// The three flag properties are written as booleans and read back as WDBooleen.
				setPropBooleen(_eType, _oValeur.getBoolean());
				break;
			}
			case PROP_ADRESSEEXPEDITEUR:
			case PROP_CATEGORIE:
			// The reception date is written as the string form of the value, and getProp reads the
			// same string back and builds a WDDateHeure from it.
			case PROP_DATERECEPTION:
			case PROP_EXPEDITEUR:
			case PROP_MESSAGEID:
			case PROP_ID:
			case PROP_REFERENCE:
			case PROP_MESSAGE:
			case PROP_HTML:
			case PROP_TEXTEBRUT:
			case PROP_SOURCE:
			case PROP_SUJET:
			{
				setPropString(_eType, _oValeur.getString());
				break;
			}
			case PROP_CONFIDENTIALITE:
			case PROP_PRIORITE:
			{
				// Confidentiality and priority are written as plain ints and read back as
				// WDEntier4.
				setPropInt(_eType, _oValeur.getInt());
				break;
			}
			case PROP_CC:
			case PROP_CCI:
			case PROP_DESTINATAIRE:
			case PROP_ATTACHE:
			case PROP_ENTETE:
			{
				// Collection-backed properties cannot be assigned as a whole; the strings[1] error
				// is raised and nothing reaches the native object.
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 1], new String[0]));
				break;
			}
			default:
			{
				// Properties outside this class raise the strings[0] error, the same one
				// getPropertyIndex uses.
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 0], new String[0]));
				break;
			}
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete _eType)
	{
		// All native reads sit in this try, so a WDJNIException from any case is passed to
		// WDErreurManager.raiseException instead of reaching the caller.
		try
		{

			switch (_eType)
			{
				case PROP_ACCUSERECEPTION:
				case PROP_CONFIRMATIONLECTURE:
				case PROP_ENDEHORS:
				{
					return new WDBooleen(WDJNIHelper.getBooleanProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_ADRESSEEXPEDITEUR:
				case PROP_CATEGORIE:
				case PROP_EXPEDITEUR:
				case PROP_ID:
				case PROP_MESSAGE:
				case PROP_TEXTEBRUT:
				case PROP_SUJET:
				{
					// These string properties come back as WDChaine, while MESSAGEID, REFERENCE,
					// HTML and SOURCE below use WDChaineA, though all are read with
					// getStringProperty.
					return new WDChaine(WDJNIHelper.getStringProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_CONFIDENTIALITE:
				case PROP_PRIORITE:
				{
					return new WDEntier4(WDJNIHelper.getIntProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_DATERECEPTION:
				{
					return new WDDateHeure(WDJNIHelper.getStringProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_MESSAGEID:
				case PROP_REFERENCE:
				case PROP_HTML:
				case PROP_SOURCE:
				{
					return new WDChaineA(WDJNIHelper.getStringProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_CC:
				{
					// Collection properties return the cached instance from the private getters,
					// so repeated reads share one object and any changes made through it.
					return getCc();
				}
				case PROP_CCI:
				{
					return getCci();
				}
				case PROP_DESTINATAIRE:
				{
					return getDestinataires();
				}
				case PROP_ATTACHE:
				{
					return getAttaches();
				}
				case PROP_ENTETE:
				{
					return getEntetes();
				}
			}
			// Reached only for a property with no case above; null is returned if raiseError
			// returns.
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 0], new String[0]));
			return null;
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
		}
		// Reached after a WDJNIException has been passed to raiseException.
		return null;
	}

	private WDObjet getAttaches()
	{
		// Built with this email as owner on first request; later calls return the same instance
		// until release clears the field.
		if (attaches == null)
			attaches = new WDEmailAttacheCollection(this);
		return attaches;
	}

	private WDObjet getCci()
	{
		if (cci == null)
			cci = new WDEmailCciProperty(this);
		return cci;
	}

	private WDObjet getDestinataires()
	{
		if (destinataires == null)
			destinataires = new WDEmailDestinataireCollection(this);
		return destinataires;
	}

	private WDObjet getEntetes()
	{
		if (entetes == null)
			entetes = new WDEmailEnteteCollection(this);
		return entetes;
	}

	private WDObjet getCc()
	{
		if (cc == null)
			cc = new WDEmailCcProperty(this);
		return cc;
	}

	@Override
	public void release()
	{
		// The native object is released first, then each collection that was actually created;
		// collections never read stay null and are skipped.
		super.release();
		if (cc != null)
		{
			cc.release();
			// Clearing the field makes a later getProp build a new collection instead of handing
			// out one that was already released.
			cc = null;
		}
		if (cci != null)
		{
			cci.release();
			cci = null;
		}
		if (destinataires != null)
		{
			destinataires.release();
			destinataires = null;
		}
		if (attaches != null)
		{
			attaches.release();
			attaches = null;
		}
		if (entetes != null)
		{
			entetes.release();
			entetes = null;
		}
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}

	// Decodes a string by XOR with a key repeating every 5 characters
	private static String _sn(char[] t)
	{
		// The caller's array is changed in place by the XOR with _key2 at index i % 5, and the
		// resulting string is interned.
		for (int i = 0, _iC = t.length; i < _iC; i++)
		{
			t[ i] = (char) (t[ i] ^ _key2[ i % 5]);
		}
		return new String(t).intern();
	}

	private static char[] _toc(String s)
	{
		char[] r = s.toCharArray();
		// Only a one-character input gets its character XORed with a fixed mask; longer inputs
		// pass to _sn unchanged.
		if (r.length == 1)
			r[ 0] ^= 0x2C;
		return r;
	}

	/**
	 * Declared before strings because static fields initialise in textual order and _sn reads this
	 * key while strings is being built.
	 */
	private final static char[] _key2 = new char[] { 60, 92, 99, 72, 44, };

	/**
	 * Message keys built once at class load: [0] for an unknown property, [1] for assigning a
	 * collection property, [2] for the type name.
	 */
	private final static String[] strings = new String[] { _sn(_toc("")), _sn(_toc("")), _sn(_toc("")), };
}
