/*
 * View pager that handles swipes only while it is enabled and the lowest bit of the holder's touch
 * flags is set. Otherwise it neither intercepts nor consumes touches, so they go to other views.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

class TouchLockPager extends ViewPager
{
   final OngletHolder holder;

   @Override
   public boolean onInterceptTouchEvent( MotionEvent ev )
   {
      if( isEnabled() && ( ( this.holder.touchFlags & 1 ) != 0 ) )
      {
         return super.onInterceptTouchEvent( ev );
      }
      return false;
   }

   @Override
   public boolean onTouchEvent( MotionEvent ev )
   {
      if( isEnabled() && ( ( this.holder.touchFlags & 1 ) != 0 ) )
      {
         return super.onTouchEvent( ev );
      }
      return false;
   }

   TouchLockPager( OngletHolder holder , Context contexte )
   {
      super( contexte );
      this.holder = holder;
   }
};
