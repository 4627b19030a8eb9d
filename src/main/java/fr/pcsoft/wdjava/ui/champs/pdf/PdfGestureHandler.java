/*
 * Turns touches on a PdfPageView into scrolling, flinging, pinch and double-tap zoom, long-press
 * text selection and selection-handle drags. onTouch offers each event to an optional external
 * listener, then to both detectors, whose callbacks change the view's offset or zoom, then to a
 * switch that tracks handle drags and the touch point on the page under the finger. The flags and
 * touch point are shared by these callbacks and read back by the view. computeScroll advances a
 * fling one step per call. reset must be the last call made on the handler.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Handle touch interaction for {@link PdfPageView}.  This includes scrolling
 * and pinch zooming.
 */
class PdfGestureHandler implements
   View.OnTouchListener,
   GestureDetector.OnGestureListener,
   ScaleGestureDetector.OnScaleGestureListener,
   GestureDetector.OnDoubleTapListener {
   private static final String ASSERT_MESSAGE = decrypt(toKeyChars(""));
   private final PdfPageView pageView;

   private GestureDetector gestureDetector;

   private ScaleGestureDetector scaleDetector;

   /**
    * Permet de gérer les processus de déplacement par des déplacements de doigt
    */
   private OverScroller scroller;

   /** Permet d'ajouter un écouteur d'évènements de navigation */
   private View.OnTouchListener externalTouchListener;

   /** Indicateur de navigation */
   private boolean scrolled;

   /** Indicateur de gestion d'echelle */
   private boolean scaling;

   /** Indicateur de déplacement */
   private boolean flinging;

   /** Indicateur de déplacement du marqueur de début */
   private boolean draggingStart;

   private boolean draggingEnd;

   /**
    * Selection end that stays fixed during a handle drag: the end offset when the start handle
    * moves, the start offset when the end handle moves, and -1 when no handle is held.
    */
   private int dragIndex;

   /**
    * Last touch point, relative to selectedObject's page when a page lies under the finger,
    * otherwise in layout coordinates.
    */
   private float touchX, touchY;

   private PdfPage selectedObject;

   /**
    * Attache l'ecouteur
    */
   final void attach() {
      pageView.setOnTouchListener(this);
   }

   public PdfGestureHandler(PdfPageView pPageView) {
      super();
      pageView = pPageView;
      scrolled = scaling = flinging = draggingStart = draggingEnd = false;
      dragIndex = -1;
      selectedObject = null;
      touchY = 0f;
      externalTouchListener = null;
      final Context context = pPageView.getContext();
      gestureDetector = new GestureDetector(context, this);
      scaleDetector = new ScaleGestureDetector(context, this);
      scroller = new OverScroller(context);
   }

   /**
    * Clears the detectors, scroller and external listener, which onTouch, computeScroll and the
    * scroll queries all use.
    */
   final void reset() {
      gestureDetector = null;
      scaleDetector = null;
      scroller = null;
      externalTouchListener = null;
   }

   /** {@inheritDoc} */
   @Override
   public boolean onTouch(View v, MotionEvent ev) {
      // An external listener that returns true consumes the event, so neither detector nor the
      // switch below sees it.
      if (externalTouchListener != null && externalTouchListener.onTouch(v, ev))
         return true;

      if (pageView.renderer == null)
         return false;

      final boolean enabled = pageView.isEnabled();

      // The scale detector only gets events while the view is enabled. It runs before the next
      // line, so both detectors always see the event even when the gesture detector returns true
      // and the || short-circuits.
      final boolean scaleHandled = enabled && scaleDetector.onTouchEvent(ev);
      final boolean handled = gestureDetector.onTouchEvent(ev) || scaleHandled;

      switch (ev.getAction()) {
         case MotionEvent.ACTION_DOWN:
            updateTouchPoint(ev);
            // A down on a handle starts a drag, and dragIndex keeps the opposite end as the anchor
            // that updateSelection pivots around.
            if (enabled && pageView.selection.hasSelection()) {
               if (pageView.startHandle != null && pageView.startHandle.getBounds().contains((int) touchX, (int) touchY)) {
                  draggingStart = true;
                  draggingEnd = false;
                  dragIndex = pageView.selection.getEndOffset();
               } else if (pageView.endHandle != null && pageView.endHandle.getBounds().contains((int) touchX, (int) touchY)) {
                  draggingEnd = true;
                  draggingStart = false;
                  dragIndex = pageView.selection.getStartOffset();
               }
            }
            pageView.notifyPageChanged();
            break;
         case MotionEvent.ACTION_MOVE:
            if (isDragging()) {
               updateTouchPoint(ev);
               updateSelection();
            }
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            // Pages are refreshed once when a drag-scroll ends, not on every move.
            if (scrolled) {
               scrolled = false;
               pageView.refreshPages();
            }
            draggingStart = false;
            draggingEnd = false;
            dragIndex = -1;
            selectedObject = null;
            if(pageView.pendingLayout) {
               pageView.scheduleLayout();
            }
            // A running fling keeps the overlay shown, and computeScroll hides it once the fling
            // stops.
            if (!isFlinging())
               pageView.messageOverlay.hideDelayed();
            break;
         default:
            break;
      }

      return handled;
   }

   @Override
   public void onLongPress(MotionEvent ev) {
      // Uses the point stored on ACTION_DOWN and selects the text block under it, from its first
      // to its last character on that page.
      if(selectedObject != null) {
         final WDGraphicObjects.TextBlock tb = selectedObject.getTextBlockAt(touchX, touchY, pageView.zoom, UnitConverter.TOUCH_TOLERANCE);
         if(tb != null) {
            final int pageIndex = selectedObject.getPageIndex();
            pageView.selection.setSelection(pageIndex, tb.getFirstCharIndex(), pageIndex, tb.getLastCharIndex());
            pageView.scheduleLayout();
         }
      }
   }

   /**
    * Indique si les événements de gestion de gestionnaire d'échelle sont en cours de traitement.
    *
    * @return la stauts de traitement des événements de gestionnaire d'échelle.
    */
   final boolean isScaling() {
      return scaling;
   }

   /**
    * While the scroller runs, applies its clamped position. Once it has finished, the first call
    * clears flinging and refreshes the pages.
    */
   public final void computeScroll() {
      if(scroller.computeScrollOffset()) {
         pageView.clampAndSetOffset(scroller.getCurrX(), scroller.getCurrY());
      } else {
         if (flinging) {
            flinging = false;
            pageView.refreshPages();
         }
         // hasSelection here means a page was under the last touch, not that text is selected.
         if (pageView.messageOverlay != null && !hasSelection()) {
            pageView.messageOverlay.hideDelayed();
         }
      }
   }

   /**
    * Indique si un mouvement de navigation défilée est en cours de traitement.
    *
    * @return le status de traitement de l'appareil.
    */
   final boolean isScrolling() {
      // computeScrollOffset also advances the scroller to the current time, so this query moves a
      // fling forward as a side effect.
      return scroller.computeScrollOffset();
   }

   final boolean isFlinging() {
      return flinging;
   }

   /**
    * Set an external {@link View.OnTouchListener} that can intercept touch events.
    *
    * @param pListener the listener to add.
    */
   public final void setTouchListener(View.OnTouchListener pListener) {
      externalTouchListener = pListener;
   }

   // ************************************************************/
   // Methodes héritées de OnDoubleTapListener
   // ************************************************************/
   @Override
   public boolean onDoubleTap(MotionEvent e) {
      // Exact comparison: at zoom 1 the view zooms to 5 around the tap, and any other zoom, such
      // as 1.2 after a pinch, returns to 1 around the view centre.
      if (pageView.zoom == 1) {
         pageView.animateZoom(5.0F, e.getX(), e.getY());
      } else {
         pageView.animateZoom(1.0F, pageView.getPageWidth() / 2f, pageView.getPageHeight() / 2f);
      }
      return true;
   }

   @Override
   public boolean onDoubleTapEvent(MotionEvent pE) {
      return false;
   }

   // ***************************************************************************
   // Methodes héritées de OnGestureListener
   // ***************************************************************************
   /** {@inheritDoc} */
   @Override
   public boolean onDown(MotionEvent pE) {
      pageView.gestureHandler.stopScroll();
      return true;
   }

   /** {@inheritDoc} */
   @Override
   public  boolean onFling(MotionEvent pE1, MotionEvent pE2, float pVelocityX, float pVelocityY) {
      // Offsets run from a negative minimum up to 0, where the minimum is the scaled content
      // extent minus the view size. Pages stack along Y in vertical layouts and along X otherwise.
      // Example: a scaled stacked height of 5000 in a 1000-pixel view gives minY = -4000.
      float minX, minY;
      if(pageView.renderer.isVertical()) {
         minX = -(pageView.scaleValue(pageView.renderer.getLayoutWidth()) - pageView.getPageWidth());
         minY = -(pageView.scaleValue(pageView.renderer.getStackedHeight()) - pageView.getPageHeight());
      } else {
         minX = -(pageView.scaleValue(pageView.renderer.getStackedHeight()) - pageView.getPageWidth());
         minY = -(pageView.scaleValue(pageView.renderer.getLayoutHeight()) - pageView.getPageHeight());
      }

      pageView.cancelZoomAnimation();
      flinging = true;
      // Starts the fling from the current offset truncated to int, bounded to [minX, 0] and [minY,
      // 0].
      scroller.fling((int) pageView.offsetX, (int) pageView.offsetY, (int) pVelocityX, (int) pVelocityY, (int) minX, 0,
            (int) minY, 0);
      return true;
   }

   /** {@inheritDoc} */
   @Override
   public boolean onScroll(MotionEvent pE1, MotionEvent pE2, float pDistanceX, float pDistanceY) {
      // While a handle is held, finger movement extends the selection instead of scrolling.
      if (isDragging()) return false;
      pageView.messageOverlay.show();
      scrolled = true;
      // Distances are the previous position minus the current one. Dragging 30 pixels right gives
      // pDistanceX = -30, which raises offsetX by 30.
      pageView.clampAndSetOffset(pageView.offsetX - pDistanceX, pageView.offsetY - pDistanceY);
      return true;
   }

   /** {@inheritDoc} */
   @Override
   public  void onShowPress(MotionEvent pE) {
   }

   /**
    * Retourne l'indicateur de manipulation des marqueurs d'extrémités
    *
    * @return
    */
   final boolean isDragging() {
      return draggingStart || draggingEnd;
   }

   /** {@inheritDoc} */
   @Override
   public boolean onSingleTapUp(MotionEvent pE) {
      pageView.selection.clear(); //enleve la sélection
      return false;
   }

   /** {@inheritDoc} */
   @Override
   public boolean onSingleTapConfirmed(MotionEvent pE) {
      pageView.performClick();
      return true;
   }

   // ******************************************************************************
   // ***                  MÉTHODES HÉRITÉES ONSCALEGESTURELISTENER              ***
   // ***************************************************************************
   /** {@inheritDoc} */
   @Override
   public boolean onScale(ScaleGestureDetector detector) {
      // The factor is relative to the previous scale event, so zoom 2 and factor 1.1 give 2.2,
      // applied around the pinch focus.
      pageView.applyZoom(pageView.zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
      return true;
   }

   /** {@inheritDoc} */
   @Override
   public boolean onScaleBegin(ScaleGestureDetector detector) {
      scaling = true;
      return true;
   }

   /** {@inheritDoc} */
   @Override
   public  void onScaleEnd(ScaleGestureDetector detector) {
      pageView.refreshPages();
      scaling = false;
   }

   /**
    * Arrête le déplacement de la vue.
    */
   private void stopScroll() {
      flinging = false;
      scroller.forceFinished(true);
   }

   final boolean hasSelection() {
      return selectedObject != null;
   }

   public final void updateSelection() {
      DebugLog.assertTrue(isDragging(), ASSERT_MESSAGE);
      if(selectedObject != null) {
         final int pageIndex = selectedObject.getPageIndex();
         // Hit-tests one start-handle height above the finger. A negative result means no
         // character there and leaves the selection unchanged.
         final int offset = selectedObject.getCharIndexAt(touchX, touchY - pageView.startHandle.getIntrinsicHeight(), pageView.zoom, 100, UnitConverter.TOUCH_TOLERANCE);
         if (offset >= 0) {
            int startPage = pageIndex;
            int startOffset = offset;
            int endPage = pageIndex;
            int endOffset = offset;
            // Start handle, anchor 40 on the end page: finger at offset 10 there gives 10..40, and
            // at 55 the handles cross and give 41..55. On a later page the range runs from 41 on
            // the end page to the finger, and on an earlier page from the finger to 40.
            if (draggingStart) {
               endPage = pageView.selection.getEndPage();
               if (pageIndex == endPage) {
                  if (offset > dragIndex) {
                     startOffset = dragIndex + 1;
                     endOffset = offset;
                  } else {
                     startOffset = offset;
                     endOffset = dragIndex;
                  }
               } else if (pageIndex > endPage) {
                  startPage = endPage;
                  startOffset = dragIndex + 1;
                  endPage = pageIndex;
                  endOffset = offset;
               } else {
                  startOffset = offset;
                  endOffset = dragIndex;
               }
            } else {
               // End handle, anchor 40 on the start page: offset 10 gives 10..39 and 55 gives
               // 40..55. A later page runs from 40 to the finger, and an earlier page from the
               // finger to 39 on the start page.
               startPage = pageView.selection.getStartPage();
               if (pageIndex == startPage) {
                  if (offset < dragIndex) {
                     startOffset = offset;
                     endOffset = dragIndex - 1;
                  } else {
                     startOffset = dragIndex;
                  }
               } else if (pageIndex > startPage) {
                  startOffset = dragIndex;
               } else {
                  endPage = startPage;
                  startPage = pageIndex;
                  startOffset = offset;
                  endOffset = dragIndex - 1;
               }
            }
            pageView.selection.setSelection(startPage, startOffset, endPage, endOffset);
         }
      }
   }

   private void updateTouchPoint(MotionEvent pEvent) {
      // The magnitude of a negative offset is added to turn view coordinates into layout
      // coordinates, and positive offsets are ignored. Example: x = 50 with offsetX = -300 gives
      // 350.
      touchX = pEvent.getX() + (pageView.offsetX < 0 ? -pageView.offsetX : 0);
      touchY = pEvent.getY() + (pageView.offsetY < 0 ? -pageView.offsetY : 0);

      // The point is then shifted by the page's scaled origin so later hit tests are
      // page-relative.
      selectedObject = pageView.renderer.pageAt(touchX, touchY, pageView.zoom);
      if(selectedObject != null) {
         // On va déterminer la position du point relatif à cette donnée
         final WDGraphicObjects.PointF pt = selectedObject.getOffset();
         touchX -= pageView.scaleValue(pt.getX());
         touchY -= pageView.scaleValue(pt.getY());
      }
   }

   private static String decrypt(char[] cs) {
      for (int i = 0, nLength = cs.length; nLength > i; i++) {cs[i] ^= (i % 5 != 0) ? (i % 5 != 1) ? i %5 != 2 ? i % 5 != 3 ? 'G' : '.' : '\t' : '8' : 'K';}return new String(cs).intern();
   }

   private static char[] toKeyChars(String pValue) {
      char[] value = pValue.toCharArray();
      if(value.length == 1) {
         value[0] ^= 0x47;
      }
      return value;
   }

   final void abortScroll() {
      stopScroll();
   }

   /** A scroll or fling animation still runs. */
   final boolean isAnimating() {
      // Unlike isScrolling, this does not advance the scroller.
      return !scroller.isFinished();
   }
}
