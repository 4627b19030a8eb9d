/*
 * Draws a run of text as a rounded chip. getSize reserves the text's width plus a margin on each
 * side, and draw fills a rounded rectangle of that same width in the background colour, then draws
 * the text over it in the paint's own colour.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws a token's text in the edit as a rounded chip.
 */
public class TagSpan extends ReplacementSpan
{
	private static final int MARGE = 8;
	private final int fond;

	public TagSpan(int fond)
	{
		this.fond = fond;
	}

	@Override
	public int getSize(Paint paint, CharSequence texte, int debut, int fin, Paint.FontMetricsInt metriques)
	{
		// A text 40 pixels wide takes 40 + 2 × 8 = 56 pixels.
		return Math.round(paint.measureText(texte, debut, fin)) + 2 * MARGE;
	}

	@Override
	public void draw(Canvas canvas, CharSequence texte, int debut, int fin, float x, int haut, int y, int bas, Paint paint)
	{
		int couleur = paint.getColor();
		paint.setColor(fond);
		// A radius of half the line's height makes both ends fully round.
		canvas.drawRoundRect(new RectF(x, haut, x + getSize(paint, texte, debut, fin, null), bas), (bas - haut) / 2f, (bas - haut) / 2f, paint);
		paint.setColor(couleur);
		canvas.drawText(texte, debut, fin, x + MARGE, y, paint);
	}
}
