package fr.pcsoft.wdjava.ui.gesture;

/**
 * <p>Interface d'écoute pour la gestion des mouvements tactiles.</p>
 */
public interface GestureListener {
	/**
	 * Appelée lors d'un double tap.
	 * @param x coordonnée X
	 * @param y coordonnée Y
	 */
	public void onDoubleTap(int x, int y);
	/**
	 * Appelée lors d'un scrolling du geste.
	 * @param x coordonnée X
	 * @param y coordonnée Y
	 */
	public void onScroll(int x, int y);
	/**
	 * Appelée lors d'un mouvement du doigt.
	 * @param velocityX velocityX
	 * @param velocityY velocityY
	 */
	public void onFling(int velocityX, int velocityY);
	/**
	 * Appelée lors d'un zoom.
	 * @param scale scale
	 * @param x coordonnée X
	 * @param y coordonnée Y
	 */
	public void onScale(float scale, float x, float y, float scaleFactor);
}
