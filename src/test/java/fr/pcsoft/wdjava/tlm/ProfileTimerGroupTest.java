/*
 * Checks that detaching a ProfileTimerGroup, built here with 0L, clears the parent of each of the
 * two timers added to it.
 */
package fr.pcsoft.wdjava.tlm;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A window's timer group and the timers it holds.
 */
public class ProfileTimerGroupTest
{
	@Test
	public void detacherUnGroupeDetacheSesMinuteries()
	{
		ProfileTimerGroup groupe = new ProfileTimerGroup(0L);
		ProfileTimer premiere = new ProfileTimer();
		ProfileTimer seconde = new ProfileTimer();
		groupe.addChild(premiere);
		groupe.addChild(seconde);
		groupe.detach();
		assertNull(premiere.getParent());
		assertNull(seconde.getParent());
	}
}
