package fr.pcsoft.wdjava.ui.cadre;

/**
 * A frame with rounded corners: the radius of its corners, in pixels.
 */
public interface RoundedBorder
{
	double getRadius();

	void setRadius(double rayon);
}
