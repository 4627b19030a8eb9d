package fr.pcsoft.wdjava.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Signals, critical sections and semaphores, as SignalAttend/SignalModifie, SectionCritiqueDébut/Fin and
 * SémaphoreDébut/Fin take them from the registry (WL threads themselves are stopped by a hidden name check).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class ThreadRegistryTest
{
	static volatile boolean signalRecu;
	static int compteur;

	@Test
	public void aSignalWakesItsWaiterAndATimedOutWaitLosesNoLaterSignal() throws Exception
	{
		Thread attente = new Thread(() -> {
			try
			{
				signalRecu = ThreadRegistry.getGate("Départ", true, false).waitSignal(5000);
			}
			catch (InterruptedException e)
			{
				signalRecu = false;
			}
		});
		attente.start();
		while (attente.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(5);
		ThreadRegistry.getGate("Départ", true, false).modify(0);
		attente.join(5000);
		assertTrue(signalRecu);

		ThreadGate porte = ThreadRegistry.getGate("Arrivée", true, false);
		assertFalse(porte.waitSignal(50));
		porte.modify(0);
		assertTrue(porte.waitSignal(0));
	}

	@Test
	public void aCriticalSectionLetsOneThreadInAtATime() throws Exception
	{
		compteur = 0;
		Runnable compte = () -> {
			try
			{
				for (int i = 0; i < 2000; i++)
				{
					Mutex section = ThreadRegistry.findLock("Compteur", true);
					section.acquire(-1);
					int lu = compteur;
					Thread.yield();
					compteur = lu + 1;
					section.release(1);
				}
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		};
		Thread a = new Thread(compte), b = new Thread(compte);
		a.start();
		b.start();
		a.join(10000);
		b.join(10000);
		assertEquals(4000, compteur);
		try
		{
			ThreadRegistry.findLock("Compteur", true).release(1);
			fail("a section not held is released");
		}
		catch (IllegalStateException attendu)
		{
		}
	}

	@Test
	public void aSemaphoreGivesItsPlacesUpToItsMaximum() throws Exception
	{
		Semaphore semaphore = ThreadRegistry.createSemaphore("Places", 1, 1);
		assertTrue(semaphore.acquire(0));
		assertFalse(semaphore.acquire(50));
		assertEquals(0, semaphore.release(1));
		assertTrue(semaphore.acquire(0));
		semaphore.release(1);
		try
		{
			semaphore.release(1);
			fail("a place beyond the maximum is given back");
		}
		catch (IllegalArgumentException attendu)
		{
		}
	}
}
