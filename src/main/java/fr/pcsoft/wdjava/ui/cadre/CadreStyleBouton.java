package fr.pcsoft.wdjava.ui.cadre;

/**
 * A frame drawn by an image cut in nine parts (a template's button or combo background): the control shows the
 * image as its background, inside margins.
 */
public class CadreStyleBouton extends BorderSnapshot
{
	private final int[] marges;

	CadreStyleBouton(String image, int[] marges, int couleurFond)
	{
		super(image, couleurFond);
		this.marges = marges != null ? marges : new int[0];
	}

	/**
	 * @return the image of the background
	 */
	public String getBackgroundImage()
	{
		return image != null ? image : "";
	}

	/**
	 * @return the horizontal padding that the image's left margin gives the content
	 */
	public int getPadding()
	{
		return marges.length > 0 ? marges[0] : 0;
	}
}
