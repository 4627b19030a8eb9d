/*
 * Wraps a native email attachment with five properties, mapped to native slots 0 to 4 by
 * getPropertyIndex. Name, identifier, content type and description are written as strings, and the
 * content is written as binary data through setPropByteArray. On read, the content becomes a
 * WDBuffer and each string becomes a WDChaine or WDChaineA depending on the property. No child
 * objects are cached, so release only frees the native handle.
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
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDComponentName(name = "emailAttache")
@WDAPIClass(name = WDAPIEmail.class)
public class WDEmailAttache extends JniClassHandle
{
	public final static Allocator<WDEmailAttache> CREATOR = new WDEmailAttacheAllocator();

	public WDEmailAttache()
	{
		super();
	}

	public WDEmailAttache(long identifiant)
	{
		super(identifiant);
	}

	public static final EWDPropriete[] properties = {PROP_NOM, PROP_IDENTIFIANT, PROP_CONTENTTYPE, PROP_CONTENTDESCRIPTION, PROP_CONTENU};

	@Override
	public String getNomType()
	{
		// Formats strings[0] with no arguments as the type name.
		return MessageFormatter.getMessage(strings[ 0], new String[0]);
	}

	@Override
	protected int getKindCode()
	{
		return 10;
	}

	@Override
	protected int getSubKind()
	{
		return 1;
	}

	@Override
	protected int getClassCode()
	{
		return 2040;
	}

	@Override
	protected int getPropertyIndex(EWDPropriete _eType)
	{

		switch (_eType)
		{
			case PROP_NOM:
				return 0;
			case PROP_IDENTIFIANT:
				return 1;
			case PROP_CONTENTTYPE:
				return 2;
			case PROP_CONTENTDESCRIPTION:
				return 3;
			case PROP_CONTENU:
				return 4;
		}
		// An unlisted property raises the strings[1] error, the same one setProp and getProp use;
		// 0 is returned only if raiseError returns.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 1], new String[0]));
		return 0;
	}

	@Override
	public void setProp(EWDPropriete _eType, WDObjet _oValeur)
	{

		switch (_eType)
		{
			case PROP_NOM:
			case PROP_IDENTIFIANT:
			case PROP_CONTENTTYPE:
			case PROP_CONTENTDESCRIPTION:
			{
				// The four text properties share setPropString, even though getProp returns two of
				// them as WDChaine and two as WDChaineA.
				setPropString(_eType, _oValeur.getString());
				break;
			}
			case PROP_CONTENU:
			{
				// The content is taken as the value's binary data rather than as a string, so it
				// is not converted as text.
				setPropByteArray(_eType, _oValeur.getDonneeBinaire());
				break;
			}
			default:
			{
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 1], new String[0]));
				break;
			}
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete _eType)
	{
		// A WDJNIException from any native read is passed to WDErreurManager.raiseException and
		// null is returned.
		try
		{

			switch (_eType)
			{
				case PROP_NOM:
				case PROP_CONTENTDESCRIPTION:
				{
					return new WDChaine(WDJNIHelper.getStringProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_IDENTIFIANT:
				case PROP_CONTENTTYPE:
				{
					return new WDChaineA(WDJNIHelper.getStringProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_CONTENU:
				{
					// The content is read as a byte array and wrapped in WDBuffer, the counterpart
					// of setPropByteArray in setProp.
					return new WDBuffer(WDJNIHelper.getByteArrayProperty(handle, getPropertyIndex(_eType)));
				}
			}
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 1], new String[0]));
			return null;
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
		}
		return null;
	}

	@Override
	public void release()
	{
		// No cached children exist here, so releasing the native handle is all that is needed.
		super.release();
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}

	// Decodes a string by XOR with a key repeating every 5 characters
	private static String _sn(char[] t)
	{
		for (int i = 0, _iC = t.length; i < _iC; i++)
		{
			// XORs each character in place with _key2 at index i % 5; the passed array is
			// consumed.
			t[ i] = (char) (t[ i] ^ _key2[ i % 5]);
		}
		return new String(t).intern();
	}

	private static char[] _toc(String s)
	{
		char[] r = s.toCharArray();
		// Only a single-character input is first XORed with a fixed mask.
		if (r.length == 1)
			r[ 0] ^= 0x51;
		return r;
	}

	/**
	 * Must stay declared above strings, since static initialisation runs in order and _sn reads
	 * this array.
	 */
	private final static char[] _key2 = new char[] { '^', '#', 44, 59, 81, };

	/**
	 * Message keys: [0] is the type name and [1] the error for an unknown property.
	 */
	private final static String[] strings = new String[] { _sn(_toc("")), _sn(_toc("")), };
}
