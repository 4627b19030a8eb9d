/*
 * Forwards a drawable's redraw and frame-scheduling requests to the button's current view, so
 * drawables held by WDBouton can animate on that view.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.graphics.drawable.Drawable;

class BoutonDrawableCallback implements Drawable.Callback
{
  final WDBouton owner;
  
  BoutonDrawableCallback(WDBouton inBouton)
  {
    owner = inBouton;
  }
  
  @Override
  public void invalidateDrawable(Drawable who) {
    // While vueBouton is null the request is dropped, and nothing is queued for later.
    if (owner.vueBouton != null) {
      owner.vueBouton.invalidate();
    }
  }
  
  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when)
  {
    if (owner.vueBouton != null) {
      owner.vueBouton.scheduleDrawable(who, what, when);
    }
  }
  
  @Override
  public void unscheduleDrawable(Drawable who, Runnable what)
  {
    if (owner.vueBouton != null) {
      owner.vueBouton.unscheduleDrawable(who, what);
    }
  }
  
}
