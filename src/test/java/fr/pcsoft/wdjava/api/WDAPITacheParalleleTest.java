package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.task.WDTacheParallele;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPITacheParalleleTest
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
				return new WDCallback(nom, WDAPITacheParalleleTest.class.getMethod(nom, WDObjet.class), null);
			}
			catch (NoSuchMethodException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	static volatile WDObjet premiere;

	public static WDObjet carre(WDObjet x)
	{
		return new WDEntier4(x.getInt() * x.getInt());
	}

	/** The continuation reports the state of the task it follows. */
	public static WDObjet suite(WDObjet x)
	{
		return premiere.getProp(EWDPropriete.PROP_ETAT);
	}

	@Test
	public void aTaskGivesItsResultAndItsContinuationRunsAfterIt()
	{
		premiere = WDAPITacheParallele.tacheParalleleExecute(new Procedure("carre"), new WDObjet[] {new WDEntier4(7)});
		WDObjet suivante = WDAPITacheParallele.tacheParalleleExecuteApres(premiere, new Procedure("suite"), new WDObjet[] {new WDEntier4(0)});
		assertTrue(WDAPITacheParallele.tacheParalleleAttend(suivante).getBoolean());
		assertEquals(49, premiere.getProp(EWDPropriete.PROP_VALEURRENVOYEE).getInt());
		assertTrue(premiere.getProp(EWDPropriete.PROP_TERMINEE).getBoolean());
		assertEquals(WDTacheParallele.ETAT_ACHEVEE, suivante.getProp(EWDPropriete.PROP_VALEURRENVOYEE).getInt());
	}
}
