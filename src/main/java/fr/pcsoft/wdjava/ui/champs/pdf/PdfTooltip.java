package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.graphics.ColorUtils;
import android.text.TextPaint;
import android.util.TypedValue;

import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

/**
 * Classe centralisant les méthodes d'affichage de message help contextuel.
  */
final class PdfTooltip {
	/** La durée de l'animation */
	private static final int ANIMATION_DURATION = 500;
	
	/**
	 * Nom de la propriété animée sur les styles d'écriture.
	 */
	private static final String ANIMATED_PROPERTY = decrypt(toKeyChars(""));
	
	/** Le rayon des angles arrondis */
	private final static int CORNER_RADIUS = UnitConverter.CORNER_RADIUS;

	// ******************************************************************************
	// ***                             ATTRIBUTS                                  ***
	// ******************************************************************************
	
	/** Le label des informations */
	private String							text				= null;
	/** Indicateur de visibilité */
	private boolean							visible				= false;
	/** Les styles d'écriture */
	private TextPaint						paint				= new TextPaint();
	/** Rectangle de positionnement de l'affichage */
	private Rect							bounds;
	/** La hauteur du texte */
	private int								textHeight;
	private ValueAnimator.AnimatorUpdateListener	updateListener;

	// ******************************************************************************
	// ***                            CONSTRUCTEURS                               ***
	// ******************************************************************************
	PdfTooltip(final ValueAnimator.AnimatorUpdateListener listener) {
		paint.setAlpha(0);
		bounds = new Rect();
		updateListener = listener;
		if(DeviceInfo.isTablet())
			paint.setTextSize(UnitConverter.toPixels(18f, TypedValue.COMPLEX_UNIT_SP));
		else
			paint.setTextSize(UnitConverter.toPixels(12f, TypedValue.COMPLEX_UNIT_SP));
		final Paint.FontMetrics metrics = paint.getFontMetrics();
		textHeight = (int) Math.ceil(Math.abs(metrics.top) + metrics.bottom);
	}

	 public final void draw(final Canvas pCanvas) {
		if(!StringUtils.isEmpty(text) && paint.getAlpha() != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(ColorUtils.setAlphaComponent(Color.LTGRAY, paint.getAlpha()));
			pCanvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, CORNER_RADIUS, CORNER_RADIUS, paint);

			// On va tracer le contour du rectangle
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(ColorUtils.setAlphaComponent(Color.DKGRAY, paint.getAlpha()));
			pCanvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, CORNER_RADIUS, CORNER_RADIUS, paint);

			// On va tracer le titre
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(ColorUtils.setAlphaComponent(Color.DKGRAY, paint.getAlpha()));
			ComposantLayout.drawText(pCanvas, text, bounds, 0, 1, 1, paint, false);
		}
	}

	// ******************************************************************************
	// ***                             METHODES PRIVEES                           ***
	// ******************************************************************************
	 /**
	 * Fait animer la transparence du message
	 */
	private void animateAlpha() {
		// L'invite n'est pas renseignée => nous n'affichons rien
		if(StringUtils.isEmpty(text)) return;

		final int initialAlpha = paint.getAlpha();
		final int finalAlpha = visible?200:0;
		
		ObjectAnimator animator = ObjectAnimator.ofInt(paint, ANIMATED_PROPERTY, initialAlpha, finalAlpha);
		animator.setDuration(ANIMATION_DURATION);
		animator.setAutoCancel(true);
		animator.addUpdateListener(updateListener);
		animator.start();
	}

	public final void release() {
		paint = null;
		text = null;
		bounds = null;
		updateListener = null;
	}

	public final void hideDelayed() {
		if(visible) {
			visible = false;
			ThreadUtils.getHandler().postDelayed(new RetryRunnable(this), 1000L);
		}
	}

	/**
	 * Retourne les limites de la bulle d'information.
	 *
	 * @return les limites de la fenêtre d'information.
	 */
	public final Rect getBounds() {
		return bounds;
	}

	/**
	 * Modifie la position de la bulle d'information.
	 *
	 * @param x
	 *            la position horizontale de la bulle.
	 * @param y
	 *            la position verticale de la bulle.
	 */
	public final void setPosition(final int x, final int y) {
		bounds.left = x;
		bounds.top = y;
		updateBounds();
	}

	/**
	 * Modifie le texte à afficher.
	 *
	 * @param text
	 *            le texte à afficher.
	 */
	public final void setText(final String text) {
		this.text = text;
		updateBounds();
	}

	private void updateBounds() {
		if (!StringUtils.isEmpty(text)) {
			// On va déterminer la taille du texte à afficher
			final int textWidth = (int) Math.ceil(paint.measureText(text)) + UnitConverter.HORIZONTAL_PADDING * 2;
			bounds.right = bounds.left + textWidth;
			bounds.bottom = bounds.top + textHeight + UnitConverter.VERTICAL_PADDING * 2;
		}
	}

	public final void show() {
		if (!visible && !StringUtils.isEmpty(text)) {
			visible = true;
			animateAlpha();
		}
	}

	public final boolean isVisible() {
		return visible;
	}

	private static String decrypt(char[] cs) {
		for (int i = 0, nLength = cs.length; nLength > i; i++) {cs[i] ^= (i % 5 != 0) ? (i % 5 != 1) ? i %5 != 2 ? i % 5 != 3 ? '+' : '\\' : 'V' : 'r' : ']';}return new String(cs).intern();
	}

	private static char[] toKeyChars(String pValue) {
		char[] value = pValue.toCharArray();
		if(value.length == 1) {
			value[0] ^= 0x2B;
		}
		return value;
	}

	/** The fade-out planned by hideDelayed no longer applies: the tooltip was shown again or released. */
	final boolean isCancelled() {
		return visible || paint == null;
	}

	/** Runs the fade-out planned by hideDelayed. */
	final void retry() {
		animateAlpha();
	}
}
