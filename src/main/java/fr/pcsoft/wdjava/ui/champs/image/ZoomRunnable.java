/*
 * Each run advances one step and sets the scale to zoomInitial + pas × step around the same focal
 * point, so 1 + 0.5 × 4 gives 3 at step four; it reposts itself on the view's handler until
 * nbEtapes, stopping early once the view has no handler.
 */
package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Zooms an image to a target scale in steps, one a frame, around a focal point.
 */
class ZoomRunnable implements Runnable
{
	private final ZoomImageView vue;
	private final int nbEtapes;
	private final long debut;
	private final float zoomInitial;
	private final float pas;
	private final float focaleX;
	private final float focaleY;
	private int etape = 0;

	ZoomRunnable(ZoomImageView vue, int nbEtapes, long debut, float zoomInitial, float pas, float focaleX, float focaleY)
	{
		this.vue = vue;
		this.nbEtapes = nbEtapes;
		this.debut = debut;
		this.zoomInitial = zoomInitial;
		this.pas = pas;
		this.focaleX = focaleX;
		this.focaleY = focaleY;
	}

	@Override
	public void run()
	{
		etape++;
		vue.zoomTo(zoomInitial + pas * etape, focaleX, focaleY);
		if (etape < nbEtapes && vue.getHandler() != null)
		{
			vue.getHandler().post(this);
		}
	}
}
