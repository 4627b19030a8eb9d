/*
 * Wraps a native SMTP email session handle and maps its six properties onto JNI slots.
 * getPropertyIndex fixes each property's slot. setProp and getProp send name, password and server
 * address through string accessors, port and option through integer ones, and the asynchronous
 * flag through boolean ones. Any other property raises the first message. Both messages are
 * computed once at class load through prepare and decrypt, and the second one is the type name.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.JniAllocator;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniClassHandle;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDComponentName(name="emailSessionSMTP")
@WDAPIClass(value=WDAPIEmail.class)
public class WDEmailSessionSMTP extends JniClassHandle
{

	// Messages chiffres : [0] erreur de propriete, [1] nom du type
	private final static String messages[] = new String[]{
															decrypt(prepare("")),
															decrypt(prepare(""))
															};

	/**
	 * Listed in the same order as the slots from getPropertyIndex, with PROP_NOM at 0 through
	 * PROP_OPTION at 5.
	 */
	public final static EWDPropriete PROPERTIES[] = new EWDPropriete[]
	{	EWDPropriete.PROP_NOM, EWDPropriete.PROP_MOTDEPASSE, EWDPropriete.PROP_ADRESSESERVEUR, EWDPropriete.PROP_PORT, EWDPropriete.PROP_ASYNCHRONE, EWDPropriete.PROP_OPTION };

	@Override
	public void setProp(EWDPropriete p, WDObjet v)
	{
		switch (p)
		{
			case PROP_NOM:
			case PROP_MOTDEPASSE:
			case PROP_ADRESSESERVEUR:
			  setPropString(p, v.getString());
			  break;
			case PROP_PORT:
			case PROP_OPTION:
			  setPropInt(p, v.getInt());
			  break;
			case PROP_ASYNCHRONE:
			  setPropBooleen(p, v.getBoolean());
			  break;
			// An unlisted property raises the property error and writes nothing.
			default:
			WDErreurManager.raiseError(MessageFormatter.formatError(messages[0], new String[0]));
		}
	}

	@Override
	public void release()
	{
		// Only delegates to JniClassHandle; no SMTP-specific cleanup happens here.
		super.release();
	}

	public WDEmailSessionSMTP()
	{
		super();
	}
	
	/**
	 * Dechiffre une chaine par XOR avec une cle tournante de 5 caracteres.
	 */
	private static String decrypt( char[] chars ) {
		// Each character is XORed in place with a key picked by its index modulo 5; for example,
		// index 8 takes the case-3 key. The initial value of key is always replaced before the
		// first XOR.
		char key = 'J';
		for ( int i = 0 , length = chars.length ; i < length ; i++ ){
			switch ( i % 5 ) {
			case 0:
				key = '%';
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = '|';
				break;
			case 3:
				key = '2';
				break;
			case 4:
				key = 'J';
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String( chars ).intern();
	}
	
	/**
	 * Only a one-character array is changed, by XOR with the value decrypt uses at index 4; longer
	 * or empty input is returned unchanged.
	 */
	private static char[] prepare( String string) {
		char[] data = string.toCharArray();
		if ( data.length == 1 )
			data[0] = (char)(data[0] ^ 'J');
		return data;
	}

	@Override
	public WDObjet getProp(EWDPropriete p)
	{
		// JNI read failures go to raiseJniError, and then the method falls through to return null.
		try
		{
			switch (p)
			{
				case PROP_NOM:
				case PROP_MOTDEPASSE:
				case PROP_ADRESSESERVEUR:
					return new WDChaine(WDJNIHelper.getStringProperty(handle, getPropertyIndex(p)));
				case PROP_PORT:
				case PROP_OPTION:
					return new WDEntier4(WDJNIHelper.getIntProperty(handle, getPropertyIndex(p)));
				case PROP_ASYNCHRONE:
					return new WDEntier4(WDJNIHelper.getBooleanProperty(handle, getPropertyIndex(p)));
				default:
				// After the error for an unlisted property, control also reaches the final return
				// null.
				WDErreurManager.raiseError(MessageFormatter.formatError(messages[0], new String[0]));
			}
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseJniError(e);
		}
		return null;
	}

	/**
	 * Static allocator that builds sessions through either constructor, with or without an
	 * existing handle.
	 */
	public static final JniAllocator<WDEmailSessionSMTP> CREATOR=new WDEmailSessionSMTPAllocator();

	@Override
	public EWDPropriete[] getProperties() {
		return PROPERTIES;
	}

	@Override
	public String getNomType()
	{
		// The type name is the second message, formatted with no arguments.
		return MessageFormatter.format(messages[1], new String[0]);
	}

	@Override
	protected int getPropertyIndex(EWDPropriete p)
	{
		// Maps each property to its native slot, for example PROP_PORT to 3. For an unlisted
		// property it raises the error and returns 0, which is the same slot as PROP_NOM.
		switch (p)
		{
	        case PROP_NOM:
	          return 0;
	        case PROP_MOTDEPASSE:
	          return 1;
	        case PROP_ADRESSESERVEUR:
	          return 2;
	        case PROP_PORT:
	          return 3;
	        case PROP_ASYNCHRONE:
	          return 4;
	        case PROP_OPTION:
	          return 5;
	        default:
	        	WDErreurManager.raiseError(MessageFormatter.formatError(messages[0], new String[0]));
	        	return 0;
		}
		
	}

	/**
	 * Binds the session to an existing native handle instead of creating a new one.
	 */
	public WDEmailSessionSMTP(long handle)
	{
		super(handle);
	}

	@Override
	protected int getSessionKind()
	{
		return 10;
	}

	@Override
	protected int getSessionSubKind()
	{
		return 3;
	}

	@Override
	protected int getFlags()
	{
		return 2044;
	}

}
