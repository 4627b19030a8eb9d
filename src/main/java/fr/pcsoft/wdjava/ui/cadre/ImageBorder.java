package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

/**
 * A frame that is an image, stretched over the area it frames (a looper row's background image).
 */
public class ImageBorder extends BorderSnapshot
{
	private final int mode;
	private final int opacite;

	/**
	 * @param mode how the image fills the area (0: stretched)
	 * @param opacite 1: opaque
	 */
	public ImageBorder(String image, int mode, int opacite, int couleurFond)
	{
		super(image, couleurFond);
		this.mode = mode;
		this.opacite = opacite;
	}

	public String getImagePath()
	{
		return image;
	}

	public void setImagePath(String image)
	{
		this.image = image;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int largeur, int hauteur, Path chemin)
	{
		Drawable drawable = image != null && image.length() > 0 ? ImageLoader.loadDrawable(ActivityProvider.getCurrentContext(), image) : null;
		if (drawable == null)
		{
			super.draw(canvas, x, y, largeur, hauteur, chemin);
			return;
		}
		drawable.setBounds(x, y, x + largeur, y + hauteur);
		drawable.draw(canvas);
	}
}
