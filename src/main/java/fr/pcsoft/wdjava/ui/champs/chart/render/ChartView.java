package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeriesContainer;
import fr.pcsoft.wdjava.ui.champs.image.ZoomImageView;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;

import java.util.Arrays;

/**
 * The view of a chart control: draws the model through its renderer, animates the values when the
 * chart asks for it, shows the tooltip of the touched point and hands pinches, scrolls and double
 * taps to the control's zoom listener. The image zoom of ZoomImageView stays off.
 */
public class ChartView extends ZoomImageView
{
	private ChartSeriesContainer model = null;
	private ChartRenderer renderer = null;
	private boolean drawing = false, cleared = false, tracking = false, scrollToEnd = false;
	private int[] selection = null;
	private int animationDuration = 500;
	private ValueAnimator animator = null;
	private ScaleGestureDetector scaleDetector = null;

	public ChartView(Context context)
	{
		super(context);
		disableZoom();
	}

	/** Draws this model, with the renderer of its chart type. */
	public void setModel(ChartSeriesContainer model)
	{
		this.model = model;
		renderer = ChartRenderer.create(model);
		renderer.setScrollToEnd(scrollToEnd);
		selection = null;
		postInvalidate();
	}

	public final ChartRenderer getRenderer()
	{
		return renderer;
	}

	/** The area the chart is drawn in (the whole view). */
	protected RectF getContentRect()
	{
		return new RectF(0, 0, getWidth(), getHeight());
	}

	/** The area of the plot, as the renderer last laid it out. */
	protected RectF getPlotRect()
	{
		return renderer != null ? new RectF(renderer.getPlotRect()) : getContentRect();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (renderer == null || cleared)
			return;
		RectF content = getContentRect();
		drawing = true;
		try
		{
			canvas.save();
			canvas.translate(content.left, content.top);
			renderer.draw(canvas, (int) content.width(), (int) content.height());
			if (selection != null)
				renderer.drawTooltip(canvas, selection[0], selection[1]);
			canvas.restore();
		}
		finally
		{
			drawing = false;
		}
	}

	/** True while the chart is being drawn (changes of the settings then wait for the next redraw). */
	public final boolean isDrawing()
	{
		return drawing;
	}

	public final void refresh()
	{
		postInvalidate();
	}

	/** The model changed: its axes are computed again (when asked) and the chart drawn again. */
	public final void invalidateModel(boolean axes)
	{
		if (axes && model != null)
			model.notifyAxes();
		postInvalidate();
	}

	/** Draws the chart again: the axes rebuilt when reinit is true, the values animated when the chart asks for it. */
	public final void redraw(boolean reinit)
	{
		cleared = false;
		if (model == null)
			return;
		if (reinit)
			model.rebuildAxes();
		else
			model.notifyAxes();
		if (model.getSettings().isAnimated() && animationDuration > 0)
		{
			if (animator != null)
			{
				animator.removeAllListeners();
				animator.cancel();
			}
			animator = ValueAnimator.ofFloat(0.0F, 1.0F);
			animator.setDuration(animationDuration);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					if (renderer != null)
						renderer.setProgress((Float) animation.getAnimatedValue());
					invalidate();
				}
			});
			animator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					// The values now drawn are where the next animation starts from
					if (model != null)
						model.copyAllValues();
				}
			});
			animator.start();
		}
		else
		{
			model.copyAllValues();
			postInvalidate();
		}
	}

	/** Erases the chart until the next redraw. */
	public final void clear()
	{
		cleared = true;
		selection = null;
		postInvalidate();
	}

	/** Ends the touch in progress: the tooltip goes away. */
	public final void cancelGesture()
	{
		tracking = false;
		if (selection != null)
		{
			selection = null;
			postInvalidate();
		}
	}

	/** A finger at (x, y): the point under it shows its tooltip, when the chart has tooltips. */
	public final void handleTouch(int x, int y)
	{
		if (renderer == null || !model.getSettings().isTooltipEnabled())
			return;
		RectF content = getContentRect();
		tracking = getPlotRect().contains(x - content.left, y - content.top);
		int[] hit = tracking ? renderer.hitTest((int) (x - content.left), (int) (y - content.top)) : null;
		if (!Arrays.equals(hit, selection))
		{
			selection = hit;
			postInvalidate();
		}
	}

	public final boolean isTouchTracking()
	{
		return tracking;
	}

	/** The point whose tooltip shows ({series, point} from 0), or null. */
	public final int[] getSelection()
	{
		return selection;
	}

	public final void setZoomListener(GestureListener listener)
	{
		setGestureListener(listener);
	}

	/** Pinches and double taps reach the zoom listener. */
	public final void enableZoom()
	{
		initGestureDetector();
		if (scaleDetector == null)
		{
			scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener()
			{
				@Override
				public boolean onScale(ScaleGestureDetector detector)
				{
					if (gestureListener != null)
						gestureListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
					return true;
				}
			});
		}
	}

	/** Scrolls reach the zoom listener. */
	public final void enableScroll()
	{
		initGestureDetector();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (scaleDetector != null)
			scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/** A chart that scrolls shows its last categories. */
	public final void scrollToEnd()
	{
		scrollToEnd = true;
		if (renderer != null)
			renderer.setScrollToEnd(true);
		postInvalidate();
	}

	/** The duration of the animation of a redraw, in milliseconds. */
	public final void setAnimationDuration(int duration)
	{
		animationDuration = Math.max(0, duration);
	}

	public final int getAnimationDuration()
	{
		return animationDuration;
	}
}
