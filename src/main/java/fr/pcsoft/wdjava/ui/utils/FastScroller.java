/*
 * Draws a section index strip along the right edge of a ListView and lets the user drag on it to
 * jump to the sections a SectionIndexer supplies. A byte state (hidden, idle, showing, dragging,
 * fading out) decides whether anything is drawn or hit-tested. setState reposts a fade message on
 * the Handler, and the static accessors at the end expose state, alpha, track and list view to
 * package code. layout sizes the track. onTouchEvent maps a y coordinate to a section, scrolls the
 * list there and records the section, so draw shows a centred preview bubble until the finger
 * lifts.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

class FastScroller
{
	/**
	 * The states run from STATE_HIDDEN (-1) to STATE_FADING_OUT (3). setState accepts only that
	 * range, and draw and isInTouchArea treat any value at or below STATE_IDLE as invisible.
	 */
	private static final byte STATE_FADING_OUT = 3;
	private static final byte STATE_SHOWING = 1;
	private static final int MSG_FADE = 1;
	private static final int FADE_DELAY_MS = 2000;
	private static final byte STATE_DRAGGING = 2;
	private static final byte STATE_IDLE = 0;
	private static final byte STATE_HIDDEN = -1;
	private static final int thumbMargin = UnitConverter.scrollBarMargin;
	private static final int sectionBubbleSize = UnitConverter.cornerRadius;
	private static final int sectionTextWidth = UnitConverter.scrollBarWidth;
	private ListView listView;
	private SectionIndexer sectionIndexer = null;
	private RectF trackRect;
	private RectF bubbleRect;
	private Paint paint;
	private byte state = STATE_IDLE;
	/**
	 * Fade factor from 0 to 1, scaled into the paint alpha of the track and labels. setState sets
	 * it to 0 when showing and to 1 when fading out, and storeAlpha writes it from outside.
	 */
	private float alpha = 1.0f;
	/**
	 * Section under the finger during a drag, or -1 when no drag is in progress. draw shows the
	 * preview bubble only while it is 0 or more.
	 */
	private int currentSection = -1;
	private Handler handler;

	final byte getState()
	{
		return this.state;
	}

	private void setState( byte state )
	{
		// Values outside -1..3 are ignored entirely, leaving the state and any queued message
		// untouched.
		if( STATE_HIDDEN <= state && state <= STATE_FADING_OUT )
		{
			this.state = state;
			// Each accepted change cancels a queued fade message first, so a fade scheduled for an
			// earlier state cannot fire after the change.
			this.handler.removeMessages( MSG_FADE );
			switch( this.state )
			{
				case STATE_IDLE:
					break;
				case STATE_SHOWING:
					this.alpha = 0;
					this.handler.sendEmptyMessage( MSG_FADE );
					break;
				case STATE_FADING_OUT:
					this.alpha = 1;
					// Fading out starts fully opaque and posts the fade message FADE_DELAY_MS
					// (2000 ms) later. Entering this state again restarts that delay.
					this.handler.sendEmptyMessageAtTime( MSG_FADE , SystemClock.uptimeMillis() + FADE_DELAY_MS );
					break;
				case STATE_HIDDEN:
					break;
			}
		}
	}

	private final boolean isInTouchArea( MotionEvent ev )
	{
		// Hidden and idle scrollers never take touches. There is no right-edge test, so any x from
		// the track's left edge rightward hits, while y must lie between the track's top and
		// bottom inclusive.
		if( this.state <= STATE_IDLE ) return false;
		if( ev.getX() < this.trackRect.left ) return false;
		if( ev.getY() < this.trackRect.top ) return false;
		return ev.getY() <= this.trackRect.top + this.trackRect.height();
	}

	/**
	 * x is not used. The track minus thumbMargin at each end is split into equal slots, one per
	 * section. With top 10, height 420, thumbMargin 10 and 4 sections, each slot is 100 high, so y
	 * 225 gives (225 - 20) / 100 = 2.05, which truncates to section 2.
	 */
	private int getSectionForY( float x , float y )
	{
		Object[] sections = this.sectionIndexer.getSections();
		if( sections == null || sections.length == 0 ) return 0;
		if( y < this.trackRect.top + thumbMargin ) return 0;
		// Without this clamp, a y at the bottom of the last slot would give sections.length and
		// index past the array. A y above the first slot likewise maps to 0.
		if( y >= this.trackRect.top + this.trackRect.height() - thumbMargin ) return sections.length - 1;
		return (int)( ( y - this.trackRect.top - thumbMargin ) / ( ( this.trackRect.height() - 2 * thumbMargin ) / sections.length ) );
	}

	public final void reset()
	{
		// Drops the list view, indexer, paint and rects, and cancels any queued fade message
		// before releasing the handler.
		this.listView = null;
		this.sectionIndexer = null;
		this.paint = null;
		this.trackRect = null;
		this.bubbleRect = null;
		if( this.handler != null )
		{
			this.handler.removeMessages( MSG_FADE );
			this.handler = null;
		}
	}

	public void layout( int width , int height , int oldWidth , int oldHeight )
	{
		// Builds a vertical strip sectionTextWidth wide, inset by thumbMargin from the right, top
		// and bottom of the new size. The old size plays no part.
		this.trackRect = new RectF( width - thumbMargin - sectionTextWidth , thumbMargin , width - thumbMargin , height - thumbMargin );
	}

	/**
	 * Draws the track outline and its translucent fill, then a centred preview bubble for the
	 * dragged section, then every section label in its slot. The track and labels follow the fade
	 * alpha, while the bubble keeps a fixed alpha of 96.
	 */
	public void draw( Canvas canvas )
	{
		if( this.state <= STATE_IDLE ) return;
		this.paint.reset();
		this.paint.setAntiAlias( true );
		float borderRadius = sectionBubbleSize;
		this.paint.setColor( Color.GRAY );
		this.paint.setAlpha( (int)( this.alpha * 255 ) );
		this.paint.setStyle( Style.STROKE );
		canvas.drawRoundRect( this.trackRect , borderRadius , borderRadius , this.paint );
		this.paint.setStyle( Style.FILL_AND_STROKE );
		this.paint.setColor( Color.BLACK );
		// The fill uses the same fade factor but caps it at 64 of 255, so the strip stays
		// see-through even when fully faded in.
		this.paint.setAlpha( (int)( this.alpha * 64 ) );
		canvas.drawRoundRect( this.trackRect , borderRadius , borderRadius , this.paint );
		Object[] sections = this.sectionIndexer.getSections();
		if( sections != null && sections.length > 0 )
		{
			if( this.currentSection >= 0 )
			{
				this.paint.reset();
				this.paint.setAntiAlias( true );
				this.paint.setTextSize( UnitConverter.applyDimension( 50.0f , 2 ) );
				float previewTextWidth = this.paint.measureText( sections[ this.currentSection ].toString() );
				// The bubble is a square whose side is the text line height plus sectionBubbleSize
				// on each side.
				float previewSize = sectionBubbleSize * 2 + this.paint.descent() - this.paint.ascent();
				int parentWidth = this.listView.getWidth();
				int parentHeight = this.listView.getHeight();
				this.bubbleRect = new RectF( ( parentWidth - previewSize ) / 2 , ( parentHeight - previewSize ) / 2 , ( parentWidth - previewSize ) / 2 + previewSize , ( parentHeight - previewSize ) / 2 + previewSize );
				this.paint.setColor( Color.GRAY );
				this.paint.setAlpha( 96 );
				this.paint.setShadowLayer( 3 , 0 , 0 , Color.argb( 64 , 0 , 0 , 0 ) );
				canvas.drawRoundRect( this.bubbleRect , borderRadius , borderRadius , this.paint );
				this.paint.setColor( Color.WHITE );
				this.paint.setAlpha( 255 );
				this.paint.clearShadowLayer();
				// The text is centred horizontally in the bubble, and its baseline sits
				// sectionBubbleSize below the bubble top less the negative ascent, shifted one
				// pixel left and down.
				canvas.drawText( sections[ this.currentSection ].toString() , this.bubbleRect.left + ( previewSize - previewTextWidth ) / 2 - 1 , this.bubbleRect.top + sectionBubbleSize - this.paint.ascent() + 1 , this.paint );
			}
			this.paint.reset();
			this.paint.setColor( Color.WHITE );
			this.paint.setAlpha( (int)( this.alpha * 255 ) );
			this.paint.setAntiAlias( true );
			this.paint.setTextSize( UnitConverter.applyDimension( 12.0f , 2 ) );
			float sectionHeight = ( this.trackRect.height() - 2 * thumbMargin ) / sections.length;
			float textHeight = this.paint.descent() - this.paint.ascent();
			// This is the offset that centres a text line in its slot. For a slot 100 high and
			// text 20 high it is 40, and subtracting the negative ascent below turns that top into
			// a baseline.
			float top = ( sectionHeight - textHeight ) / 2;
			for( int i = 0 , count = sections.length ; i < count ; i++ )
			{
				String section = sections[ i ].toString();
				// Centres each label horizontally within the strip width.
				float sectionLeft = ( sectionTextWidth - this.paint.measureText( section ) ) / 2;
				canvas.drawText( section , this.trackRect.left + sectionLeft , this.trackRect.top + thumbMargin + i * sectionHeight + top - this.paint.ascent() , this.paint );
			}
		}
	}

	public void show()
	{
		// Only idle and fading-out scrollers react, and hidden, showing and dragging ones stay as
		// they are. Re-entering STATE_FADING_OUT restarts the delay before the fade.
		if( this.state == STATE_IDLE )
		{
			this.setState( STATE_SHOWING );
		}
		else if( this.state == STATE_FADING_OUT )
		{
			this.setState( STATE_FADING_OUT );
		}
	}

	public boolean onTouchEvent( MotionEvent ev )
	{
		switch( ev.getAction() & MotionEvent.ACTION_MASK )
		{
			case MotionEvent.ACTION_DOWN:
				// A press inside the track starts a drag, jumps the list at once to the position
				// the indexer gives for the touched section, and consumes the event.
				if( isInTouchArea( ev ) )
				{
					setState( STATE_DRAGGING );
					this.currentSection = getSectionForY( ev.getX() , ev.getY() );
					this.listView.setSelection( this.sectionIndexer.getPositionForSection( this.currentSection ) );
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A move only continues a drag that ACTION_DOWN began. Once the finger leaves the
				// track, moves go unconsumed and the section stays where it was.
				if( this.currentSection >= 0 && isInTouchArea( ev ) )
				{
					this.currentSection = getSectionForY( ev.getX() , ev.getY() );
					this.listView.setSelection( this.sectionIndexer.getPositionForSection( this.currentSection ) );
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if( this.currentSection >= 0 )
				{
					// Clearing the section removes the preview bubble on the next draw. UP is
					// never consumed, so the list still receives it.
					this.currentSection = -1;
				}
				if( this.state == STATE_DRAGGING )
				{
					// Ending a drag schedules the fade rather than hiding at once.
					setState( STATE_FADING_OUT );
				}
				break;
		}
		return false;
	}

	public FastScroller( ListView listView , SectionIndexer sectionIndexer )
	{
		this.listView = listView;
		this.paint = new Paint();
		this.trackRect = new RectF();
		this.bubbleRect = new RectF();
		this.handler = new FastScrollerHandler( this );
		// Without an indexer the scroller starts hidden and sectionIndexer stays null. draw and
		// isInTouchArea return early in that state, and show() does not leave it.
		if( sectionIndexer != null )
		{
			this.sectionIndexer = sectionIndexer;
		}
		else
		{
			this.state = STATE_HIDDEN;
		}
	}

	// Accessors used by FastScrollerHandler
	static void changeState( FastScroller scroller , byte state )
	{
		// Goes through setState, so the range check and the fade rescheduling both apply.
		scroller.setState( state );
	}

	static boolean hitTest( FastScroller scroller , MotionEvent ev )
	{
		return scroller.isInTouchArea( ev );
	}

	static byte stateOf( FastScroller scroller )
	{
		return scroller.state;
	}

	static float alphaOf( FastScroller scroller )
	{
		return scroller.alpha;
	}

	static float storeAlpha( FastScroller scroller , float alpha )
	{
		scroller.alpha = alpha;
		// Hands back the value just stored.
		return alpha;
	}

	static RectF trackRectOf( FastScroller scroller )
	{
		return scroller.trackRect;
	}

	static ListView listViewOf( FastScroller scroller )
	{
		return scroller.listView;
	}
}
