/*
 * Lays out and draws the charts with X and Y axes, and maps pixels to axis values both ways.
 * layoutPlot calls computeRanges, which fills the shared state: the X window (xMin, xMax), its
 * time-scale moments, and the Y and Y2 ranges. The pixel conversions, the bar geometry and
 * drawPlot all read that state and plotRect, so their results match the last layout. drawPlot
 * paints in layers: background and grid, then series clipped to the plot (areas, then bars, then
 * lines), then axes and labels, then value labels.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisPosition;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeriesContainer;
import fr.pcsoft.wdjava.ui.champs.chart.model.PointMarker;
import fr.pcsoft.wdjava.ui.champs.chart.model.ValueSeries;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;

/**
 * Draws the charts on X and Y axes (bars, stacked bars, lines, areas; a secondary Y axis for the
 * series that ask for it) and converts between pixels and axis values, which the control's zoom
 * and scroll work with. The X axis holds the categories: one slot each, or, on a time scale, the
 * moments of the category values.
 */
public class ZoomableChartRenderer extends ChartRenderer implements ChartTransform
{
	/** The range of a value axis, rounded to its graduation step unless the control fixed it. */
	private static final class Range
	{
		/**
		 * The graduations run from min to max in steps of step; decimals asks the tick labels for
		 * a fractional part.
		 */
		double min, max, step;
		boolean decimals;
	}

	/**
	 * Set by computeRanges; y2 holds meaningful values only while hasY2 is true.
	 */
	private final Range y = new Range(), y2 = new Range();
	private double xMin, xMax;
	private long xMinTicks, xMaxTicks;
	private boolean timeScale, hasY2, scrollToEnd;

	public ZoomableChartRenderer(ChartSeriesContainer model)
	{
		super(model);
	}

	@Override
	public void setScrollToEnd(boolean toEnd)
	{
		scrollToEnd = toEnd;
	}

	/**
	 * Rounds a raw step up to 1, 2, 5 or 10 times a power of ten: 3.7 gives 5, and 0.023 gives
	 * 0.05. Zero, negative, NaN and infinite steps give 1.
	 */
	private static double niceStep(double raw)
	{
		if (!(raw > 0) || Double.isInfinite(raw))
			return 1;
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / magnitude;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * magnitude;
	}

	/**
	 * The fixed values only decide whether min and max are rounded to the step; the bounds
	 * themselves always come from the axis. With a step of 10, an automatic axis from 3 to 47
	 * becomes 0 to 50.
	 */
	private void computeRange(ChartAxis axis, double fixedMin, double fixedMax, Range range)
	{
		ChartModel2 s = settings();
		double min = axis != null ? axis.getMin() : 0, max = axis != null ? axis.getMax() : 1;
		if (max < min)
			max = min;
		boolean autoMin = fixedMin == NO_VALUE, autoMax = fixedMax == NO_VALUE;
		double step = axis != null && s.getValueFor(axis) > 0 ? s.getValueFor(axis) : niceStep((max - min) / TICK_COUNT);
		if (autoMin)
			min = Math.floor(min / step) * step;
		if (autoMax)
			max = Math.ceil(max / step) * step;
		// Keeps the range from being empty: all values at 5 with step 1 give 5 to 6, so the
		// divisions in toPixel and toValue never divide by zero.
		if (max <= min)
			max = min + step;
		range.min = min;
		range.max = max;
		range.step = step;
		// A fractional step such as 0.5 forces decimals, even when the axis values are whole.
		range.decimals = (axis != null && axis.needsDecimals(s)) || step != Math.floor(step);
	}

	private void computeRanges(float plotWidth)
	{
		ChartModel2 s = settings();
		ChartAxis ax = model.getAxis(AxisPosition.X);
		int n = getCategoryCount();
		xMin = ax != null ? ax.getMin() : 0;
		xMax = ax != null ? ax.getMax() : n - 1;
		if (xMax < xMin)
			xMax = xMin;
		// Shows only the last categories that fit at SIZE_LARGE pixels each: with 20 categories
		// and room for 8, the window runs from 12 to 19.
		if (scrollToEnd && s.isScrollEnabled())
		{
			int visible = Math.max(1, (int) (plotWidth / SIZE_LARGE));
			if (n > visible)
			{
				xMin = n - visible;
				xMax = n - 1;
			}
		}
		timeScale = s.isTimeScale() && ax != null && ax.getDataType() != null;
		if (timeScale)
		{
			ValueSeries categories = model.getPrimarySeries();
			xMinTicks = categories.getRawValue((int) Math.floor(xMin));
			xMaxTicks = categories.getRawValue((int) Math.ceil(xMax));
			// Keeps at least one tick between the two moments, because toXPixel and toXValue
			// divide by their difference.
			if (xMaxTicks <= xMinTicks)
				xMaxTicks = xMinTicks + 1;
		}
		computeRange(model.getAxis(AxisPosition.Y), s.getMaxScale(), s.getTickInterval(), y);
		ChartAxis ay2 = model.getAxis(AxisPosition.Y2);
		hasY2 = ay2 != null;
		if (hasY2)
			computeRange(ay2, s.getAxisOrigin(), s.getRangeSpan(), y2);
	}

	private String formatTick(double value, Range range)
	{
		return ChartUtils.formatValue(value, settings().getTitleFormat(), range.decimals);
	}

	private float widestTick(Range range)
	{
		float w = 0;
		// The half-step margin keeps the last graduation even when the repeated additions land
		// slightly above max.
		for (double v = range.min; v <= range.max + range.step / 2; v += range.step)
			w = Math.max(w, textPaint.measureText(formatTick(v, range)));
		return w;
	}

	@Override
	protected void layoutPlot(RectF area)
	{
		ChartModel2 s = settings();
		computeRanges(area.width());
		applyFont(textPaint, s.getAxisFont(), s.getAxisColor());
		float th = ChartUtils.getTextHeight(textPaint);
		ChartAxis ax = model.getAxis(AxisPosition.X), ay = model.getAxis(AxisPosition.Y), ay2 = model.getAxis(AxisPosition.Y2);
		// Half a text height above the plot leaves room for the top tick label, which is centered
		// on its line.
		area.top += th / 2;
		if (ay != null && s.isVisibleFor(ay))
			area.left += widestTick(y) + GAP + (hasTitle(ay) ? th + GAP : 0);
		if (ay2 != null && s.isVisibleFor(ay2))
			area.right -= widestTick(y2) + GAP + (hasTitle(ay2) ? th + GAP : 0);
		else
			area.right -= GAP;
		if (ax != null && s.isVisibleFor(ax))
			area.bottom -= (s.isCategoryLabelsHidden() ? 0 : th + GAP) + (hasTitle(ax) ? th + GAP : 0);
		// These clamps keep the plot's width and height at zero or more when the labels take more
		// room than the view has.
		if (area.right < area.left)
			area.right = area.left;
		if (area.bottom < area.top)
			area.bottom = area.top;
	}

	private boolean hasTitle(ChartAxis axis)
	{
		String title = settings().getLabelFor(axis);
		return title != null && title.length() > 0;
	}

	private float getSlotWidth()
	{
		// Each category from xMin to xMax gets one slot: 10 categories on 500 pixels give slots of
		// 50.
		return (float) (plotRect.width() / (xMax - xMin + 1));
	}

	/** The X value of a category: its index, or its moment on a time scale. */
	private double getCategoryX(int index)
	{
		return timeScale ? model.getPrimarySeries().getRawValue(index) : index;
	}

	@Override
	public int toXPixel(double value)
	{
		float slot = getSlotWidth();
		if (timeScale)
			return Math.round(plotRect.left + slot / 2 + (float) ((value - xMinTicks) / (xMaxTicks - xMinTicks)) * (plotRect.width() - slot));
		// A category sits at the center of its slot: with xMin 0 and slots of 50, index 2 lands
		// 125 pixels right of plotRect.left.
		return Math.round(plotRect.left + (float) (value - xMin + 0.5) * slot);
	}

	@Override
	public double toXValue(int x, boolean clamp)
	{
		float slot = getSlotWidth();
		double value;
		if (timeScale)
		{
			// Inverse of the time mapping in toXPixel; the width is held at one pixel or more so
			// that it cannot be zero.
			value = xMinTicks + (x - plotRect.left - slot / 2) / Math.max(1, plotRect.width() - slot) * (xMaxTicks - xMinTicks);
			return clamp ? Math.max(xMinTicks, Math.min(xMaxTicks, value)) : value;
		}
		// Subtracting 0.5 undoes the slot centering of toXPixel, so a slot's center gives back its
		// exact index.
		value = xMin + (x - plotRect.left) / slot - 0.5;
		return clamp ? Math.max(xMin, Math.min(xMax, value)) : value;
	}

	private static int toPixel(RectF plot, Range range, double value)
	{
		// Pixels grow downward, so range.min sits at the bottom: for a range of 0 to 100, 200
		// pixels high with bottom 220, the value 25 maps to 170.
		return Math.round(plot.bottom - (float) ((value - range.min) / (range.max - range.min)) * plot.height());
	}

	private static double toValue(RectF plot, Range range, int pixel)
	{
		return range.min + (plot.bottom - pixel) / Math.max(1, plot.height()) * (range.max - range.min);
	}

	@Override
	public int toYPixel(double value)
	{
		return toPixel(plotRect, y, value);
	}

	@Override
	public double toYValue(int pixel)
	{
		return toValue(plotRect, y, pixel);
	}

	@Override
	public int toY2Pixel(double value)
	{
		// Without a secondary axis, the Y range serves, so callers need not check hasY2.
		return toPixel(plotRect, hasY2 ? y2 : y, value);
	}

	@Override
	public double toY2Value(int pixel)
	{
		return toValue(plotRect, hasY2 ? y2 : y, pixel);
	}

	private int toSeriesYPixel(WDChartSeries serie, double value)
	{
		return serie.isOnSecondaryAxis() && hasY2 ? toY2Pixel(value) : toYPixel(value);
	}

	/** The Y pixel of the value 0 (the base of bars and areas), kept in the plot. */
	private float getBase(WDChartSeries serie)
	{
		// Zero is clamped into the range: for an axis from 20 to 80 the base is the value 20, the
		// bottom edge.
		Range range = serie.isOnSecondaryAxis() && hasY2 ? y2 : y;
		return toSeriesYPixel(serie, Math.max(range.min, Math.min(range.max, 0)));
	}

	private ChartType getType(WDChartSeries serie)
	{
		ChartType type = serie.getChartType();
		// With stacking on, every plain bar series is treated as stacked.
		if (type == ChartType.BAR && settings().isStackedBars())
			return ChartType.STACKED_BAR;
		return type;
	}

	private int countType(ChartType type)
	{
		int count = 0;
		for (int i = 0; i < model.getSeriesCount(); i++)
			if (getType(model.getSeries(i, false)) == type)
				count++;
		return count;
	}

	private int typeIndex(int serieIndex, ChartType type)
	{
		int index = 0;
		for (int i = 0; i < serieIndex; i++)
			if (getType(model.getSeries(i, false)) == type)
				index++;
		return index;
	}

	/** The rectangle of a bar (plain or stacked), false when the series draws no bar. */
	private boolean getBarRect(int serieIndex, int point, RectF out)
	{
		WDChartSeries serie = model.getSeries(serieIndex, false);
		ChartType type = getType(serie);
		if (type != ChartType.BAR && type != ChartType.STACKED_BAR)
			return false;
		int bars = countType(ChartType.BAR), groups = bars + (countType(ChartType.STACKED_BAR) > 0 ? 1 : 0);
		float slot = getSlotWidth();
		// The gap between groups takes the bar spacing, or 20% of the slot when that is larger: a
		// 50-pixel slot with spacing 4 gives a group of 40.
		float group = slot - Math.max(settings().getBarSpacing(), slot * 0.2F);
		float barWidth = group / Math.max(1, groups);
		// Each plain bar series gets its own column in the order of the series; all stacked series
		// share one more column after them. With 2 plain series and some stacked ones, a group of
		// 40 splits into 3 columns about 13.3 wide, and the stacked column starts at 2 × 13.3 from
		// the group's left.
		int column = type == ChartType.BAR ? typeIndex(serieIndex, ChartType.BAR) : bars;
		float left = toXPixel(getCategoryX(point)) - group / 2 + column * barWidth;
		float base = getBase(serie), top;
		if (type == ChartType.STACKED_BAR)
		{
			// Positive values pile up from 0, negative ones down from 0
			double below = 0, value = getDrawnValue(serie, point);
			for (int i = 0; i < serieIndex; i++)
			{
				WDChartSeries other = model.getSeries(i, false);
				if (getType(other) == ChartType.STACKED_BAR && point < other.getNbValues())
				{
					double v = getDrawnValue(other, point);
					// Only earlier values of the same sign pile up, zero counting as positive:
					// with earlier values 3 and −2, a value of 4 is drawn from 3 up to 7.
					if ((v >= 0) == (value >= 0))
						below += v;
				}
			}
			base = toSeriesYPixel(serie, below);
			top = toSeriesYPixel(serie, below + value);
		}
		else
			top = toSeriesYPixel(serie, getDrawnValue(serie, point));
		// The min and max keep the rectangle's top above its bottom whether the bar rises or falls
		// from its base.
		out.set(left, Math.min(base, top), left + barWidth, Math.max(base, top));
		return true;
	}

	@Override
	protected boolean getPointPosition(int serieIndex, int point, PointF out)
	{
		WDChartSeries serie = model.getSeries(serieIndex, false);
		if (serie == null || point < 0 || point >= serie.getNbValues())
			return false;
		RectF bar = new RectF();
		if (getBarRect(serieIndex, point, bar))
		{
			// The sign is taken from the series value, and it puts the point at the bar's outer
			// end: its top, or its bottom for a negative value.
			boolean negative = serie.getValueAt(point) < 0;
			out.set(bar.centerX(), negative ? bar.bottom : bar.top);
		}
		else
			out.set(toXPixel(getCategoryX(point)), toSeriesYPixel(serie, getDrawnValue(serie, point)));
		return true;
	}

	@Override
	public int[] hitTest(int x, int y)
	{
		RectF bar = new RectF();
		// Series are tried from last to first; among bars, later series are drawn over earlier
		// ones, so the bar found is the one on top. Points off any bar fall to findNearestPoint.
		for (int si = model.getSeriesCount() - 1; si >= 0; si--)
		{
			WDChartSeries serie = model.getSeries(si, false);
			for (int i = 0; i < serie.getNbValues(); i++)
				if (getBarRect(si, i, bar) && bar.contains(x, y))
					return new int[] { si, i };
		}
		return findNearestPoint(x, y);
	}

	@Override
	protected void drawPlot(Canvas canvas)
	{
		ChartModel2 s = settings();
		ChartAxis ax = model.getAxis(AxisPosition.X), ay = model.getAxis(AxisPosition.Y), ay2 = model.getAxis(AxisPosition.Y2);
		paint.setPathEffect(null);

		// Background bands and grid between the graduations
		paint.setStyle(Paint.Style.FILL);
		if (s.getFillColor() != null)
		{
			paint.setColor(s.getFillColor().getColor());
			canvas.drawRect(plotRect, paint);
		}
		int band = 0;
		// band counts the steps from y.min, and every odd one is shaded; the half-step margin
		// stops a rounding leftover from adding a sliver of band at the top.
		for (double v = y.min; v < y.max - y.step / 2; v += y.step, band++)
		{
			if (s.isAlternateBackground() && band % 2 == 1)
			{
				paint.setColor(s.getAlternateColor().getColor());
				canvas.drawRect(plotRect.left, toYPixel(v + y.step), plotRect.right, toYPixel(v), paint);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(s.getGridColor().getColor());
		if (s.isHorizontalGrid())
			for (double v = y.min; v <= y.max + y.step / 2; v += y.step)
				canvas.drawLine(plotRect.left, toYPixel(v), plotRect.right, toYPixel(v), paint);
		if (s.isVerticalGrid())
			for (int i = (int) Math.ceil(xMin); i <= xMax; i++)
				canvas.drawLine(toXPixel(getCategoryX(i)), plotRect.top, toXPixel(getCategoryX(i)), plotRect.bottom, paint);

		// The series: areas first, then bars, then lines
		canvas.save();
		// The clip spreads one pixel above and below the plot, so that lines at exactly min or max
		// show their full width.
		canvas.clipRect(plotRect.left, plotRect.top - 1, plotRect.right, plotRect.bottom + 1);
		for (ChartType pass : new ChartType[] { ChartType.AREA, ChartType.BAR, ChartType.LINE })
		{
			for (int si = 0; si < model.getSeriesCount(); si++)
			{
				WDChartSeries serie = model.getSeries(si, false);
				ChartType type = getType(serie);
				// Stacked series are drawn in the bar pass; a series whose type is none of these
				// three passes is not drawn here.
				if (type == ChartType.STACKED_BAR)
					type = ChartType.BAR;
				if (type != pass)
					continue;
				if (type == ChartType.BAR)
					drawBars(canvas, si, serie);
				else
					drawLine(canvas, si, serie, type == ChartType.AREA);
			}
		}
		canvas.restore();

		// Axes, graduations, categories and titles
		applyFont(textPaint, s.getAxisFont(), s.getAxisColor());
		float th = ChartUtils.getTextHeight(textPaint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(s.getBorderColor().getColor());
		if (ay != null && s.isVisibleFor(ay))
		{
			canvas.drawLine(plotRect.left, plotRect.top, plotRect.left, plotRect.bottom, paint);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			for (double v = y.min; v <= y.max + y.step / 2; v += y.step)
				canvas.drawText(formatTick(v, y), plotRect.left - GAP, toYPixel(v) - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			drawVerticalTitle(canvas, ay, GAP + th);
		}
		if (ay2 != null && s.isVisibleFor(ay2))
		{
			canvas.drawLine(plotRect.right, plotRect.top, plotRect.right, plotRect.bottom, paint);
			textPaint.setTextAlign(Paint.Align.LEFT);
			for (double v = y2.min; v <= y2.max + y2.step / 2; v += y2.step)
				canvas.drawText(formatTick(v, y2), plotRect.right + GAP, toY2Pixel(v) - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			drawVerticalTitle(canvas, ay2, width - GAP);
		}
		if (ax != null && s.isVisibleFor(ax))
		{
			canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, paint);
			textPaint.setTextAlign(Paint.Align.CENTER);
			float baseline = plotRect.bottom + GAP + th - textPaint.descent();
			if (!s.isCategoryLabelsHidden())
			{
				// One label in every `every` categories, so that they do not overlap
				float widest = 1;
				for (int i = (int) Math.ceil(xMin); i <= xMax; i++)
					widest = Math.max(widest, textPaint.measureText(model.getLabel(i)) + GAP);
				// One label in every `every` categories is drawn: a widest label of 120 pixels
				// with 50-pixel slots shows one label in 3.
				int every = Math.max(1, (int) Math.ceil(widest / Math.max(1, getSlotWidth())));
				for (int i = (int) Math.ceil(xMin); i <= xMax; i += every)
					canvas.drawText(model.getLabel(i), toXPixel(getCategoryX(i)), baseline, textPaint);
				// The axis title then goes one text row below the category labels.
				baseline += th + GAP;
			}
			String title = s.getLabelFor(ax);
			if (title != null && title.length() > 0)
				canvas.drawText(title, plotRect.centerX(), baseline, textPaint);
		}
		textPaint.setTextAlign(Paint.Align.LEFT);

		if (s.isValueLabelsVisible())
			drawValueLabels(canvas);
	}

	private void drawVerticalTitle(Canvas canvas, ChartAxis axis, float x)
	{
		String title = settings().getLabelFor(axis);
		if (title == null || title.length() == 0)
			return;
		canvas.save();
		// The −90° turn about the anchor makes the title read bottom to top, centered on the
		// plot's height.
		canvas.rotate(-90, x, plotRect.centerY());
		textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, x, plotRect.centerY(), textPaint);
		canvas.restore();
	}

	private void drawBars(Canvas canvas, int serieIndex, WDChartSeries serie)
	{
		RectF bar = new RectF();
		Drawable image = serie.getImageBars();
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < serie.getNbValues(); i++)
		{
			// Values that getValueAtWithNull returns as NEGATIVE_INFINITY (NULL) draw no bar, and
			// the series image, when it has one, is stretched over the bar instead of the fill.
			if (serie.getValueAtWithNull(i) == NEGATIVE_INFINITY || !getBarRect(serieIndex, i, bar))
				continue;
			if (image != null)
			{
				image.setBounds((int) bar.left, (int) bar.top, (int) bar.right, (int) bar.bottom);
				image.draw(canvas);
				continue;
			}
			paint.setColor(withAlpha(serie.getPointFillColor(i) != null ? serie.getPointFillColor(i) : serie.getColor(), serie.getAlpha()));
			canvas.drawRect(bar, paint);
		}
	}

	private void drawLine(Canvas canvas, int serieIndex, WDChartSeries serie, boolean area)
	{
		Path line = new Path(), stroked = new Path();
		PointF p = new PointF(), previous = null;
		float base = getBase(serie), firstX = 0;
		boolean smooth = serie.isLineSmoothingEnabled();
		for (int i = 0; i < serie.getNbValues(); i++)
		{
			if (serie.getValueAtWithNull(i) == NEGATIVE_INFINITY)
			{
				// A NULL value breaks the line
				if (area && previous != null)
					fillArea(canvas, serie, line, firstX, previous.x, base);
				// Each finished stretch moves into stroked, so that all stretches are stroked in a
				// single drawPath with the same dash; areas are filled stretch by stretch, before
				// that stroke.
				stroked.addPath(line);
				line = new Path();
				previous = null;
				continue;
			}
			getPointPosition(serieIndex, i, p);
			if (previous == null)
			{
				line.moveTo(p.x, p.y);
				firstX = p.x;
			}
			else if (smooth)
				line.cubicTo((previous.x + p.x) / 2, previous.y, (previous.x + p.x) / 2, p.y, p.x, p.y);
			else
				line.lineTo(p.x, p.y);
			previous = new PointF(p.x, p.y);
		}
		if (area && previous != null)
			fillArea(canvas, serie, line, firstX, previous.x, base);

		int thickness = Math.max(1, serie.getLineThickness());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickness);
		paint.setColor(withAlpha(serie.getColor(), serie.getAlpha()));
		switch (serie.getLineStyle())
		{
			case DASHED:
				// The dash lengths scale with the thickness, so thick lines keep the same
				// proportions.
				paint.setPathEffect(new DashPathEffect(new float[] { 4 * thickness, 2 * thickness }, 0));
				break;
			case DOTTED:
				paint.setPathEffect(new DashPathEffect(new float[] { thickness, thickness }, 0));
				break;
			case DASH_DOT:
				paint.setPathEffect(new DashPathEffect(new float[] { 4 * thickness, thickness, thickness, thickness }, 0));
				break;
			default:
				paint.setPathEffect(null);
		}
		stroked.addPath(line);
		canvas.drawPath(stroked, paint);
		// The dash is removed so that the markers, and anything else drawn later with this paint,
		// come out solid.
		paint.setPathEffect(null);

		for (int i = 0; i < serie.getNbValues(); i++)
		{
			PointMarker marker = serie.getPointStyle(i);
			if (marker == PointMarker.NONE || serie.getValueAtWithNull(i) == NEGATIVE_INFINITY)
				continue;
			getPointPosition(serieIndex, i, p);
			float r = serie.getPointSize(i, MARKER_SIZE_DEFAULT) / 2.0F;
			// Only the cross is stroked; the other shapes are filled.
			paint.setStyle(marker == PointMarker.CROSS ? Paint.Style.STROKE : Paint.Style.FILL);
			paint.setColor(withAlpha(serie.getPointFillColor(i) != null ? serie.getPointFillColor(i) : serie.getColor(), serie.getAlpha()));
			switch (marker)
			{
				case CIRCLE:
					canvas.drawCircle(p.x, p.y, r, paint);
					break;
				case SQUARE:
					canvas.drawRect(p.x - r, p.y - r, p.x + r, p.y + r, paint);
					break;
				case CROSS:
					canvas.drawLine(p.x - r, p.y - r, p.x + r, p.y + r, paint);
					canvas.drawLine(p.x - r, p.y + r, p.x + r, p.y - r, paint);
					break;
				// Shapes left to this branch are a diamond when DIAMOND, or else a triangle
				// pointing up, each r from the point.
				default:
					Path shape = new Path();
					shape.moveTo(p.x, p.y - r);
					if (marker == PointMarker.DIAMOND)
					{
						shape.lineTo(p.x + r, p.y);
						shape.lineTo(p.x, p.y + r);
						shape.lineTo(p.x - r, p.y);
					}
					else
					{
						shape.lineTo(p.x + r, p.y + r);
						shape.lineTo(p.x - r, p.y + r);
					}
					shape.close();
					canvas.drawPath(shape, paint);
			}
		}
	}

	private void fillArea(Canvas canvas, WDChartSeries serie, Path line, float fromX, float toX, float base)
	{
		Path area = new Path(line);
		// The copy of the line is closed down to the base, from the last point back under the
		// first, so the stroke is not changed.
		area.lineTo(toX, base);
		area.lineTo(fromX, base);
		area.close();
		paint.setStyle(Paint.Style.FILL);
		// The fill is at two thirds of the series alpha, by integer division: 255 gives 170.
		paint.setColor(withAlpha(serie.getColor(), serie.getAlpha() * 2 / 3));
		canvas.drawPath(area, paint);
	}

	private void drawValueLabels(Canvas canvas)
	{
		ChartModel2 s = settings();
		applyFont(textPaint, s.getValueFont(), s.getValueColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		PointF p = new PointF();
		for (int si = 0; si < model.getSeriesCount(); si++)
		{
			WDChartSeries serie = model.getSeries(si, false);
			for (int i = 0; i < serie.getNbValues(); i++)
			{
				if (serie.getValueAtWithNull(i) == NEGATIVE_INFINITY || !getPointPosition(si, i, p))
					continue;
				// The label goes GAP pixels above the point position and shows the series value,
				// with decimals when the series holds any.
				canvas.drawText(ChartUtils.formatValue(serie.getValueAt(i), s.getPrimaryFormat(), serie.isContainDecimalValues()), p.x, p.y - GAP, textPaint);
			}
		}
		textPaint.setTextAlign(Paint.Align.LEFT);
	}
}
