/*
 * Draws a chart from its series container on an Android Canvas, and answers questions about where
 * its points are. Each draw updates the model's binders, then layout places the title, the legend
 * and the plot area inside the given size, then the background, title and legend are painted and
 * drawPlot paints the plot. plotRect and the width kept by layout are reused afterwards by
 * getPointPosition, hitTest, findNearestPoint, the grInfo getters and drawTooltip, so those
 * methods give positions as of the last layout. create picks this class for pie, donut and radar
 * charts and ZoomableChartRenderer for every other type. progress scales the values drawn during
 * an animation.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisPosition;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeriesContainer;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.mask.NumericMask;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a chart from its model onto a Canvas: the background, the title, the legend and the plot.
 * This class draws the charts without axes (pie, donut, radar); ZoomableChartRenderer draws the
 * charts on X and Y axes. Series and points are numbered from 0 here.
 */
public class ChartRenderer implements ChartConstants
{
	/**
	 * GAP is the margin between the chart's edge, the title, the legend items and the plot, and
	 * also the inner padding of legend items and tooltips.
	 */
	protected static final int GAP = UnitConverter.DEFAULT_PADDING;

	protected final ChartSeriesContainer model;
	protected final RectF plotRect = new RectF();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int width, height;
	/**
	 * 1 draws the current values; any lower value draws values between the previous and the
	 * current ones, through getDrawnValue.
	 */
	protected float progress = 1.0F;
	private final RectF titleRect = new RectF();
	private final List<RectF> legendRects = new ArrayList<RectF>();

	public ChartRenderer(ChartSeriesContainer model)
	{
		this.model = model;
	}

	/** The renderer of the model's chart type. */
	public static ChartRenderer create(ChartSeriesContainer model)
	{
		// Any chart type other than pie, donut or radar draws on axes.
		switch (model.getSettings().getChartType())
		{
			case PIE:
			case DONUT:
			case RADAR:
				return new ChartRenderer(model);
			default:
				return new ZoomableChartRenderer(model);
		}
	}

	protected final ChartModel2 settings()
	{
		return model.getSettings();
	}

	/** The share of the values drawn while the chart animates (1: all of them). */
	public final void setProgress(float progress)
	{
		// Values outside 0 to 1 are clamped, so for example 1.5 draws the final values.
		this.progress = Math.max(0.0F, Math.min(1.0F, progress));
	}

	public final RectF getPlotRect()
	{
		return plotRect;
	}

	/** Nothing to scroll without axes (see ZoomableChartRenderer). */
	public void setScrollToEnd(boolean toEnd)
	{
	}

	/** Places the title, the legend and the plot in a chart of w x h pixels; returns the plot area. */
	public RectF layout(int w, int h)
	{
		// The size is kept so that drawTooltip can keep its box inside the chart's width.
		width = w;
		height = h;
		ChartModel2 s = settings();
		// The area shrinks from each side as the title and the legend take room; what remains
		// becomes the plot.
		float left = GAP, top = GAP, right = w - GAP, bottom = h - GAP;

		titleRect.setEmpty();
		int titlePosition = s.getTitlePosition();
		// A title is placed only when its text is not empty and its position is not 0. Position
		// 512 puts it at the bottom and any other position at the top.
		if (!StringUtils.isEmpty(s.getTitle()) && titlePosition != 0)
		{
			applyFont(textPaint, s.getTitleFont(), s.getTitleBrush());
			float th = ChartUtils.getTextHeight(textPaint) + GAP;
			if (titlePosition == 512)
			{
				titleRect.set(left, bottom - th, right, bottom);
				bottom -= th;
			}
			else
			{
				titleRect.set(left, top, right, top + th);
				top += th;
			}
		}

		legendRects.clear();
		int legendPosition = s.getLegendPosition();
		// The legend is skipped when it is hidden, when its position is 0, or when there is
		// nothing to list.
		List<String> items = getLegendLabels();
		if (s.isLegendVisible() && legendPosition != 0 && !items.isEmpty())
		{
			applyFont(textPaint, s.getLegendFont(), s.getLegendColor());
			float lh = ChartUtils.getTextHeight(textPaint) + GAP;
			// Positions 4 (top) and 8 (bottom) lay the items out in rows. Any other position makes
			// a column, on the left for 2 and on the right otherwise.
			if (legendPosition == 4 || legendPosition == 8)
			{
				// A row of items, wrapped on the width of the chart
				float x = left, y = 0;
				for (String item : items)
				{
					// Each item is as wide as a square colour swatch of the line height, plus its
					// text, plus two gaps.
					float iw = lh + textPaint.measureText(item) + 2 * GAP;
					// An item wraps to a new row only when it is not the first of its row, so an
					// item wider than the chart still gets a row of its own. For example, with 300
					// px available, three items of 120 px give two rows.
					if (x + iw > right && x > left)
					{
						x = left;
						y += lh;
					}
					legendRects.add(new RectF(x, y, x + iw, y + lh));
					x += iw;
				}
				// Rows are first built from y 0, then all of them are moved together once their
				// total height is known.
				float total = y + lh;
				float origin = legendPosition == 4 ? top : bottom - total;
				for (RectF r : legendRects)
					r.offset(0, origin);
				if (legendPosition == 4)
					top += total + GAP;
				else
					bottom -= total + GAP;
			}
			else
			{
				// A column of items on the left or the right
				float lw = 0;
				for (String item : items)
					lw = Math.max(lw, lh + textPaint.measureText(item) + 2 * GAP);
				// The column is as wide as its widest item, so every item gets the same width.
				float x = legendPosition == 2 ? left : right - lw;
				float y = top;
				for (int i = 0; i < items.size(); i++, y += lh)
					legendRects.add(new RectF(x, y, x + lw, y + lh));
				if (legendPosition == 2)
					left += lw + GAP;
				else
					right -= lw + GAP;
			}
		}

		// The max keeps the plot's size from going negative when the title and the legend fill the
		// chart.
		plotRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
		layoutPlot(plotRect);
		return plotRect;
	}

	/** Reserves room in the plot area (the axes' labels); nothing without axes. */
	protected void layoutPlot(RectF area)
	{
	}

	/** Draws the whole chart in a w x h area of the canvas. */
	public void draw(Canvas canvas, int w, int h)
	{
		// The binders are updated first so that the layout and the drawing use the current values
		// and labels.
		model.updateBinders();
		layout(w, h);
		ChartModel2 s = settings();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(s.getBackgroundColor().getColor());
		canvas.drawRect(0, 0, w, h, paint);

		if (!titleRect.isEmpty())
		{
			applyFont(textPaint, s.getTitleFont(), s.getTitleBrush());
			textPaint.setTextAlign(Paint.Align.CENTER);
			// Subtracting half of ascent plus descent centres the text vertically on the
			// rectangle's middle. ascent is negative in an Android Paint.
			canvas.drawText(s.getTitle(), titleRect.centerX(), titleRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			textPaint.setTextAlign(Paint.Align.LEFT);
		}

		if (!legendRects.isEmpty())
		{
			applyFont(textPaint, s.getLegendFont(), s.getLegendColor());
			List<String> items = getLegendLabels();
			// Both sizes bound the loop, because the labels are read again here and could differ
			// from those used by layout.
			for (int i = 0; i < legendRects.size() && i < items.size(); i++)
			{
				RectF r = legendRects.get(i);
				// The swatch is a square whose side is the item's height less two gaps.
				float box = r.height() - 2 * GAP;
				paint.setColor(getLegendColor(i));
				canvas.drawRect(r.left + GAP, r.top + GAP, r.left + GAP + box, r.top + GAP + box, paint);
				canvas.drawText(items.get(i), r.left + 2 * GAP + box, r.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			}
		}

		drawPlot(canvas);
	}

	/** The texts of the legend: the categories of a pie or a donut, else the series. */
	protected List<String> getLegendLabels()
	{
		List<String> labels = new ArrayList<String>();
		// A pie or a donut lists its categories, because its parts are the points of one series.
		if (isPie())
		{
			int n = getCategoryCount();
			for (int i = 0; i < n; i++)
				labels.add(getCategoryText(i));
		}
		else
		{
			int n = model.getSeriesCount();
			for (int i = 0; i < n; i++)
			{
				String label = model.getSeries(i, false).getLabel();
				labels.add(label != null ? label : "");
			}
		}
		return labels;
	}

	protected int getLegendColor(int index)
	{
		return isPie() ? model.getPointColor(index).getColor() : model.getSeries(index, false).getColor().getColor();
	}

	protected final boolean isPie()
	{
		ChartType type = settings().getChartType();
		return type == ChartType.PIE || type == ChartType.DONUT;
	}

	/** The number of categories: the labels given, or the longest series. */
	protected final int getCategoryCount()
	{
		return Math.max(model.getPointCount(), model.getMaxValueCount());
	}

	protected final String getCategoryText(int index)
	{
		String label = model.getLabel(index);
		// A category without a label is named by its number from 1, so index 0 shows "1".
		return StringUtils.isEmpty(label) ? String.valueOf(index + 1) : label;
	}

	/** The value drawn for a point: from the value drawn before to the current one while the chart animates. */
	protected final double getDrawnValue(WDChartSeries serie, int index)
	{
		double value = serie.getValueAt(index);
		// When animating, the value is interpolated between the previous and the current value of
		// the point.
		return progress >= 1.0F ? value : ChartUtils.interpolate(serie.getPreviousValueAt(index), value, progress);
	}

	protected static int withAlpha(ColorInfo color, int alpha)
	{
		// Replaces the colour's alpha byte with the given alpha, clamped to 0–255. For example,
		// red with alpha 300 becomes fully opaque red.
		return (color.getColor() & 0xFFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
	}

	protected static void applyFont(Paint p, Font font, ColorInfo color)
	{
		if (font instanceof FontImpl)
			((FontImpl) font).applyToPaint(p);
		else
		{
			p.setTypeface(Typeface.DEFAULT);
			// Without a FontImpl, the default typeface is used at the font's size, or at size 10
			// when there is no font, converted to pixels.
			p.setTextSize(UnitConverter.toPixels(font != null ? font.getSize() : 10, 2));
		}
		p.setStyle(Paint.Style.FILL);
		p.setColor(color.getColor());
	}

	/** Draws the plot of a pie, a donut or a radar. */
	protected void drawPlot(Canvas canvas)
	{
		if (isPie())
			drawPie(canvas);
		else
			drawRadar(canvas);
	}

	private double getPieTotal(WDChartSeries serie)
	{
		double total = 0;
		// Negative values count as 0, so they take no share of the pie.
		for (int i = 0; i < serie.getNbValues(); i++)
			total += Math.max(0, getDrawnValue(serie, i));
		return total;
	}

	private float getPieRadius()
	{
		// The radius leaves room for parts pushed out by the offset and for a gap. It is never
		// negative.
		return Math.max(0, Math.min(plotRect.width(), plotRect.height()) / 2 - settings().getFixedPartOffset() - GAP);
	}

	/** The first series, one part a category; a donut leaves a hole of getDonutHoleSize() % of the radius. */
	private void drawPie(Canvas canvas)
	{
		// Only the first series is drawn; its points are the parts.
		WDChartSeries serie = model.getSeries(0, false);
		if (serie == null)
			return;
		double total = getPieTotal(serie);
		// A total of 0 or less draws nothing, which also keeps the sweeps below from dividing by
		// zero.
		if (total <= 0)
			return;
		ChartModel2 s = settings();
		float cx = plotRect.centerX(), cy = plotRect.centerY(), r = getPieRadius();
		// The hole size is a percentage clamped to 0–100. For example, a radius of 100 px with a
		// hole size of 40 gives a 40 px hole.
		float hole = s.getChartType() == ChartType.DONUT ? r * Math.max(0, Math.min(100, s.getDonutHoleSize())) / 100.0F : 0;
		float offset = s.getFixedPartOffset();
		float angle = s.getStartAngle();
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < serie.getNbValues(); i++)
		{
			double value = Math.max(0, getDrawnValue(serie, i));
			// Each part sweeps its share of 360 degrees. For example, values 1 and 3 give sweeps
			// of 90 and 270 degrees.
			float sweep = (float) (360.0 * value / total);
			double middle = Math.toRadians(angle + sweep / 2);
			// Every part is shifted by the fixed offset along the line through its middle angle,
			// which pulls it out from the centre.
			float dx = (float) (Math.cos(middle) * offset), dy = (float) (Math.sin(middle) * offset);
			Path part = new Path();
			part.arcTo(new RectF(cx + dx - r, cy + dy - r, cx + dx + r, cy + dy + r), angle, sweep);
			if (hole > 0)
				part.arcTo(new RectF(cx + dx - hole, cy + dy - hole, cx + dx + hole, cy + dy + hole), angle + sweep, -sweep);
			else
				part.lineTo(cx + dx, cy + dy);
			part.close();
			paint.setColor(withAlpha(model.getPointColor(i), serie.getAlpha()));
			canvas.drawPath(part, paint);
			angle += sweep;
		}

		if (s.isPartLabelVisible() || s.isPartValueVisible())
		{
			applyFont(textPaint, s.getLabelFont(), s.getLabelColor());
			textPaint.setTextAlign(Paint.Align.CENTER);
			PointF p = new PointF();
			for (int i = 0; i < serie.getNbValues(); i++)
			{
				if (getPointPosition(0, i, p))
				{
					double value = serie.getValueAt(i);
					// The label shows either the real value in the secondary format, or a rounded
					// percentage of the drawn values.
					String text = s.isPartValueVisible() ? ChartUtils.formatValue(value, s.getSecondaryFormat(), serie.isContainDecimalValues()) : Math.round(100 * Math.max(0, getDrawnValue(serie, i)) / total) + "%";
					canvas.drawText(text, p.x, p.y, textPaint);
				}
			}
			textPaint.setTextAlign(Paint.Align.LEFT);
		}
	}

	private double getRadarMax()
	{
		ChartAxis axis = model.getAxis(AxisPosition.RADAR);
		double max = axis != null ? axis.getMax() : 0;
		// A missing axis or a maximum of 0 or less falls back to 1, which keeps the point
		// distances from dividing by zero.
		return max > 0 ? max : 1;
	}

	/** One spoke a category, one polygon a series (filled with a light shade of its colour). */
	private void drawRadar(Canvas canvas)
	{
		int n = getCategoryCount();
		if (n < 1)
			return;
		ChartModel2 s = settings();
		float cx = plotRect.centerX(), cy = plotRect.centerY(), r = Math.min(plotRect.width(), plotRect.height()) / 2 - GAP;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(s.getGridColor().getColor());
		// When part values are shown, TICK_COUNT evenly spaced rings are drawn; otherwise only the
		// outer ring is drawn.
		int rings = s.isPartValueVisible() ? TICK_COUNT : 1;
		for (int k = 1; k <= rings; k++)
		{
			Path ring = new Path();
			for (int i = 0; i < n; i++)
			{
				double a = radarAngle(i, n);
				float x = cx + (float) Math.cos(a) * r * k / rings, y = cy + (float) Math.sin(a) * r * k / rings;
				if (i == 0)
					ring.moveTo(x, y);
				else
					ring.lineTo(x, y);
			}
			ring.close();
			canvas.drawPath(ring, paint);
		}
		applyFont(textPaint, s.getLabelFont(), s.getLabelColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < n; i++)
		{
			double a = radarAngle(i, n);
			// The spokes use the grid paint set for the rings above.
			canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, paint);
			if (!s.isCategoryLabelsHidden())
				canvas.drawText(getCategoryText(i), cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, textPaint);
		}
		textPaint.setTextAlign(Paint.Align.LEFT);

		PointF p = new PointF();
		for (int si = 0; si < model.getSeriesCount(); si++)
		{
			WDChartSeries serie = model.getSeries(si, false);
			Path polygon = new Path();
			for (int i = 0; i < serie.getNbValues(); i++)
			{
				getPointPosition(si, i, p);
				if (i == 0)
					polygon.moveTo(p.x, p.y);
				else
					polygon.lineTo(p.x, p.y);
			}
			polygon.close();
			paint.setStyle(Paint.Style.FILL);
			// Each polygon is filled with a third of the series' alpha, then outlined at its full
			// alpha with a width of at least 1.
			paint.setColor(withAlpha(serie.getColor(), serie.getAlpha() / 3));
			canvas.drawPath(polygon, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(Math.max(1, serie.getLineThickness()));
			paint.setColor(withAlpha(serie.getColor(), serie.getAlpha()));
			canvas.drawPath(polygon, paint);
		}
	}

	private static double radarAngle(int index, int count)
	{
		// Angles start at -90 degrees, which is the top of the chart, and turn clockwise because y
		// grows downward. For example, 4 categories give -90, 0, 90 and 180 degrees.
		return Math.toRadians(-90 + 360.0 * index / count);
	}

	/**
	 * The pixel position of a point, as laid out at the last draw: the middle of a part of a pie, a
	 * corner of a radar's polygon. False when the chart shows no such point.
	 */
	protected boolean getPointPosition(int serieIndex, int point, PointF out)
	{
		WDChartSeries serie = model.getSeries(serieIndex, false);
		// An unknown series or a point outside it gives false and leaves out unchanged.
		if (serie == null || point < 0 || point >= serie.getNbValues())
			return false;
		float cx = plotRect.centerX(), cy = plotRect.centerY();
		if (isPie())
		{
			// A pie has points only in its first series.
			if (serieIndex != 0)
				return false;
			double total = getPieTotal(serie), angle = settings().getStartAngle();
			if (total <= 0)
				return false;
			for (int i = 0; i < point; i++)
				angle += 360.0 * Math.max(0, getDrawnValue(serie, i)) / total;
			// The angle adds the sweeps of all earlier parts, then half of this part's own sweep,
			// which gives the part's middle angle.
			angle += 180.0 * Math.max(0, getDrawnValue(serie, point)) / total;
			float r = getPieRadius();
			float hole = settings().getChartType() == ChartType.DONUT ? r * settings().getDonutHoleSize() / 100.0F : 0;
			// The label sits halfway between the hole, or the centre, and the rim, then moves out
			// by the same offset as the part.
			float distance = (r + hole) / 2 + settings().getFixedPartOffset();
			out.set(cx + (float) Math.cos(Math.toRadians(angle)) * distance, cy + (float) Math.sin(Math.toRadians(angle)) * distance);
		}
		else
		{
			float r = Math.min(plotRect.width(), plotRect.height()) / 2 - GAP;
			double a = radarAngle(point, getCategoryCount());
			// The distance from the centre is proportional to value / radar maximum. For example,
			// a radius of 100 px, a value of 5 and a maximum of 10 give 50 px.
			float d = (float) (r * Math.max(0, getDrawnValue(serie, point)) / getRadarMax());
			out.set(cx + (float) Math.cos(a) * d, cy + (float) Math.sin(a) * d);
		}
		return true;
	}

	/** The point under (x, y): {series, point}, or null. */
	public int[] hitTest(int x, int y)
	{
		if (isPie())
		{
			WDChartSeries serie = model.getSeries(0, false);
			float dx = x - plotRect.centerX(), dy = y - plotRect.centerY();
			float hole = settings().getChartType() == ChartType.DONUT ? getPieRadius() * Math.max(0, Math.min(100, settings().getDonutHoleSize())) / 100.0F : 0;
			// A touch beyond the radius plus the offset, or inside the donut's hole, hits nothing.
			if (serie == null || Math.hypot(dx, dy) > getPieRadius() + settings().getFixedPartOffset() || Math.hypot(dx, dy) < hole)
				return null;
			double total = getPieTotal(serie);
			// The touch angle is taken relative to the start angle and brought into 0–360. For
			// example, -30 becomes 330.
			double angle = Math.toDegrees(Math.atan2(dy, dx)) - settings().getStartAngle();
			angle = ((angle % 360) + 360) % 360;
			double start = 0;
			// The part hit is the first one whose running end angle passes the touch angle.
			for (int i = 0; i < serie.getNbValues() && total > 0; i++)
			{
				start += 360.0 * Math.max(0, getDrawnValue(serie, i)) / total;
				if (angle < start)
					return new int[] { 0, i };
			}
			return null;
		}
		return findNearestPoint(x, y);
	}

	/** The point nearest to (x, y), within the touch tolerance. */
	protected final int[] findNearestPoint(int x, int y)
	{
		int[] best = null;
		// The search starts at the touch tolerance, so a point farther away is never returned.
		// Because the test uses <=, a later point at the same distance wins.
		double bestDistance = UnitConverter.TOUCH_TOLERANCE;
		PointF p = new PointF();
		for (int si = 0; si < model.getSeriesCount(); si++)
		{
			WDChartSeries serie = model.getSeries(si, false);
			for (int i = 0; i < serie.getNbValues(); i++)
			{
				if (getPointPosition(si, i, p) && Math.hypot(p.x - x, p.y - y) <= bestDistance)
				{
					bestDistance = Math.hypot(p.x - x, p.y - y);
					best = new int[] { si, i };
				}
			}
		}
		return best;
	}

	// grInfoXY: the X and Y pixel of a point, and its value (series and point from 1)
	public final double getInfoX(int serie, int point)
	{
		PointF p = new PointF();
		// The language numbers series and points from 1. -1 means the point is not shown.
		return getPointPosition(serie - 1, point - 1, p) ? p.x : -1;
	}

	public final double getInfoY(int serie, int point)
	{
		PointF p = new PointF();
		return getPointPosition(serie - 1, point - 1, p) ? p.y : -1;
	}

	public final double getInfoZ(int serie, int point)
	{
		WDChartSeries s = model.getSeries(serie - 1, false);
		// Z is the point's real value, or 0 for a series or point that does not exist.
		return s != null && point >= 1 && point <= s.getNbValues() ? s.getValueAt(point - 1) : 0;
	}

	/** The tooltip of a point: the category, then the series and the value, as the formats of the chart say. */
	public String getTooltipText(int serieIndex, int point)
	{
		ChartModel2 s = settings();
		WDChartSeries serie = model.getSeries(serieIndex, false);
		if (serie == null)
			return "";
		double value = serie.getValueAt(point);
		String valueText = ChartUtils.formatValue(value, null, serie.isContainDecimalValues());
		if (!StringUtils.isEmpty(s.getTooltipValueFormat()))
			valueText = new NumericMask(s.getTooltipValueFormat(), false).apply(valueText);
		// Without formats, the first line is the category. The second line is the value alone, or
		// the series and the value when the series has a label.
		String category = s.getTooltipCategoryFormat() != null ? s.getTooltipCategoryFormat() : CATEGORY_PLACEHOLDER;
		String line = s.getTooltipSeriesFormat() != null ? s.getTooltipSeriesFormat() : (StringUtils.isEmpty(serie.getLabel()) ? VALUE_PLACEHOLDER : SERIE_VALUE_LABEL_FORMAT);
		String percent = "";
		if (isPie())
		{
			double total = getPieTotal(serie);
			// The percentage is only filled in for a pie or a donut; every other chart leaves that
			// placeholder empty.
			percent = total > 0 ? Math.round(100 * Math.max(0, getDrawnValue(serie, point)) / total) + "%" : "";
		}
		String text = category + "\n" + line;
		String label = serie.getLabel() != null ? serie.getLabel() : "";
		// Both the local-language and the English placeholders are replaced, so a format may use
		// either.
		return text.replace(CATEGORY_PLACEHOLDER, getCategoryText(point)).replace(CATEGORY_PLACEHOLDER_EN, getCategoryText(point))
			.replace(SERIES_PLACEHOLDER, label).replace(SERIE_PLACEHOLDER, label)
			.replace(VALUE_PLACEHOLDER, valueText).replace(VALUE_PLACEHOLDER_EN, valueText).replace(ALL_PLACEHOLDER, percent);
	}

	/** Draws the tooltip of a point beside it (and the crosshair the tooltip style asks for). */
	public void drawTooltip(Canvas canvas, int serieIndex, int point)
	{
		PointF p = new PointF();
		if (!getPointPosition(serieIndex, point, p))
			return;
		ChartModel2 s = settings();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(s.getGridColor().getColor());
		// Lines crossing the whole plot are drawn only for a non-simple tooltip style, and never
		// on a pie.
		if (s.getTooltipStyle() != fr.pcsoft.wdjava.ui.champs.chart.TooltipStyle.SIMPLE && !isPie())
		{
			canvas.drawLine(plotRect.left, p.y, plotRect.right, p.y, paint);
			canvas.drawLine(p.x, plotRect.top, p.x, plotRect.bottom, paint);
		}
		applyFont(textPaint, s.getLabelFont(), s.getLabelColor());
		String[] lines = getTooltipText(serieIndex, point).split("\n");
		float lh = ChartUtils.getTextHeight(textPaint), w = 0;
		for (String line : lines)
			w = Math.max(w, textPaint.measureText(line));
		// The box first sits above and to the right of the point, with one line of text height for
		// each line of the tooltip.
		RectF box = new RectF(p.x + GAP, p.y - GAP - lh * lines.length - 2 * GAP, p.x + 3 * GAP + w, p.y - GAP);
		// A box going past the right edge flips to the left of the point. A box going above the
		// top is pushed down to start at 0.
		if (box.right > width)
			box.offset(-box.width() - 2 * GAP, 0);
		if (box.top < 0)
			box.offset(0, -box.top);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xF0FFFFE1);
		canvas.drawRect(box, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(s.getBorderColor().getColor());
		canvas.drawRect(box, paint);
		for (int i = 0; i < lines.length; i++)
			canvas.drawText(lines[i], box.left + GAP, box.top + GAP + lh * (i + 1) - textPaint.descent(), textPaint);
	}
}
