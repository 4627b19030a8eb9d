/*
 * Wraps a native POP3 session. Its name, password and server address are read and written as
 * strings, and its port and option as ints. The EMAIL and EMAILPARINDICE properties are read-only
 * and are served by two helper objects created on first use and cached in fields. checkType also
 * returns the EMAIL helper when an iteration creator is requested, so iterating over a session
 * walks its emails. release frees the native handle and then the cached indexed collection.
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
import fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;
import fr.pcsoft.wdjava.core.poo.JniParcoursCollection;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDComponentName(name = "emailSessionPOP3")
@WDAPIClass(name = WDAPIEmail.class)
public class WDEmailSessionPOP3 extends JniClassHandle
{
	public final static Allocator<WDEmailSessionPOP3> CREATOR = new WDEmailSessionPOP3Allocator();

	public WDEmailSessionPOP3()
	{
		super();
	}

	public WDEmailSessionPOP3(long identifiant)
	{
		super(identifiant);
	}

	public static final EWDPropriete[] properties = {PROP_NOM, PROP_MOTDEPASSE, PROP_PORT, PROP_OPTION, PROP_ADRESSESERVEUR, PROP_EMAIL, PROP_EMAILPARINDICE};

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
		return 2;
	}

	@Override
	protected int getClassCode()
	{
		return 2043;
	}

	@Override
	protected int getPropertyIndex(EWDPropriete _eType)
	{

		switch (_eType)
		{
			// EMAIL shares slot 0 with NOM and EMAILPARINDICE shares slot 1 with MOTDEPASSE, but
			// getProp serves those two from helper objects and setProp rejects them, so only the
			// scalar properties reach the native slots here.
			case PROP_NOM:
			case PROP_EMAIL:
				return 0;
			case PROP_MOTDEPASSE:
			case PROP_EMAILPARINDICE:
				return 1;
			case PROP_PORT:
				return 2;
			case PROP_OPTION:
				return 3;
			case PROP_ADRESSESERVEUR:
				return 4;
		}
		// An unlisted property raises the strings[0] error; 0 is returned only if raiseError
		// returns.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 0], new String[0]));
		return 0;
	}

	@Override
	public void setProp(EWDPropriete _eType, WDObjet _oValeur)
	{

		switch (_eType)
		{
			case PROP_NOM:
			case PROP_MOTDEPASSE:
			case PROP_ADRESSESERVEUR:
			{
				// The password is stored and read back as a plain string, the same as the name and
				// server address.
				setPropString(_eType, _oValeur.getString());
				break;
			}
			case PROP_PORT:
			case PROP_OPTION:
			{
				// Port and option are converted with getInt, so a non-integer value is reduced to
				// whatever getInt yields before reaching the native object.
				setPropInt(_eType, _oValeur.getInt());
				break;
			}
			case PROP_EMAIL:
			case PROP_EMAILPARINDICE:
			{
				// The email views cannot be assigned; the strings[2] error is raised and no native
				// call is made.
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[ 2], new String[0]));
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
		// A WDJNIException from a native read is passed to raiseException and null is returned.
		try
		{

			switch (_eType)
			{
				case PROP_NOM:
				case PROP_MOTDEPASSE:
				case PROP_ADRESSESERVEUR:
				{
					return new WDChaine(WDJNIHelper.getStringProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_PORT:
				case PROP_OPTION:
				{
					return new WDEntier4(WDJNIHelper.getIntProperty(handle, getPropertyIndex(_eType)));
				}
				case PROP_EMAILPARINDICE:
				{
					// Both email views are created once with this session as owner and then reused
					// on later reads.
					return getEmailParIndice();
				}
				case PROP_EMAIL:
				{
					return getEmail();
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

	private WDObjet getEmailParIndice()
	{
		if (emailParIndice == null)
			emailParIndice = new WDEmailParIndiceCollection(this);
		return emailParIndice;
	}

	private WDObjet getEmail()
	{
		if (email == null)
			email = new WDEmailSessionPOP3EmailElement(this);
		return email;
	}

	@Override
	public <T> T checkType(Class<T> _eType)
	{
		// Any requested type assignable to IWDParcoursCreator gets the cached EMAIL element,
		// creating it if needed; other types fall through to JniClassHandle.
		if (IWDParcoursCreator.class.isAssignableFrom(_eType))
			return (T) getEmail();
		return super.checkType(_eType);
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}

	/**
	 * Created by getEmailParIndice on first use and reset by release.
	 */
	private JniPropertyCollection emailParIndice = null;
	/**
	 * Created by getEmail on first read or by checkType.
	 */
	private JniParcoursCollection email = null;

	@Override
	public void release()
	{
		// The native session is released first; emailParIndice is then released and cleared, so
		// the next read builds a new one.
		super.release();
		if (emailParIndice != null)
		{
			emailParIndice.release();
			emailParIndice = null;
		}
	}

	// Decodes a string by XOR with a key repeating every 5 characters
	private static String _sn(char[] t)
	{
		for (int i = 0, _iC = t.length; i < _iC; i++)
		{
			// Rewrites the passed array in place with _key2 at index i % 5, then interns the
			// resulting string.
			t[ i] = (char) (t[ i] ^ _key2[ i % 5]);
		}
		return new String(t).intern();
	}

	private static char[] _toc(String s)
	{
		char[] r = s.toCharArray();
		// Single-character inputs get an extra XOR with a fixed mask before _sn runs.
		if (r.length == 1)
			r[ 0] ^= 0x21;
		return r;
	}

	/**
	 * Kept above strings so static initialisation has set it before _sn reads it.
	 */
	private final static char[] _key2 = new char[] { 2, '_', 26, ' ', '!', };

	/**
	 * Message keys: [0] is the unknown-property error, [1] the type name and [2] the error for
	 * assigning an email view.
	 */
	private final static String[] strings = new String[] { _sn(_toc("")), _sn(_toc("")), _sn(_toc("")), };
}
