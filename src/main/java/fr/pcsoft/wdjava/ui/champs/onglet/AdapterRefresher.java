/*
 * Refreshes the holder's pager adapter when the pane list changes, and does nothing while the
 * holder has no pager.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

class AdapterRefresher implements AdapterRefreshListener
{
   final OngletHolder holder;

   AdapterRefresher( OngletHolder holder )
   {
      this.holder = holder;
   }

   @Override
   public void refreshData()
   {
      if( this.holder.viewPager != null )
      {
         this.holder.viewPager.getAdapter().notifyDataSetChanged() ;
      }
   }
};
