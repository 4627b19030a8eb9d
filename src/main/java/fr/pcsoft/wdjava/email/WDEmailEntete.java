/*
 * Wraps a native email header holding a name and a value, mapped to native slots 0 and 1. Both can
 * be written as strings. On read, the name becomes a WDChaineA and the value a WDChaine. Any other
 * property raises the strings[0] error from getPropertyIndex, setProp or getProp.
 */
package fr.pcsoft.wdjava.email;

import static fr.pcsoft.wdjava.core.EWDPropriete.*;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDComponentName(name = "emailEnt\u00eate")
public class WDEmailEntete extends JniClassHandle
{
	public final static Allocator<WDEmailEntete> CREATOR = new WDEmailEnteteAllocator();

	public WDEmailEntete()
	{
		super();
	}

	public WDEmailEntete(long identifiant)
	{
		super(identifiant);
	}

	public static final EWDPropriete[] properties = {PROP_NOM, PROP_VALEUR};

	@Override
	public String getNomType()
	{
		// Formats strings[1] with no arguments as the type name.
		return MessageFormatter.getMessage(strings[ 1], new String[0]);
	}

	@Override
	protected int getKindCode()
	{
		return 10;
	}

	@Override
	protected int getSubKind()
	{
		return 28;
	}

	@Override
	protected int getClassCode()
	{
		return 2041;
	}

	@Override
	protected int getPropertyIndex(EWDPropriete _eType)
	{

		switch (_eType)
		{
			case PROP_NOM:
				return 0;
			case PROP_VALEUR:
				return 1;
		}
		// 0 is returned for an unknown property only if raiseError comes back.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 0], new String[0]));
		return 0;
	}

	@Override
	public void setProp(EWDPropriete _eType, WDObjet _oValeur)
	{

		switch (_eType)
		{
			case PROP_NOM:
			case PROP_VALEUR:
			{
				// Name and value share setPropString; the difference between them appears only in
				// the wrapper type chosen by getProp.
				setPropString(_eType, _oValeur.getString());
				break;
			}
			default:
			{
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 0], new String[0]));
				break;
			}
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete _eType)
	{
		// A WDJNIException from the native string read goes to raiseException and the method then
		// returns null.
		try
		{

			switch (_eType)
			{
				case PROP_NOM:
				{
					// The name is wrapped as WDChaineA, while the value below is wrapped as
					// WDChaine.
					return new WDChaineA(WDJNIHelper.getStringProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_VALEUR:
				{
					return new WDChaine(WDJNIHelper.getStringProperty(handle, getPropertyIndex(_eType)));
				}
			}
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 0], new String[0]));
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
		// Nothing is cached beyond the native handle, so the base release covers everything.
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
		// XORs the array in place with _key1 at index i % 5 and interns the result.
		for (int i = 0, _iC = t.length; i < _iC; i++)
		{
			t[ i] = (char) (t[ i] ^ _key1[ i % 5]);
		}
		return new String(t).intern();
	}

	private static char[] _toc(String s)
	{
		char[] r = s.toCharArray();
		// A one-character input is first XORed with a fixed mask; other lengths are left as they
		// are.
		if (r.length == 1)
			r[ 0] ^= 0x5A;
		return r;
	}

	/**
	 * Declared before strings so it is already set when the static initialiser of strings calls
	 * _sn.
	 */
	private final static char[] _key1 = new char[] { '}', '3', 'D', 31, 'Z', };

	/**
	 * Message keys: [0] is the unknown-property error and [1] the type name.
	 */
	private final static String[] strings = new String[] { _sn(_toc("")), _sn(_toc("")), };
}
