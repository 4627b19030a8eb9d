/*
 * Declares the drawing operations a painter offers: shapes, lines, text and images, colour and
 * opacity settings, and factories for brushes, surfaces and gradients. Every draw call reports
 * success as a boolean, and the shape, line and text calls take a PaintState. BitmapPicture gets
 * one per operation from createPainter and calls setRgb, setAlpha and drawImage on it.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

public interface Painter {

	/**
	 * Bit flags: MODE_BOTH is 0x1 | 0x2 = 3.
	 */
	int MODE_FILL = 0x1;

	int MODE_STROKE = 0x2;

	int MODE_BOTH = MODE_FILL | MODE_STROKE;

	boolean drawImageScaled(Picture s, double x, double y, double width,
			double height);

	void setClipping(boolean clipping);

	boolean drawOval(double x, double y, double width, double height, PaintState paint);

	Renderer createPaint(double brush, DashStyle transform, LineCap font, LineJoin path, float scCoef);

	boolean isReady();

	/**
	 * BitmapPicture.setOpacity forwards its style and level here.
	 */
	boolean setAlpha(int width, double a);

	void setPen(Releasable pen);

	boolean drawPoint(double x, double y, PaintState paint);

	boolean drawImageRegion(Picture s, double x, double y, double width, double height);

	boolean drawBezier(double x1, double y1, double x2, double y2, double x3, double y3, PaintState paint);

	boolean drawText(double x, double y, String text, boolean kern, PaintState paint, int[] r);

	void reset();

	Releasable getPen();

	void setLayer(PaintState ps, int taillePolice);

	boolean drawPolyline(double[] s, boolean closed, PaintState paint);

	/**
	 * BitmapPicture.drawPicture passes its int transparency here, widened to double.
	 */
	boolean drawImage(Picture s, double i);

	AlphaPaint createSurface(int w, int h);

	boolean fillRect(double x, double y, double width, double height, PaintState paint);

	AlphaPaint createSurfaceScaled(int w, int h);

	Renderer createPaintForStyle(int mod);

	boolean drawShape(double x, double y, double width, double height, int tangage, int lacet, int aileron, PaintState paint);

	boolean isDirty();

	boolean drawRect(double x, double y, double width, double height, PaintState paint);

	void setAntialias(boolean antialias);

	boolean isStyleSupported(int style);

	AlphaPaint createGradient(double x, double y, int color1, double width,
			double height, int color2);

	/**
	 * BitmapPicture.drawPixels calls this with its style, color and width in that order.
	 */
	boolean setRgb(int taillePolice, int couleurTexte, int style);

	boolean setArgb(int alpha, int red, int green, int blue);

	/** @param style 1 the arc alone, otherwise the pie it closes (filled with the brush) */
	boolean drawArc(double x, double y, double width, double height, double startAngle, double sweepAngle, int style, PaintState paint);

	boolean drawLine(double x1, double y1, double x2, double y2, PaintState paint);

	/** A brush of a plain colour and opacity. */
	AlphaPaint setAlphaPaint(int color, int alpha);

	/** Fills the area around the point: of the point's colour, or up to the border colour (-1: none). */
	boolean floodFill(int x, int y, int color, int borderColor);

	/**
	 * It takes a BitmapCanvas, while getCanvas returns a CanvasHolder.
	 */
	void setCanvas(BitmapCanvas canvas);

	CanvasHolder getCanvas();
}
