/*
 * Layout that holds a pane's content. It keeps touches from its children depending on the tab's
 * state. Before its children are drawn, it paints the tab's outer border onto its own canvas when
 * the tab has one.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

class VoletPanel extends ChampAbsoluteLayout
{
   final WDVoletOnglet  volet;

   VoletPanel( WDVoletOnglet volet , Context contexte )
   {
      super( contexte );
      this.volet = volet;
   }

   @Override
   public boolean onInterceptTouchEvent( MotionEvent ev )
   {
      // Les événements tactiles sont interceptés tant que l'onglet n'est pas
      // dans l'état 0.
      if( this.volet.onglet._getEtat() != 0 )
      {
         return true;
      }
      return super.onInterceptTouchEvent( ev );
   }

   @Override
   protected void dispatchDraw( Canvas canvas )
   {
      BorderSnapshot cadreParent = this.volet.onglet.getCadreExterieur();
      if( cadreParent != null )
      {
         cadreParent.draw( canvas , this , null ) ;
      }
      super.dispatchDraw( canvas );
   }
}
