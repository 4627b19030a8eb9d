package fr.pcsoft.wdjava.ui.champs;

/**
 * Follows a control's changes (a container listens to its children).
 */
public interface ChampListener
{
	/**
	 * @return true when the listener adapted itself to the new preferred size
	 */
	boolean onPreferredSizeChanged(ChampObservable comp, int newWidth, int newHeight);

	void onSizeChanged(ChampObservable comp, int w, int h, int oldw);

	void onPositionChanged(ChampObservable comp, int x, int y, int oldy);

	void onModification(ChampObservable champ);

	void onVisibilityChanged(ChampObservable comp, boolean visible);
}
