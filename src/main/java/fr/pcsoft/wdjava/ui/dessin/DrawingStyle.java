package fr.pcsoft.wdjava.ui.dessin;

/**
 * What a drawing is made on (an image control): told to show again all or part of itself once drawn on.
 */
public interface DrawingStyle
{
	void majAffichage();

	void majAffichage(int x, int y, int largeur, int hauteur);
}
