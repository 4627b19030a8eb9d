package fr.pcsoft.wdjava.ui.style.degrade;

import android.graphics.Shader;

/**
 * A gradient that a frame or a splash screen paints.
 */
public interface IWDDegrade
{
	/**
	 * @return the shader that paints the gradient on a surface of that size
	 */
	Shader getShader(int largeur, int hauteur);

	/**
	 * Frees what the gradient holds.
	 */
	void release();

	/**
	 * @return the gradient's main colour
	 */
	int getMainColor();

	/**
	 * @return a copy of the gradient
	 */
	IWDDegrade copy();
}
