/*
 * Walks a collection through CollectionParcours and, when the walk starts, checks the current
 * element against the element class of the owning JniPropertyCollection, signalling an error on a
 * mismatch. The owner passed to the constructor supplies both the class used for the check and the
 * type code whose name goes into the message. The message pattern is built once at class load by
 * running decryptChars over toCharArray's output.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

class TypeCheckTask extends CollectionParcours
{
	private static final String typeErrorMessage=decryptChars(toCharArray(""));
    /**
     * Rewrites each char in place by XOR with a key picked by its index modulo 5, then returns the
     * interned string.
     */
    private static String decryptChars(char chars[])
    {
        int nbLetter=chars.length;
        for(int index=0;nbLetter>index;index++)
        {
            char l=chars[index];
            switch(index%5)
            {
                case 0:
                    l^='Q';
                    break;
                case 1:
                    l^='5';
                    break;
                case 2:
                    l^='C';
                    break;
                case 3:
                    l^=0x6;
                    break;
                case 4:
                    l^='6';
                    break;
            }
            chars[index]=l;
        }
        return new String(chars).intern();
    }

    /**
     * A one-char input gets an extra XOR before decryptChars sees it; longer inputs pass through
     * unchanged.
     */
    private static char [] toCharArray(String str)
    {
        char chars[]=str.toCharArray();
        if(chars.length==1)
        {
            chars[0]^= 0x36;
        }
        return chars;
    }

	/**
	 * Source of getElementClass() for the check and getElementType() for the message.
	 */
	final JniPropertyCollection	outer;

	/**
	 * Signale une erreur si l'élément courant n'est pas du type attendu.
	 */
	@Override
	protected void initParcours()
	{
		super.initParcours();
		// A null element skips the check; checkType returning null marks a mismatch.
		if (variable != null && variable.checkType(outer.getElementClass()) == null)
		{
			// The message receives two arguments: the element's type name, then the expected
			// type's name.
			WDErreurManager.signalError(MessageFormatter.format(typeErrorMessage,variable.getNomType(),ValueConverter.getTypeName(outer.getElementType())));
		}
	}

	TypeCheckTask(JniPropertyCollection owner,ObjetCollection _collection,WDObjet _debut,WDObjet _fin,WDObjet _condition2,boolean _distinct,boolean _descending)
	{
		super(_collection,_debut,_fin,_condition2,_distinct,_descending);
		outer = owner;
	}
}
