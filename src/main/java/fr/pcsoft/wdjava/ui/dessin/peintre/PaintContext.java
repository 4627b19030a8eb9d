/*
 * Carries out the drawing code's operations on the canvas its CanvasHolder gives, through one
 * shared Paint that each operation resets before use. Shapes go through peindre, which fills with
 * the state's brush and then outlines with the state's colour and pen. Texts and images set up the
 * paint themselves. Pixel operations (setAlpha, setRgb, floodFill) only work when the holder is a
 * BitmapCanvas whose bitmap is mutable. Each drawing that runs sets a dirty flag that isDirty
 * reads and clears. release drops the pen and the holder, and after that drawing returns false
 * until setCanvas gives a new holder.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import fr.pcsoft.wdjava.ui.dessin.shader.DrawingShader;

import java.util.ArrayDeque;

/**
 * Draws on the canvas of an image (a BitmapCanvas): shapes filled with the state's brush and outlined with its pen
 * and colour, texts in its font, other images. Pen widths and dashes are in logical units (scaled to the screen's
 * density) when asked, else in pixels.
 */
public class PaintContext implements Painter
{
	/**
	 * This is null after release, and then every drawing returns false and isReady is false.
	 */
	protected CanvasHolder canvasHolder;
	final Paint paint = new Paint();
	/**
	 * The number of pixels per drawing-code length unit: the screen density with logical units,
	 * otherwise 1.
	 */
	private final float echelle;
	/**
	 * setPen replaces this without releasing the previous pen; only release() releases the current
	 * one.
	 */
	private Releasable pen = null;
	/**
	 * Set by each drawing that reaches the canvas or bitmap, and cleared only by isDirty.
	 */
	private boolean dirty = false;

	/** @param unitesLogiques true when pen widths are in logical units */
	public PaintContext(CanvasHolder canvasHolder, boolean unitesLogiques)
	{
		this.canvasHolder = canvasHolder;
		// Resources.getSystem() gives the device metrics without a Context. With density 2, scale
		// turns a length of 3 into 6 pixels.
		this.echelle = unitesLogiques ? Resources.getSystem().getDisplayMetrics().density : 1f;
	}

	/** A length of the drawing code, in pixels. */
	final float scale(double longueur)
	{
		return (float) (longueur * echelle);
	}

	private Canvas canvas()
	{
		return canvasHolder != null ? canvasHolder.getCanvas() : null;
	}

	private Bitmap bitmap()
	{
		// Only a BitmapCanvas exposes a bitmap; with any other holder the pixel operations return
		// false.
		return canvasHolder instanceof BitmapCanvas ? ((BitmapCanvas) canvasHolder).getBitmap() : null;
	}

	/** Fills then outlines a shape as the state says; draw paints it with the paint prepared. */
	private boolean peindre(PaintState etat, boolean remplir, java.util.function.Consumer<Canvas> dessin)
	{
		Canvas c = canvas();
		if (c == null)
		{
			// With no canvas nothing is drawn and dirty stays as it was.
			return false;
		}
		AlphaPaint brosse = etat.getPaint();
		// The fill pass runs only when the caller asks for it and the brush shows something.
		// Lines, curves and open polylines pass false, so only the pen draws them.
		if (remplir && brosse != null && !brosse.isTransparent())
		{
			// The reset clears the previous drawing's colour, shader and style before the brush's
			// apply sets up this one.
			paint.reset();
			paint.setAntiAlias(antialias);
			brosse.apply();
			paint.setStyle(Paint.Style.FILL);
			dessin.accept(c);
		}
		Renderer stylo = etat.getPen();
		// With no pen, or an INVISIBLE dash style, there is no outline. A shape with neither brush
		// nor pen draws nothing but still marks the image dirty.
		if (stylo != null && stylo.getTransform() != DashStyle.INVISIBLE)
		{
			// The paint is reset again so the fill's shader or colour does not carry into the
			// outline. The outline colour comes from the state, not from the brush.
			paint.reset();
			paint.setAntiAlias(antialias);
			paint.setColor(etat.getColor());
			stylo.start();
			paint.setStyle(Paint.Style.STROKE);
			dessin.accept(c);
		}
		dirty = true;
		return true;
	}

	/**
	 * Off until setAntialias is called. Only peindre reads it; texts are always smoothed, and
	 * points, images and fillRect leave it unset.
	 */
	private boolean antialias = false;

	@Override
	public boolean drawRect(double x, double y, double width, double height, PaintState etat)
	{
		final RectF r = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
		return peindre(etat, true, c -> c.drawRect(r, paint));
	}

	@Override
	public boolean fillRect(double x, double y, double width, double height, PaintState etat)
	{
		final RectF r = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
		// Fills even with a transparent brush and draws no outline. Without a brush or a canvas it
		// returns false.
		AlphaPaint brosse = etat.getPaint();
		Canvas c = canvas();
		if (c == null || brosse == null)
		{
			return false;
		}
		paint.reset();
		brosse.apply();
		paint.setStyle(Paint.Style.FILL);
		c.drawRect(r, paint);
		dirty = true;
		return true;
	}

	@Override
	public boolean drawOval(double x, double y, double width, double height, PaintState etat)
	{
		final RectF r = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
		return peindre(etat, true, c -> c.drawOval(r, paint));
	}

	@Override
	public boolean drawArc(double x, double y, double width, double height, double startAngle, double sweepAngle, int style, PaintState etat)
	{
		final RectF r = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
		// Style 1 draws an open arc with no fill and no lines to the centre. Any other style fills
		// the pie slice and outlines it along with its two radii.
		final boolean secteur = style != 1;
		// the drawing code's angles go anticlockwise, Android's clockwise
		return peindre(etat, secteur, c -> c.drawArc(r, (float) -startAngle, (float) -sweepAngle, secteur, paint));
	}

	@Override
	public boolean drawShape(double x, double y, double width, double height, int rayonX, int rayonY, int reserve, PaintState etat)
	{
		final RectF r = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
		// rayonX and rayonY are the corner radii, passed to Android unscaled.
		return peindre(etat, true, c -> c.drawRoundRect(r, rayonX, rayonY, paint));
	}

	@Override
	public boolean drawLine(double x1, double y1, double x2, double y2, PaintState etat)
	{
		// A line is outline only, so with no pen or an INVISIBLE one nothing is drawn.
		return peindre(etat, false, c -> c.drawLine((float) x1, (float) y1, (float) x2, (float) y2, paint));
	}

	@Override
	public boolean drawPoint(double x, double y, PaintState etat)
	{
		Canvas c = canvas();
		if (c == null)
		{
			return false;
		}
		paint.reset();
		paint.setColor(etat.getColor());
		if (etat.getPen() != null)
		{
			// The pen's getMode value becomes the point's alpha.
			paint.setAlpha(etat.getPen().getMode());
		}
		c.drawPoint((float) x, (float) y, paint);
		dirty = true;
		return true;
	}

	@Override
	public boolean drawBezier(double x1, double y1, double x2, double y2, double x3, double y3, PaintState etat)
	{
		final Path chemin = new Path();
		chemin.moveTo((float) x1, (float) y1);
		// Draws one quadratic curve: (x2, y2) is the control point and (x3, y3) the end point.
		chemin.quadTo((float) x2, (float) y2, (float) x3, (float) y3);
		return peindre(etat, false, c -> c.drawPath(chemin, paint));
	}

	@Override
	public boolean drawPolyline(double[] points, boolean closed, PaintState etat)
	{
		// points holds x, y pairs, so fewer than two points is refused.
		if (points.length < 4)
		{
			return false;
		}
		final Path chemin = new Path();
		chemin.moveTo((float) points[0], (float) points[1]);
		// The bound i + 1 < length drops an odd trailing value. With 7 values, (0,1), (2,3) and
		// (4,5) are joined and index 6 is ignored.
		for (int i = 2; i + 1 < points.length; i += 2)
		{
			chemin.lineTo((float) points[i], (float) points[i + 1]);
		}
		if (closed)
		{
			chemin.close();
		}
		// Only a closed polyline is filled; an open one is only outlined.
		return peindre(etat, closed, c -> c.drawPath(chemin, paint));
	}

	@Override
	public boolean drawText(double x, double y, String text, boolean ignore, PaintState etat, int[] rect)
	{
		Canvas c = canvas();
		if (c == null || text == null)
		{
			return false;
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(etat.getColor());
		if (etat.getFont() != null)
		{
			paint.setTypeface(etat.getFont().getTypeface());
			paint.setTextSize(etat.getFont().getSize());
		}
		// The metrics are read after the font is set so they match the text as drawn.
		Paint.FontMetrics mesures = paint.getFontMetrics();
		float largeur = paint.measureText(text);
		c.save();
		// The rotation is in radians and anticlockwise, while Android rotates clockwise in
		// degrees, hence the minus sign. The rotation turns about (x, y).
		c.rotate((float) -Math.toDegrees(etat.getRotation()), (float) x, (float) y);
		// ascent is negative, so y is the top of the text: with an ascent of -20, the baseline
		// lands at y + 20.
		c.drawText(text, (float) x, (float) (y - mesures.ascent), paint);
		c.restore();
		// When rect has 4 or more slots, it receives x, y, width and height of the unrotated text.
		// The position is truncated and the size is rounded up.
		if (rect != null && rect.length >= 4)
		{
			rect[0] = (int) x;
			rect[1] = (int) y;
			rect[2] = (int) Math.ceil(largeur);
			rect[3] = (int) Math.ceil(mesures.descent - mesures.ascent);
		}
		dirty = true;
		return true;
	}

	/** Draws the whole picture at the origin with the given opacity (in percent). */
	@Override
	public boolean drawImage(Picture image, double opacite)
	{
		Canvas c = canvas();
		// Only a Picture backed by a Bitmap can be drawn; anything else returns false.
		if (c == null || !(image.getBitmap() instanceof Bitmap))
		{
			return false;
		}
		paint.reset();
		// Converts a percentage, clamped to 0–100, into a Paint alpha: 50 gives round(127.5) =
		// 128.
		paint.setAlpha((int) Math.round(Math.max(0, Math.min(100, opacite)) * 255 / 100));
		c.drawBitmap((Bitmap) image.getBitmap(), 0, 0, paint);
		dirty = true;
		return true;
	}

	/** Draws the picture at its size, its part that fits in the rectangle. */
	@Override
	public boolean drawImageRegion(Picture image, double x, double y, double width, double height)
	{
		Canvas c = canvas();
		if (c == null || !(image.getBitmap() instanceof Bitmap))
		{
			return false;
		}
		Bitmap source = (Bitmap) image.getBitmap();
		// Shows the picture's top-left part at its own size, cut to the smaller of the rectangle
		// and the picture. A 100×80 picture in a 60×200 rectangle shows its 60×80 corner.
		int l = (int) Math.min(width, source.getWidth()), h = (int) Math.min(height, source.getHeight());
		c.drawBitmap(source, new Rect(0, 0, l, h), new Rect((int) x, (int) y, (int) x + l, (int) y + h), null);
		dirty = true;
		return true;
	}

	/** Draws the picture scaled to the rectangle. */
	@Override
	public boolean drawImageScaled(Picture image, double x, double y, double width, double height)
	{
		Canvas c = canvas();
		if (c == null || !(image.getBitmap() instanceof Bitmap))
		{
			return false;
		}
		paint.reset();
		paint.setFilterBitmap(true);
		// A null source rectangle stretches the whole picture to fit, and filtering smooths the
		// scaling.
		c.drawBitmap((Bitmap) image.getBitmap(), null, new RectF((float) x, (float) y, (float) (x + width), (float) (y + height)), paint);
		dirty = true;
		return true;
	}

	public final boolean drawPicture(Picture image, int x, int y, int width, int height)
	{
		return drawImageRegion(image, x, y, width, height);
	}

	/** Sets the opacity (in percent) of every pixel: mode 0 replaces it, any other mode scales it. */
	@Override
	public boolean setAlpha(int mode, double opacite)
	{
		Bitmap image = bitmap();
		// setPixel throws on an immutable bitmap, so that case returns false first.
		if (image == null || !image.isMutable())
		{
			return false;
		}
		image.setHasAlpha(true);
		double taux = Math.max(0, Math.min(100, opacite)) / 100;
		for (int y = 0; y < image.getHeight(); y++)
		{
			for (int x = 0; x < image.getWidth(); x++)
			{
				int p = image.getPixel(x, y);
				// With an opacity of 50, mode 0 gives every pixel alpha 128, while any other mode
				// turns an alpha of 200 into 100.
				int a = mode == 0 ? (int) Math.round(255 * taux) : (int) Math.round(Color.alpha(p) * taux);
				image.setPixel(x, y, (p & 0x00FFFFFF) | (a << 24));
			}
		}
		dirty = true;
		return true;
	}

	/** Sets the pixel at (x, y) to the colour. */
	@Override
	public boolean setRgb(int x, int y, int couleur)
	{
		Bitmap image = bitmap();
		// Coordinates out of range return false instead of letting setPixel throw.
		if (image == null || !image.isMutable() || x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight())
		{
			return false;
		}
		image.setPixel(x, y, couleur);
		dirty = true;
		return true;
	}

	@Override
	public boolean setArgb(int alpha, int red, int green, int blue)
	{
		paint.setARGB(alpha, red, green, blue);
		return true;
	}

	@Override
	public boolean floodFill(int x, int y, int couleur, int bordure)
	{
		Bitmap image = bitmap();
		if (image == null || !image.isMutable() || x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight())
		{
			return false;
		}
		int l = image.getWidth(), h = image.getHeight();
		// Works on a copy of all the pixels, written back once at the end.
		int[] pixels = new int[l * h];
		image.getPixels(pixels, 0, l, 0, 0, l, h);
		int cible = pixels[y * l + x];
		// With no border colour (-1), the fill spreads over the pixels of the start colour. If
		// that is already the new colour nothing would change, so false is returned.
		if (bordure == -1 && cible == couleur)
		{
			return false;
		}
		boolean[] vus = new boolean[l * h];
		// Uses an explicit stack rather than recursion, so a large area does not deepen the call
		// stack. A pixel may be pushed more than once; vus skips the repeats.
		ArrayDeque<Integer> pile = new ArrayDeque<Integer>();
		pile.push(y * l + x);
		while (!pile.isEmpty())
		{
			int i = pile.pop();
			// Stops at a pixel already visited. With no border it also stops at any pixel not of
			// the start colour; with a border it stops at the border colour.
			if (vus[i] || (bordure == -1 ? pixels[i] != cible : pixels[i] == bordure))
			{
				continue;
			}
			vus[i] = true;
			pixels[i] = couleur;
			// Turns an index into coordinates: with a width of 10, index 23 is (3, 2).
			int px = i % l, py = i / l;
			// Each of the four neighbours is bound-checked so the walk never wraps onto the next
			// row.
			if (px > 0) pile.push(i - 1);
			if (px < l - 1) pile.push(i + 1);
			if (py > 0) pile.push(i - l);
			if (py < h - 1) pile.push(i + l);
		}
		image.setPixels(pixels, 0, l, 0, 0, l, h);
		dirty = true;
		return true;
	}

	@Override
	public Renderer createPaint(double width, DashStyle dash, LineCap cap, LineJoin join, float miterLimit)
	{
		return new StrokeStyle(this, width, cap, join, miterLimit, dash);
	}

	@Override
	public Renderer createPaintForStyle(int width)
	{
		return new StrokeStyle(this, width);
	}

	@Override
	public AlphaPaint setAlphaPaint(int couleur, int alpha)
	{
		return new ColorPaint(this, couleur, alpha);
	}

	@Override
	public AlphaPaint createGradient(double x, double y, int color1, double x2, double y2, int color2)
	{
		// The gradient runs from (x, y) in color1 to (x2, y2) in color2, with the coordinates
		// narrowed to float.
		return new ShaderPaint(this, new DrawingShader((float) x, (float) y, color1, (float) x2, (float) y2, color2));
	}

	/** A brush of the colour (the hatch kind is drawn plain). */
	@Override
	public AlphaPaint createSurface(int couleur, int hachure)
	{
		return new ColorPaint(this, couleur);
	}

	@Override
	public AlphaPaint createSurfaceScaled(int couleur, int hachure)
	{
		return createSurface(couleur, hachure);
	}

	@Override
	public boolean isStyleSupported(int style)
	{
		// Accepts styles 0 to 5 inclusive and refuses all others.
		return style >= 0 && style <= 5;
	}

	/** The state's font at another size. */
	@Override
	public void setLayer(PaintState etat, int taillePolice)
	{
		// Falls back to the default font when the state has none, then keeps the name and style
		// and changes only the size.
		fr.pcsoft.wdjava.ui.font.FontImpl police = etat.getFont() != null ? etat.getFont() : fr.pcsoft.wdjava.ui.font.FontImpl.getDefault();
		etat.setFont(new fr.pcsoft.wdjava.ui.font.FontImpl(police.getName(), police.getStyle(), taillePolice));
	}

	/** Every drawing is clipped to the image anyway. */
	@Override
	public void setClipping(boolean clipping)
	{
	}

	@Override
	public void setAntialias(boolean antialias)
	{
		this.antialias = antialias;
	}

	@Override
	public boolean isReady()
	{
		// Stays true while the holder yields a canvas, and becomes false after release.
		return canvas() != null;
	}

	@Override
	public boolean isDirty()
	{
		// A read-and-clear: a second call with no drawing in between returns false.
		boolean d = dirty;
		dirty = false;
		return d;
	}

	@Override
	public void setPen(Releasable pen)
	{
		this.pen = pen;
	}

	@Override
	public Releasable getPen()
	{
		return pen;
	}

	@Override
	public void setCanvas(BitmapCanvas canvas)
	{
		// The old holder is replaced without being released.
		canvasHolder = canvas;
	}

	@Override
	public CanvasHolder getCanvas()
	{
		return canvasHolder;
	}

	@Override
	public void reset()
	{
		// reset behaves the same as release: the pen and the canvas holder are dropped.
		release();
	}

	public void release()
	{
		// Each one is released and then nulled, so a second call does nothing.
		if (pen != null)
		{
			pen.release();
			pen = null;
		}
		if (canvasHolder != null)
		{
			canvasHolder.release();
			canvasHolder = null;
		}
	}
}
