/*
 * Touch interceptor that slides the window's action bar with vertical drags. Down resets the state
 * and records the raw Y. Moves beyond the touch slop start scrolling and shift the bar's hide
 * offset by each step. Up or cancel then snaps a partly hidden bar hidden or shown, depending on
 * the last step. Without an action bar it does nothing and never consumes the event.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.ui.gesture.TouchInterceptor;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

class ScrollMasquageListener implements TouchInterceptor
{
  final WDFenetre fenetre;
  
  
  private int lastY = 0;
  private int scrollDelta = 0;
  boolean scrolling = false;
  
  

  
  
  
  // Masque ou affiche la barre d'action selon le défilement vertical
  @Override
  public boolean dispatchTouchEvent(View component, MotionEvent motionEvent)
  {
    if(fenetre.barreAction==null)
    {
      return false;
    }
    
    final float x = motionEvent.getX();
    final float y = motionEvent.getY();
    // Masking to the low byte drops the pointer index, leaving only the action code.
    final int action = motionEvent.getAction()&0xFF; 
    switch(action)
    {
      case MotionEvent.ACTION_DOWN:
        scrollDelta = 0;
        scrolling = false;
        lastY = (int) motionEvent.getRawY();
        break;
        
      case MotionEvent.ACTION_MOVE:
        final int currentY = (int) motionEvent.getRawY();
        // Raw screen Y is used, so a positive diffY means the finger moved up.
        int diffY = lastY - currentY;
        if(!scrolling)
        {
          if(Math.abs(diffY)>= UnitConverter.touchSlop)
          {
            scrolling = true;
            // The move that crosses the slop is zeroed, so the bar does not jump by the slop
            // distance itself.
            diffY=0;
          }
        }
        if(scrolling)
        {
          lastY = currentY;
          // Downward steps always apply; upward steps apply only while the component can still
          // scroll that way.
          if(diffY<0 || (diffY>0 && component.canScrollVertically(diffY)))
          {
            scrollDelta = diffY;
            // For example, an offset of 20 and a step of 15 ask for 35. If the bar accepts it,
            // pending input events are cancelled and the event is consumed.
            if(fenetre.barreAction.setHideOffset(
              fenetre.barreAction.getHideOffset()+diffY))
            {
              component.cancelPendingInputEvents();
              return true;
            }
          }
        }
        break;
        
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if(fenetre.barreAction.isShown())
        {
          if(fenetre.barreAction.getHideOffset()>0)
          {
            // A bar with a positive hide offset is hidden if the last step was upward; otherwise
            // it is shown again.
            if(scrollDelta>0)
            {
              fenetre. barreAction.hide();
            }
            else
            {
              fenetre. barreAction.show();
            }
          }
        }
        break;
    }
    return false;
  }
  
  
  
  
  
  @Override
  public void reset()
  {
  }
  
  
  
  ScrollMasquageListener(WDFenetre fenetre)
  {
    this.fenetre = fenetre;
  }
}
