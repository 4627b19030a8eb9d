package fr.pcsoft.wdjava.ui.image;

/**
 * The size (pixels) of the image a looper's row shows, which the full-screen pager and the justified grid size
 * the row on.
 */
public class ImageInfo
{
	private final int largeur;
	private final int hauteur;

	public ImageInfo(int largeur, int hauteur)
	{
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public int getWidth()
	{
		return largeur;
	}

	public int getHeight()
	{
		return hauteur;
	}

	public int getImageWidth()
	{
		return largeur;
	}

	public int getImageHeight()
	{
		return hauteur;
	}
}
