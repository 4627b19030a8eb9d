/*
 * Vertical scroll container of a window. A forward focus request entering it goes to the window's
 * initial control through focusInitial and counts as handled; any other direction falls back to
 * the default descendant search.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;
import android.graphics.Rect;

import fr.pcsoft.wdjava.ui.scroll.VerticalScrollView;

class FocusFenetreLayout extends VerticalScrollView
{
  final WDFenetre fenetre;
  
  
  
  
  @Override
  protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect)
  {
    if((direction & FOCUS_FORWARD) != 0)
    {
      fenetre.focusInitial();
      return true;
    }
    return super.onRequestFocusInDescendants(direction,previouslyFocusedRect);
  }
  
  
  
  
  
  FocusFenetreLayout(WDFenetre fenetre, Context context)
  {
    super(context);
    this.fenetre = fenetre;
  }
}
