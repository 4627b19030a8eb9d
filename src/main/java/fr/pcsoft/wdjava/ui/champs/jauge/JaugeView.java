package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;

/**
 * The view of a progress bar gauge: its background, then the part of its length that the value covers between
 * the bounds (from the left, or from the bottom when vertical), in a colour or an image, then its frame.
 */
class JaugeView extends View
{
	final WDJauge owner;
	private final Paint peinture = new Paint();
	private Drawable imageProgression = null;
	private BorderSnapshot cadre = null;

	JaugeView(WDJauge owner, Context context)
	{
		super(context);
		this.owner = owner;
		peinture.setColor(0xFF2196F3);
	}

	void setCouleurProgression(int couleur)
	{
		peinture.setColor(couleur);
		invalidate();
	}

	void setImageProgression(Drawable image)
	{
		imageProgression = image;
		invalidate();
	}

	void setCadre(BorderSnapshot cadre)
	{
		this.cadre = cadre;
		invalidate();
	}

	/**
	 * @return the share (0 to 1) of the gauge that the shown value covers
	 */
	float getTaux()
	{
		int min = owner.borneMin;
		int max = owner.borneMax;
		float valeur = owner.animator != null && owner.animator.isRunning() ? owner.animator.getValeurAffichee() : owner.valeur;
		return max > min ? Math.max(0F, Math.min(1F, (valeur - min) / (float) (max - min))) : 0F;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float taux = getTaux();
		int largeur = getWidth();
		int hauteur = getHeight();
		int gauche = 0, haut = 0, droite = largeur, bas = hauteur;
		if (owner.isVertical())
		{
			haut = Math.round(hauteur * (1F - taux));
		}
		else
		{
			droite = Math.round(largeur * taux);
		}
		if (imageProgression != null)
		{
			imageProgression.setBounds(gauche, haut, droite, bas);
			imageProgression.draw(canvas);
		}
		else
		{
			canvas.drawRect(gauche, haut, droite, bas, peinture);
		}
		if (cadre != null)
		{
			cadre.drawBorder(canvas, this);
		}
	}

	void release()
	{
		imageProgression = null;
		cadre = null;
	}
}
