/*
 * Passes page selections from the view pager to every pane-selection listener of the holder. The
 * pager position counts only visible panes, so the pane list turns it into the pane's own index
 * first. Scroll callbacks are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
   final OngletHolder holder ;

   PageChangeListener( OngletHolder holder )
   {
      this.holder = holder ;
   }

   @Override
   public void onPageScrolled( int i , float positionOffset , int arg2 )
   {
   }

   @Override
   public void onPageSelected( int position )
   {
      if( this.holder.listeners != null && !this.holder.listeners.isEmpty() )
      {
         for( VoletSelectionListener listener : this.holder.listeners )
         {
            listener.onSelectionVolet( this.holder.voletList.getVoletIndiceAt( position ) ) ;
         }
      }
   }

   @Override
   public void onPageScrollStateChanged( int i )
   {
   }
};
