/*
 * Turns touch events on a list into two row gestures: dragging a row by its edge grip to reorder
 * it, and swiping a row sideways. dispatchTouchEvent routes down, move and up events to
 * handleDown, handleMove and handleUp, which share touchState, the touched position and the touch
 * offsets recorded on the down event. A drag moves a floating image of the row, opens a gap at the
 * target by resizing the visible children, and reports the drop to the DragDropListener. A swipe
 * translates and optionally fades the row. On release, the row is either flung or reset by
 * animators kept in a list, and onAnimationEnd reports the outcome to the SwipeListener.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.animation.RowAnimator;
import fr.pcsoft.wdjava.ui.animation.SwipeOutAnimator;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Gère des rangées pouvant etre déplacées par glissement (swipe) ou par drag&drop.
 */
public abstract class SwipeTouchListener implements TouchInterceptor, Animator.AnimatorListener
	{
	/**
	 * Bit tested only by isFlagEnabled; isSwipeEnabled looks at the two swipe-direction bits
	 * instead.
	 */
	public static final int FLAG_ENABLED      = 0x0001;
	/** Largeur de la zone en bordure de ligne permettant de démarrer le drag */
	private static final int EDGE_SIZE          = UnitConverter.EDGE_WIDTH;
	/**
	 * Replaced by dispatchTouchEvent whenever the touched view is an AbsListView; reset() sets it
	 * to null until the next such event.
	 */
	private AbsListView     listView          = null;
	private DragDropListener dragDropListener = null;
	/**
	 * Height given back to every child after a drop and doubled for the gap row while dragging;
	 * stays 0 until setRowHeight is called.
	 */
	private int               rowHeight = 0;
	// Drag&Drop support
	private byte            dragSide          = SIDE_LEFT;
	/**
	 * Adapter position of the dragged row, or -1 when no drag is active.
	 */
	private int               dragFromPosition  = -1;
	private int dragTargetPosition = -1;
	private DragImageView   dragView          = null;

	/** Drapeaux de configuration du swipe (FLAG_*) */
	int swipeFlags=0;

	/** Position courante du swipe */
	private int             swipePosition         = -1;
	/** Listener associé au swipe */
	SwipeListener swipeListener = null;
	/** Nombre de pixel à partir du haut du rectangle du ListView à partir duquel on commence à scroller */
	private int             topScrollZone     = 0;
	/** Nombre de pixel à partir du bas du rectangle du ListView à partir duquel on commence à scroller */
	private int             bottomScrollZone  = 0;
	/** 1=Drag, 2=Swipe */
	private byte            touchState     	  =STATE_NONE;
	
	/**
	 * Largest absolute swipe offset of the current gesture; a non-zero value is what handleMove,
	 * handleUp and isSwiped treat as "the swipe has started".
	 */
	private int             maxSwipeDistance  = 0;

	private Paint paint = null;
	/**
	 * A row left open after a swipe: a down on another row closes it through endSwipeLater, while
	 * a down on the same row is ignored.
	 */
	int pendingPosition = -1;

	/**
	 * Set on each down event when drag or swipe is enabled.
	 */
	long lastTouchTime = 0;
	/** Sens du swipe : 1 = vers la droite, 2 = vers la gauche */
	int swipeDirection = 1;

	/** Décalage en Y par rapport à la position Y de la rangée pour le drag */
	private int             touchOffsetY  = 0;
	/** Décalage en X par rapport à la position X de la rangée pour le drag */
	private int             touchOffsetX  = 0;
	/** Décalage absolue en X par rapport à l'écran */
	private int             rawOffsetX    = 0;
	/** Décalage absolue en Y par rapport à l'écran */
	private int             rawOffsetY    = 0;
	/** Position du haut de la rangée au moment du toucher, pour vérifier que la rangée n'a pas bougé */
	private int             rowTop        = 0;
	/**
	 * Reused by findPositionAt so that no Rect is allocated for each child.
	 */
	private Rect hitRect = new Rect();

	/**
	 * Selector of the list saved while a swipe runs, so that resetState can put it back.
	 */
	private Drawable savedSelector = null;
	/**
	 * Transparent selector, created once, that hides the row highlight during a swipe.
	 */
	private Drawable blankSelector = null;

	/**
	 * Cached reflective handle; null until relayoutChildren first succeeds in looking it up.
	 */
	private Method layoutChildrenMethod = null;

	/**
	 * Created lazily by the animate methods; onAnimationEnd removes each finished animator.
	 */
	private List<ValueAnimator> animators = null;

	private static final int SMALL_SCROLL_STEP = UnitConverter.SCROLL_STEP;
	/**
	 * Step used when the finger is in the outer half of a scroll zone.
	 */
	private static final int LARGE_SCROLL_STEP = UnitConverter.convert(16.0F, 2);

	/** Le drag&drop est en cours d'exécution */
	public static final byte STATE_DRAG = 1;
	/** Le geste de swipe est en cours d'exécution */
	public static final byte STATE_SWIPE =2;
	public static final byte STATE_NONE = 0;

	/** Le drag se fait depuis le bord gauche de la rangée */
	public static final byte SIDE_LEFT = 1;
	/** Le drag se fait depuis le bord droit de la rangée */
	public static final byte SIDE_RIGHT = 2;

	/** Autorise le swipe complet vers la gauche */
	public final static int FLAG_RIGHT_SWIPE=0x04;
	/** Autorise le swipe complet vers la droite */
	public final static int FLAG_LEFT_SWIPE=0x02;
	/** La rangée s'estompe au fur et à mesure du swipe */
	public final static int FLAG_FADE=0x0008;
	/** Le bouton d'action à gauche est actif */
	public final static int FLAG_LEFT_ACTION=0x10;
	/** Le bouton d'action à droite est actif */
	public final static int FLAG_RIGHT_ACTION=0x20;
	
	/** @param listView the list whose rows are swiped or dragged */
	protected SwipeTouchListener(AbsListView listView)
		{
		this.listView = listView;
		}

	public final boolean isFlagEnabled()
		{
		return (swipeFlags&FLAG_ENABLED)!=0;
		}

	
	public final int getTouchState()
		{
		return touchState;
		}

	public final int getSwipeDistance()
		{
		return maxSwipeDistance;
		}
	
	public final SwipeListener getSwipeListener()
		{
		return swipeListener;
		}

	public final DragDropListener getDragDropListener()
		{
		return dragDropListener;
		}

	/**
	 * Returns true only when a drag starts or when the touched row is still animating, so the list
	 * does not get that down event. A swipe only records its state and returns false, which leaves
	 * the list free to scroll or click until handleMove confirms a horizontal gesture.
	 */
	private boolean handleDown(MotionEvent paramMotionEvent)
		{
		int x = (int) paramMotionEvent.getX();
		int y = (int) paramMotionEvent.getY();

		if (isDragEnabled() || isSwipeEnabled())
			{
			int i = listView.pointToPosition(x, y);
			lastTouchTime = System.currentTimeMillis();
			// If a row is still open, touching any other row closes it later. Touching the open
			// row itself stops here, and no gesture starts.
			if (pendingPosition >= 0)
				{
				if (pendingPosition != i)
					{
					endSwipeLater(pendingPosition);
					}
				else
					{
					return false;
					}
				}

			// pointToPosition gives -1 when no row is under the finger.
			if (i == -1)
				{
				return false;
				}

			// Rejects the touch when a RowAnimator is still moving this same row.
			if (animators != null && !animators.isEmpty())
				{
				for (ValueAnimator v : animators)
					{
					if ((v.isStarted() || v.isRunning())&& v instanceof RowAnimator && ((RowAnimator) v).getPosition() == i)
							{
							// On refuse si une ligne est en cours d'animation et que c'est celle qui est ciblée
							return true;
							}
					}
				}

			// Child indexes count from the first visible row, so position minus first visible
			// position gives the view.
			View V = listView.getChildAt(i - listView.getFirstVisiblePosition());

			// Offsets of the finger inside the row: a touch at y 230 on a row whose top is 200
			// gives touchOffsetY 30. The raw offsets convert list coordinates to screen
			// coordinates for the floating image.
			touchOffsetY = y - V.getTop();
			touchOffsetX = x - V.getLeft();
			rawOffsetX = (int) paramMotionEvent.getRawX() - x;
			rawOffsetY = (int) paramMotionEvent.getRawY() - y;
			// Kept so that handleMove can reject a swipe if the list has scrolled and moved the
			// row.
			rowTop = V.getTop();
			// L'utilisateur a touché le bon bord (en fonction du paramétrage du drag&drop en bordure de
			// la ligne ?
			if ((isDragEnabled() && ((dragSide == SIDE_LEFT && touchOffsetX <= EDGE_SIZE)
			        || (dragSide == SIDE_RIGHT && touchOffsetX >= V.getWidth()
			                - EDGE_SIZE))))
				{

				View item = listView.getChildAt(i - listView.getFirstVisiblePosition());

				if (item == null)
					{

					return false;
					}

				// The listener can refuse the drag for this row.
				if (!dragDropListener.onDrag(i))
					{

					return false;
					}

				touchState = STATE_DRAG;

				dragFromPosition = i;

				// Floating image of the row, placed at the row's screen position.
				dragView = new DragImageView(item);
				dragView.showAt(rawOffsetX, item.getTop() + rawOffsetY);

				// Auto-scroll zones start at the thirds of the list but are pushed outside the
				// press point. With height 900 and a press at y 100, top becomes 100 minus the
				// slop and bottom becomes 600, so a drag that starts near an edge does not scroll
				// at once.
				float w = UnitConverter.TOUCH_SLOP;
				final int combinedListHeight = listView.getHeight();
				topScrollZone = (int) Math.min(y - w, combinedListHeight / 3);
				bottomScrollZone = (int) Math.max(y + w, combinedListHeight * 2 / 3);

				return true;
				}
			else if (isSwipeEnabled())
				{

				// touchState is set but false is returned; the swipe is only confirmed in
				// handleMove.
				touchState = STATE_SWIPE;
				swipePosition = i;
				maxSwipeDistance = 0;
				}
			}
		return false;
		}

	/**
	 * Reports the drop only when both positions fall within the adapter count. Then it gives every
	 * child its normal height and makes it visible again, undoing the gap and the collapsed row
	 * made by dragMove.
	 */
	private void endDrag() 
		{
		if (touchState==STATE_DRAG && dragView != null) 
			{
			if (dragFromPosition >= 0) 
				{
				dragView.removeFromWindow();
				dragView = null;

				if (isDragEnabled() && dragFromPosition >= 0 && dragFromPosition < listView.getCount() && dragTargetPosition >= 0 && dragTargetPosition < listView.getCount())
					{
					dragDropListener.onDrop(dragFromPosition, dragTargetPosition);
					}

				dragTargetPosition = -1;
				dragFromPosition = -1;
				touchState=STATE_NONE;
				int i = 0;
				View item;
				// When a child index has no view, the children are laid out again once and the
				// index is retried; the loop stops at the first index that stays empty.
				while (true) 
					{
					item = listView.getChildAt(i);
					if (item == null) 
						{
						relayoutChildren();
						if ((item = listView.getChildAt(i)) == null) 
							{
							return;
							}
						}
					ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
					layoutParams.height = rowHeight;
					item.setLayoutParams(layoutParams);
					item.setVisibility(View.VISIBLE);
					i += 1;
					}
				}
			}
		}

	/**
	 * During a drag, each move goes to dragMove. During a swipe, the gesture must first pass a
	 * threshold; after that each move translates the row, and true is returned to keep the event.
	 */
	private boolean handleMove(MotionEvent paramMotionEvent)
		{
		int x = (int) paramMotionEvent.getX();
		int y = (int) paramMotionEvent.getY();

		if (touchState!=STATE_NONE) 
			{
			if (touchState==STATE_DRAG && dragView != null) 
				{
				dragMove(x, y);
				return true;
				}
			if (touchState==STATE_SWIPE && swipePosition >= 0) 
				{
				// On recherche à dépasser un certain seuil pour activer le swipe.
				boolean swipeStarted = getSwipeDistance()!=0;
				boolean swipeready = swipeStarted;
				if (!swipeStarted) 
					{
					View item = listView.getChildAt(swipePosition - listView.getFirstVisiblePosition());
					// On utilise la position X durant le premier ACTION_DOWN et la position Y durant l'ACTION_MOVE
					if (item != null &&
					        Math.abs(x - item.getLeft() - touchOffsetX) > UnitConverter.TOUCH_SLOP * 2 &&
					        Math.abs(y - item.getTop() - touchOffsetY) < UnitConverter.TOUCH_SLOP * 2
					        && rowTop == item.getTop()) 
						{
						// Cela semble etre un vrai swipe !
						if (DeviceInfo.isVersionAtLeast(AndroidVersion.KIT_KAT))
							{
							// Cancels the pending click or long press of the list once the gesture
							// is recognised as a swipe; the call needs API level 19.
							listView.cancelPendingInputEvents();
							}
						// The listener can veto the swipe for this row.
						swipeready = swipeListener.onPrepareSwipe(swipePosition);
						}
					}

				if (swipeready) 
					{
					// The row offset follows the finger: a touch at x 50 on a row at left 0 that
					// moves to x 170 gives 120, which means direction 1.
					int swipeDistance = x - touchOffsetX;
					if (!swipeStarted)
						{
						// Done once per swipe: swaps in the transparent selector and keeps the
						// original, unless it is already the blank one.
						if (blankSelector == null) 
							{
							blankSelector = new ColorDrawable(Color.TRANSPARENT);
							}
						Drawable selector = listView.getSelector();
						if (selector != blankSelector) 
							{
							savedSelector = selector;
							listView.setSelector(blankSelector);
							listView.invalidate();
							}
						// The direction is fixed by the sign of the first offset and kept for the
						// rest of the gesture.
						swipeDirection=directionOf(swipeDistance);
						swipeListener.onSwipeStart(swipePosition,swipeDirection);
						}
					if (moveItem(swipePosition, swipeDistance) != null)
						{
						maxSwipeDistance = Math.max(maxSwipeDistance, Math.abs(swipeDistance));
						return true;
						}
					}
				}
			}
		return false;
		}

	/** Déplace l'image de la rangée glissée, réorganise les rangées et fait défiler la liste si besoin */
	private void dragMove(int x, int y)
		{
		int currentX = dragView.getLayoutX();
		int currentY = dragView.getLayoutY();
		int top = Math.max(0, y - touchOffsetY);
		int newY = Math.min(top + rawOffsetY, rawOffsetY + listView.getHeight() - dragView.getHeight());
		if (newY != currentY)
			{
			dragView.moveTo(currentX, newY);
			}
		// Target computation is in dragTargetAt; a negative result means no target, and nothing
		// else is done.
		int target = dragTargetAt(0, y);
		if (target >= 0)
			{
			if (target != dragTargetPosition)
				{
				dragTargetPosition = target;
				// No gap is opened when the target is the last position.
				if (dragTargetPosition < listView.getCount() - 1)
					{
					// Rangée qui laisse la place à la rangée déplacée
					int gapIndex = dragTargetPosition - listView.getFirstVisiblePosition();
					// When moving downward, the gap goes below the target row, which is one child
					// further.
					if (dragTargetPosition > dragFromPosition)
						{
						gapIndex++;
						}
					View draggedItem = listView.getChildAt(dragFromPosition - listView.getFirstVisiblePosition());
					int childCount = listView.getChildCount();
					for (int i = 0; i < childCount; i++)
						{
						View item = listView.getChildAt(i);
						int height = rowHeight;
						int visibility;
						// The dragged row is hidden in place when it is over its own position;
						// otherwise it shrinks to 1 pixel so that its slot closes.
						if (item.equals(draggedItem))
							{
							if (dragTargetPosition == dragFromPosition)
								{
								visibility = View.INVISIBLE;
								}
							else
								{
								height = 1;
								visibility = View.VISIBLE;
								}
							}
						else
							{
							if (i == gapIndex && dragTargetPosition < listView.getCount() - 1)
								{
								height *= 2;
								}
							visibility = View.VISIBLE;
							}
						ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
						layoutParams.height = height;
						item.setLayoutParams(layoutParams);
						item.setVisibility(visibility);
						}
					relayoutChildren();
					}
				}
			// Once the finger moves past a third of the list, that zone shrinks back to the third,
			// undoing the widening done in handleDown.
			int listHeight = listView.getHeight();
			int upperThird = listHeight / 3;
			if (y >= upperThird)
				{
				topScrollZone = upperThird;
				}
			int lowerThird = listHeight * 2 / 3;
			if (y <= lowerThird)
				{
				bottomScrollZone = lowerThird;
				}
			int scrollStep;
			// Example: height 900 with bottom zone 600 gives a boundary of 750, so y 700 scrolls
			// by the small step and y 800 by the large step; the top zone mirrors this with a
			// negative step.
			if (y > bottomScrollZone)
				{
				scrollStep = y > (bottomScrollZone + listHeight) / 2 ? LARGE_SCROLL_STEP : SMALL_SCROLL_STEP;
				}
			else if (y < topScrollZone)
				{
				scrollStep = -(y < topScrollZone / 2 ? LARGE_SCROLL_STEP : SMALL_SCROLL_STEP);
				}
			else
				{
				scrollStep = 0;
				}
			if (scrollStep != 0)
				{
				// Scrolls by selecting the middle row again with its top shifted by the step; this
				// is done only for a ListView and only while rows remain past the last visible
				// one.
				int position = listView.pointToPosition(0, listHeight / 2);
				if (position != -1)
					{
					View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
					if (item != null && listView.getFirstVisiblePosition() + listView.getChildCount() < listView.getCount())
						{
						if (listView instanceof ListView)
							{
							((ListView) listView).setSelectionFromTop(position, item.getTop() - scrollStep);
							}
						}
					}
				}
			}
		}

	/**
	 * A zero offset counts as direction 2.
	 */
	private int directionOf(int swipeDistance)
		{
		return (swipeDistance>0)?1:2;
		}

	/**
	 * Only SwipeAnimator instances are counted, not the other animators in the list.
	 */
	public final boolean isAnimating()
		{
		boolean animating = false;
		if (animators != null && !animators.isEmpty())
			{
			for (Animator v : animators)
				{
				if (v instanceof SwipeAnimator)
					{
					if (v.isStarted() || v.isRunning())
						{
						animating = true;
						break;
						}
					}
				}
			}
		return animating;
		}

	/**
	 * True if this row is the active swipe with a non-zero distance, has a SwipeAnimator, or still
	 * shows a horizontal translation.
	 */
	public final boolean isSwiped(int position)
		{
		if (position == swipePosition)
			{
			return getSwipeDistance() != 0;
			}
		else if (animators != null && !animators.isEmpty())
			{
			for (Animator v : animators)
				{
				if (v instanceof SwipeAnimator && ((SwipeAnimator)v).getPosition() == position)
					{
					return true;
					}
				}
			}
		View v = getChildView(position);
		return v != null && getTranslation(v) != 0;
		}


	/**
	 * Subclasses map an adapter position to its row view; every caller here treats null as "row
	 * not shown".
	 */
	public abstract View getChildView(int position);
	
	/** Gestion de la fermeture effective de la ligne après swipe */
	public void finishSwipe(int position, boolean animate) 
		{
		if (position == pendingPosition)
			{
			pendingPosition = -1;
			}
		if (animate) 
			{
			animateReset(position);
			}
		else 
			{
			View item = getChildView(position);
			if (item != null)
				{
				item.setTranslationX(0);
				if ((swipeFlags & FLAG_FADE) > 0)
					{
					item.setAlpha(1f);
					}
				notifySwipeEnd(position);
				}
			}
		}
	
	/**
	 * Scans children from last to first and turns the hit child index back into an adapter
	 * position; -1 when no child contains the point.
	 */
	private int findPositionAt(int x, int y)
		{
		for (int i = listView.getChildCount() - 1; i >= 0; i -= 1) 
			{
			listView.getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains(x, y))
				{
				return listView.getFirstVisiblePosition() + i;
				}
			}
		return -1;
		}

	/**
	 * Example: rowHeight 100, touchOffsetY 30 and a finger at y 400 probe y 320. A hit at or above
	 * the dragged row is increased by one. A probe above the list gives target 0.
	 */
	private int dragTargetAt(int x, int y)
		{
		y -=touchOffsetY+rowHeight/2;
		int dropTarget = findPositionAt(x, y);
		if (dropTarget >= 0) 
			{
			if (dropTarget <= dragFromPosition) 
				{
				dropTarget++;
				}
			}
		else if (y < 0) 
			{
			dropTarget = 0;
			}
		return dropTarget;
		}

	public final void configure(int flags, SwipeListener listener)
		{
		swipeFlags = flags;
		swipeListener=listener;
		}

	/**
	 * A side outside SIDE_LEFT to SIDE_RIGHT is ignored and the previous side is kept.
	 */
	public final void configureDrag(int dragSide,DragDropListener listener)
		{
		if (dragSide >= SIDE_LEFT && dragSide <= SIDE_RIGHT)
			{
			this.dragSide = (byte) dragSide;
			}
		dragDropListener=listener;
		}

	public final boolean isSwipeEnabled()
		{
		return (swipeFlags&FLAG_LEFT_SWIPE)!=0 || (swipeFlags&FLAG_RIGHT_SWIPE)!=0;
		}

	public final boolean isDragEnabled()
		{
		return dragDropListener!=null;
		}

	public final void clearConfig()
		{
		swipeFlags = 0;
		swipeListener = null;
		}

	public final void clearDragListener()
		{
		dragDropListener = null;
		}

	public final int getSwipePosition()
		{
		return swipePosition;
		}

	public final int getPendingPosition()
		{
		return pendingPosition;
		}

	public final void setRowHeight(int height)
		{
		rowHeight = height;
		}

	/**
	 * ACTION_MASK removes the pointer index bits, so that secondary pointer actions do not match
	 * these cases.
	 */
	@Override
	public boolean dispatchTouchEvent(View view,MotionEvent event)
		{
		// the list the touch comes from (a looper makes its list when it is set up, and again when its layout changes)
		if (view instanceof AbsListView)
			{
			listView = (AbsListView) view;
			}
		int action = event.getAction();
		float x=event.getX(),y=event.getY();
		switch (action & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				return handleDown(event);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				return handleUp(event);
			case MotionEvent.ACTION_MOVE:
				return handleMove(event);
			}
		return false;
		}

	/**
	 * A swipe is completed by a fling when the row has moved past half its swipe size in the swipe
	 * direction; otherwise it is animated back. Example: size 300 gives 150, so a translation of
	 * 180 in direction 1 flings. The swipe state is cleared in both cases.
	 */
	private boolean handleUp(MotionEvent paramMotionEvent)
		{
		boolean handled=false;
		if(touchState!=STATE_NONE)
			{
			if(touchState==STATE_DRAG)
				{
				endDrag();
				handled=true;
				}
			else if(touchState==STATE_SWIPE)
				{
				int position = swipePosition;
				if(position>=0 && position<listView.getCount() && getSwipeDistance()!=0)
					{
					View v=getChildView(position);
					if(v!=null)
						{
						int tX=getTranslation(v);
						int swiped=getSwipeSize(swipePosition,swipeDirection)/2;
						boolean doIt=
								(swipeDirection==1 && tX>swiped)||
								(swipeDirection==2 && tX<-swiped);
						if(doIt)
							{
							animateFling(swipePosition);
							}
						else
							{
							finishSwipe(swipePosition,true);
							}
						handled=true;
						}
					}
				resetState();
				}
			}
		return handled;
		}

	/**
	 * Puts back the selector swapped out in handleMove and clears the swipe state.
	 */
	private void resetState() 
		{
		if (savedSelector != null) 
			{
			listView.setSelector(savedSelector);
			savedSelector = null;
			}
		swipePosition = -1;
		maxSwipeDistance = 0;
		touchState=STATE_NONE;
		}

	/**
	 * Looks up a declared no-argument method of AbsListView by reflection and caches it, then
	 * calls it on the list. A failed lookup is logged and leaves the cache null, so the lookup
	 * runs again on the next call.
	 */
	private final void relayoutChildren() 
		{
		if (layoutChildrenMethod == null) 
			{
			try 
				{
				layoutChildrenMethod = AbsListView.class.getDeclaredMethod(encodedStrings[2]);
				layoutChildrenMethod.setAccessible(true);
				}
			catch (Exception exception) 
				{
				DebugLog.logException(encodedStrings[1], exception);
				return;
				}
			}
		if (layoutChildrenMethod != null) 
			{
			try 
				{
				layoutChildrenMethod.invoke(listView);
				}
			catch (Exception exception) 
				{
				DebugLog.logException(encodedStrings[0], exception);
				}
			}
		}

	/**
	 * If a full swipe is not allowed in this direction, the offset is cut to 10%, so 200 becomes
	 * 20. Otherwise, with FLAG_FADE, alpha falls to zero at two thirds of the swipe size: size 300
	 * gives 200, and an offset of 100 gives 127 out of 255. The offset is then clamped to the
	 * swipe size in the swipe direction.
	 */
	final View moveItem(int position,int delta)
		{
		View rowView=getChildView(position);
		if(rowView!=null)
			{
			int refSize=getSwipeSize(position,swipeDirection);

			// Si le swipe complet n'est pas autorisé dans ce sens, le déplacement est réduit à 10%
			if((swipeDirection==1 && (swipeFlags& FLAG_LEFT_SWIPE)==0) 
				|| (swipeDirection==2 && (swipeFlags& FLAG_RIGHT_SWIPE)==0))
				{
				delta=(int)Math.round(delta*10/100d);
				}
			else
				{
				if((swipeFlags&FLAG_FADE)!=0)
					{
					int maxt=refSize*2/3;
					if(maxt>0)
						{
						// 255, alpha max, 0 = invisible
						float alpha=(int)Math.max(0,Math.min(255,((maxt- Math.abs(delta))/(double)maxt)*255));
						rowView.setAlpha(alpha/255f);
						}
					}
				}

			// Limite de 100% du item
			if(swipeDirection==1 && delta>refSize)
				{
				delta=refSize;
				}
			else if(swipeDirection==2 && delta<-refSize)
				{
				delta=-refSize;
				}
			rowView.setTranslationX(delta);
			rowView.invalidate();
			}
		return rowView;
		}

	/**
	 * Width a row may travel in the given direction; it is used as the clamp, the fade range and
	 * the fling threshold.
	 */
	public abstract int getSwipeSize(int position,int direction);

	/** Moves a row by the given translation, fading it as a swipe does. */
	final View applyTranslation(int position,int translation)
		{
		View rowView=getChildView(position);
		if(rowView!=null)
			{
			rowView.setTranslationX(translation);
			int maxt=getSwipeSize(position,swipeDirection)*2/3;
			if((swipeFlags&FLAG_FADE)!=0 && maxt>0)
				{
				rowView.setAlpha((float)Math.max(0,Math.min(1,(maxt-Math.abs(translation))/(double)maxt)));
				}
			}
		return rowView;
		}

	/** @return true when a row swiped that way has no action button to show there, so it goes back */
	final boolean canSwipe(int direction)
		{
		return !hasDirectionFlag(direction);
		}

	/**
	 * Direction 1 checks FLAG_LEFT_ACTION; any other value checks FLAG_RIGHT_ACTION.
	 */
	final boolean hasDirectionFlag(int direction)
		{
		return direction==1 ? (swipeFlags&FLAG_LEFT_ACTION)>0:(swipeFlags&FLAG_RIGHT_ACTION)>0;
		}
	
	private int getTranslation(View rowView)
		{
		return rowView==null?0:(int)rowView.getTranslationX();
		}

	/**
	 * Draws two columns of squares, each side EDGE_SIZE/5, inside the grip band. The rows are
	 * spaced by twice that size and kept three squares away from the top and bottom. Nothing is
	 * drawn on rows narrower than two bands.
	 */
	public final void drawGrip(Canvas canvas,int w,int h)
		{
		if(w>=EDGE_SIZE*2)
			{
			int h2 = EDGE_SIZE / 5;
			if (paint == null)
				{
				paint = new Paint();
				int gray = 136;
				paint.setColor(Color.rgb(gray, gray, gray));
				paint.setAlpha(96);
				}

			int start = dragSide == SIDE_RIGHT ? w - EDGE_SIZE : 0;
			int i = h2 * 3;
			final int b = h - i;
			for (int y = i; y < b; y += h2*2)
				{
				canvas.drawRect(start + h2, y, start + h2*2, y + h2, paint);
				canvas.drawRect(start + h2*3, y, start + h2*4, y + h2, paint);
				}
			}
		}

	/**
	 * Animators are ended from the last index down, because ending one runs onAnimationEnd, which
	 * removes it from the list. Any open row is then closed without animation, and a drag image is
	 * taken off the window.
	 */
	public final void cancelAll() 
		{
		stopped=true;
		if(animators!=null && !animators.isEmpty())
			{
			for (int i=animators.size()-1;i>=0;i--)
				{
				animators.get(i).end();
				}
			}
		if (pendingPosition >= 0)
			{
			finishSwipe(pendingPosition, false);
			}
		if(touchState==STATE_DRAG)
			{
			dragFromPosition = -1;
			dragTargetPosition = -1;
			if(dragView!=null)
				{
				dragView.removeFromWindow();
				}
			}
		}

	public void stop()
		{
		cancelAll();
		}

	/**
	 * Each animator is removed from the list before it is cancelled, so the onAnimationEnd it
	 * triggers finds nothing to remove and skips the end handling.
	 */
	@Override
	public final void reset()
		{
		dragDropListener = null;
		if(dragView !=null)
			{
			dragView.removeFromWindow();
			}

		listView=null;
		layoutChildrenMethod=null;
		paint=null;
		hitRect=null;
		savedSelector=null;
		blankSelector=null;

		if(animators!=null)
			{
			if(!animators.isEmpty())
				{
				for (Iterator<ValueAnimator> it=animators.iterator();it.hasNext();)
					{
					ValueAnimator a=it.next();
					it.remove();
					a.cancel();
					}
				animators.clear();
				}
			animators=null;
			}
		}


	/**
	 * Posts a SwipeDispatchTask with the fling's start time.
	 */
	private void dispatchSwipe(int position,long time)
		{

		ThreadUtils.post(new SwipeDispatchTask(this, position, time));
		}

	/** Indique que les gestes ont été arrêtés par cancelAll() */
	boolean stopped=false;

	public void animateReset(int position)
		{
		if(position>=0)
			{
			if (animators == null)
				{
				animators = new LinkedList<>();
				}
			ResetSwipeAnimator a = new ResetSwipeAnimator(this, position);
			animators.add(a);
			a.addListener(this);
			a.start();
			}
		}

	/**
	 * Lance l'animation de fling de la rangée.
	 *
	 * @param position Position de l'élément à faire un fling.
	 */
	public void animateFling(int position)
		{
		if(position>=0)
			{
			if (animators == null)
				{
				animators = new LinkedList<>();
				}
			FlingSwipeAnimator a = new FlingSwipeAnimator(this, position);
			animators.add(a);
			a.addListener(this);
			a.start();
			}
		}

	/**
	 * Unlike the other two animators, this one gets the list, not this listener.
	 */
	public void animateOut(int position)
		{
		if(position>=0)
			{
			if (animators == null)
				{
				animators = new LinkedList<>();
				}
			SwipeOutAnimator a = new SwipeOutAnimator(listView, position);
			animators.add(a);
			a.addListener(this);
			a.start();
			}
		}

	/**
	 * Tells the listener and also clears pendingPosition if it is this row.
	 */
	private void notifySwipeEnd(int position)
		{
		if(swipeListener!=null)
			{
			swipeListener.onSwipeEnd(position);
			}
		if(pendingPosition==position)
			{
			pendingPosition=-1;
			}
		}

	/**
	 * Clears pendingPosition at once so that another down does not close the row twice. The posted
	 * task reports onPostSwipe and closes the row with animation, but only if the row is still
	 * shown.
	 */
	private void endSwipeLater(int position)
		{
		if(pendingPosition==position)
			{
			pendingPosition=-1;
			}
		ThreadUtils.post(new SwipeEndTask(this, position));
		}

	@Override
	public void onAnimationStart(Animator animation) { }
	@Override
	public void onAnimationCancel(Animator animation) { }
	@Override
	public void onAnimationRepeat(Animator animation) { }

	/**
	 * Only animators found in the list are handled, or any animator once the list is gone. A fling
	 * that finishes posts the swipe, and a cancelled fling snaps the row back. A reset reports the
	 * end. A swipe-out reports onPostSwipe unless cancelled and then closes the row.
	 */
	@Override
	public void onAnimationEnd(Animator animation)
		{
		if(animation instanceof ValueAnimator)
			{
			if(animators==null || animators.remove(animation))
				{
				if(animation instanceof FlingSwipeAnimator)
					{
					FlingSwipeAnimator anim=(FlingSwipeAnimator)animation;
					int position=anim.getPosition();
					if(!anim.isCancelled())
						{
						dispatchSwipe(position,anim.getStartTime());
						}
					else
						{
						finishSwipe(position,false);
						}
					}
				else if(animation instanceof ResetSwipeAnimator)
					{
					ResetSwipeAnimator anim=(ResetSwipeAnimator)animation;
					notifySwipeEnd(anim.getPosition());
					}
				else if(animation instanceof SwipeOutAnimator)
					{
					SwipeOutAnimator anim=(SwipeOutAnimator)animation;
					int position=anim.getPosition();
					if(!anim.isCancelled())
						{
						if(swipeListener!=null)
							{
							swipeListener.onPostSwipe(position,swipeDirection);
							}
						}
					finishSwipe(position, false);
					}
				}
			}
		}

	/**
	 * A string of exactly one character has that character XORed with 0x51; any other string is
	 * returned as its plain characters.
	 */
	private static final char[] toCharArray(String pStr)
		{
		char[] chars=pStr.toCharArray();
		if(chars.length==1)
			{
			chars[0]^=0x51;
			}
		return chars;
		}

	/**
	 * Built once when the class loads; relayoutChildren uses entry 2 as the method name and
	 * entries 0 and 1 as log messages.
	 */
	private static final String[] encodedStrings=
		{
		decodeChars(toCharArray("")),
		decodeChars(toCharArray("")),
		decodeChars(toCharArray("")),

		};

	/**
	 * XORs each character in place with a key that repeats every five positions, then returns the
	 * interned string.
	 */
	private static String decodeChars(char[] pChars)
		{
		int i=0;
		int n=pChars.length;
		char xor='\0';
		while(n>i)
			{
			switch(i%5)
				{
				case 0: xor=3;break;
				case 1: xor='K';break;
				case 2: xor='R';break;
				case 3: xor='l';break;
				case 4: xor='Q';break;
				}
			pChars[i]=(char)(pChars[i]^xor);
			i++;
			}
		return new String(pChars).intern();
		}

	
	/** The touch state (1 while a row is dragged). */
	public int getMode()
	{
		return getTouchState();
	}

	/** The control whose rows this listener swipes. */
	public Object getTargetChamp()
	{
		return null;
	}
}
