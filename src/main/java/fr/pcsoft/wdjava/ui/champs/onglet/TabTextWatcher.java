/*
 * Restyles one title view of a tab strip each time its text changes. Non-empty text makes the view
 * visible and, when the adapter's last position is in range, loads that pane's drawable; empty
 * text hides it. Blank text then gets only the drawable on the left. Other text gets the normal or
 * selected style, depending on which of the strip's three views this is, plus the drawable on the
 * side set by the holder's tab position.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.FontStyle;

class TabTextWatcher implements TextWatcher
{
   private TextView               titleView;

   final TabTitleStrip            titleStrip;

   public TabTextWatcher( TabTitleStrip titleStrip , TextView titleView )
   {
      this.titleStrip = titleStrip ;
      this.titleView = titleView;
   }

   @Override
   public void afterTextChanged( Editable s )
   {}

   @Override
   public void beforeTextChanged( CharSequence s , int start , int count , int after )
   {
   }

   @Override
   public void onTextChanged( CharSequence s , int start , int before , int count )
   {
      String texte = s.toString() ;
      Drawable drawable = null ;
      // INVISIBLE keeps the view's space in the layout; with empty text the drawable stays null,
      // so the blank branch below clears any icon.
      if( !texte.equals( "" ) )
      {
         VoletPagerAdapter adapter = (VoletPagerAdapter) ( (ViewPager) this.titleStrip.getParent() ).getAdapter() ;
         boolean isDrawable = true ;
         // The last position must lie in 0..count-1; for example, with 3 pages a value of -1 or 3
         // leaves the drawable null.
         isDrawable &= VoletPagerAdapter.getDernierePosition( adapter ) >= 0  ;
         isDrawable &= VoletPagerAdapter.getDernierePosition( adapter ) < adapter.getCount() ;
         if( isDrawable )
         {
            // getVoletIndiceAt turns the position among visible panes into the pane's own index,
            // which is then used to fetch the pane from the list.
            WDVoletOnglet volet = this.titleStrip.holder.getVoletList().get( this.titleStrip.holder.getVoletList().getVoletIndiceAt( VoletPagerAdapter.getDernierePosition( adapter ) ) ) ;
            drawable = volet.getDrawable() ;
         }
         this.titleView.setVisibility( View.VISIBLE ) ;
      }
      else
      {
         this.titleView.setVisibility( View.INVISIBLE ) ;
      }

      // Text made only of spaces stays visible but receives no style, only a drawable on the left.
      if( texte.trim().equals( "" ) )
      {
         this.titleView.setCompoundDrawablesWithIntrinsicBounds( drawable, null , null , null );
      }
      else
      {
         // The first and third views show the neighbouring pages and get the normal style; the
         // middle view shows the current page and gets the selected style; setSelected is applied
         // even when no style is set.
         if( this.titleView == this.titleStrip.thirdTitle || this.titleView == this.titleStrip.firstTitle )
         {
            if( this.titleStrip.holder.normalStyle != null )
            {
               this.titleView.setTextColor( ( (ColorInfo) this.titleStrip.holder.normalStyle
                     .getAttribute( 2 , false ) ).getColor() ) ;

               FontStyle oWDPolice = (FontStyle) this.titleStrip.holder.normalStyle
                     .getAttribute( 4 , false ) ;
               if( oWDPolice != null )
               {
                  oWDPolice.applyToTextView( this.titleView ) ;
               }
            }
            this.titleView.setSelected( false ) ;
         }
         else if( this.titleView == this.titleStrip.secondTitle )
         {
            if( this.titleStrip.holder.selectedStyle != null )
            {
               this.titleView.setTextColor( ( (ColorInfo) this.titleStrip.holder.selectedStyle
                     .getAttribute( 2 , false ) ).getColor() ) ;

               FontStyle oWDPolice = (FontStyle) this.titleStrip.holder.selectedStyle
                     .getAttribute( 4 , false ) ;
               if( oWDPolice != null )
               {
                  oWDPolice.applyToTextView( this.titleView ) ;
               }
            }
            this.titleView.setSelected( true ) ;
         }
         // The tab position picks the drawable's side: 8192 below, 16384 left, 32768 right, and
         // any other value above.
         switch( this.titleStrip.holder.getTabPosition() )
         {
            case 8192:
               this.titleView.setCompoundDrawablesWithIntrinsicBounds( null, null, null, drawable );
               break;
            case 16384:
               this.titleView.setCompoundDrawablesWithIntrinsicBounds( drawable, null , null , null );
               break;
            case 32768:
               this.titleView.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null );
               break;
            default:
               this.titleView.setCompoundDrawablesWithIntrinsicBounds( null, drawable, null, null );
               break;
         }
      }
   }
};
