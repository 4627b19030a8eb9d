package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * A brush (what fills a shape): a colour or a shader, with its opacity; apply() sets it on the painter's paint.
 */
public interface AlphaPaint extends Releasable
{
	void setAlpha(int alpha);

	int getAlpha();

	void apply();

	/** @return true when filling with it shows nothing */
	boolean isTransparent();

	/** The brush's opacity, as the drawing code sets it with the rendering quality. */
	default void setQuality(int alpha)
	{
		setAlpha(alpha);
	}
}
