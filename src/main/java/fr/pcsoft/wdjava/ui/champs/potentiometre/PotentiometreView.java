/*
 * Draws a custom slider and turns touches into values for its owning WDPotentiometre. Each onDraw
 * recomputes the track rectangle from the view size and the thumb size. It then places the thumb
 * from the owner's valeur, borneMin and borneMax, and paints the background, the tick rows and the
 * thumb. Touch handling maps a point back to a fraction of that same track and passes the value to
 * the owner through setValue. The owner injects images, frames and the tick colour through the
 * package setters, and release drops them.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Rect;

/* Classe permettant de gérer la vue principal */
final class PotentiometreView extends View
{
  final WDPotentiometre owner;
  /**
   * Thumb drawable. When set, its intrinsic size replaces the default thumb constants in onDraw,
   * and it takes precedence over progressFrame.
   */
  private Drawable progressImage = null;
  private BorderSnapshot progressFrame = null;

  // Zone occupée par le curseur.
  private Rect thumbRect   = new Rect();
  /**
   * Takes precedence over backgroundFrame and is stretched over the whole view, whereas the frame
   * only covers the track.
   */
  private Drawable   backgroundImage = null;
  private BorderSnapshot backgroundFrame = null;
  /**
   * Recomputed on every onDraw; touch mapping and tick placement read the rect left by the latest
   * draw.
   */
  private Rect trackRect = new Rect();
  /**
   * Mirrors the pressed state, so setPressed is only called on a real change and MOVE and UP are
   * ignored unless a DOWN was seen.
   */
  private boolean pressed = false;

  // Paint réutilisé pour les graduations ; sa couleur est fixée par setProgressColor.
  private Paint paint = new Paint();

  public PotentiometreView(WDPotentiometre oPotentiometre,final Context oCtx)
  {
    super(oCtx);
    owner = oPotentiometre;
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(WDPotentiometre.strokeWidth);
  }

  /**
   * Maps a touch point to a fraction of the track along the active axis, clamped to [0, 1], then
   * to a value. Example: track left 20, width 200 and x 70 give pos 0.25; with bounds 0 and 100
   * the value is 0 + (int)(0.25 × 100) = 25. The true flag passed to setValue marks the change as
   * manual.
   */
  private void updateValueFromPoint(final int x, final int y) {
    final double pos;
    if(owner.isVertical()) {
      if(y<=trackRect.getTop()) {
        pos = 0.0;
      }
      else if(y>=trackRect.getBottom()) {
        pos = 1.0;
      }
      else {
        pos = (y - trackRect.getTop()) / (double)trackRect.getHeight();
      }
    }
    else {
      if(x<=trackRect.getLeft()) {
        pos = 0.0;
      }
      else if(x>=trackRect.getRight()) {
        pos = 1.0;
      }
      else {
        pos = (x - trackRect.getLeft()) / (double)trackRect.getWidth();
      }
    }
    owner.setValue(owner.borneMin + (int)(pos * Math.abs(owner.borneMax - owner.borneMin)),true);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    final boolean bHorizontal = !owner.isVertical();

    // ── Taille du curseur : mesurée depuis son drawable si présent, sinon depuis les
    //    constantes par défaut ─────────────────────────────────────────────────
    final int thumbHalfWidth;
    final int thumbHalfHeight;
    // Despite the names, these hold the full thumb size. A vertical slider without an image swaps
    // the default width and height, so the thumb lies across the track.
    if (progressImage!=null) {
      thumbHalfWidth = progressImage.getIntrinsicWidth();
      thumbHalfHeight= progressImage.getIntrinsicHeight();
    } else if (bHorizontal) {
      thumbHalfWidth = WDPotentiometre.thumbWidth;
      thumbHalfHeight= WDPotentiometre.thumbHeight;
    } else {
      thumbHalfWidth = WDPotentiometre.thumbHeight;
      thumbHalfHeight= WDPotentiometre.thumbWidth;
    }
    computeTrackRect(trackRect, thumbHalfWidth, thumbHalfHeight);

    // ── Position du curseur ─────────────────────────────────────────────────
    final int nKey;
    final int ordonnee;
    // The offset is (valeur − borneMin) times track length over range, shifted by margin. Example:
    // track width 260, bounds 0–100 and value 25 give 25 × 2.6 = 65, so the thumb's left edge is
    // at margin + 65.
    if(bHorizontal) {
      // En horizontal, le curseur se déplace en X selon la valeur
      // et est centré verticalement dans la vue.
      nKey     =WDPotentiometre.margin+(int)((owner.valeur - owner.borneMin) * ((double)trackRect.getWidth() / Math.abs(owner.borneMax-owner.borneMin)));
      ordonnee =(getHeight() - thumbHalfHeight) / 2;
    }
    else {
      // En vertical, le curseur se déplace en Y selon la valeur
      // et est centré horizontalement dans la vue.
      nKey    =(getWidth() - thumbHalfWidth) / 2;
      ordonnee=WDPotentiometre.margin+(int)((owner.valeur - owner.borneMin) * ((double)trackRect.getHeight() / Math.abs(owner.borneMax-owner.borneMin)));
    }
    // thumbRect must be set before the draws below, since the tick rows are positioned relative to
    // its edges.
    thumbRect.set( nKey, ordonnee, nKey+thumbHalfWidth, ordonnee+thumbHalfHeight);

    // ── Dessin dans l'ordre : fond → graduations avant → graduations après → curseur ────
    drawBackground(canvas);
    drawTicksBefore(canvas);
    drawTicksAfter(canvas);
    drawThumb(canvas);
  }

  private void clearPressed() {
    if(pressed) {
      pressed = false;
      setPressed(false);
    }
  }

  // Calcule la zone de la barre : centrée dans la vue, d'épaisseur constante, et longue
  // de la taille de la vue moins deux marges et la taille du curseur.
  private void computeTrackRect(Rect destRect,final int nHalfThumb,final int nHalfThumbHeight)
  {
    // Example: a horizontal view 300 wide with margin 10 and thumb width 20 gives a track 300 − 10
    // − 30 = 260 wide, starting at (300 − 260) / 2 = 20.
    final int barRight=WDPotentiometre.margin+nHalfThumb;
    final int barBottom=WDPotentiometre.margin+nHalfThumbHeight;
    final int nWidth,nHeight;
    if (!owner.isVertical()) {
      // En horizontal, la barre s'étend sur la largeur utilisable.
      nWidth =getWidth() -WDPotentiometre.margin-barRight;
      nHeight=WDPotentiometre.trackThickness;
    }
    else {
      // En vertical, la barre s'étend sur la hauteur utilisable.
      nWidth =WDPotentiometre.trackThickness;
      nHeight=getHeight()-WDPotentiometre.margin-barBottom;
    }
    final int barLeft=(getWidth() - nWidth) / 2;
    final int nTop = (getHeight() - nHeight) / 2;
    destRect.set(barLeft, nTop, barLeft+nWidth, nTop+nHeight);
  }

  /**
   * Returns the pixel distance between two ticks: the track length divided by the number of steps
   * in the range. Example: length 260, bounds 0–100 and step 10 give 260 / 10 = 26 pixels.
   */
  private double getPixelsPerStep() {
    final double longueur;
    if(owner.isVertical()) {
      longueur=trackRect.getHeight();
    } else {
      longueur=trackRect.getWidth();
    }
    return longueur/(Math.abs(owner.borneMax-owner.borneMin)/(double)owner.step);
  }

  private final void drawTicksBefore(final Canvas canvas)
  {
    // Bit 0x02 : graduations avant.
    if((owner.orientation & 0x02) == 0) {
      return;
    }
    final boolean bHorizontal = !owner.isVertical();
    final double pas = getPixelsPerStep();
    int position=0;
    // One tick per step from borneMin up to borneMax inclusive, for example 11 ticks for 0–100
    // with step 10. acc only bounds the loop, while position gives the offset. Ticks sit a margin
    // outside the thumb's top (or left) edge and extend outward by tickLength.
    for(int acc=owner.borneMin;acc<=owner.borneMax;acc+=owner.step,position++) {
      if(bHorizontal) {
        final int nKey =trackRect.getLeft()+(int)(position*pas);
        final int ordonnee  = thumbRect.getTop() - WDPotentiometre.margin;
        canvas.drawLine(nKey,ordonnee,nKey ,ordonnee-WDPotentiometre.tickLength,paint);
      }
      else {
        final int nKey =thumbRect.getLeft()-WDPotentiometre.margin;
        final int ordonnee  = trackRect.getTop()+(int)(position*pas);
        canvas.drawLine(nKey,ordonnee,nKey-WDPotentiometre.tickLength,ordonnee,paint);
      }
    }
  }


  private final void drawTicksAfter(final Canvas canvas)
  {
    // Bit 0x04 : graduations après.
    if((owner.orientation & 0x04) == 0) {
      return;
    }
    final boolean bHorizontal = !owner.isVertical();
    final double pas = getPixelsPerStep();
    int position=0;
    // Same loop as drawTicksBefore on the opposite side: ticks start a margin past the thumb's
    // bottom (or right) edge.
    for(int acc=owner.borneMin;acc<=owner.borneMax;acc+=owner.step,position++) {
      if(bHorizontal) {
        final int nKey =trackRect.getLeft()+(int)(position*pas);
        final int ordonnee  = thumbRect.getBottom()+WDPotentiometre.margin;
        canvas.drawLine(nKey,ordonnee,nKey,ordonnee+WDPotentiometre.tickLength,paint);
      }
      else {
        final int nKey =thumbRect.getRight()+WDPotentiometre.margin;
        final int ordonnee  = trackRect.getTop()+(int)(position*pas);
        canvas.drawLine(nKey,ordonnee,nKey+WDPotentiometre.tickLength,ordonnee,paint);
      }
    }
  }



  private final void drawBackground(final Canvas canvas)
  {
    /* Si un drawable de fond a été fourni, c'est lui qui prévaut sur le BorderSnapshot. */
    if(backgroundImage!=null) {
      backgroundImage.setBounds(0, 0, getWidth(), getHeight());
      backgroundImage.draw(canvas);
    }
    else if(backgroundFrame !=null) {
      backgroundFrame.draw(canvas,trackRect.getLeft(), trackRect.getTop(), trackRect.getWidth(), trackRect.getHeight(), null);
    }
  }

  private final void drawThumb(final Canvas canvas) {
    // An image wins over a frame; with neither set, no thumb is drawn.
    if(progressImage !=null) {
      progressImage.setBounds(thumbRect.getLeft(), thumbRect.getTop(), thumbRect.getRight(), thumbRect.getBottom());
      progressImage.draw(canvas);
    }
    else if(progressFrame !=null) {
      progressFrame.draw(canvas, thumbRect.getLeft(), thumbRect.getTop(), thumbRect.getWidth(), thumbRect.getHeight(), null);
    }
  }

  // Synchronisation des états visuels (pressé, focusé, ...) avec le drawable du curseur.

  @Override
  protected void dispatchSetPressed(boolean pressed)
  {
    super.dispatchSetPressed(pressed);
    // Invalide uniquement la zone du curseur pour qu'elle soit redessinée dans le nouvel état.
    if(progressImage !=null && progressImage.isStateful()) {
      invalidate(thumbRect.getLeft(), thumbRect.getTop(), thumbRect.getRight(), thumbRect.getBottom());
    }
  }

  @Override
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    if(progressImage !=null && progressImage.isStateful()) {
      int []states=getDrawableState();
      progressImage.setState(states);
    }
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event)
  {
    // A non-zero field state refuses the gesture by returning false, so the event is not consumed
    // and the value does not change.
    if(owner._getEtat() !=0){
      return false;
    }
    switch(event.getAction()&MotionEvent.ACTION_MASK)
    {
      case MotionEvent.ACTION_DOWN:{
        if(isFocusable()) {
          requestFocus();
        }
        applyPressed();
        updateValueFromPoint((int)event.getX(),(int)event.getY());
        // Stops parents such as scroll containers from intercepting the following MOVE events, so
        // dragging keeps reaching this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      }
      case MotionEvent.ACTION_UP:{
        // UP and MOVE change the value only after a DOWN has set pressed; CANCEL clears the state
        // without changing the value.
        if(pressed) {
          updateValueFromPoint((int)event.getX(),(int)event.getY());
          clearPressed();
        }
        break;
      }
      case MotionEvent.ACTION_CANCEL:{
        clearPressed();
        break;
      }
      case MotionEvent.ACTION_MOVE:{
        if(pressed) {
          updateValueFromPoint((int)event.getX(),(int)event.getY());
        }
        break;
      }
    }
    return true;
  }

  private void applyPressed() {
    if(!pressed) {
      pressed=true;
      setPressed(true);
    }
  }

  void setBackgroundFrame(final BorderSnapshot cadre)
  {
    backgroundFrame = cadre;
  }

  void setProgressFrame(final BorderSnapshot cadre)
  {
    progressFrame = cadre;
  }

  void setProgressColor(final int nCouleur)
  {
    paint.setColor(nCouleur);
  }

  void setProgressImage(final Drawable oDrawable)
  {
    progressImage = oDrawable;
  }

  void setBackgroundImage(final Drawable oImage)
  {
    backgroundImage = oImage;
  }

  /**
   * Drops the thumb image and detaches the background drawable's callback before dropping it. It
   * also releases the background frame; progressFrame is left as is.
   */
  public void release()
  {
    progressImage = null;
    if(backgroundImage !=null) {
      backgroundImage.setCallback(null);
      backgroundImage = null;
    }
    if(backgroundFrame !=null) {
      backgroundFrame.release();
      backgroundFrame = null;
    }
  }

}
