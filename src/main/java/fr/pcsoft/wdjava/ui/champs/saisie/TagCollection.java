/*
 * Exposes the tags of an input field's tagManager as a 1-based collection of WDJeton elements.
 * Adding and inserting accept two kinds of value. A WDJeton's tag is copied unless bit 1 of the
 * mode is set; any other value becomes a new tag from its string. Removal, counting, lookup and
 * clearing go straight to the tag manager. Reordering, searching by procedure, and reading or
 * assigning the whole collection raise an error built from the strings table and the type name.
 * Iteration is delegated to a TagIterator over this collection.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.Tag2;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagException;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton;

public final class TagCollection extends WDCollectionBase
{
   /**
    * All tag storage lives in this field's tagManager; this object keeps no copy.
    */
   final BaseChampSaisie champSaisie;

   @Override
   public int ajouter( WDObjet a_source, int a_mode )
   {
      Tag2 tag;
      // A null result from checkType sends the source down the string branch.
      final WDJeton jeton = a_source.checkType( WDJeton.class );
      if( jeton != null )
      {
         tag = jeton.getTag();
         // Without bit 1 of the mode, a copy of the token's tag is added
         if( ( a_mode & 1 ) == 0 )
         {
            tag = new Tag2( tag );
         }
      }
      else
      {
         // Any value that is not a token is turned into a tag from its getString() text.
         tag = new Tag2( a_source.getString(), false );
      }
      // A TagException from addTag is swallowed, and the method then returns 0.
      try
      {
         return ValueConverter.incrementIfNonNegative( champSaisie.tagManager.addTag( tag ) );
      }
      catch( TagException e )
      {
      }
      return 0;
   }

   @Override
   public void echanger( int a_flag, int a_start )
   {
      // strings[0], formatted with the type name, is the message every unsupported reordering or
      // search operation raises.
      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[0], getNomType() ) );
   }

   @Override
   public int trier( int a_sens, WDObjet[] a_list )
   {
      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[0], getNomType() ) );
      return 0;
   }

   @Override
   public int supprimer( WDObjet a_position )
   {
      // The position goes through decrementIfPositive, the same conversion get uses. A missing tag
      // or a failed removeTag gives 0; a successful removal gives 1.
      final Tag2 tag = champSaisie.tagManager.getTag( ValueConverter.decrementIfPositive( a_position.getInt() ) );
      if( tag != null && champSaisie.tagManager.removeTag( tag ) )
      {
         return 1;
      }      
      return 0;
   }

   @Override
   public long getNombreElements()
   {
      // Nothing is cached here; each call asks the tag manager.
      return champSaisie.tagManager.getTagCount();
   }

   @Override
   public void deplacer( int a_flag, int a_start )
   {
      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[0], getNomType() ) );
   }

   @Override
   public int trierParProcedure( WDCallback2 a_callback, int a_performAll, int a_includeV, WDObjet[] a_returnOutputs )
   {
      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[0], getNomType() ) );
      return 0;
   }

   @Override
   public void inserer( WDObjet a_source, WDObjet a_position, int a_isClone )
   {
      Tag2 tag;
      final WDJeton jetonSource = a_source.checkType( WDJeton.class );
      if( jetonSource != null )
      {
         tag = jetonSource.getTag();
         // Same rule as ajouter: the token's own tag is inserted only when bit 1 is set, otherwise
         // a copy.
         if( ( a_isClone & 1 ) == 0 )
         {
            tag = new Tag2( tag );
         }
      }
      else
      {
         tag = new Tag2( a_source.getString(), false );
      }
      try
      {
         // Unlike supprimer and get, the position reaches insertTag without conversion; a
         // TagException is ignored, so a rejected insert changes nothing.
         champSaisie.tagManager.insertTag( a_position.getInt(), tag );
      }
      catch( TagException e )
      {
      }
   }

   @Override
   public WDObjet getElement( long a_index )
   {
      // The index is used as given, narrowed from long to int by the cast, without the conversion
      // get applies.
      final Tag2 tag = champSaisie.tagManager.getTag( (int) a_index );
      if( tag != null )
      {
         return new WDJeton( tag );
      }
      // Null when the tag manager has no tag there; get turns that into an error.
      return null;
   }

   public TagCollection( BaseChampSaisie a_champSaisie )
   {
      this.champSaisie = a_champSaisie;
   }

   @Override
   public void rechercherParProcedure( int a_start, WDCallback2 a_callback )
   {
      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[0], getNomType() ) );
   }

   @Override
   public String getNomType()
   {
      // strings[2] supplies the type name that the other error messages embed.
      return MessageFormatter.getMessage( strings[2], new String[0] );
   }

   @Override
   public Class getClasseElement()
   {
      return WDJeton.class;
   }

   @Override
   public void melanger()
   {
      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[0], getNomType() ) );
   }

   @Override
   public WDObjet getValeur()
   {
      // The collection cannot be read as a single value; strings[1] gives the message, and
      // setValeur uses it too.
      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[1], getNomType() ) );
      return null;
   }

   @Override
   public IWDParcours creerParcours( WDObjet a_startIndex, WDObjet a_endIndex, WDObjet a_step, WDObjet a_flag, boolean a_parcoursLePlusRapide, boolean a_bFixLong_IdxPagePosVide )
   {
      // The same object is passed twice: once as the TagCollection the iterator checks loop
      // variables against, and once as the collection it walks.
      return new TagIterator( this, this, a_startIndex, a_endIndex, a_step, a_parcoursLePlusRapide, a_bFixLong_IdxPagePosVide );
   }

   @Override
   public boolean isIndexBase1()
   {
      // Reports 1-based indexing, consistent with get and supprimer shifting positions before
      // lookup.
      return true;
   }

   @Override
   public WDObjet creerElement()
   {
      return new WDJeton();
   }

   @Override
   public WDObjet get( int a_index )
   {
      // A negative index is reported with the strings[3] message.
      if( a_index < 0 )
      {
         WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[3], new String[0] ) );
      }
      final WDObjet item = getElement( ValueConverter.decrementIfPositive(a_index) );
      if( item == null )
      {
         // The message shows the index as the caller gave it, not the converted one.
         WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[4], String.valueOf( a_index ) ) );
      }
      return item;
   }

   @Override
   public void supprimerTout()
   {
      champSaisie.tagManager.clearTags();
   }

   @Override
   public WDObjet getParCle( String a_key, boolean a_isKeyANumber )
   {
      // The key is parsed leniently as an integer and then handled exactly like a numeric get,
      // with the same checks; a_isKeyANumber is not consulted.
      final int index = ValueConverter.parseLenientInt(a_key);
      return get( index );
   }

   @Override
   public void inverser()
   {
      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[0], getNomType() ) );
   }

   /**
    * Resetting the variable is a no-op, so the tags stay in the field's tag manager.
    */
   @Override
   public void razVariable()
   {
   }

   @Override
   public void setValeur( WDObjet a_value )
   {
      WDErreurManager.declencherErreur( MessageFormatter.formaterMessage( strings[1], getNomType() ) );
   }

   @Override
   public int getCodeTypeElement()
   {
      // Element type code; TagIterator turns it into a type name for its mismatch message.
      return 2062;
   }

   @Override
   public void release()
   {
   }

   // Decodes an obfuscated string with a key cycling over 5 values
   private static String decrypt( char[] a_encChars )
   {
      final int len = a_encChars.length;

      for( int i = 0; len > i; ++i )
      {
         char ec = a_encChars[i];
         int modulo = i % 5;

         // The input array is overwritten in place, and the result is interned so that equal
         // messages share one String instance.
         a_encChars[i] = (char) ( ec ^ ( ( ( modulo == 0 ) ? 0x4F : ( ( modulo == 1 ) ? 0x65 : ( ( modulo == 2 ) ? 0x22 : ( ( modulo == 3 ) ? 0x75
               : 0x26 ) ) ) ) ) );
      }
      return new String( a_encChars ).intern();
   }

   private static char[] toCipherChars( String a_plainString )
   {
      final char[] chars = a_plainString.toCharArray();
      // Only a one-character input gets an extra XOR with 0x26; longer inputs pass through
      // unchanged.
      if( chars.length == 1 )
      {
         chars[0] ^= 0x26;
      }
      return chars;
   }

   /**
    * Message table built once when the class loads; entries 0 to 4 feed the error paths above, and
    * entry 2 is the type name.
    */
   private static final String[] strings = new String[] { decrypt( toCipherChars( "" ) ),
                                                        decrypt( toCipherChars( "" ) ),
                                                        decrypt( toCipherChars( "" ) ),
                                                        decrypt( toCipherChars( "" ) ),
                                                        decrypt( toCipherChars( "" ) ) };
}
