/*
 * Draws a two-state switch as a track drawable with a sliding thumb and optional on/off text
 * labels, all driven by a float position from 0 (unchecked) to 1 (checked). Touch input becomes
 * either a tap, which toggles through performClick, or, once movement passes the touch slop, a
 * drag that moves position directly and on release settles to a state by fling velocity or by
 * which half the thumb is in. setChecked stores the state, notifies the listener, and then
 * animates position through an ObjectAnimator on POSITION_PROPERTY, or snaps it when the view is
 * not attached and laid out. onLayout computes trackRect from the label mode and the metrics
 * stored by the package's static setters, then builds the label StaticLayouts; onDraw reads
 * trackRect, position and those layouts, so a layout pass must come before drawing.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Property;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.text.TextConverter;
import fr.pcsoft.wdjava.ui.text.TextUtils2;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

/**
 * A toggle switch view with track and thumb drawables and optional "on" and "off" text labels.
 */
public final class ToggleSwitch extends View
{
	/**
	 * Logical state; position can differ from it while a drag or slide animation is in progress.
	 */
	private boolean checked;

	private CharSequence onText;
	private Layout onLayout;
	private FontImpl onFont;

	private int onEndColor;
	private int onStartColor;

	private CharSequence offText;
	private Layout offLayout;

	private FontImpl offFont;
	private int offStartColor;
	private int offEndColor;

	private ToggleListener listener;
	/**
	 * When true, the next actual state change skips the listener, and the flag is then cleared.
	 */
	private boolean suppressListener;

	/**
	 * One of GRAVITY_NONE, GRAVITY_START, ALIGN_LEFT, ALIGN_END or ALIGN_BOTH; selects track
	 * placement, label width, alignment and position, and drawing order.
	 */
	private int labelMode;
	/**
	 * One of the TEXT_ALIGN_* values; only used by the label modes that place text beside the
	 * track or at its start.
	 */
	private int textAlignment;

	private Drawable trackDrawable;
	private Rect trackRect;

	private int innerPaddingStart;
	private int innerPaddingEnd;

	private int startInset;
	private int endInset;

	/**
	 * Margin around the track and thumb; only positive values move the track, though thumb
	 * geometry uses it as given.
	 */
	private int thumbMargin;
	/**
	 * In the modes with labels beside the track, this is used as the track's width.
	 */
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * Height of trackRect; the thumb is centered vertically inside it.
	 */
	private int switchHeight;
	/**
	 * Thumb width in the non-centered layouts, where the thumb does not cover half the track.
	 */
	private int thumbOffset;

	private Drawable thumbDrawable;

	private boolean compactMode;

	/**
	 * Thumb fraction from 0 to 1; also sets the drawables' level (0-100) and the label colour
	 * interpolation.
	 */
	private float position;
	private int touchState;
	/**
	 * While dragging, rebased to the last x at which position changed, so each move applies only
	 * the distance since then.
	 */
	private int touchDownX;
	private int touchDownY;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	/**
	 * Reused by hitTestThumb so no Rect is allocated per test.
	 */
	private Rect hitRect;

	private static final int STATE_IDLE = 0;
	private static final int STATE_PRESSED = 1;
	private static final int STATE_DRAGGING = 2;

	private static final int GRAVITY_NONE = 0;
	private static final int GRAVITY_START = 1;

	private static final int ALIGN_LEFT = 2;
	private static final int ALIGN_END = 4;
	private static final int ALIGN_BOTH = 3;

	// Text alignment of the labels placed beside the track
	private static final int TEXT_ALIGN_OUTER = 0;
	private static final int TEXT_ALIGN_INNER = 1;
	private static final int TEXT_ALIGN_CENTER = 2;

	private static final String UNSUPPORTED_ALIGNMENT_MESSAGE = xorDecodeChars(toXorChars(""));

	/**
	 * The slide animator in animateThumb targets this property to move position.
	 */
	private static final Property<ToggleSwitch, Float> POSITION_PROPERTY = new PopupFloatProperty(Float.class, xorDecodeChars(toXorChars("")));

	/**
	 * Slide duration in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 250;

	public ToggleSwitch(final Context context)
	{
		super(context);

		onText=null;
		onLayout=null;
		onFont=null;
		onStartColor=Color.BLACK;
		onEndColor=Color.LTGRAY;

		offText=null;
		offLayout=null;
		offFont=null;
		offStartColor=Color.BLACK;
		offEndColor=Color.LTGRAY;

		listener=null;
		checked=false;
		suppressListener=false;

		labelMode=GRAVITY_NONE;
		textAlignment=TEXT_ALIGN_OUTER;

		trackDrawable=null;
		trackRect=new Rect();
		innerPaddingStart=UnitConverter.DEFAULT_PADDING;
		innerPaddingEnd=UnitConverter.DEFAULT_PADDING;
		startInset=0;
		endInset=0;

		thumbMargin=0;
		thumbWidth=0;
		thumbHeight=0;
		switchHeight=0;
		thumbOffset=0;
		thumbDrawable=null;

		compactMode=false;

		position=0;
		touchState=0;
		touchDownX=0;
		touchDownY=0;
		// Obtained once and kept for the view's life; release drops it.
		velocityTracker=VelocityTracker.obtain();
		touchSlop=0;
		minFlingVelocity=0;
		hitRect=new Rect();

		final ViewConfiguration config=ViewConfiguration.get(context);
		touchSlop=config.getScaledTouchSlop();
		minFlingVelocity=config.getScaledMinimumFlingVelocity();

		// Clickable so the default View touch handling recognizes taps and ends in performClick.
		setClickable(true);
	}

	@Override
	protected void drawableStateChanged()
	{
		// Pushes the view state (pressed, enabled, ...) to both drawables and redraws only if
		// either reported a visual change.
		super.drawableStateChanged();
		final int[] drawableState=getDrawableState();
		boolean changed=false;

		final Drawable trackDrawable=this.trackDrawable;
		if(trackDrawable!=null && trackDrawable.isStateful())
		{
			changed|=trackDrawable.setState(drawableState);
		}

		final Drawable thumbDrawable=this.thumbDrawable;
		if(thumbDrawable!=null && thumbDrawable.isStateful())
		{
			changed|=thumbDrawable.setState(drawableState);
		}

		if(changed)
		{
			invalidate();
		}
	}

	@Override
	protected boolean verifyDrawable(final Drawable param)
	{
		// Lets invalidations from the drawables' callbacks reach this view.
		return super.verifyDrawable(param)||param==trackDrawable||param==thumbDrawable;
	}

	@Override
	public void jumpDrawablesToCurrentState()
	{
		super.jumpDrawablesToCurrentState();

		final Drawable trackDrawable=this.trackDrawable;
		if(trackDrawable!=null)
		{
			trackDrawable.jumpToCurrentState();
		}

		final Drawable thumbDrawable=this.thumbDrawable;
		if(thumbDrawable!=null)
		{
			thumbDrawable.jumpToCurrentState();
		}

		// Also ends a running slide so position lands on its target at once.
		final ObjectAnimator slideAnimator=this.slideAnimator;
		if(slideAnimator!=null && slideAnimator.isStarted())
		{
			slideAnimator.end();
			this.slideAnimator=null;
		}
	}

	/**
	 * Called to get whether the thumb is towards the end of the view.
	 * 
	 * @return true if the thumb is towards the end of the view.
	 */
	private boolean isThumbOnEnd()
	{
		// A position of exactly 0.5 counts as the end (checked) half.
		return position>=0.5f;
	}

	private boolean hitTestThumb(final int x,final int y)
	{
		final Drawable thumbDrawable=this.thumbDrawable;
		if(thumbDrawable==null)
		{
			return false;
		}
		// Bounds come from the last drawThumb, grown by touchSlop on every side; without a thumb
		// nothing is hit.
		thumbDrawable.copyBounds(hitRect);
		hitRect.left-=touchSlop;
		hitRect.top-=touchSlop;
		hitRect.right+=touchSlop;
		hitRect.bottom+=touchSlop;
		return hitRect.contains(x,y);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		// Every event feeds the velocity tracker, which handleTouchUp reads for fling detection.
		velocityTracker.addMovement(event);
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			{
				final int x=(int)event.getX();
				final int y=(int)event.getY();
				// A disabled view records no press, so later moves never start a drag.
				if(!isEnabled())
				{
					break;
				}
				touchState=STATE_PRESSED;
				touchDownX=x;
				touchDownY=y;
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				switch(touchState)
				{
					case STATE_PRESSED:
					{
						final int x=(int)event.getX();
						final int y=(int)event.getY();
						// Movement past the slop on either axis starts a drag; the parent is told
						// not to intercept, so a scrolling container does not take the gesture,
						// and returning early keeps super from treating it as a tap.
						if(Math.abs(x-touchDownX)>touchSlop || Math.abs(y-touchDownY)>touchSlop)
						{
							touchState=STATE_DRAGGING;
							getParent().requestDisallowInterceptTouchEvent(true);
							touchDownX=x;
							touchDownY=y;
							return true;
						}
						break;
					}

					case STATE_DRAGGING:
					{
						final int x=(int)event.getX();
						final int thumbScrollRange=getThumbTravel();
						final float dragFraction;
						if(thumbScrollRange!=0)
						{
							// Example: travel 100 px and the finger moves 30 px right, so position
							// rises by 0.3, then is clamped to [0,1]; with zero travel any
							// movement jumps the full range.
							dragFraction=(float)(x-touchDownX)/(float)thumbScrollRange;
						}
						else
						{
							dragFraction=(x-touchDownX)>0 ? 1 : -1;
						}
						float newPos=position+dragFraction;
						if(newPos<0)
						{
							newPos=0;
						}
						else if(newPos>1)
						{
							newPos=1;
						}
						// touchDownX moves only when position changes, so movement past a clamped
						// end is not applied: at position 1, a finger that went further right must
						// come back past that point before the thumb moves left.
						if(newPos!=position)
						{
							touchDownX=x;
							setPosition(newPos);
						}
						return true;
					}
				}
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				// handleTouchUp sends a synthetic cancel to the default handling before the real
				// event, so the drag is not also taken as a tap.
				if(touchState==STATE_DRAGGING)
				{
					handleTouchUp(event);
					super.onTouchEvent(event);
					return true;
				}
				// Not a drag: reset and clear velocities, then super may complete a tap through
				// performClick.
				touchState=STATE_IDLE;
				velocityTracker.clear();
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick()
	{
		// Toggling before super means any click listener already sees the new state; the click
		// sound is played here only when no listener handled the click.
		toggle();
		final boolean handled=super.performClick();
		if(!handled)
		{
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		return handled;
	}

	/**
	 * Called when the user's touch gesture has released the thumb after dragging it.
	 * 
	 * @param event
	 *            the {@link android.view.MotionEvent#ACTION_UP} or {@link android.view.MotionEvent#ACTION_CANCEL} {@link MotionEvent} ending the
	 *            user's touch gesture.
	 */
	private void handleTouchUp(final MotionEvent event)
	{
		touchState=STATE_IDLE;
		// Only an UP on an enabled view commits; a CANCEL or a disabled view keeps the current
		// state, so the thumb slides back.
		final boolean commitChange=event.getAction()==MotionEvent.ACTION_UP && isEnabled();
		boolean newState=checked;
		if(commitChange)
		{
			// Velocity in pixels per second; a fast fling decides by direction (right means
			// checked), otherwise the thumb's half decides. Example: xVelocity -800 with a minimum
			// of 50 gives unchecked wherever the thumb is.
			velocityTracker.computeCurrentVelocity(1000);
			final float xVelocity=velocityTracker.getXVelocity();
			if(Math.abs(xVelocity)>minFlingVelocity)
			{
				newState=xVelocity>0;
			}
			else
			{
				newState=isThumbOnEnd();
			}
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		// Always called, so even an unchanged state animates the thumb from its dragged position
		// back to 0 or 1.
		setChecked(newState);
		cancelTouch(event);
	}

	/**
	 * Sends a cancel event to the default touch handling of the view.
	 * 
	 * @param event
	 *            {@link android.view.MotionEvent} from which the cancel event is built.
	 */
	private void cancelTouch(final MotionEvent event)
	{
		// A copy is altered so the caller's event stays unchanged; the copy is recycled after use.
		final MotionEvent cancel=MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * Returns whether the default label mode is used, in which the thumb is drawn below the labels.
	 * 
	 * @return true if the label mode is {@link #GRAVITY_NONE}.
	 */
	private boolean isDefaultLabelMode()
	{
		return labelMode==GRAVITY_NONE;
	}

	/**
	 * Returns whether the thumb covers half of the track.
	 * 
	 * @return true in compact mode or in the default label mode.
	 */
	public final boolean isCenteredLayout()
	{
		// In these layouts the thumb spans half the track, which changes travel, thumb width and
		// label width.
		return compactMode || labelMode==GRAVITY_NONE;
	}

	/**
	 * @return true if the label mode is {@link #GRAVITY_NONE} or {@link #GRAVITY_START}.
	 */
	private boolean isTextOnStart()
	{
		return labelMode==GRAVITY_NONE || labelMode==GRAVITY_START;
	}

	private void drawTrack(final Canvas canvas)
	{
		final Drawable trackDrawable=this.trackDrawable;
		if(trackDrawable!=null)
		{
			// Position maps to level 0-100; with two drawables the LevelListDrawable shows off for
			// 0-49 and on for 50-100, matching isThumbOnEnd. Example: position 0.5 gives level 50,
			// the on drawable.
			trackDrawable.setLevel((int)(100*position));
			trackDrawable.draw(canvas);
		}
	}

	private int getThumbTravel()
	{
		// Example: a 200 px track travels 100 px when centered; otherwise 200 - thumbOffset 60 + 2
		// * margin 4 = 148 px.
		if(isCenteredLayout())
		{
			return trackRect.width()/2;
		}
		return trackRect.width()-thumbOffset+thumbMargin*2;
	}

	private int getThumbStart(final Rect trackRect)
	{
		// Example: left 10, position 0.5, travel 100, margin 4 gives 10 + 50 - 4 = 56.
		return trackRect.left+(int)Math.ceil(position*getThumbTravel())-thumbMargin;
	}

	private int computeThumbEnd(final Rect trackRect,int start)
	{
		// Continuing that example, a centered thumb ends at 56 + 100 + 8 = 164; otherwise it is
		// thumbOffset wide.
		return isCenteredLayout() ? (start+trackRect.width()/2+thumbMargin*2) : (start+thumbOffset);
	}

	private void drawThumb(final Canvas canvas)
	{
		final Drawable thumbDrawable=this.thumbDrawable;
		if(thumbDrawable!=null)
		{
			thumbDrawable.setLevel((int)(100*position));
			final Rect trackRect=this.trackRect;
			final int start=getThumbStart(trackRect);
			final int end=computeThumbEnd(trackRect,start);
			// Centers a thumb of thumbHeight inside the track height.
			final int top=trackRect.top+(switchHeight-thumbHeight)/2;
			final int bottom=top+thumbHeight;
			final Drawable drawable=this.thumbDrawable;
			if(drawable!=null)
			{
				drawable.setBounds(start,top,end,bottom);
			}
			thumbDrawable.draw(canvas);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		drawTrack(canvas);

		final boolean defaultMode=isDefaultLabelMode();

		// In the default label mode the thumb is drawn below the labels, otherwise above them.
		if(defaultMode)
		{
			drawThumb(canvas);
		}
		// When labels sit beside the track, or at its start without a centered thumb, only the
		// label of the thumb's current half is drawn; otherwise both are drawn and the thumb
		// decides what shows.
		if(labelMode==ALIGN_LEFT || labelMode==ALIGN_END || (labelMode==GRAVITY_START && !isCenteredLayout()))
		{
			if(isThumbOnEnd())
			{
				drawLabel(canvas,onLayout);
			}
			else
			{
				drawLabel(canvas,offLayout);
			}
		}
		else
		{
			drawLabel(canvas,onLayout);
			drawLabel(canvas,offLayout);
		}
		if(!defaultMode)
		{
			drawThumb(canvas);
		}
	}

	private void drawLabel(final Canvas canvas,final Layout layout)
	{
		if(layout==null)
		{
			return;
		}
		final int count=canvas.save();
		final int startColor;
		final int endColor;
		final float factor;
		// Default and both-sides modes fade with position directly; the others draw one label per
		// half, so the factor is stretched: on uses (p-0.5)*2, going 0 to 1 as p goes 0.5 to 1,
		// and off uses p*2.
		if(layout==onLayout)
		{
			startColor=onEndColor;
			endColor=onStartColor;

			if(labelMode==GRAVITY_NONE || labelMode==ALIGN_BOTH)
			{
				factor=position;
			}
			else
			{
				factor=(position-0.5f)*2;
			}
		}
		else
		{
			startColor=offStartColor;
			endColor=offEndColor;

			if(labelMode==GRAVITY_NONE || labelMode==ALIGN_BOTH)
			{
				factor=position;
			}
			else
			{
				factor=position*2;
			}
		}
		layout.getPaint().setColor(ColorUtils2.interpolate(startColor,endColor,factor));
		final int offsetX;
		final int gravityMasked=labelMode;
		// An unknown mode is reported and falls through to the default placement.
		switch(gravityMasked)
		{
			default:
				DebugLog.reportError(UNSUPPORTED_ALIGNMENT_MESSAGE);
			case GRAVITY_NONE:
			{
				if(layout==onLayout)
				{
					// Default mode: the on label sits over the right half of the track and the off
					// label over the left half, each half a track wide.
					offsetX=trackRect.left+trackRect.width()/2;
				}
				else
				{
					offsetX=trackRect.left;
				}
				break;
			}
			case GRAVITY_START:
			{
				if(isCenteredLayout())
				{
					if(layout==offLayout)
					{
						// Centered start mode: off over the right half, on over the left, each
						// indented by the inner padding.
						offsetX=trackRect.left+trackRect.width()/2+innerPaddingStart;
					}
					else
					{
						offsetX=trackRect.left+innerPaddingStart;
					}
				}
				else
				{
					if(layout==onLayout)
					{
						offsetX=trackRect.left+innerPaddingStart;
					}
					else
					{
						offsetX=trackRect.left+thumbOffset+innerPaddingStart-thumbMargin;
					}

				}
				break;
			}
			case ALIGN_LEFT:
			{
				// Labels left of a track at the right edge; outer alignment adds the end padding.
				offsetX=getPaddingLeft()+((textAlignment==TEXT_ALIGN_OUTER)?(innerPaddingEnd):(0));
				break;
			}
			case ALIGN_END:
			{
				// Labels right of the track, after the positive margin; inner alignment adds the
				// start padding.
				offsetX=trackRect.right+((thumbMargin>0)?(thumbMargin):(0))+((textAlignment==TEXT_ALIGN_INNER)?(innerPaddingStart):(0));
				break;
			}
			case ALIGN_BOTH:
			{
				if(layout==offLayout)
				{
					offsetX=getPaddingLeft()+((textAlignment==TEXT_ALIGN_OUTER)?(innerPaddingEnd):(0));
				}
				else
				{
					offsetX=trackRect.right+((thumbMargin>0)?(thumbMargin):(0))+((textAlignment==TEXT_ALIGN_INNER)?(innerPaddingStart):(0));
				}
				break;
			}
		}
		// Text is centered vertically on the track at the chosen x.
		canvas.translate(offsetX,trackRect.top+(trackRect.height()-layout.getHeight())/2);
		if(!isEnabled())
		{
			// Disabled text is drawn black, then white shifted by EMBOSS_OFFSET, replacing the
			// interpolated colour for an embossed look.
			TextPaint textPaint=layout.getPaint();
			textPaint.setColor(Color.BLACK);
			layout.draw(canvas);
			canvas.translate(UnitConverter.EMBOSS_OFFSET,UnitConverter.EMBOSS_OFFSET);
			textPaint=layout.getPaint();
			textPaint.setColor(Color.WHITE);
			layout.draw(canvas);
		}
		else
		{
			layout.draw(canvas);
		}
		// Undoes the translation so later drawing is unaffected.
		canvas.restoreToCount(count);
	}

	private StaticLayout createLayout(final boolean on,final CharSequence text,final Layout previousLayout,final FontImpl font)
	{
		// No layout for null or empty text, so drawLabel skips that label.
		if(text==null || text.equals(""))
		{
			return null;
		}

		final Layout.Alignment alignment;
		int availableWidth;

		switch(labelMode)
		{
			case GRAVITY_NONE:
			{
				availableWidth=trackRect.width()/2;
				alignment=Layout.Alignment.ALIGN_CENTER;
				break;
			}

			case ALIGN_BOTH:
			{
				// Room on each side of a centered track. Example: width 300, no padding,
				// thumbWidth 60, margin 4 gives (300 - 60 - 8) / 2 = 116, then the text padding is
				// removed on both sides.
				availableWidth=(getWidth()-getPaddingLeft()-getPaddingRight()-thumbWidth-((thumbMargin>0)?(thumbMargin*2):(0)))/2;
				// Inner alignment pushes each label towards the track, outer away from it, center
				// centers it.
				alignment=(textAlignment==TEXT_ALIGN_INNER)?((on)?(Layout.Alignment.ALIGN_NORMAL):(Layout.Alignment.ALIGN_OPPOSITE)):((textAlignment==TEXT_ALIGN_CENTER)?(Layout.Alignment.ALIGN_CENTER):((on)?(Layout.Alignment.ALIGN_OPPOSITE):(Layout.Alignment.ALIGN_NORMAL)));
				availableWidth-=((textAlignment==TEXT_ALIGN_INNER)?(innerPaddingStart):(((textAlignment==TEXT_ALIGN_CENTER)?(0):(innerPaddingEnd))))*2;
				break;
			}

			case ALIGN_END:
			{
				availableWidth=getWidth()-getPaddingLeft()-getPaddingRight()-thumbWidth-((thumbMargin>0)?(thumbMargin*2):(0));
				alignment=(textAlignment==TEXT_ALIGN_INNER)?(Layout.Alignment.ALIGN_NORMAL):((textAlignment==TEXT_ALIGN_CENTER)?(Layout.Alignment.ALIGN_CENTER):(Layout.Alignment.ALIGN_OPPOSITE));
				availableWidth-=(textAlignment==TEXT_ALIGN_INNER)?(innerPaddingStart):(((textAlignment==TEXT_ALIGN_CENTER)?(0):(innerPaddingEnd)));
				break;
			}

			case ALIGN_LEFT:
			{
				availableWidth=getWidth()-getPaddingLeft()-getPaddingRight()-thumbWidth-((thumbMargin>0)?(thumbMargin*2):(0));
				alignment=(textAlignment==TEXT_ALIGN_INNER)?(Layout.Alignment.ALIGN_OPPOSITE):((textAlignment==TEXT_ALIGN_CENTER)?(Layout.Alignment.ALIGN_CENTER):(Layout.Alignment.ALIGN_NORMAL));
				availableWidth-=(textAlignment==TEXT_ALIGN_INNER)?(innerPaddingStart):(((textAlignment==TEXT_ALIGN_CENTER)?(0):(innerPaddingEnd)));
				break;
			}

			case GRAVITY_START:
			{
				// Start mode: the label fills what the thumb leaves of the track, less start
				// padding on both sides.
				availableWidth=(isCenteredLayout())?((trackRect.width()/2-innerPaddingStart*2)+thumbMargin):((trackRect.width()-thumbOffset-innerPaddingStart*2)+thumbMargin);
				alignment=(textAlignment==TEXT_ALIGN_INNER)?((on)?(Layout.Alignment.ALIGN_OPPOSITE):(Layout.Alignment.ALIGN_NORMAL)):((textAlignment==TEXT_ALIGN_CENTER)?(Layout.Alignment.ALIGN_CENTER):((on)?(Layout.Alignment.ALIGN_NORMAL):(Layout.Alignment.ALIGN_OPPOSITE)));
				break;
			}

			default:
			{
				DebugLog.reportError(UNSUPPORTED_ALIGNMENT_MESSAGE);
				availableWidth=trackRect.width()/2;
				alignment=Layout.Alignment.ALIGN_CENTER;
				break;
			}

		}

		// Reusing the previous paint keeps its settings; the font, if set, is applied on top.
		final TextPaint paint=previousLayout!=null ? previousLayout.getPaint() : new TextPaint(Paint.ANTI_ALIAS_FLAG);
		if(font!=null)
		{
			font.applyToPaint(paint);
		}
		// A negative width from a narrow view is clamped to 0 for StaticLayout.
		final int width=availableWidth<0 ? 0 : availableWidth;
		return new StaticLayout(text,paint,width,alignment,1.0f,0.0f,true);
	}

	@Override
	protected void onLayout(final boolean changed,final int left,final int top,final int right,final int bottom)
	{
		super.onLayout(changed,left,top,right,bottom);
		final int gravity=labelMode;
		switch(gravity)
		{
			// An unknown mode is reported and falls through to the full-width placement.
			default:
				DebugLog.reportError(UNSUPPORTED_ALIGNMENT_MESSAGE);
			case GRAVITY_NONE:
			case GRAVITY_START:
			{
				// Track spans the content width minus the insets and any positive margin.
				trackRect.left=getPaddingLeft()+startInset+((thumbMargin>0)?(thumbMargin):(0));
				trackRect.right=getWidth()-getPaddingRight()-endInset-((thumbMargin>0)?(thumbMargin):(0));
				break;
			}

			case ALIGN_LEFT:
			{
				// Track of thumbWidth against the right edge, leaving the left for labels.
				trackRect.left=getWidth()-getPaddingRight()-thumbWidth-((thumbMargin>0)?(thumbMargin):(0));
				trackRect.right=trackRect.left+thumbWidth;
				break;
			}

			case ALIGN_END:
			{
				trackRect.left=getPaddingLeft()+((thumbMargin>0)?(thumbMargin):(0));
				trackRect.right=trackRect.left+thumbWidth;
				break;
			}

			case ALIGN_BOTH:
			{
				// Track of thumbWidth centered in the view, with a label on each side.
				trackRect.left=(getWidth()-thumbWidth)/2;
				trackRect.right=trackRect.left+thumbWidth;
				break;
			}

		}
		trackRect.top=getPaddingTop()+(getHeight()-switchHeight-getPaddingTop()+getPaddingBottom())/2;
		trackRect.bottom=trackRect.top+switchHeight;
		// The drawable is bounded by the track; the thumb gets its bounds at each draw.
		final Drawable trackDrawable=this.trackDrawable;
		if(trackDrawable!=null)
		{
			trackDrawable.setBounds(trackRect);
		}
		// Layouts are rebuilt on every layout pass because their widths depend on trackRect and
		// the view width.
		onLayout=createLayout(true,onText,onLayout,onFont);
		offLayout=createLayout(false,offText,offLayout,offFont);
	}

	/**
	 * Last started slide, kept so cancelAnimation and jumpDrawablesToCurrentState can stop it.
	 */
	private ObjectAnimator slideAnimator;

	/**
	 * Called to animate the thumb from its current position to the position of the given state.
	 * 
	 * @param targetState
	 *            The state the thumb should move towards, true for checked and false for unchecked.
	 */
	private void animateThumb(final boolean targetState)
	{
		final float targetPosition;
		if(targetState)
		{
			targetPosition=1;
		}
		else
		{
			targetPosition=0;
		}
		// Nothing to animate when already at the target.
		if(position==targetPosition)
		{
			return;
		}
		slideAnimator=ObjectAnimator.ofFloat(this,POSITION_PROPERTY,new float[]{targetPosition});
		slideAnimator.setDuration(ANIMATION_DURATION);
		// setAutoCancel is available from API 18, so on older versions it is skipped.
		if(DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2))
		{
			slideAnimator.setAutoCancel(true);
		}
		slideAnimator.start();
	}

	/**
	 * Called to cancel the current animation, if any.
	 */
	private void cancelAnimation()
	{
		final ObjectAnimator slideAnimator=this.slideAnimator;
		if(slideAnimator!=null)
		{
			// The field keeps the cancelled animator.
			slideAnimator.cancel();
		}
	}

	/**
	 * Called to set the current thumb position to a value between 0 and 1, which is typically computed from a touch gesture or a toggling
	 * animation's values.
	 * 
	 * @param position
	 *            the fraction between 0 and 1
	 */
	private void setPosition(final float position)
	{
		// No clamping here; callers keep the value within 0 to 1.
		this.position=position;
		invalidate();
	}

	/**
	 * Returns the current text of the checked state.
	 * 
	 * @return the text of the checked state
	 */
	public final CharSequence getOnText()
	{
		// Never null; an unset text reads as empty.
		return (onText!=null) ? (onText) : ("");
	}

	/**
	 * Returns the current text of the unchecked state.
	 * 
	 * @return the text of the unchecked state
	 */
	public final CharSequence getOffText()
	{
		return (offText!=null) ? (offText) : ("");
	}

	/**
	 * Updates the text of the checked state
	 * 
	 * @param onText
	 *            the text to display for the checked state
	 */
	public final void setOnText(final String onText)
	{
		final CharSequence currentOnText=this.onText;
		// Changes only when the text differs by both reference and content; the layout is dropped
		// and rebuilt on relayout, or by the first layout pass if not laid out yet.
		if(onText!=currentOnText && !(onText!=null && currentOnText!=null && onText.contentEquals(currentOnText)))
		{
			this.onText=TextUtils2.hasFormatting(onText) ? TextConverter.convert(onText) : onText;
			this.onLayout=null;
			if(ViewCompat.isLaidOut(this))
			{
				requestLayout();
			}
		}
	}

	/**
	 * Updates the text of the unchecked state
	 * 
	 * @param offText
	 *            the text to display for the unchecked state
	 */
	public final void setOffText(final String offText)
	{
		final CharSequence currentOffText=this.offText;
		if(offText!=currentOffText && !(offText!=null && currentOffText!=null && offText.contentEquals(currentOffText)))
		{
			this.offText=TextUtils2.hasFormatting(offText) ? TextConverter.convert(offText) : offText;
			this.offLayout=null;
			if(ViewCompat.isLaidOut(this))
			{
				requestLayout();
			}
		}
	}

	/**
	 * <p>
	 * Sets the displayed checked state for this switch.
	 * </p>
	 * <p>
	 * If this view is not attached and laid out, the transition to the new state will not be animated.
	 * </p>
	 * 
	 * @param param
	 *            The new checked state for this switch.
	 */
	public final void setChecked(final boolean param)
	{
		// The listener hears only real changes, but position is updated on every call.
		if(checked!=param)
		{
			checked=param;
			refreshDrawableState();
			if(!suppressListener)
			{
				final ToggleListener toggleListener=listener;
				if(toggleListener!=null)
				{
					toggleListener.setChecked(param);
				}
			}
			suppressListener=false;
		}
		// Animate only when attached and laid out; otherwise stop any slide and snap to 0 or 1.
		if(ViewCompat.isAttachedToWindow(this) && ViewCompat.isLaidOut(this))
		{
			animateThumb(checked);
		}
		else
		{
			cancelAnimation();
			setPosition(checked ? 1 : 0);
		}
	}

	/**
	 * Returns the checked state for this switch.
	 * 
	 * @return The displayed checked state for this switch.
	 */
	public final boolean isChecked()
	{
		return checked;
	}

	/**
	 * Sets the listener notified when the checked state changes.
	 * 
	 * @param param
	 *            the listener, or null
	 */
	public final void setListener(final ToggleListener param)
	{
		listener=param;
	}

	/**
	 * Called to invert the checked state of this switch.
	 */
	public final void toggle()
	{
		setChecked(!checked);
	}

	/**
	 * Enables or disables compact mode, in which the thumb covers half of the track. Disabled by default.
	 * 
	 * @param enable
	 *            enable or disable compact mode
	 */
	public final void setCompactMode(final boolean enable)
	{
		compactMode=enable;
		if(ViewCompat.isLaidOut(this))
		{
			requestLayout();
		}
	}

	/**
	 * Sets how the text labels are placed relative to the track.
	 */
	public final void setLabelMode(final int gravity)
	{
		labelMode=gravity;
		if(ViewCompat.isLaidOut(this))
		{
			requestLayout();
		}
	}

	@Override
	public final void setTextAlignment(final int textAlignment)
	{
		this.textAlignment=textAlignment;
		if(ViewCompat.isLaidOut(this))
		{
			requestLayout();
		}
	}

	public final void setTrackDrawables(final Drawable onDrawable,final Drawable offDrawable)
	{
		final Drawable trackDrawable=this.trackDrawable;
		if(trackDrawable!=null)
		{
			// The old drawable is detached so it no longer invalidates this view.
			trackDrawable.setCallback(null);
		}
		// Distinct drawables are wrapped in a LevelListDrawable selected by the position level;
		// one shared drawable is used as is.
		if(onDrawable!=offDrawable)
		{
			this.trackDrawable=new LevelListDrawable();
			((LevelListDrawable)this.trackDrawable).addLevel(0,49,offDrawable);
			((LevelListDrawable)this.trackDrawable).addLevel(50,100,onDrawable);
		}
		else
		{
			this.trackDrawable=onDrawable;
		}
		this.trackDrawable.setCallback(this);
		requestLayout();
	}

	/**
	 * Sets the thumb drawables
	 * 
	 * @param onDrawable
	 *            drawable for the checked state
	 * @param offDrawable
	 *            drawable for the unchecked state
	 */
	public final void setThumbDrawables(final Drawable onDrawable,final Drawable offDrawable)
	{
		final Drawable thumbDrawable=this.thumbDrawable;
		if(thumbDrawable!=null)
		{
			thumbDrawable.setCallback(null);
		}
		// Same level split as the track: off for 0-49, on for 50-100.
		if(onDrawable!=offDrawable)
		{
			this.thumbDrawable=new LevelListDrawable();
			((LevelListDrawable)this.thumbDrawable).addLevel(0,49,offDrawable);
			((LevelListDrawable)this.thumbDrawable).addLevel(50,100,onDrawable);
		}
		else
		{
			this.thumbDrawable=onDrawable;
		}
		this.thumbDrawable.setCallback(this);
		requestLayout();
	}

	public final void release()
	{
		// Drops all references; after this, onLayout, onDraw and touch handling would dereference
		// nulled fields, so the view must not be used again.
		final Drawable trackDrawable=this.trackDrawable;
		if(trackDrawable!=null)
		{
			trackDrawable.setCallback(null);
			this.trackDrawable=null;
		}
		this.trackRect=null;

		final Drawable thumbDrawable=this.thumbDrawable;
		if(thumbDrawable!=null)
		{
			thumbDrawable.setCallback(null);
			this.thumbDrawable=null;
		}
		this.hitRect=null;

		this.velocityTracker=null;
		this.listener=null;
		this.onText=null;
		this.onLayout=null;
		this.offText=null;
		this.offLayout=null;
		this.onFont=null;
		this.offFont=null;
	}

	// Static accessors used by the other classes of this package

	static void setPositionOf(final ToggleSwitch toggleSwitch,final float position)
	{
		// Goes through setPosition so the view is redrawn.
		toggleSwitch.setPosition(position);
	}

	static float getPositionOf(final ToggleSwitch toggleSwitch)
	{
		return toggleSwitch.position;
	}

	static int setStartInsetOf(final ToggleSwitch toggleSwitch,final int startInset)
	{
		// These package setters store a metric without requesting layout and return the value
		// given; it takes effect at the next onLayout.
		toggleSwitch.startInset=startInset;
		return startInset;
	}

	static int setEndInsetOf(final ToggleSwitch toggleSwitch,final int endInset)
	{
		toggleSwitch.endInset=endInset;
		return endInset;
	}

	static int setThumbWidthOf(final ToggleSwitch toggleSwitch,final int thumbWidth)
	{
		toggleSwitch.thumbWidth=thumbWidth;
		return thumbWidth;
	}

	static int setSwitchHeightOf(final ToggleSwitch toggleSwitch,final int switchHeight)
	{
		toggleSwitch.switchHeight=switchHeight;
		return switchHeight;
	}

	static int setInnerPaddingStartOf(final ToggleSwitch toggleSwitch,final int innerPaddingStart)
	{
		toggleSwitch.innerPaddingStart=innerPaddingStart;
		return innerPaddingStart;
	}

	static int setThumbOffsetOf(final ToggleSwitch toggleSwitch,final int thumbOffset)
	{
		toggleSwitch.thumbOffset=thumbOffset;
		return thumbOffset;
	}

	static int setThumbHeightOf(final ToggleSwitch toggleSwitch,final int thumbHeight)
	{
		toggleSwitch.thumbHeight=thumbHeight;
		return thumbHeight;
	}

	static int setThumbMarginOf(final ToggleSwitch toggleSwitch,final int thumbMargin)
	{
		toggleSwitch.thumbMargin=thumbMargin;
		return thumbMargin;
	}

	static FontImpl setOnFontOf(final ToggleSwitch toggleSwitch,final FontImpl onFont)
	{
		toggleSwitch.onFont=onFont;
		return onFont;
	}

	static int setOnStartColorOf(final ToggleSwitch toggleSwitch,final int onStartColor)
	{
		toggleSwitch.onStartColor=onStartColor;
		return onStartColor;
	}

	static int setOnEndColorOf(final ToggleSwitch toggleSwitch,final int onEndColor)
	{
		toggleSwitch.onEndColor=onEndColor;
		return onEndColor;
	}

	static FontImpl setOffFontOf(final ToggleSwitch toggleSwitch,final FontImpl offFont)
	{
		toggleSwitch.offFont=offFont;
		return offFont;
	}

	static int setOffStartColorOf(final ToggleSwitch toggleSwitch,final int offStartColor)
	{
		toggleSwitch.offStartColor=offStartColor;
		return offStartColor;
	}

	static int setOffEndColorOf(final ToggleSwitch toggleSwitch,final int offEndColor)
	{
		toggleSwitch.offEndColor=offEndColor;
		return offEndColor;
	}

	private static String xorDecodeChars(final char[] cs)
	{
		// Each char is XORed in place with one of five keys chosen by its index modulo 5; the
		// input array is modified and the result interned.
		final int length=cs.length;
		for(int i=0;length>i;i++)
		{
			final char c=cs[i];
			switch(i%5)
			{
				case 0:
				{
					cs[i]=(char)(c^107);
					break;
				}

				case 1:
				{
					cs[i]=(char)(c^97);
					break;
				}

				case 2:
				{
					cs[i]=(char)(c^20);
					break;
				}

				case 3:
				{
					cs[i]=(char)(c^107);
					break;
				}

				default:
					cs[i]=(char)(c^122);
					break;

			}
		}
		return new String(cs).intern();
	}

	private static char[] toXorChars(final String string)
	{
		// Returns the string's chars; only a single-char string has its char XORed here.
		final char[] cs=string.toCharArray();
		if(cs.length==1)
		{
			cs[0]^=122;
		}
		return cs;
	}
}
