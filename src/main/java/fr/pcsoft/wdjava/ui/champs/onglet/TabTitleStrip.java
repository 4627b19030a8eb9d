/*
 * Title strip for the holder's pager that keeps references to its three title views, watches their
 * text to restyle them, and can draw a rectangle behind the current title. The views are taken
 * from the first three children or, failing that, read by reflection from private PagerTitleStrip
 * fields. If reflection fails, the constructor logs the error and returns without attaching
 * watchers or backgrounds. When the holder gives a default title style, each title gets a
 * background and extra side padding. A touch down stops the holder's parent from intercepting the
 * gesture.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.DrawableFactory;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;

import java.lang.reflect.Field;

class TabTitleStrip extends PagerTabStrip
{
   /**
    * Entries 1 to 3 are field names read by reflection and entry 0 is the text logged when that
    * fails.
    */
   private static final String[] STRINGS = { decode( toChars( "" ) ),
         decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ) };

   TextView     firstTitle     = null;

   TextView     secondTitle    = null;

   TextView     thirdTitle     = null;

   /**
    * When false, onDraw skips the support strip's own drawing but still paints the separator
    * rectangle.
    */
   boolean      drawContent    = true;

   /**
    * Paint for the rectangle behind the current title; null turns the rectangle off.
    */
   Paint        separatorPaint = null;

   final OngletHolder   holder;

   TabTitleStrip( OngletHolder holder , Context contexte )
   {
      super( contexte );
      this.holder = holder;

      // The support strip creates its previous, current and next titles as children in that order,
      // which is why positions 0 to 2 map to first, second and third.
      if( getChildCount() >= 3 )
      {
         for( int i = 0; i < 3; i++ )
         {
            View view = getChildAt( i ) ;
            if( view != null && view instanceof TextView )
            {
               switch( i )
               {
                  case 0:
                     this.firstTitle = (TextView) view;
                     break;

                  case 1:
                     this.secondTitle = (TextView) view;
                     break;

                  case 2:
                     this.thirdTitle = (TextView) view;
                     break;
               }
            }
         }
      }

      // Reflection runs only if one of the three views was not found as a TextView child, and then
      // all three are read again.
      if( this.firstTitle == null || this.secondTitle == null || this.thirdTitle == null )
      {
         try
         {
            final Field f1= PagerTitleStrip.class.getDeclaredField( STRINGS[3] ) ;
            f1.setAccessible( true );
            this.firstTitle = (TextView) f1.get( this );

            final Field f2 = PagerTitleStrip.class.getDeclaredField( STRINGS[2] ) ;
            f2.setAccessible( true );
            this.secondTitle = (TextView) f2.get( this );

            final Field f3 = PagerTitleStrip.class.getDeclaredField( STRINGS[1] ) ;
            f3.setAccessible( true );
            this.thirdTitle = (TextView) f3.get( this );
         }
         catch( Exception e )
         {
            DebugLog.logError( STRINGS[0], e );
            // Returning here attaches no watchers and applies no backgrounds; onDraw checks
            // secondTitle before using it.
            return;
         }
      }

      // Traitement d'un changement de texte
      this.firstTitle.addTextChangedListener( new TabTextWatcher( this , this.firstTitle ) ) ;
      this.secondTitle.addTextChangedListener( new TabTextWatcher( this , this.secondTitle ) ) ;
      this.thirdTitle.addTextChangedListener( new TabTextWatcher( this , this.thirdTitle ) ) ;

      String styleDefaut = this.holder.getTitleText();
      if( !StringUtils.isEmpty( styleDefaut ))
      {
         applyBackground( this.firstTitle , styleDefaut ) ;
         applyBackground( this.secondTitle , styleDefaut ) ;
         applyBackground( this.thirdTitle , styleDefaut ) ;
      }
  }

   @Override
   protected void onDraw( Canvas canvas )
   {
      if( this.separatorPaint != null && this.secondTitle != null )
      {
         // The rectangle reaches tabSpacing past each side of the current title and covers the
         // full strip height; it is drawn before the superclass so the titles appear on top.
         canvas.drawRect( this.secondTitle.getLeft() - OngletHolder.tabSpacing , 0 ,
               this.secondTitle.getRight() + OngletHolder.tabSpacing , getHeight() ,
               this.separatorPaint );
      }

      if( this.drawContent )
      {
         super.onDraw( canvas );
      }
   }

   private final void applyBackground( TextView view , String styleDefaut )
   {
      // If the style string yields no drawable, the view is left untouched.
      Drawable drawable = DrawableFactory.create( styleDefaut ) ;
      if( drawable != null )
      {
         view.setBackgroundDrawable( drawable ) ;
         // Adds half of tabSpacing to each side on top of the existing padding, so a spacing of 10
         // adds 5 left and 5 right; each call adds it again.
         view.setPadding(
               view.getPaddingLeft() + (OngletHolder.tabSpacing/2) ,
               view.getPaddingTop() ,
               view.getPaddingRight() + (OngletHolder.tabSpacing/2) , view.getPaddingBottom() ) ;

         EditTextUtils.enableSoftwareLayer( view , 1 ) ;
      }
   }

   @Override
   public boolean onTouchEvent( MotionEvent event )
   {
      // Masking removes the pointer index bits before the action is compared.
      int action = event.getAction() & MotionEvent.ACTION_MASK ;
      if ( action == MotionEvent.ACTION_DOWN )
      {
         if( isEnabled() )
         {
            // On an enabled strip, the parent is asked not to intercept the rest of the gesture;
            // the event still goes to the superclass.
            holder.getParent().requestDisallowInterceptTouchEvent ( true ) ;
         }
      }
      return super.onTouchEvent( event );
   }

   // Décodage des chaînes encodées
   private static String decode( char[] cs )
   {
      int length = cs.length;
      for( int i = 0; length > i; i++ )
      {
         char c = cs[i];
         int i1 = i % 5;
         // XORs each character in place with one of five constants, chosen by its index modulo 5,
         // then interns the result.
         cs[i] = (char) ( c ^ ( i1 != 0 ? i1 != 1 ? i1 != 2 ? i1 != 3 ? 28 : 37 : 81 : 110 : 35 ) );
      }
      return new String( cs ).intern();
   }

   private static char[] toChars( String s )
   {
      char[] cs = s.toCharArray();
      if( cs.length == 1 )
      {
         // A one-character input gets an extra XOR with 0x1c before decode; longer inputs pass
         // through unchanged.
         cs[0] ^= 0x1c;
      }
      return cs;
   }
}
