/*
 * Stands for the absence of a value: it has type code 0 and reports isVoid. Dereferencing it
 * through getRefProxy or assigning to it raises an error through WDErreurManager. When built with
 * a text, that text is put into the dereference error message.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public class WDVoid extends WDObjet
{
    /**
     * Index 0 is the assignment error, 1 the dereference error with the stored text, 2 the one
     * without it, and 3 the type-name key.
     */
    private static final String[] strings = new String[] { /* 0 */ decryptString(toChars("")),
                                                           /* 1 */ decryptString(toChars("")),
                                                           /* 2 */ decryptString(toChars("")),
                                                           /* 3 */ decryptString(toChars("")) };
	private String value = "";

    @Override
    public int getTypeVar()
    {
        return 0;
    }

    @Override
    public boolean isVoid()
    {
        return true;
    }

    @Override
    public String getNomType()
    {
        return MessageFormatter.getText(strings[3], new String[0]);
    }

    @Override
    public WDObjet getRefProxy()
    {
    	// A null or empty text selects the message without an argument, which also covers the
    	// state after release sets the text to null.
    	if(value == null || value.equals(""))
    		WDErreurManager.raiseError( MessageFormatter.getErrorText(strings[2], new String[0]) );
    	else
    	{
    		WDErreurManager.raiseError( MessageFormatter.getErrorText(strings[1], value) );
    	}
        // If raiseError returns, the caller receives null instead of a proxy.
        return null;
    }
    
    public WDVoid(String strValue)
    {
    	value = strValue;
    }

    public WDVoid()
    {
    }

    @Override
    public void release()
    {
    	value = null;
    }

	@Override
	public void setValeur(WDObjet valeur)
	{
        // Every assignment is refused, whatever the argument.
        WDErreurManager.raiseError( MessageFormatter.getErrorText(strings[0], new String[0]) );
	}

    // décryptage des chaines 
    private static String decryptString(char[] chars)
	{
		int size = chars.length;
		for (int i = 0; size > i; i++)
		{
			char c = chars[i];
			switch(i % 5)
			{
				case 1:	c ^= 0x24;break;
				case 2:	c ^= 0x5A;break;
				case 3:	c ^= 0x54;break;
				case 4:	c ^= 0x23;break;
				case 0:	c ^= 0x36;break;
			}
			chars[i] = c;
		}
		return new String(chars).intern(); 
	}

	/**
	 * Only a one-character input gets the extra XOR before decryptString.
	 */
	private static char[] toChars(String encrypted)
	{
		char[] chars = encrypted.toCharArray();
		if(chars.length == 1) chars[0] ^= (char)0x23;
		return chars;
	}

}
