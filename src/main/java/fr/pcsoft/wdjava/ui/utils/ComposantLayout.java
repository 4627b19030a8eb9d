package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Drawing helpers of the controls' views.
 */
public final class ComposantLayout
{
	private ComposantLayout()
	{
	}

	/**
	 * Draws an arrow pointing down (a combo's button) in a square of the given size.
	 *
	 * @param epaisseur unused: the arrow is a filled triangle
	 */
	public static void drawArrow(Canvas canvas, int x, int y, int taille, int epaisseur, int couleur, Paint peinture)
	{
		peinture.setColor(couleur);
		peinture.setStyle(Paint.Style.FILL);
		peinture.setAntiAlias(true);
		Path fleche = new Path();
		fleche.moveTo(x, y + taille / 3F);
		fleche.lineTo(x + taille, y + taille / 3F);
		fleche.lineTo(x + taille / 2F, y + taille * 2F / 3F);
		fleche.close();
		canvas.drawPath(fleche, peinture);
	}
}
