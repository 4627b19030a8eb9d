/*
 * Tab title strip whose height is always measured as exactly the holder's fixed height, replacing
 * the height spec offered by its parent.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;

class FixedHeightTabStrip extends TabTitleStrip
{
   final OngletHolder holder;

   FixedHeightTabStrip( OngletHolder holder , Context contexte )
   {
      super( holder , contexte );
      this.holder = holder;
   }

   @Override
   protected void onMeasure( int arg0 , int arg1 )
   {
      arg1 = MeasureSpec.makeMeasureSpec( this.holder.getFixedHeight() ,
            MeasureSpec.EXACTLY );
      super.onMeasure( arg0, arg1 );
   }
};
