/*
 * Represents an SSH session whose state is held on the native side and reached through the handle
 * inherited from JniClassHandle. It exposes seven connection properties. setProp converts each
 * value to an int or a string before storing it. getProp reads values back through WDJNIHelper,
 * using the slot number from getPropertyIndex, and wraps them in WD types. An unsupported property
 * raises an error through WDErreurManager, and both the type name and the error text come from
 * MessageFormatter lookups keyed by decodedStrings.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.api.WDAPISSH;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDComponentName(name = "sshSession")
@WDAPIClass(api = WDAPISSH.class)
public class WDSSHSession extends JniClassHandle
{
	/**
	 * Message keys computed once at class load: index 0 is used for the type name and index 1 for
	 * the unsupported-property error.
	 */
	private static final String[] decodedStrings = new String[]{
		decodeChars(toEncodedChars("")),
		decodeChars(toEncodedChars(""))
	};

	/**
	 * Listed in the same order as the slots that getPropertyIndex returns, from 0 for PROP_ADRESSE
	 * to 6 for PROP_TIMEOUTCONNEXION.
	 */
	public static final EWDPropriete[] supportedProperties =
	{
		EWDPropriete.PROP_ADRESSE,
		EWDPropriete.PROP_PORT,
		EWDPropriete.PROP_UTILISATEUR,
		EWDPropriete.PROP_MOTDEPASSEUTILISATEUR,
		EWDPropriete.PROP_CLEPRIVEE, 
		EWDPropriete.PROP_MOTDEPASSECLEPRIVEE, 
		EWDPropriete.PROP_TIMEOUTCONNEXION 
	};


	@Override
	protected int getAttributeCount()
	{
		return 29;
	}

	@Override
	protected int getTypeId()
	{
		return 2067;
	}

	@Override
	protected int getJniClassId()
	{
		return 10;
	}

	/**
	 * Binds the object to an existing native handle; SessionCreator.createWithHandle uses this
	 * constructor.
	 */
	public WDSSHSession(long nId)
	{
		super(nId);
	}

	/**
	 * Creation et affectation a une variable d'une session &quot;SSH&quot;.
	 *
	 */
	public WDSSHSession()
	{
	}

	/** the Constant CREATOR. */
	public static final ObjectCreator<WDSSHSession> CREATOR = new SessionCreator();


	/**
	 * Maps each supported property to the slot number passed to the native getters in getProp, for
	 * example PROP_CLEPRIVEE to 4.
	 */
	@Override
	protected int getPropertyIndex(EWDPropriete prop)
	{
		switch (prop)
		{
			case PROP_ADRESSE :
				return 0;
			case PROP_PORT :
				return 1;
			case PROP_UTILISATEUR :
				return 2;
			case PROP_MOTDEPASSEUTILISATEUR :
				return 3;
			case PROP_CLEPRIVEE :
				return 4;
			case PROP_MOTDEPASSECLEPRIVEE :
				return 5;
			case PROP_TIMEOUTCONNEXION :
				return 6;
		}
	 
		// Reached for any property outside the seven listed. If raiseError returns, the caller
		// receives slot 0.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(decodedStrings[1]));
		return 0;
	}
	
	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return supportedProperties;
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(decodedStrings[0]);
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur)
	{
		switch (prop)
		{
			case PROP_PORT :
			    setPropInt(prop, valeur.getInt());
			    break;
			// timeout given in milliseconds
			case PROP_TIMEOUTCONNEXION :
			    // The value goes through ValueConverter with MILLISECOND as the unit and is stored
			    // as an int.
			    setPropInt(prop, ValueConverter.toIntWithUnit(valeur, TimeUnit2.MILLISECOND));
			    break;
			case PROP_ADRESSE :
			case PROP_UTILISATEUR :
			case PROP_MOTDEPASSEUTILISATEUR :
			case PROP_CLEPRIVEE :
			case PROP_MOTDEPASSECLEPRIVEE :
			    // All five text properties are read with getString and stored as strings, with no
			    // validation here.
			    setPropString(prop, valeur.getString());
			    break;
			default :
			    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(decodedStrings[1]));
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		// Stays null if the native read throws, or if the property is unsupported and raiseError
		// returns; in either case null is what gets returned.
		WDObjet result = null;
		try
		{
			switch (prop)
			{
				case PROP_PORT :
				case PROP_TIMEOUTCONNEXION :
					result = new WDEntier4(WDJNIHelper.getIntProperty(handle, getPropertyIndex(prop)));
					break;
				case PROP_ADRESSE :
				case PROP_UTILISATEUR :
				case PROP_MOTDEPASSEUTILISATEUR :
				case PROP_CLEPRIVEE :
					result = new WDChaine(WDJNIHelper.getStringProperty(handle, getPropertyIndex(prop)));
					break;
				// The private-key password is read like the other strings but wrapped in WDChaineA
				// instead of WDChaine.
				case PROP_MOTDEPASSECLEPRIVEE :
				    result = new WDChaineA(WDJNIHelper.getStringProperty(handle, getPropertyIndex(prop)));
				    break;
				default :
				    WDErreurManager.raiseError(MessageFormatter.getErrorMessage(decodedStrings[1]));
			}
		}
		catch (final WDJNIException e)
		{
			// A JNI failure is routed to the error manager instead of propagating; if that call
			// returns, result is still null.
			WDErreurManager.handleException(e);
		}
		return result;
	}

	@Override
	public void release()
	{
		super.release();
	}
	
	/**
	 * Modifies the array in place, XORing each char with one of five constants chosen by its
	 * position modulo 5, and returns the interned result. For example, index 7 gives 7 % 5 = 2,
	 * which selects 0x23.
	 */
	private static String decodeChars(char[] dataChars) {
	    int len = dataChars.length;
	    for(int index=0; len>index; ++index) {
	        char ch = dataChars[index];
	        switch(index % 5)
	        {
	        case 0:
	            ch ^= 0x2;
	            break;
	        case 1:
	            ch ^= 0x5b;
	            break;
	        case 2:
	            ch ^= 0x23;
	            break;
	        case 3:
	            ch ^= 0x3b;
	            break;
	        default:
	            ch ^= 0x16;
	        }   
	        dataChars[index] = ch;
	    }
	    return new String(dataChars).intern();
	}
	
	/**
	 * Copies the string into a new char array. When the length is exactly 1, that single char is
	 * XORed with 0x16; arrays of any other length are returned unchanged.
	 */
	private static char[] toEncodedChars(String str) {
	    char[] obfsChars = str.toCharArray();
	    if( obfsChars.length == 1 ) obfsChars[0] ^= 0x16;
	    return obfsChars;
	}
}
