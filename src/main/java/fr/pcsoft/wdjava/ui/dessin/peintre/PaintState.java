package fr.pcsoft.wdjava.ui.dessin.peintre;

import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.ui.font.FontImpl;

import java.io.IOException;
import java.util.ArrayDeque;

/**
 * What the next drawings use: the colour (of strokes and texts), the pen (a Renderer) and the brush (an AlphaPaint),
 * the font and the text's rotation. A drawing changes some of them between beginLayer and endLayer with the same
 * mask (1 the colour, 2 the pen, 4 the brush), which puts them back.
 */
public class PaintState implements Releasable
{
	private static final int COULEUR = 1, STYLO = 2, PINCEAU = 4;

	private int color = 0;
	private Renderer pen = null;
	private AlphaPaint paint = null;
	private FontImpl font = null;
	private double rotation = 0.0;
	private final ArrayDeque<Object[]> couches = new ArrayDeque<Object[]>();

	public void beginLayer(int masque)
	{
		couches.push(new Object[] {masque, color, pen, paint});
	}

	public void endLayer(int masque)
	{
		if (couches.isEmpty())
		{
			return;
		}
		Object[] couche = couches.pop();
		int sauve = (Integer) couche[0] & masque;
		if ((sauve & COULEUR) != 0)
		{
			color = (Integer) couche[1];
		}
		if ((sauve & STYLO) != 0)
		{
			pen = (Renderer) couche[2];
		}
		if ((sauve & PINCEAU) != 0)
		{
			paint = (AlphaPaint) couche[3];
		}
	}

	public int getColor()
	{
		return color;
	}

	/** @param color an Android colour */
	public void setColor(int color)
	{
		this.color = color;
	}

	public Renderer getPen()
	{
		return pen;
	}

	public void setRenderer(Renderer pen)
	{
		this.pen = pen;
	}

	public AlphaPaint getPaint()
	{
		return paint;
	}

	public void setPaint(AlphaPaint paint)
	{
		this.paint = paint;
	}

	public FontImpl getFont()
	{
		return font;
	}

	public void setFont(FontImpl font)
	{
		this.font = font;
	}

	public double getRotation()
	{
		return rotation;
	}

	/** @param rotation the text's angle, in radians */
	public void setRotation(double rotation)
	{
		this.rotation = rotation;
	}

	/** The brush of the native code: its colour as 4 bytes (an ARGB integer, little endian). */
	public void setFillPaint(byte[] couleur, PaintContext contexte)
	{
		paint = new ColorPaint(contexte, lireCouleur(couleur));
	}

	/** The pen of the native code: a thin line of that colour. */
	public void setStrokePaint(byte[] couleur, PaintContext contexte)
	{
		color = lireCouleur(couleur);
		pen = new StrokeStyle(contexte, 1.0);
	}

	private static int lireCouleur(byte[] couleur)
	{
		try
		{
			return new LittleEndianInputStream(couleur).readInt();
		}
		catch (IOException e)
		{
			return 0;
		}
	}

	@Override
	public void release()
	{
		if (paint != null)
		{
			paint.release();
		}
		paint = null;
		pen = null;
		font = null;
		couches.clear();
	}
}
