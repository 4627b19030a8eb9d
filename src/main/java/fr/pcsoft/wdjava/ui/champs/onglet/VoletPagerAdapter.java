/*
 * A pager adapter for the tab control's panes. Positions count only visible panes and are mapped
 * to indices in the full list through the owner's VoletList. Each page object is the pane itself,
 * and the pane's panel is the view added to the pager. The adapter also records the last position
 * whose title was asked for, which getDernierePosition returns.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class VoletPagerAdapter extends PagerAdapter {
   /**
    * Stays at -1 until getPageTitle is first called.
    */
   private int dernierePosition = -1;

   final VoletPager owner;
   
   VoletPagerAdapter(VoletPager owner) {
      this.owner = owner;
   }

   @Override
   public Object instantiateItem(View collection,int position) {
      WDVoletOnglet volet = null;
      // A position past the visible count is clamped to the last one; for example, position 5 with
      // 3 visible panes becomes 2.
      if (position>=getCount()) {        
         position = getCount()-1;
      }
      // Converts the visible position to the pane's index in the full list before fetching the
      // pane.
      int realPosition = owner.voletList.getVoletIndiceAt(position);
      volet = owner.voletList.get(realPosition);
      ((ViewPager) collection).addView(volet.getPanel());
      return volet;
   }

   @Override
   public void destroyItem(View arg0,int arg1,Object arg2) {
      if (arg2 instanceof WDVoletOnglet) {
         ((ViewPager) arg0).removeView(((WDVoletOnglet) arg2).getPanel());
      }
   }

   @Override
   public boolean isViewFromObject(View arg0,Object arg1) {
      if (arg1 instanceof WDVoletOnglet) {
         return ((WDVoletOnglet) arg1).getPanel() == arg0;
      } else {
         // An object that is not a pane matches only when it is the view itself.
         return arg0 == arg1;
      }
   }

   @Override
   public int getCount() {
      // No list yet means no pages.
      return owner.voletList != null ? owner.voletList.getVisibleCount() : 0;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      // Recorded before the range check, so out-of-range positions are remembered too.
      dernierePosition = position;
      if (position < 0 || position >= owner.voletList.getCount()) {
         return "";
      }
      WDVoletOnglet volet = owner.voletList.get(owner.voletList.getVoletIndiceAt(position));
      String label = volet._getLibelle();
      if (StringUtils.isEmpty(label)) {
         // An empty label is replaced by a single space.
         label = " ";
      }
      return label;
   }

   @Override
   public int getItemPosition(Object object) {
      int position;
      if (object instanceof WDVoletOnglet) {
         WDVoletOnglet page = (WDVoletOnglet) object;
         if (!page._isVisible()) {
            // A hidden pane reports POSITION_NONE, so the pager drops its page. A visible pane
            // reports its current visible position, so the pager can move it after other panes'
            // visibility changes.
            return PagerAdapter.POSITION_NONE;
         }
         position = owner.getVoletList().getVisiblePosition(page.getIndiceVolet());
      } else {
         position = super.getItemPosition(object);
      }
      return position;
   }

   /**
    * @return the position of the last page whose title the adapter gave
    */
   static int getDernierePosition(VoletPagerAdapter adapter) {
      return adapter.dernierePosition;
   }
}
