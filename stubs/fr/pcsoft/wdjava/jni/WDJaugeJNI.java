/*
 * Stands in for the native engine's gauge hook (fr.pcsoft.wdjava.jni.WDJaugeJNI): the gauge (a progress bar
 * control or variable) that a long HF operation reports its progress to. The replacement engine's operations are
 * short; it reports their end.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDObjet;

public class WDJaugeJNI
{
	private final WDObjet jauge;

	private WDJaugeJNI(WDObjet jauge)
	{
		this.jauge = jauge;
	}

	/** The hook of a gauge given to an HF function. */
	public static WDJaugeJNI create(WDObjet jauge)
	{
		return new WDJaugeJNI(jauge);
	}

	/** Progress of the operation: the gauge takes the percentage done. */
	public void progression(long fait, long total)
	{
		if (jauge != null && total > 0)
			jauge.setValeur((int) (fait * 100 / total));
	}
}
