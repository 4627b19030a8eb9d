/*
 * Pairs the start and end breaks of a group and leaves to subclasses the test of whether a given
 * row begins or ends that group.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

public abstract class RuptureZRPair
{
	private WDRuptureZR ruptureStart = null;
	private WDRuptureZR ruptureEnd 	 = null;

	public void reset()
	{
		// After reset every getter returns null until a new pair is built.
		ruptureStart = null;
		ruptureEnd   = null;
	}

	public final WDRuptureZR getRuptureStart()
	{
		return ruptureStart;
	}

	public final WDRuptureZR getRuptureEnd()
	{
		return ruptureEnd;
	}
	
	RuptureZRPair(WDRuptureZR pRuptureStart, WDRuptureZR pRuptureEnd)
	{
		ruptureStart = pRuptureStart;
		ruptureEnd   = pRuptureEnd;
	}
	
	public abstract boolean isBreakBefore(RepetitionItem pItem, int pInt, boolean pRecursif);
	public abstract boolean isBreakAfter(RepetitionItem pItem, int pInt, boolean pRecursif);

	/**
	 * Returns the same start break as getRuptureStart and getRupture; getRuptureBas likewise
	 * mirrors getRuptureEnd.
	 */
	public final WDRuptureZR getRuptureHaut()
	{
		return ruptureStart;
	}

	public final WDRuptureZR getRuptureBas()
	{
		return ruptureEnd;
	}

	/**
	 * @return the break whose band carries the button that rolls the group up (its header)
	 */
	public final WDRuptureZR getRupture()
	{
		return ruptureStart;
	}
}
