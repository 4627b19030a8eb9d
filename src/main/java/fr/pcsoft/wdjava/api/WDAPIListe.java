package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.ui.champs.combo.WDComboControl;

public class WDAPIListe
	extends WDAPIListe_Commun
{
   private static final String contextName = WDAPIListe.decodeString( WDAPIListe.decodeChars( "" ) );

   /**
    * Ouvre (affiche) la liste déroulante du champ.
    *
    * @param champImplicite Paramètre qui traduit le champ sur qui l'action est demandée
    */
   public synchronized static void comboOuvre(WDObjet champImplicite)
   {
     WDContexte contexteParent = WDContexteManager.openContexte(contextName, 12 );
      try
      {
         WDComboControl combo = getChamp( champImplicite, 1, true, WDComboControl.class );
         combo.deroule();
      }
      finally
      {
        contexteParent.release();
      }
   }

   /**
    * Décode une chaîne chiffrée
    */
   private static String decodeString( char[] chars )
   {
     int n = chars.length;
     for( int i = 0; ; i++ )
     {
       if( n <= i )
       {
         return new String( chars ).intern();
       }
       chars[i] = (char)( chars[i] ^ ( (i % 5) == 0 ? '3' : ( (i % 5) == 1 ? '_' : ( (i % 5) == 2 ? 0x08 : ( (i % 5) == 3 ? 'X' : '%' ) ) ) ) );
     }
   }

   /**
    * Convertit une chaîne en tableau de caractères
    */
   private static char[] decodeChars( String s )
   {
      char[] c = s.toCharArray();
      if( c.length == 1 )
      {
         c[ 0 ] = (char) ( c[ 0 ] ^ 0x25 );
      }
      return c;
   }
}
