/*
 * Wraps a SecureKey as a runtime value that starts as NIL and is set by parsing a string, by
 * taking another object's key, or by generating a random one. Comparison delegates to
 * SecureKey.compareTo against another UUID; against a string it compares bytes for binary memos
 * and text otherwise, and any other operand throws. Concatenation yields a WDChaine, and the value
 * is exposed as a string in JSON.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.security.InvalidParameterException;

public class WDUUID256 extends WDType
{
    /**
     * Index 0 is the type-name message key and index 1 is the message for an invalid comparison
     * operand.
     */
    private static final String[] strings = new String[] { /* 0 */ decryptString(toChars("")),
                                                           /* 1 */ decryptString(toChars("")) };

	/**
	 * Built from two nulls; it is the value after the no-argument constructor and after
	 * razVariable.
	 */
	public static final SecureKey NIL = new SecureKey(null, null);
	
	
    private SecureKey uuid;

    public static final ObjectCreator<WDUUID256> CREATOR = new UUID256Creator();

    public WDUUID256( String valeur)
    {
    	setValeur(valeur);
    }

    @Override
    protected double compareValue( WDObjet autreObj)
    {
    	// A null result from checkType means the operand is not a UUID, so the string branch is
    	// tried next.
    	WDUUID256 autreUUID = autreObj.checkType(WDUUID256.class);
    	if (autreUUID != null)
        {
		    return this.uuid.compareTo(autreUUID.uuid);
        }
        else
        {
        	WDChaine autreCh = autreObj.checkType(WDChaine.class);
        	if(autreCh == null)
        	{
        		// Any operand that is neither a UUID nor a string is rejected with an exception.
        		throw new InvalidParameterException( strings[1] );
        	}
        	
        	// For a binary memo, the raw key bytes are compared with the string's bytes, and false
        	// is passed as compareBinary's third argument.
        	if(autreCh.isMemoBinaire())
        	{
        		// Comparaison binaire
        		return WDChaine.compareBinary( this.getDonneeBinaire(), autreCh.getDonneeBinaire(), false );
        	}
        	// Otherwise the key's text form is compared with String.compareTo, which is
        	// lexicographic.
        	return this.getString().compareTo(autreCh.getString());
        }
    }

    @Override
    public byte[] getDonneeBinaire()
    {
        return uuid.getBytes();
    }

    @Override
    public WDType opPlus( WDObjet operand)
    {
        // The result is a string, not a UUID: the key's text followed by the operand's string.
        return new WDChaine( this.getString() + operand.getString());
    }

    @Override
    public String getString()
    {
        return uuid.toString();
    }

    @Override
    public String getNomType()
    {
        return MessageFormatter.getText(strings[0], new String[0]);
    }

    @Override
    public int getTypeVar()
    {
        return 155;
    }

    @Override
    public Object getJSONValue()
    {
        return getString();
    }

    @Override
    public boolean isNull()
    {
        // Even NIL reports as not null.
        return false;
    }

    @Override
    public void release()
    {
    	// Clears the key entirely, unlike razVariable, which resets it to NIL.
    	uuid = null;
    }

    @Override
    public void setValeur( WDObjet valeur)
    {
        // Takes whatever key the operand reports through getUUID256.
        this.uuid = valeur.getUUID256();
    }

    public WDUUID256()
    {
    	this.uuid = NIL;
    }

    @Override
    public SecureKey getUUID256()
    {
        return uuid;
    }

    @Override
    public void razVariable()
    {
        uuid = NIL;
    }
    
    public static final WDUUID256 newRandom()
    {
        return new WDUUID256(SecureKeyFactory.generateKey());
    }

    @Override
    public void setValeur(String szNouvelleValeur)
    {
        // The text is converted by SecureKeyFactory.parseKey.
        this.uuid = SecureKeyFactory.parseKey(szNouvelleValeur);
    }
    
    public WDUUID256(SecureKey uuid) 
    {
		this.uuid = uuid;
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
				case 1:	c ^= 0x19;break;
				case 2:	c ^= 0x3F;break;
				case 3:	c ^= 0x79;break;
				case 4:	c ^= 0x6C;break;
				case 0:	c ^= 0x40;break;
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
		if(chars.length == 1) chars[0] ^= (char)0x6C;
		return chars;
	}

    public static final WDUUID256 generate()
    {
        // Behaves the same as newRandom.
        return newRandom();
    }
}
