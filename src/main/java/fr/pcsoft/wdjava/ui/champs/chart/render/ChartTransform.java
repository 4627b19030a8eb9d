package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Converts between the pixels of a chart's plot area and the values of its axes: X (a category
 * index, or a moment in milliseconds on a time scale), Y and the secondary Y2.
 */
public interface ChartTransform
{
	/** The X value at the pixel x; clamped to the axis range when clamp is true. */
	double toXValue(int x, boolean clamp);

	double toYValue(int y);

	double toY2Value(int y);

	int toXPixel(double value);

	int toYPixel(double value);

	int toY2Pixel(double value);
}
