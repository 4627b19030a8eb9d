/*
 * Declares the drawing operations an image offers the WLangage drawing functions: shapes, lines,
 * points, polylines, texts, images, flood fill, pen and fill styles, alpha, clipping and antialias
 * switches, its size, the DrawingStyle it shows on, and a dispose/isDisposed pair for its
 * lifetime.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;

/**
 * The drawing functions of an image (dRectangle, dCercle, dLigne, dTexte...): colours are WLangage colours, -9999
 * meaning the current pen or brush.
 */
public interface DrawingCallback
{
	void drawArc(int x1, int y1, int x2, int y2, int startX, int startY, int endX, int endY, int fillColor, int lineColor, int style, int penWidth);

	void drawGradientRect(int x1, int y1, int x2, int y2, int startColor, int endColor, int angle);

	void drawLine(int x1, int y1, int x2, int y2, int color, int penWidth);

	void drawOval(int x1, int y1, int x2, int y2, int fillColor, int lineColor);

	/**
	 * WL colours carry no alpha, so opacity is a separate parameter here, as it is in the fill and
	 * pen styles.
	 */
	void drawPoint(int x, int y, int color, int alpha);

	void drawPolyline(int count, double[] points, int fillColor, int lineColor, boolean closed);

	boolean drawImage(Picture image, int x, int y, int width, int height);

	boolean drawImageClipped(Picture image, int x, int y, int width, int height);

	boolean drawImage(Picture image, double opacity);

	/**
	 * This takes a font's name, size, styles and angle but no text or position. drawTextBlock is
	 * the method that receives the string and where to draw it.
	 */
	void drawText(String fontName, int size, int styles, int angle);

	void drawTextBlock(int x, int y, String text, int color, boolean kerning);

	void fillRect(int x1, int y1, int x2, int y2, int fillColor, int lineColor);

	void floodFill(int x, int y, int color, int borderColor);

	void setFillStyle(int color, int style, int hatch, int alpha);

	void setPenStyle(int color, int style, int width, int alpha);

	boolean setAlpha(int mode, int value, int style);

	void setClipping(boolean clipping);

	void setAntialias(boolean antialias);

	void setAntialiasFlag(boolean enabled);

	int getWidth();

	int getHeight();

	DrawingStyle getStyle();

	boolean refreshIfDirty();

	void dispose();

	boolean isDisposed();
}
