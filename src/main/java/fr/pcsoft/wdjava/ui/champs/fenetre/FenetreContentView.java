/*
 * Root content view of a window. On layout it compares the new size with the window's recorded
 * size; on a change it applies anchoring, notifies size listeners and posts ReprisePCodeRunnable
 * to fire window events after the pass. A maximized window measures to the spec size, or with auto
 * scrollbars grows to fit its content. Enter without modifiers becomes a deferred default-button
 * click, and touches are swallowed while the window blocks them.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.utils.Point2;

class FenetreContentView extends ChampAbsoluteLayout
{
  final WDFenetre fenetre;
  
  

  
  @Override
  protected void onLayout(boolean fromChange, int left, int top, int right, int bottom)
  {
    final int width = right-left;
    final int height = bottom-top;
    // Set on every layout, before any size comparison, so the window knows at least one layout
    // pass has happened.
    fenetre.layoutEffectue = true;
    
  // Changement de taille ?
    int diffTailleX = 0;
    // With no recorded size both differences stay 0, so nothing below runs. For example, last size
    // 400x600 and new bounds 400x650 give diffTailleX=0 and diffTailleY=50, which enters the
    // branch.
    if(fenetre.derniereTaille != null)
    {
      diffTailleX = width - fenetre.derniereTaille.x;
    }
    int diffTailleY = 0;
    if(fenetre.derniereTaille != null)
    {
      diffTailleY = height - fenetre.derniereTaille.y;
    }
    if(diffTailleX!=0 || diffTailleY!=0)
    {
      if(fenetre.isAncrageActif())
      {
        // ancrageEnCours is true only while appliquerAncrage runs. Size listeners are called after
        // it is cleared, and only when anchoring is active.
        fenetre.ancrageEnCours = true;
        fenetre. appliquerAncrage(diffTailleX,diffTailleY,0,0,
          0);
        fenetre.ancrageEnCours = false;
        if(fenetre.ecouteursTaille != null)
        {
          for(ChangementTailleListener listener : fenetre.ecouteursTaille)
          {
            listener.onChangementTaille(fenetre);
          }
        }
      }
      // Posting rather than calling makes the window events run after this layout pass has
      // returned.
      ThreadUtils. post(
        new ReprisePCodeRunnable(
          this
          
        ));
      // Recording the new size makes a later layout with the same bounds skip this whole branch.
      fenetre.derniereTaille. x = width;
      fenetre.derniereTaille. y = height;
      
      // A spec of 0 is UNSPECIFIED with size 0, so the children are re-measured at their own
      // preferred sizes after anchoring has moved them.
      measureChildren(0,0);
    }
    super.onLayout(fromChange,left,top,right,bottom);
  }
  
  

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Only a maximized window overrides measuring; any other window uses the parent layout's
    // measure.
    if(fenetre.isMaximisee())
    {
      measureChildren(0,0);
      final int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      final int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      final int width;
      final int height;
      if(!fenetre.isAvecAscenseurAuto())
      {
        width = specWidth;
        height = specHeight;
      }
      else
      {
        int w = specWidth;
        // The width grows by however much the content exceeds the reference width, and is never
        // less than the content width. For example, spec 1080, content 1500 and reference 1200
        // give 1080+300=1380, which is then raised to 1500.
        if(fenetre.largeurContenu>fenetre. largeurReference)
        {
          w += fenetre.largeurContenu - fenetre.largeurReference;
        }
        if(w<fenetre.largeurContenu)
        {
          w = fenetre.largeurContenu;
        }
        width = w;
        
        int h = specHeight;
        if(fenetre.hauteurContenu>fenetre. hauteurReference)
        {
          h += fenetre.hauteurContenu - fenetre.hauteurReference;
        }
        if(h<fenetre.hauteurContenu)
        {
          h = fenetre.hauteurContenu;
        }
        height = h;
      }
      setMeasuredDimension(width,height);
    }
    else
    {
      super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
    // The measure listener is notified after every measure, whether the window is maximized or
    // not.
    if(fenetre.ecouteurMesure != null)
    {
      fenetre. ecouteurMesure.onMesure(fenetre);
    }
  }
  
  
  
  
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    if(fenetre.boutonDefaut != null)
    {
      if(!fenetre.boutonDefaut.isReleased() && fenetre.boutonDefaut.isVisibleExt())
      {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        // An unmodified Enter is consumed on both down and up, but the click is posted only on up,
        // so one key press triggers the default button once.
        if(keyCode==KeyEvent.KEYCODE_ENTER && event. hasNoModifiers()
          && (action==KeyEvent.ACTION_DOWN||action == KeyEvent.ACTION_UP))
        {
          View vue = fenetre.activite.getCurrentFocus();
          // A focused multi-line EditText keeps Enter for new lines, so the event goes on to
          // normal dispatch.
          if(vue instanceof EditText && (((EditText) vue).getInputType()&InputType.TYPE_TEXT_FLAG_MULTI_LINE)>0)
          {
            // Do nothing (bypass)
          }
          else
          {
            if(action==KeyEvent.ACTION_UP)
            {
              // Traitement appel de l'action par défaut
              ThreadUtils. post(
                new BoutonEntreeRunnable(
                  this
                  
                ));
            }
            return true;
          }
        }
      }
    }
    return super.dispatchKeyEvent(event);
  }
  
  
  /***
   * Ajuste la taille pour une gestion correcte de la fenetre en Maximized
   */
  
  protected void measureMaximized(int widthMeasureSpec,int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    if(fenetre.activite == null)
    {
      return;
    }
    if(fenetre.isMaximisee())
    {
      final Point2 pt = fenetre.getVisibleDisplayArea();
      int w = pt.x;
      int h = pt.y;
      if(fenetre.isAvecAscenseurAuto())
      {
        final int prevWidth = fenetre.largeurMinimale;
        final int prevHeight = fenetre.hauteurMinimale;
        w = Math.max(prevWidth,pt.x);
        h = Math.max(prevHeight,pt.y);
      }
      setMeasuredDimension(w,h);
    }
  }
  
  
  
  
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // While toucheBloquee is set, every touch is reported as handled and no child receives it.
    if(fenetre.toucheBloquee)
    {
      return true;
    }
    return super.dispatchTouchEvent(event);
  }
  
  
  
  
  
  @Override
  protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect)
  {
    return super.onRequestFocusInDescendants(direction,previouslyFocusedRect);
  }
  
  
  
  
  
  FenetreContentView(WDFenetre fenetre, Context context)
  {
    super(context);
    this.fenetre = fenetre;
  }
}
