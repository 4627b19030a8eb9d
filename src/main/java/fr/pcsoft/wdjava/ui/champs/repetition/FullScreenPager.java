/*
 * Shows the zone's items full screen, one per page, in a ViewPager centred over a dark translucent
 * backdrop, with exit, previous and next buttons. Button clicks move the pager and set animating.
 * Going back to the idle scroll state clears it. transformPage uses that flag to choose between a
 * cross-fade and plain placement. computePageBounds sizes each page from the item's image within
 * the pager area. The constructor registers an activity listener on the parent window, and release
 * removes it before dropping every view reference.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.image.ImageInfo;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.lang.reflect.Field;

public final class FullScreenPager
  extends RelativeLayout
  implements View.OnClickListener, ViewPager.PageTransformer, ViewPager.OnPageChangeListener
{
  /**
   * Set only when the zone has a parent window; release uses it to unregister from that same
   * window.
   */
  private ActivityLifecycleListener activityListener = null;
  
  public FullScreenPager( Context context,  WDZoneRepeteeEx zoneRepetee)
  {
    super(context);
    zone = zoneRepetee;
    // An alpha of 200 out of 255 gives a mostly opaque black backdrop.
    setBackgroundColor(Color.argb(200, 0, 0, 0));
    // Being clickable makes the backdrop consume touches, so they do not reach the views beneath
    // it.
    setClickable(true);
    pager = new ViewPager(context);
    // With true as the first argument, the pager draws its pages in reverse order while this class
    // transforms them.
    pager.setPageTransformer(true, this);
    // Keeps one page on each side of the current page alive.
    pager.setOffscreenPageLimit(1);
    pager.addOnPageChangeListener(this);
    // -2 is WRAP_CONTENT, rule 13 is CENTER_IN_PARENT, and -1 is RelativeLayout.TRUE.
    RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(-2, -2);
    l.addRule(13, -1);
    pager.setAdapter(new RepetitionPagerAdapter(this));
    addView(pager, l);
    exitButton = new ImageButton(context);
    exitButton.setImageDrawable(FontLoader.getDrawable(S_TABLE[4]));
    exitButton.setBackgroundDrawable((Drawable)null);
    exitButton.setOnClickListener(this);
    l = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 10 and 11 pin the exit button to the top-right corner.
    l.addRule(10, -1);
    l.addRule(11, -1);
    addView(exitButton, l);
    previousButton = new ImageButton(context);
    previousButton.setImageDrawable(FontLoader.getDrawable(S_TABLE[2]));
    previousButton.setBackgroundDrawable((Drawable)null);
    previousButton.setOnClickListener(this);
    l = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 15 and 9 centre the previous button vertically on the left edge.
    l.addRule(15, -1);
    l.addRule(9, -1);
    addView(previousButton, l);
    nextButton = new ImageButton(context);
    nextButton.setImageDrawable(FontLoader.getDrawable(S_TABLE[1]));
    nextButton.setBackgroundDrawable((Drawable)null);
    nextButton.setOnClickListener(this);
    l = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 15 and 11 centre the next button vertically on the right edge.
    l.addRule(15, -1);
    l.addRule(11, -1);
    addView(nextButton, l);
    // Replace the pager's scroller through reflection
    try {
      // If the field lookup or the write fails, the exception is only logged and the pager keeps
      // its own scroller.
      Field scrollerField = ViewPager.class.getDeclaredField(S_TABLE[0]);
      scrollerField.setAccessible(true);
      scrollerField.set(pager, new ZRScroller(this, pager.getContext()));
    }
    catch (Exception e) {
      DebugLog.logException(S_TABLE[3], e);
    }
    WDFenetre fenetreMere = (WDFenetre)zoneRepetee.getFenetreMere();
    if (fenetreMere != null) {
      try {
        activityListener = new FullScreenActivityListener(this);
        fenetreMere.ajouterEcouteurActivite(activityListener);
      }
      catch (Exception e) {
        throw e;
      }
    }
  }
  
  @Override
  public void onClick( View view)
  {
    if (view == exitButton) {
      zone.exitFullScreenMode();
    }
    else {
      if (view == previousButton) {
        int previous = pager.getCurrentItem();
        // The guard stops at page 0; animating is set before the move, so transformPage applies
        // the cross-fade during it.
        if (previous > 0) {
          animating = true;
          pager.setCurrentItem(previous - 1, true);
        }
      }
    }
    
    if (view == nextButton) {
      int next = pager.getCurrentItem();
      // The guard stops at the last page: with 5 pages, a click on page index 4 does nothing.
      if (next < pager.getAdapter().getCount() - 1) {
        animating = true;
        pager.setCurrentItem(next + 1, true);
      }
    }
  }
  
  @Override
  public void transformPage( View view, float position)
  {
    // When not animating, any leftover translation and transparency are cleared, so swiped pages
    // scroll normally.
    if (!animating) {
      view.setTranslationX(0);
      view.setAlpha(1);
      return;
    }
    
    // Pages one width or more away are pushed a further width × position and hidden.
    if (position <= -1 || position >= 1) {
      view.setTranslationX(view.getWidth() * position);
      view.setAlpha(0);
    }
    else if (position == 0) {
      view.setTranslationX(view.getWidth() * position);
      view.setAlpha(1);
    }
    else {
      // A translation of -width × position cancels the pager's own offset, so the two pages stay
      // in place and cross-fade; at position 0.5 and width 400, translation is -200 and alpha 0.5.
      view.setTranslationX(view.getWidth() * -position);
      view.setAlpha(1 - Math.abs(position));
    }
  }
  
  public final void computePageBounds( PageSize pageSize, RepetitionItem item) {
    // zw and cw are the cell width and height, and they are the smallest page size allowed.
    int zw = zone.getCellWidth();
    int cw = zone.getCellHeight();
    int maxWidth, maxHeight;
    // Small screens use the whole pager, larger ones leave room for the buttons
    if (UnitConverter.getScreenSizeInches() <= 7.0D) {
      maxWidth = Math.max(zw, pager.getWidth());
      maxHeight = Math.max(cw, pager.getHeight());
    }
    else {
      // On a larger screen, with a pager 1200 px wide and two 100 px side buttons, maxWidth is
      // 1000 unless the cell is wider; twice the exit button's height is taken from the height.
      maxWidth = Math.max(zw, pager.getWidth() - (previousButton.getWidth() + nextButton.getWidth()));
      maxHeight = Math.max(cw, pager.getHeight() - exitButton.getHeight() * 2);
    }
    // Without an image property, or with an image whose width or height is not positive, the page
    // keeps the plain cell size.
    ImageInfo image = (ImageInfo)item.getProperty(S_TABLE[5]);
    int w, h;
    if (image != null) {
      int imageWidth = image.getImageWidth();
      int imageHeight = image.getImageHeight();
      if ((imageWidth <= 0) || (imageHeight <= 0)) {
        w = zw;
        h = cw;
      }
      else {
        // bw and bh are the cell sizes needed to show the image at full size; each is clamped to
        // between the cell size and the maximum.
        int bw = zone.computeCellWidth(imageWidth);
        int bh = zone.computeCellHeight(imageHeight);
        w = Math.max(zw, Math.min(maxWidth, bw));
        h = Math.max(cw, Math.min(maxHeight, bh));
        // After clamping, the image is fitted into the room left for the main field: e.g. cell
        // width 300, field width 200, clamped w 1000 gives availW 900, and an image 1800 wide
        // gives resW 0.5.
        if ((w != bw) || (h != bh)) {
          ChampBase champPrincipal = zone.getChampPrincipal();
          if (champPrincipal != null) {
            int availW = w - (zone.getCellWidth() - champPrincipal._getLargeurInitiale());
            int availH = h - (zone.getCellHeight() - champPrincipal._getHauteurInitiale());
            double resW = availW / (double)imageWidth;
            double resH = availH / (double)imageHeight;
            double res = Math.min(resW, resH);
            // Only a ratio below 1 changes the size; the smaller of the two ratios keeps the
            // image's proportions.
            if (res < 1) {
              w = zone.computeCellWidth((int)(imageWidth * res));
              h = zone.computeCellHeight((int)(imageHeight * res));
            }
          }
        }
      }
    }
    else {
      h = cw;
      w = zw;
    }
    
    // The caller gets back the page size, the cell size and both maxima.
    pageSize.setSizes(w, h, zw, cw, maxWidth, maxHeight);
  }
  
  /**
   * After release, the zone, buttons and pager are null, so no other method of this object may be
   * called.
   */
  public final void release() {
    if (activityListener != null && zone != null) {
      WDFenetre fenetreMere = (WDFenetre)zone.getFenetreMere();
      if (fenetreMere != null) {
        fenetreMere.supprimerEcouteurActivite(activityListener);
      }
      activityListener = null;
    }
    zone = null;
    exitButton = null;
    previousButton = null;
    nextButton = null;
    pager = null;
  }
  
  @Override
  protected void onLayout( boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The adapter's pages are refreshed only when the bounds actually change, so page sizes
    // computed from the pager's size follow the new layout.
    if (changed) {
      ((RepetitionPagerAdapter)pager.getAdapter()).refreshViews();
    }
  }
  
  @Override
  public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {
  }
  
  @Override
  public void onPageSelected( int position) {
    // 4 is INVISIBLE and 0 is VISIBLE, so the space is kept: previous hides on page 0, and with 3
    // pages next hides on page 2.
    previousButton.setVisibility(position == 0 ? 4 : 0);
    nextButton.setVisibility(position < pager.getAdapter().getCount() - 1 ? 0 : 4);
  }
  
  @Override
  public void onPageScrollStateChanged( int state) {
    // State 0 is SCROLL_STATE_IDLE; clearing animating here ends the cross-fade once a move
    // started by a button settles.
    if (state == 0) {
      animating = false;
    }
  }
  
  /**
   * Jumps without animation and leaves animating unchanged.
   */
  public final void goToPage( int position) {
    pager.setCurrentItem(position, false);
  }
  
  private static char[] prepare( String value) {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x13);
    }
    return chars;
  }
  
  // Decodes an obfuscated string
  private static String decode( char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 127;
        break;
      case 1: 
        key = 98;
        break;
      case 2: 
        key = 48;
        break;
      case 3: 
        key = 42;
        break;
      default: 
        key = 19;
      }
      chars[i] = (char)(c ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Set by previous and next clicks, cleared in onPageScrollStateChanged, and read by
   * transformPage.
   */
  boolean animating = false;
  WDZoneRepeteeEx zone;
  private ImageButton exitButton;
  private ImageButton previousButton;
  private ImageButton nextButton;
  private ViewPager pager;
  private static final String[] S_TABLE = { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };

  /**
   * Same as computePageBounds.
   */
  public final void initLayoutParams( PageSize pageSize, RepetitionItem item) {
    computePageBounds(pageSize, item);
  }
}
