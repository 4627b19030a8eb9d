/*
 * Holds, in static state shared by every caller, the current access mode and the SessionHandle
 * opened for the main project. The session is first built at class load with kind 1 and the
 * project name. configure replaces both, mapping modes 0, 1, 2 and 3 to creator kinds 1, 3, 4 and
 * 2. shutdown closes the handle for modes 1 and 2, and getSession hands out whatever configure
 * last stored.
 */
package fr.pcsoft.wdjava.config;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.file.RuptureLiaison;

/**
 * Mémorise le mode d'accès courant et la session associée au projet.
 */

public class ProjectContext
{
   /**
    * Chaînes encodées, décodées au chargement de la classe.
    */
   private static final String[] texts = new String[]{
      decode( toChars( "" ) ),
      decode( toChars( "" ) ),
      decode( toChars( "" ) )
   };

   /**
    * Last mode accepted by configure, which shutdown reads to decide whether to close the session.
    * It starts at 0, matching the kind-1 session built below.
    */
   private static int _modeAcces = 0;
   /**
    * Built during class initialization, so the application runtime and its main project must
    * already be available when this class is first used.
    */
   private static SessionHandle session = SessionCreator.create( 1, ApplicationRuntime2.getInstance().getMainProject().getNomProjet() );

   public static void configure( int mode, WDObjet liaison )
   {
      switch( mode )
      {
         case 0:
            _modeAcces = mode;
            session = SessionCreator.create( 1, ApplicationRuntime2.getInstance().getMainProject().getNomProjet() );
            break;

         case 1:
            _modeAcces = mode;
            // With no liaison, the target is the project directory derived from the files path,
            // followed by the project name and a fixed suffix. Otherwise the liaison's string is
            // used as is.
            session = SessionCreator.create( 3, liaison == null ? RuptureLiaison.getProjectDirectory( ApplicationRuntime2.getInstance().getFilesPath() ) + ApplicationRuntime2.getInstance().getMainProject().getNomProjet() + texts[1] : liaison.getString() );
            break;

         case 2:
            _modeAcces = mode;
            session = SessionCreator.create( 4, liaison );
            break;

         case 3:
            _modeAcces = mode;
            session = SessionCreator.create( 2, liaison == null ? RuptureLiaison.getProjectDirectory( ApplicationRuntime2.getInstance().getFilesPath() ) + ApplicationRuntime2.getInstance().getMainProject().getNomProjet() + texts[0] : liaison.getString() );
            break;

         // An unknown mode only signals an error: the stored mode and session stay as they were.
         default:
            WDErreurManager.signal( MessageFormatter.format( texts[2] ) );
      }
   }

   public static void shutdown()
   {
      // Modes 0 and 3 fall through without closing. The field is not reset, so getSession still
      // returns the same handle afterwards.
      switch( _modeAcces )
      {
         case 1:
         case 2:
            session.close();
            break;
      }
      
      return;
   }

   public static SessionHandle getSession()
   {
      return session;
   }

   private static String decode( char[] string )
   {
      int length = string.length;
      // Each char is XORed with one of five key values chosen by its index modulo 5, and the
      // result is interned.
      for( int i = 0; length > i; ++i )
         string[i] ^= ( ( char )( ( i % 5 ) != 0 ? ( ( i % 5 ) != 1 ? ( ( i % 5 ) != 2 ? ( ( i % 5 ) != 3 ? 95 : 24 ) : 108 ) : 91 ) : 100 ) );
      return String.valueOf( string ).intern();
   }

   private static char[] toChars( String string )
   {
      char[] chars = string.toCharArray();
      // A one-char input gets one extra XOR before decode runs; longer inputs pass through
      // unchanged.
      if( chars.length == 1 )
         chars[0] ^= ( char )95;
      return chars;
   }
}
