package fr.pcsoft.wdjava.ui.image.drawable;

/**
 * A drawable that keeps the display options (alignment, fill mode...) of the image it shows.
 */
public interface FlaggedDrawable
{
	void setFlags(long flags);
}
