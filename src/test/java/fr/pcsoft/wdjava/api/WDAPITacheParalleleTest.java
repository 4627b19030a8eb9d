/*
 * Runs parallel tasks from a test window's click code, with the procedure names resolved against
 * the window's fWD_ methods, and waits for them from the test thread. It checks a task's returned
 * value and its continuation, a task that cancels itself, and a continuation of several tasks
 * where one had ended before the continuation was set.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.task.TacheParalleleAllocator;
import fr.pcsoft.wdjava.task.WDTacheParallele;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPITacheParalleleTest
{
	/** A window whose code runs its procedures as parallel tasks, named as generated code names them. */
	public static class Fenetre extends FenetreEssai.AvecBouton
	{
		public static class WDActiviteFenetre extends FenetreEssai.Vide.WDActiviteFenetre
		{
		}

		/**
		 * Both are set inside the click code and read by the continuation fWD_suite and by the
		 * test's assertions.
		 */
		WDObjet premiere, suivante;

		public WDObjet fWD_carre(WDObjet x)
		{
			return new WDEntier4(x.getInt() * x.getInt());
		}

		/** The task takes a while before giving its value. */
		public WDObjet fWD_lente(WDObjet x) throws InterruptedException
		{
			Thread.sleep(300);
			return x;
		}

		/** The task cancels itself: it returns no value. */
		public WDObjet fWD_annule(WDObjet x)
		{
			WDAPITacheParallele.tacheParalleleAnnule();
			return x;
		}

		/** The continuation reports the state of the task it follows. */
		public WDObjet fWD_suite(WDObjet x)
		{
			// Runs only after premiere, so its value is ETAT_ACHEVEE when premiere ended normally.
			return premiere.getProp(EWDPropriete.PROP_ETAT);
		}
	}

	@Test
	public void aTaskGivesItsResultAndItsContinuationRunsAfterIt()
	{
		Fenetre f = new Fenetre();
		f.cliquer(() -> {
			// Carre on 7 gives 49; Suite follows it with an argument it ignores.
			f.premiere = WDAPITacheParallele.tacheParalleleExecute(new WDChaineU("Carre"), new WDObjet[] {new WDEntier4(7)});
			f.suivante = WDAPITacheParallele.tacheParalleleExecuteApres(f.premiere, new WDChaineU("Suite"), new WDObjet[] {new WDEntier4(0)});
		});
		// Waiting on the continuation is enough, since it cannot start before premiere has ended,
		// so premiere's value and finished flag are set.
		assertTrue(WDAPITacheParallele.tacheParalleleAttend(f.suivante).getBoolean());
		assertEquals(49, f.premiere.getProp(EWDPropriete.PROP_VALEURRENVOYEE).getInt());
		assertTrue(f.premiere.getProp(EWDPropriete.PROP_TERMINEE).getBoolean());
		assertEquals(WDTacheParallele.ETAT_ACHEVEE, f.suivante.getProp(EWDPropriete.PROP_VALEURRENVOYEE).getInt());
	}

	@Test
	public void aTaskThatCancelsItselfEndsCancelled()
	{
		Fenetre f = new Fenetre();
		f.cliquer(() -> f.premiere = WDAPITacheParallele.tacheParalleleExecute(new WDChaineU("Annule"), new WDObjet[] {new WDEntier4(7)}));
		// The state reads ETAT_ANNULEE even though fWD_annule still returns its argument after
		// cancelling.
		WDAPITacheParallele.tacheParalleleAttend(f.premiere);
		assertEquals(WDTacheParallele.ETAT_ANNULEE, f.premiere.getProp(EWDPropriete.PROP_ETAT).getInt());
	}

	@Test
	public void aContinuationOfAllTasksRunsWhenOneOfThemHadAlreadyFinished()
	{
		Fenetre f = new Fenetre();
		f.cliquer(() -> f.premiere = WDAPITacheParallele.tacheParalleleExecute(new WDChaineU("Carre"), new WDObjet[] {new WDEntier4(7)}));
		// premiere ends here, before the continuation of both tasks is registered in the next
		// click.
		WDAPITacheParallele.tacheParalleleAttend(f.premiere);
		f.cliquer(() -> {
			WDObjet lente = WDAPITacheParallele.tacheParalleleExecute(new WDChaineU("Lente"), new WDObjet[] {new WDEntier4(1)});
			WDTableauSimple toutes = new WDTableauSimple(Arrays.asList(f.premiere, lente), new TacheParalleleAllocator());
			f.suivante = WDAPITacheParallele.tacheParalleleExecuteApresToutes(toutes, new WDChaineU("Suite"), new WDObjet[] {new WDEntier4(0)});
		});
		// Returning true shows the continuation still started: premiere's earlier end counts, and
		// only the slow task had to finish.
		assertTrue(WDAPITacheParallele.tacheParalleleAttend(f.suivante, new WDEntier4(300)).getBoolean());
	}
}
