/*
 * Lists the emails of a POP3 session as a JniObjectCollection of WDEmail elements. The email
 * property index comes from the owning session's PROP_EMAIL slot, and new elements are blank
 * WDEmail objects. Lookups by identifier yield null. Asking for the type name raises an error
 * whose message is computed once at class load.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniObjectCollection;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Objet gerant les emails relatifs a une session POP3
 */
class WDEmailSessionPOP3EmailElement extends JniObjectCollection
{
	private static final String errorMessage=decrypt(prepare(""));

	final WDEmailSessionPOP3 session;

	@Override
	protected int getEmailPropertyIndex()
	{
		return session.getPropertyIndex(EWDPropriete.PROP_EMAIL);
	}

	@Override
	public Class getWDClass()
	{
		return WDEmail.class;
	}

	WDEmailSessionPOP3EmailElement(WDEmailSessionPOP3 p_session)
	{
		super(p_session);
		session=p_session;
	}

	@Override
	public String getNomType()
	{
		// The empty name is returned only if raiseError comes back.
		WDErreurManager.raiseError(MessageFormatter.formatError(errorMessage, new String[0]));
		return "";
	}

	@Override
	public WDObjet create()
	{
		return new WDEmail();
	}

	@Override
	public WDObjet getElement(String p_identifier)
	{
		// Both lookup overloads return null whatever the identifier or filter flag.
		return null;
	}

	@Override
	public WDObjet getElement(String p_identifier,boolean p_filtres)
	{
		return null;
	}

	@Override
	public int getTypeCode()
	{
		return 2039;
	}

	/**
	 * Each character is XORed in place with a key picked by its index modulo 5, so index 6 takes
	 * the case-1 key. The result is then interned.
	 */
	private static String decrypt( char[] chars ) {
		char key = 'J';
		for ( int i = 0 , length = chars.length ; i < length ; i++ ) {
			switch ( i % 5 ) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 'v';
				break; 
			case 3:
				key = '{';
				break;
			case 4:
				key = '@';
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		} 
		return new String( chars).intern();
	}
	
	/**
	 * Only a one-character array is changed, by XOR with the value decrypt uses at index 4; any
	 * other length passes through untouched.
	 */
	private static char[] prepare( String string) {
		char[] data = string.toCharArray();
		if ( data.length == 1 )
			data[0] = (char)(data[0] ^ '@');
		return data;
	} 
}
