/*
 * When run, calls appelPCode twice on the focus listener's field, code 11 first and then code 15,
 * always in that order.
 */
package fr.pcsoft.wdjava.ui.champs;

class DelayedPCodeRunnable implements Runnable
{
	final FocusChangeListener focusListener;

	// Constructeur.
	DelayedPCodeRunnable(FocusChangeListener focuslistener)
	{
		focusListener = focuslistener;
	}

	public void run()
	{
		focusListener.champBase.appelPCode(11);
		focusListener.champBase.appelPCode(15);
	}
}
