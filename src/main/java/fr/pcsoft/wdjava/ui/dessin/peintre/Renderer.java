/*
 * Declares what a paint from Painter exposes: its mode, scale, dash, cap and join settings, plus
 * start, finish and quality hooks.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

public interface Renderer {

	DashStyle getTransform();

	LineCap getFont();

	void start();

	void setQuality(int flux);

	void finish();

	int getMode();

	LineJoin getBrush();

	double getScale();

	/** The pen's width (its scale). */
	default double getWidth()
	{
		return getScale();
	}
}
