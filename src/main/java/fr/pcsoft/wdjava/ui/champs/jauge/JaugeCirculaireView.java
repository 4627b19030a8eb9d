/*
 * Paints a circular gauge on each onDraw from the fields of its WDJaugeCirculaire, layer over
 * layer: frame, shadow, fill and background images, graduations, needle, hub, then the value text.
 * getAngle maps a value to a canvas angle and serves both the graduations and the needle. Images
 * are loaded by name the first time a draw needs them and stored back in the gauge's drawable
 * fields, so later draws reuse them. All drawing shares one Paint, so each step sets the style and
 * colour it needs.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.style.StylePolice;

/**
 * The dial of a circular gauge: its background, its graduations and their labels, the needle pointing at the
 * value on a 270° arc (from the bottom left, clockwise; reversed, the other way), the needle's hub and the value
 * written in its LCD area. Sizes given in % are shares of the dial's radius.
 */
class JaugeCirculaireView extends View
{
	/**
	 * Canvas angles run clockwise from 3 o'clock, so 135° is the lower left and 135 + 270 = 405,
	 * that is 45°, the lower right.
	 */
	private static final float DEBUT = 135f;
	private static final float ETENDUE = 270f;

	private final WDJaugeCirculaire jauge;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF cercle = new RectF();

	JaugeCirculaireView(WDJaugeCirculaire jauge, Context context)
	{
		super(context);
		this.jauge = jauge;
	}

	/**
	 * @return the angle (degrees, clockwise from 3 o'clock) of the value on the dial
	 */
	final float getAngle(int valeur)
	{
		int min = jauge.borneMin;
		// A maximum not above the minimum becomes min + 1, so the division below never divides by
		// zero.
		int max = jauge.borneMax > min ? jauge.borneMax : min + 1;
		// The share is clamped to 0..1, so out-of-range values pin the needle at an end; with
		// bounds 0..100, value 25 gives 135 + 67.5 = 202.5°, or 405 − 67.5 = 337.5° when reversed.
		float part = Math.max(0f, Math.min(1f, (valeur - min) / (float) (max - min)));
		return jauge.isReversed ? DEBUT + ETENDUE - part * ETENDUE : DEBUT + part * ETENDUE;
	}

	private Drawable image(String nom, Drawable actuelle)
	{
		// Loads only when nothing is held yet and the name is non-empty; otherwise the current
		// drawable, possibly null, is returned unchanged.
		return actuelle != null || nom == null || nom.length() == 0 ? actuelle : ImageLoader.loadDrawable(getContext(), nom);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// A scaleRatio above 1 is capped at 1 and a non-positive one means full size, so the dial
		// never exceeds half the view's smaller side.
		float rayon = Math.min(cx, cy) * (jauge.scaleRatio > 0 ? (float) Math.min(1., jauge.scaleRatio) : 1f);
		// A view with no size yet has nothing to draw.
		if (rayon <= 0)
		{
			return;
		}
		cercle.set(cx - rayon, cy - rayon, cx + rayon, cy + rayon);

		// the background: the frame, the colour, the images
		if (jauge.border != null)
		{
			jauge.border.draw(canvas, 0, 0, getWidth(), getHeight(), null);
		}
		if (jauge.shadowOffset > 0)
		{
			// The offset is a percentage of the radius: radius 100 and offset 5 shift the
			// translucent disc 5 px right and down.
			float decalage = (float) (rayon * jauge.shadowOffset / 100.);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(64, 0, 0, 0));
			canvas.drawCircle(cx + decalage, cy + decalage, rayon, paint);
		}
		if (jauge.fondColor != Color.TRANSPARENT)
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(jauge.fondColor);
			canvas.drawCircle(cx, cy, rayon, paint);
		}
		// Storing the result back on the gauge means each image is loaded once, not on every draw.
		jauge.fondDrawable = image(jauge.fondImageName, jauge.fondDrawable);
		jauge.secondaryDrawable = image(jauge.fondSecondaryName, jauge.secondaryDrawable);
		for (Drawable fond : new Drawable[] {jauge.fondDrawable, jauge.secondaryDrawable})
		{
			if (fond != null)
			{
				// Background images are stretched to the dial's bounding square, not to the whole
				// view.
				fond.setBounds((int) cercle.left, (int) cercle.top, (int) cercle.right, (int) cercle.bottom);
				fond.draw(canvas);
			}
		}

		dessinerGraduations(canvas, cx, cy, rayon);
		dessinerAiguille(canvas, cx, cy, rayon);

		// the needle's hub
		float moyeu = (float) (rayon * jauge.supportSize / 100.);
		jauge.supportDrawable = image(jauge.supportName, jauge.supportDrawable);
		// An image hub takes precedence over the plain disc; a hub size of 0 draws neither.
		if (jauge.supportDrawable != null && moyeu > 0)
		{
			jauge.supportDrawable.setBounds((int) (cx - moyeu), (int) (cy - moyeu), (int) (cx + moyeu), (int) (cy + moyeu));
			jauge.supportDrawable.draw(canvas);
		}
		else if (moyeu > 0)
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(jauge.supportColor);
			canvas.drawCircle(cx, cy, moyeu, paint);
		}

		// the value, under the hub
		if (jauge.lcdSize > 0)
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			// The text height is lcdSize percent of the radius, and it is drawn centred at 0.6
			// radius below the centre.
			paint.setTextSize((float) (rayon * jauge.lcdSize / 100.));
			if (jauge.lcdGradient != null)
			{
				paint.setShader(jauge.lcdGradient.getShader(getWidth(), getHeight()));
			}
			paint.setColor(jauge.lcdColor);
			canvas.drawText(String.valueOf(jauge.valeur), cx, cy + rayon * 0.6f, paint);
			// The shader is cleared because the paint is shared; left set, it would tint every
			// later fill.
			paint.setShader(null);
		}
	}

	private void dessinerGraduations(Canvas canvas, float cx, float cy, float rayon)
	{
		int nb = jauge.graduationCount;
		if (nb <= 0)
		{
			return;
		}
		float longueur = (float) (rayon * jauge.graduationSize / 100.);
		// The tick length is a percentage of the radius but the spacing is used as a fraction of
		// it: radius 100, size 10 and spacing 0.1 give ticks from 80 to 90.
		float interieur = rayon - (float) (rayon * jauge.graduationSpacing) - longueur;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(1f, (float) jauge.graduationSpacing * rayon / 10f));
		StylePolice style = jauge.graduationStyle instanceof StylePolice ? (StylePolice) jauge.graduationStyle : null;
		// nb intervals give nb + 1 ticks, both bounds included.
		for (int i = 0; i <= nb; i++)
		{
			// Tick values are rounded to integers: bounds 0..100 with 3 intervals give 0, 33, 67
			// and 100.
			int valeur = jauge.borneMin + (int) Math.round((jauge.borneMax - jauge.borneMin) * (double) i / nb);
			double angle = Math.toRadians(getAngle(valeur));
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(jauge.graduationColor);
			canvas.drawLine(cx + cos * interieur, cy + sin * interieur, cx + cos * (interieur + longueur), cy + sin * (interieur + longueur), paint);
			if (jauge.graduationTextColor != Color.TRANSPARENT)
			{
				paint.setStyle(Paint.Style.FILL);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(Math.max(8f, longueur * 1.5f));
				if (style != null && style.getPolice() != null)
				{
					style.getPolice().applyTo(paint);
				}
				paint.setColor(jauge.graduationTextColor);
				// Labels sit one text height inside the ticks; adding a third of the text size
				// lowers the baseline so the text roughly centres on that point.
				float texte = interieur - paint.getTextSize();
				canvas.drawText(String.valueOf(valeur), cx + cos * texte, cy + sin * texte + paint.getTextSize() / 3f, paint);
			}
		}
	}

	private void dessinerAiguille(Canvas canvas, float cx, float cy, float rayon)
	{
		float angle = getAngle(jauge.valeur);
		// A needle length of 0 or less falls back to 80% of the radius.
		float longueur = (float) (rayon * (jauge.needleLength > 0 ? jauge.needleLength : 80.) / 100.);
		float decalage = (float) (rayon * jauge.needleOffset / 100.);
		paint.setColor(jauge.needleColor);
		paint.setStrokeWidth(Math.max(1, jauge.needleThickness));
		// The arc covers the part between the start of the scale and the value: reversed with
		// angle 337.5, it starts at 337.5 and sweeps |337.5 − 135 − 270| = 67.5° up to 405.
		float debut = jauge.isReversed ? angle : DEBUT;
		float etendue = Math.abs(angle - DEBUT - (jauge.isReversed ? ETENDUE : 0));
		RectF arc = new RectF(cx - longueur, cy - longueur, cx + longueur, cy + longueur);
		// 1 is a filled sector, 2 a faint full ring under the value's arc, 3 a line from
		// needleOffset to the needle length, and 4 the arc alone; any other style draws no needle.
		switch (jauge.needleStyle)
		{
			case 1:
				paint.setStyle(Paint.Style.FILL);
				canvas.drawArc(arc, debut, etendue, true, paint);
				break;
			case 2:
				// the whole ring faint, the part up to the value in the needle's colour
				paint.setStyle(Paint.Style.STROKE);
				paint.setAlpha(64);
				canvas.drawArc(arc, DEBUT, ETENDUE, false, paint);
				// Setting the colour again brings back the full alpha that the faint ring lowered.
				paint.setColor(jauge.needleColor);
				canvas.drawArc(arc, debut, etendue, false, paint);
				break;
			case 3:
				paint.setStyle(Paint.Style.STROKE);
				double rad = Math.toRadians(angle);
				canvas.drawLine(cx + (float) Math.cos(rad) * decalage, cy + (float) Math.sin(rad) * decalage, cx + (float) Math.cos(rad) * longueur, cy + (float) Math.sin(rad) * longueur, paint);
				break;
			case 4:
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawArc(arc, debut, etendue, false, paint);
				break;
			default:
				break;
		}
	}

	final void release()
	{
		setBackground(null);
	}
}
