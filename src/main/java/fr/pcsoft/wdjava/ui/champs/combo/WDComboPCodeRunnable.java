/*
 * Posted on touch-down by WDCombo; it calls the combo's appelPCode(15).
 */
package fr.pcsoft.wdjava.ui.champs.combo;

class WDComboPCodeRunnable
		implements Runnable
{
	final WDCombo combo;
	WDComboPCodeRunnable(WDCombo combo)
	{
		this.combo = combo;
	}

	@Override
	public void run()
	{
		combo.appelPCode(15);
	}
}
