/*
 * Describes an image that can be queried, cropped, scaled, flipped, drawn on and encoded.
 * BitmapPicture implements it over an Android Bitmap, and the formats are given as strings such as
 * the constants below.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import java.io.OutputStream;

import fr.pcsoft.wdjava.ui.ImageException;
import fr.pcsoft.wdjava.ui.color.BackgroundColor;

public interface Picture {

	boolean saveToFile(String pDest, int pQualite, int pSolidite, String format) throws ImageException;

	boolean setOpacity(int pMode, double pFlou);

	Object getBitmap();

	boolean drawPixels(int pif, int i, int ratio);

	void recycle();

	byte[] encode(int pQualiteMesh, int pFlou, String format) throws ImageException;

	Picture scale(int i, int rapport);

	void setBackground(BackgroundColor testBackground);

	boolean drawPicture(Picture pDrawable, int n);

	int getWidth();

	Picture copy();

	Picture crop(int i, int rapport, int newWidth, int newHeight);

	int getPixel(int i, int rapport) throws IllegalArgumentException;

	boolean hasAlpha();

	int getHeight();

	boolean writeTo(OutputStream dest, String format, int quality);

	void transform(boolean pRetournementX, boolean pRetournementY);

	/**
	 * writeTo, encode and saveToFile take the format as such a string.
	 */
	String FORMAT_JPEG = "jpg";

	String FORMAT_PNG = "png";

	/**
	 * Implementers need only supply getBitmap; this returns the same object.
	 */
	default Object getImage()
	{
		return getBitmap();
	}
}
