package fr.pcsoft.wdjava.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDTacheParalleleTest
{
	/** A WL procedure as the generated code hands it to a function. */
	static final class Procedure implements WDCallback2, CallbackProvider
	{
		private final String nom;

		Procedure(String nom)
		{
			this.nom = nom;
		}

		@Override
		public WDCallback getCallback(int nbParametres)
		{
			try
			{
				return new WDCallback(nom, WDTacheParalleleTest.class.getMethod(nom, WDObjet.class), null);
			}
			catch (NoSuchMethodException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	static volatile WDTacheParallele premiere;

	public static WDObjet carre(WDObjet x)
	{
		return new WDEntier4(x.getInt() * x.getInt());
	}

	/** The continuation reports the state of the task it follows. */
	public static WDObjet suite(WDObjet x)
	{
		return new WDEntier4(premiere.getStatus());
	}

	/** Parallel tasks as TâcheParallèleExécute / ExécuteAprès run them (the functions' call context is hidden). */
	@Test
	public void aTaskGivesItsResultAndItsContinuationRunsAfterIt() throws Exception
	{
		TaskExecutor executeur = TaskExecutor.getInstance();
		premiere = executeur.submitCall(new Procedure("carre"), new WDObjet[] {new WDEntier4(7)}, 0);
		WDTacheParallele suivante = executeur.submitCallWithContinuation(new WDTacheParallele[] {premiere},
				new Procedure("suite"), new WDObjet[] {new WDEntier4(0)}, 0, false);
		assertTrue(executeur.waitForAll(new WDTacheParallele[] {premiere, suivante}, 5000));
		assertEquals(49, premiere.getResult().getInt());
		assertEquals(WDTacheParallele.ETAT_ACHEVEE, suivante.getResult().getInt());
	}
}
