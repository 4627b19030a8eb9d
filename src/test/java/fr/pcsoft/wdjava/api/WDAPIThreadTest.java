package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.service.WDServiceLocal;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.ThreadListener;
import fr.pcsoft.wdjava.thread.ThreadRegistry;
import fr.pcsoft.wdjava.thread.ThreadTarget;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * WL threads (ThreadExécute, run while the runtime's local service keeps the process), signals, critical sections and
 * semaphores by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIThreadTest
{
	static volatile String vu;
	static int compteur;

	/** A window whose code starts the threads with the names of its procedures, as generated code does. */
	public static class Fenetre extends FenetreEssai.AvecBouton
	{
		public static class WDActiviteFenetre extends FenetreEssai.Vide.WDActiviteFenetre
		{
		}

		public WDObjet fWD_calcul(WDObjet ville)
		{
			vu = WDAPIThread.threadCourant().getString() + ":" + ville.getString();
			WDAPIThread.signalModifie("Fini");
			return null;
		}

		public WDObjet fWD_compte(WDObjet fois)
		{
			for (int i = 0; i < fois.getInt(); i++)
			{
				WDAPIThread.sectionCritiqueDebut("Compteur");
				int lu = compteur;
				Thread.yield();
				compteur = lu + 1;
				WDAPIThread.sectionCritiqueFin("Compteur");
			}
			return null;
		}
	}

	/** A window that follows the threads that its code starts with their listener, as a report does. */
	public static class FenetreSuivie extends FenetreEssai.AvecBouton implements ThreadListener
	{
		public static class WDActiviteFenetre extends FenetreEssai.Vide.WDActiviteFenetre
		{
		}

		volatile String suivi;

		public WDObjet fWD_suivi()
		{
			return null;
		}

		@Override
		public void enregistrerThread(ThreadTarget cible)
		{
			suivi = ((Thread) cible).getName();
		}

		@Override
		public void supprimerThread(ThreadTarget cible)
		{
		}
	}

	@Before
	public void leServiceTourne()
	{
		// the host creates the service that ThreadExécute starts
		Robolectric.setupService(WDServiceLocal.class);
	}

	@Test
	public void aWLThreadRunsItsProcedureAndWakesItsWaiter()
	{
		Fenetre fenetre = new Fenetre();
		fenetre.cliquer(() -> WDAPIThread.threadExecute("Calcul", 0, new WDChaineU("Calcul"), new WDObjet[] { new WDChaineU("Lévis") }));
		assertEquals(1, WDAPIThread.signalAttend("Fini", new WDEntier4(500)).getInt());
		assertTrue(WDAPIThread.threadAttend("Calcul", new WDEntier4(500)).getBoolean());
		assertEquals("Calcul:Lévis", vu);
		assertEquals("", WDAPIThread.threadCourant().getString());
		try
		{
			fenetre.cliquer(() -> WDAPIThread.threadExecute(ThreadRegistry.class.getPackage().getName() + ".Calcul", 0, new WDChaineU("Calcul"), new WDObjet[] { new WDChaineU("") }));
			fail("a name reserved to the framework's threads is taken");
		}
		catch (WDException attendu)
		{
		}
	}

	@Test
	public void aTimedOutWaitLosesNoLaterSignal()
	{
		assertEquals(0, WDAPIThread.signalAttend("Arrivée", new WDEntier4(5)).getInt());
		WDAPIThread.signalModifie("Arrivée");
		assertEquals(1, WDAPIThread.signalAttend("Arrivée", new WDEntier4(0)).getInt());
	}

	@Test
	public void aCriticalSectionLetsOneThreadInAtATime()
	{
		compteur = 0;
		new Fenetre().cliquer(() -> {
			WDAPIThread.threadExecute("A", 0, new WDChaineU("Compte"), new WDObjet[] { new WDEntier4(2000) });
			WDAPIThread.threadExecute("B", 0, new WDChaineU("Compte"), new WDObjet[] { new WDEntier4(2000) });
		});
		assertTrue(WDAPIThread.threadAttend("A", new WDEntier4(1000)).getBoolean());
		assertTrue(WDAPIThread.threadAttend("B", new WDEntier4(1000)).getBoolean());
		assertEquals(4000, compteur);
		try
		{
			WDAPIThread.sectionCritiqueFin("Compteur");
			fail("a section not held is released");
		}
		catch (WDException attendu)
		{
		}
	}

	@Test
	public void aWaitForACriticalSectionThatIsInterruptedIsAnError() throws Exception
	{
		WDAPIThread.sectionCritiqueDebut("Occupée");
		final boolean[] erreur = { false };
		Thread attente = new Thread(() -> {
			try
			{
				WDAPIThread.sectionCritiqueDebut("Occupée");
			}
			catch (WDException attendu)
			{
				erreur[0] = true;
			}
		});
		attente.start();
		while (attente.getState() != Thread.State.WAITING)
			Thread.yield();
		attente.interrupt();
		attente.join(1000);
		assertTrue(erreur[0]);
		WDAPIThread.sectionCritiqueFin("Occupée");
	}

	@Test
	public void aSemaphoreGivesItsPlacesUpToItsMaximum()
	{
		WDAPIThread.semaphoreCree("Places", 1, 1);
		assertTrue(WDAPIThread.semaphoreDebut("Places", new WDEntier4(0)).getBoolean());
		assertFalse(WDAPIThread.semaphoreDebut("Places", new WDEntier4(5)).getBoolean());
		assertEquals(0, WDAPIThread.semaphoreFin("Places").getInt());
		assertTrue(WDAPIThread.semaphoreDebut("Places", new WDEntier4(0)).getBoolean());
		WDAPIThread.semaphoreFin("Places");
		try
		{
			WDAPIThread.semaphoreFin("Places");
			fail("a place beyond the maximum is given back");
		}
		catch (WDException attendu)
		{
		}
	}

	@Test
	public void aThreadStartedWithTheListenerFlagIsFollowedByItsWindow()
	{
		FenetreSuivie fenetre = new FenetreSuivie();
		fenetre.cliquer(() -> WDAPIThread.threadExecute("Suivi", ThreadRegistry.FLAG_WITH_LISTENER, new WDChaineU("Suivi")));
		assertTrue(WDAPIThread.threadAttend("Suivi", new WDEntier4(500)).getBoolean());
		assertEquals("Suivi", fenetre.suivi);
	}
}
