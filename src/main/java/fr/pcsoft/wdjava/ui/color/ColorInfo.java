package fr.pcsoft.wdjava.ui.color;

/**
 * A colour that a style or a list item holds (an Android ARGB colour).
 */
public class ColorInfo
{
	private final int couleur;

	public ColorInfo(int couleur)
	{
		this.couleur = couleur;
	}

	public int getColor()
	{
		return couleur;
	}
}
