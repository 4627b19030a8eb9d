/*
 * Holds the field views of one repetition item. The container starts invisible and turns
 * invalidate and layout requests into no-ops, so changes inside it do not travel up the view tree.
 * A real layout pass happens only through relayout or resetLayout, which call the parent class's
 * requestLayout directly. fillChamps adds the fields' views into an empty container, and release
 * removes them all.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewParent;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.util.Iterator;

public class ChildContainerView
  extends ChampAbsoluteLayout
{
  public ChildContainerView( CachedRepetitionRenderer repetitionRenderer,  Context context)
  {
    super(context);
    renderer = repetitionRenderer;
    // 4 is View.INVISIBLE, so the container starts hidden.
    setVisibility(4);
    setBackgroundDrawable(null);
    // When the zone draws a horizontal separator, bottom padding equal to its stroke width keeps
    // the children off that line; the int cast truncates, so a 1.5 px stroke gives 1 px of
    // padding.
    Paint p = repetitionRenderer.zone.getPaintHorizontalSeparator();
    if (p != null)
    {
      setPadding(0, 0, 0, (int)p.getStrokeWidth());
    }
  }
  
  public void addChildViews( Iterator<ChampBase> champs)
  {
    // Children may only be added to an empty container; the assertion flags a second fill with no
    // removeAllViews in between.
    DebugLog.assertEquals(getChildCount(), 0L, S_TABLE);
    // Each field adds its container component, in iterator order.
    for (; champs.hasNext(); addView(((ChampBase)champs.next()).getCompConteneur())) {}
  }
  
  /**
   * These overrides are no-ops, so neither children nor callers can force a layout or redraw of
   * this container through the usual paths.
   */
  @Override
  public void forceLayout() {}
  
  @Override
  public void invalidate() {}
  
  @Override
  public void invalidate( int left,  int top,  int right,  int bottom) {}
  
  @Override
  public void invalidate( Rect dirty) {}
  
  @Override
  public void invalidateDrawable( Drawable drawable) {}
  
  /**
   * Returning null stops the invalidation walk here, so dirty regions from children never reach
   * the parents.
   */
  @Override
  public ViewParent invalidateChildInParent( int[] location,  Rect dirty)
  {
    return null;
  }
  
  @Override
  public void requestLayout() {}
  
  /**
   * Goes around the no-op requestLayout override to ask for a real layout pass.
   */
  public void relayout() {
    super.requestLayout();
  }
  
  public void reset() {}
  
  /**
   * A single-character input gets one extra XOR before decode; longer inputs pass through
   * unchanged.
   */
  private static char[] prepare( String value) {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x3d);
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
        key = 73;
        break;
      case 1: 
        key = 115;
        break;
      case 2: 
        key = 18;
        break;
      case 3: 
        key = 55;
        break;
      default: 
        key = 61;
      }
      chars[i] = (char)(c ^ key);
    }
    return new String(chars).intern();
  }
  
  final CachedRepetitionRenderer renderer;
  private static final String S_TABLE = decode(prepare(""));

  public void fillChamps( Iterator<ChampBase> champs) {
    addChildViews(champs);
  }

  public void resetLayout() {
    relayout();
  }

  public void release() {
    removeAllViews();
  }
}
