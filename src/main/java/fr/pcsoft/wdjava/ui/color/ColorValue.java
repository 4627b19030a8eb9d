package fr.pcsoft.wdjava.ui.color;

/**
 * A colour that a style holds (an Android ARGB colour).
 */
public class ColorValue
{
	private final int couleur;

	public ColorValue(int couleur)
	{
		this.couleur = couleur;
	}

	public int getColor()
	{
		return couleur;
	}
}
