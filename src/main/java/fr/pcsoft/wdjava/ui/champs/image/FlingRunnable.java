/*
 * The runnable reposts itself on the view's handler, and each run moves the image by a step that
 * shrinks linearly to zero over the duration.
 */
package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Moves a zoomed image on after a fling, slowing down until the fling's duration is over.
 */
class FlingRunnable implements Runnable
{
	private final ZoomImageView vue;
	private final int duree;
	private final long debut;
	private final float vitesseX;
	private final float vitesseY;
	private long dernier;

	FlingRunnable(ZoomImageView vue, int duree, long debut, float vitesseX, float vitesseY)
	{
		this.vue = vue;
		// Keeping the duration at 1 ms or more means the progress division never divides by zero.
		this.duree = Math.max(1, duree);
		this.debut = debut;
		this.vitesseX = vitesseX;
		this.vitesseY = vitesseY;
		dernier = debut;
	}

	@Override
	public void run()
	{
		long maintenant = System.currentTimeMillis();
		float avancement = Math.min(1F, (maintenant - debut) / (float) duree);
		float secondes = (maintenant - dernier) / 1000F;
		dernier = maintenant;
		float reste = 1F - avancement;
		// For example, with duree 400 and 100 ms elapsed, reste is 0.75; 20 ms after the last run
		// with vitesseX 1000, the image moves 15 px.
		vue.translateBy(vitesseX * reste * secondes, vitesseY * reste * secondes);
		// The runnable stops once the duration is over or once the view has no handler, which
		// happens when it is detached.
		if (avancement < 1F && vue.getHandler() != null)
		{
			vue.getHandler().post(this);
		}
	}
}
