package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

/**
 * Thrown to stop the code of a window (the window is being closed): the code of other windows goes on.
 */
public class WindowInterruptException extends RuntimeException
{
	private final WindowInfo target;

	public WindowInterruptException(WindowInfo target)
	{
		super();
		this.target = target;
	}

	/** The window whose code stops. */
	public WindowInfo getTarget()
	{
		return target;
	}
}
