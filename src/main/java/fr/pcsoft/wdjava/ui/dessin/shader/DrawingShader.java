package fr.pcsoft.wdjava.ui.dessin.shader;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * A linear gradient brush between two points and two colours.
 */
public class DrawingShader extends LinearGradient
{
	public DrawingShader(float x0, float y0, int couleur0, float x1, float y1, int couleur1)
	{
		super(x0, y0, x1, y1, couleur0, couleur1, Shader.TileMode.CLAMP);
	}

	/** Nothing to free: the gradient holds no resource of its own. */
	public void release()
	{
	}
}
