package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.ViewParent;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.util.ArrayList;

public class VoletList extends ArrayList<WDVoletOnglet>
{
   private int  visibleCount = 0 ;
   private AdapterRefreshListener listener = null ;

   /**
    * Retourne l'indice du volet visible situé à la position donnée.
    */
   public final int getVoletIndiceAt( int i )
   {
      WDVoletOnglet volet ;
      int indice = -1 ;
      int count = getCount() ;
      int j = -1 ;

      for( int k=0; k<count; k++ )
      {
         volet = get( k ) ;
         if( volet._isVisible() )
         {
            j++ ;
         }

         if( j == i )
         {
            return volet.getIndiceVolet() ;
         }
      }
      return indice ;
   }

   /**
    * Recalcul le nombre de volets visibles globalement
    */
   public final void updateVisibleCount()
   {
      WDVoletOnglet volet ;
      this.visibleCount = 0 ;
      int count = getCount() ;
      for( int i=0; i<count; i++ )
      {
         volet = get( i ) ;
         if( volet._isVisible() )
         {
            this.visibleCount++ ;
         }
      }

      if( this.listener != null )
      {
         this.listener.refreshData() ;
      }
   }

   /**
    * Retourne le volet correspondant à un champ.<br>
    * null si le champ n'est pas dans un volet d'onglet.
    *
    * @param champ
    *           champ recherché
    * @return Volet correspondant.
    */
   public WDVoletOnglet findVoletFromChamp( Champ champ )
   {
      ViewParent panel = ((ChampBase)champ).getCompConteneur().getParent() ;
      int count = getCount() ;
      WDVoletOnglet volet ;
      for( int i=0; i<count; i++ )
      {
         volet = get(i) ;
         if( panel == volet.getPanel() )
         {
            return volet ;
         }
      }
      return null ;
   }

   public void releaseVolets()
   {
      this.listener = null ;
      if( !isEmpty() )
      {
         for( WDVoletOnglet volet : this  )
         {
            volet.release() ;
         }
      }
   }

   public final int getCount()
   {
      return size() ;
   }

   public final int getVisibleCount()
   {
      return this.visibleCount ;
   }

   /**
    * Retourne la position, parmi les volets visibles, du volet d'indice donné.
    */
   public int getVisiblePosition( int position )
   {
      WDVoletOnglet volet ;
      int indice = -1 ;
      int count = getCount() ;
      int uniqueIndice = -1 ;

      for( int i=0; i<count; i++ )
      {
         volet = get( i ) ;
         if( volet._isVisible() )
         {
            indice++ ;
            if( position == volet.getIndiceVolet() )
            {
               return indice ;
            }
         }
      }
      return uniqueIndice ;
   }

   public final void setListener( AdapterRefreshListener listener )
   {
      this.listener = listener ;
   }

   /**
    * The panes are all added: counts the visible ones.
    */
   public final void terminerInitialisation()
   {
      updateVisibleCount() ;
   }
}
