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
		focusListener.champ.appelPCode(11);
		focusListener.champ.appelPCode(15);
	}
}
