package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.ImageException;
import fr.pcsoft.wdjava.ui.dessin.DrawingCallback;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;

import java.io.OutputStream;

/**
 * A control that shows an image (the image control, the home-screen widget's image): what the image functions
 * and properties ask of it. An image it cannot read or change answers with nothing (null, 0, false).
 */
public interface ChampImage
{
	/** Lets the image held in memory go (the image memory release walk). */
	default void libererImageMemoire()
	{
	}

	/** The path of the image shown, or null. */
	default String getCheminImage()
	{
		return null;
	}

	default int getCouleurPixel(int x, int y) throws ImageException
	{
		return 0;
	}

	default int getOpacitePixel(int x, int y) throws ImageException
	{
		return 0;
	}

	default DrawingCallback getImageMemoire(int indice)
	{
		return null;
	}

	default Picture getImagePeintre(int indice, boolean copie)
	{
		return null;
	}

	default int getParamAnimationImage(String code)
	{
		return 0;
	}

	default void setParamAnimationImage(String code, int valeur)
	{
	}

	default int getLargeurOriginaleImage()
	{
		return 0;
	}

	default int getHauteurOriginaleImage()
	{
		return 0;
	}

	default boolean isAvecImageMemoire()
	{
		return false;
	}

	default boolean isChampImage()
	{
		return true;
	}

	default boolean isClicable()
	{
		return false;
	}

	default boolean sauverImage(OutputStream flux)
	{
		return false;
	}

	default boolean appliquerRedimensionnement(int largeur, int hauteur, int filtre)
	{
		return false;
	}

	default boolean appliquerRotation(double angle, int x, int y, int filtre)
	{
		return false;
	}

	default boolean appliquerSymetrieHorizontale()
	{
		return false;
	}

	default boolean appliquerSymetrieVerticale()
	{
		return false;
	}

	/** Turns a position in the control into a position in the image (in place). */
	default void convertirPositionDansImage(int[] position)
	{
	}

	default void disableImageSubsampling()
	{
	}

	/** Shows the image again (all of it, or the given area). */
	default void majAffichage()
	{
	}

	default void majAffichage(int x, int y, int hauteur, int largeur)
	{
	}

	default WDObjet getXImage()
	{
		return null;
	}

	default void setXImage(int x)
	{
	}

	default WDObjet getYImage()
	{
		return null;
	}

	default void setYImage(int y)
	{
	}

	default WDObjet getLargeurImage()
	{
		return null;
	}

	default void setLargeurImage(int largeur)
	{
	}

	default WDObjet getHauteurImage()
	{
		return null;
	}

	default void setHauteurImage(int hauteur)
	{
	}

	default void setDrawable(Drawable image)
	{
	}

	default void setImagePeintre(Picture image)
	{
	}
}
