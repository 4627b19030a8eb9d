/*
 * Contract for a notifier that shows text, optionally for a duration such as SHORT_DURATION,
 * updates its message and UI, hides, and can be destroyed.
 */
package fr.pcsoft.wdjava.ui.utils;

public interface Notifier
{
	static public final int SHORT_DURATION = 1;

	public boolean isDestroyed();

	public boolean isShown();

	public int getOptions();

	public void show( String texte );

	public void show( String texte , int duration );

	public void updateMessage( String msg );

	public void updateUI();

	public void hide();

	public void destroy();
}
