/*
 * Loop iterator for TagCollection built on CollectionParcours. Each time it assigns the loop
 * variable, it checks that the variable can hold the collection's element class. If it cannot, it
 * raises an error naming the variable's type and the element type. That message is built once,
 * when the class loads, with the same character transform TagCollection uses but with its own five
 * key values.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

class TagIterator extends CollectionParcours
{
   private final static String message = decrypt( toCipherChars( "" ) );

   /**
    * Kept separately from the walked collection so the check can call getClasseElement and
    * getCodeTypeElement on it.
    */
   final TagCollection tagCollection;

   @Override
   protected void affecterVariable()
   {
      super.affecterVariable();
	   // The loop variable must be able to hold a token
	   if( variable.checkType(tagCollection.getClasseElement()) == null )
	   {
	      // The first argument is the variable's actual type; the second is the name for element
	      // type code 2062.
	      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( message, variable.getNomType(), ValueConverter.getTypeName( tagCollection.getCodeTypeElement() ) ) );
	   }
   }

   TagIterator( TagCollection a_tagCollection, ObjetCollection a_collection, WDObjet a_imin, WDObjet a_iavant, WDObjet a_nvar, boolean a_dernier, boolean a_minOK )
   {
      // All the positional arguments go to CollectionParcours unchanged.
      super( a_collection, a_imin, a_iavant, a_nvar, a_dernier, a_minOK );
      tagCollection = a_tagCollection;
   }

   // Decodes an obfuscated string with a key cycling over 5 values
   private static String decrypt( char[] a_encChars )
   {
      final int len = a_encChars.length;

      for( int i = 0; len > i; ++i )
      {
         char ec = a_encChars[i];
         int modulo = i % 5;

         // The array is overwritten in place and the result interned, as in TagCollection.
         a_encChars[i] = (char) ( ec ^ ( ( ( modulo == 0 ) ? 0x5F : ( ( modulo == 1 ) ? 0x3B : ( ( modulo == 2 ) ? 0x38 : ( ( modulo == 3 ) ? 0x27
               : 0x0B ) ) ) ) ) );
      }
      return new String( a_encChars ).intern();
   }

   private static char[] toCipherChars( String a_plainString )
   {
      final char[] chars = a_plainString.toCharArray();
      // Only one-character inputs get an extra XOR with 0x0B.
      if( chars.length == 1 )
      {
         chars[0] ^= 0x0B;
      }
      return chars;
   }
}
