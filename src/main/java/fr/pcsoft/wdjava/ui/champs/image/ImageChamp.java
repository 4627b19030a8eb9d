package fr.pcsoft.wdjava.ui.champs.image;

/**
 * A control that holds an image in memory and can let it go (the image memory release walk).
 */
public interface ImageChamp
{
	void libererImageMemoire();
}
