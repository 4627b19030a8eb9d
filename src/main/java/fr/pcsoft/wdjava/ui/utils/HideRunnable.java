/*
 * Runnable that, when run, sets EditTextUtils to inactive by passing false to setActive.
 */
package fr.pcsoft.wdjava.ui.utils;

final class HideRunnable
		implements Runnable
{
	@Override
	public void run()
	{
		EditTextUtils.setActive( false );
	}
}
