/*
 * Defers one call to the field's appelPCode, with a fixed code, until the runnable is run.
 */
package fr.pcsoft.wdjava.ui.champs;

class ChampEventRunnable implements Runnable
{
	final ChampBase champ;

	// Constructeur.
	ChampEventRunnable(ChampBase champbase)
	{
		champ = champbase;
	}

	public void run()
	{
		champ.appelPCode(66049);
	}
}
