package fr.pcsoft.wdjava.ui.champs.fenetre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ca.lanrafen.voici.quebec.wdgen.GWDPVoiciQuebec;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * A window in the generated style for the tests of the controls: a test declares its controls as inner classes
 * (created in creerChamps, set up and added in initialiserObjet) and a nested WDActiviteFenetre that shows
 * {@link #ouverte}. {@link #ouvrir} opens a window as the program does: WDAPIFenetre.ouvreFille starts the window's
 * activity, which builds it.
 */
public abstract class FenetreEssai extends WDFenetre
{
	/** The window that the activity being created shows. */
	public static WDFenetre ouverte;

	@Override
	public WDProjet getProjet()
	{
		return projet();
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return getProjet();
	}

	@Override
	protected void creerChamps()
	{
	}

	/** The project of the program, created in the runtime as the launcher creates it. */
	public static GWDPVoiciQuebec projet()
	{
		if (ApplicationRuntime2.getInstance().getMainProject() == null)
		{
			ApplicationRuntime2.getInstance().createProject(GWDPVoiciQuebec.class, false);
		}
		return GWDPVoiciQuebec.getInstance();
	}

	/** The window joins the project under that name, as the project class registers its windows (ajouterFenetre). */
	public static void enregistrer(String nom, WDFenetre fenetre)
	{
		try
		{
			java.lang.reflect.Method ajouter = WDProjet.class.getDeclaredMethod("ajouterFenetre", String.class, WindowInfo.class);
			ajouter.setAccessible(true);
			ajouter.invoke(projet(), nom, fenetre);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens the window with WDAPIFenetre.ouvreFille (in the project of the program) and creates the activity that it
	 * starts, up to its display.
	 */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A ouvrir(WDFenetre fenetre, WDObjet... parametres)
	{
		projet();
		// the activities of the tests run before belong to their own application
		for (Activity a = ActivityProvider.getCurrentActivity(true); a != null && a.getApplication() != RuntimeEnvironment.getApplication(); a = ActivityProvider.getCurrentActivity(true))
		{
			ActivityProvider.oublier(a);
		}
		// so are the project's windows that they left open
		if (fenetre.estOuverte() && (fenetre.getActivite() == null || fenetre.getActivite().getApplication() != RuntimeEnvironment.getApplication()))
		{
			fenetre.ferme(true, true, null);
		}
		ouverte = fenetre;
		WDAPIFenetre.ouvreFille(fenetre, parametres);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try
		{
			return Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the code while time goes on: Robolectric's clock stands still while the main thread waits in a nested
	 * loop of the runtime (a pause, UiPauser), so a thread advances it meanwhile.
	 */
	public static void enTempsReel(Runnable code)
	{
		Thread horloge = new Thread(() -> {
			try
			{
				while (true)
				{
					Thread.sleep(1);
					ShadowSystemClock.advanceBy(Duration.ofMillis(10));
				}
			}
			catch (InterruptedException e)
			{
				// the code ended
			}
		});
		horloge.start();
		try
		{
			code.run();
		}
		finally
		{
			horloge.interrupt();
		}
	}

	/**
	 * A window whose button, clicked by the user, runs the code that the test gives: the code of a control's event, in
	 * which generated code names a procedure of its window by a string. A test's subclass declares those procedures (the
	 * window's fWD_ methods) and its activity (WDActiviteFenetre extends Vide's).
	 */
	public abstract static class AvecBouton extends FenetreEssai
	{
		private Runnable codeDuClic;
		GWDBTN_Code mWD_BTN_Code;

		class GWDBTN_Code extends WDBouton
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(AvecBouton.this.getWDFenetreThis());
				super.setNom("BTN_Code");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(80, 40);
				super.activerEcouteurClic();
				super.terminerInitialisation();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				codeDuClic.run();
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_BTN_Code = new GWDBTN_Code();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Code");
			mWD_BTN_Code.initialiserObjet();
			super.ajouter("BTN_Code", mWD_BTN_Code);
			super.terminerInitialisation();
		}

		/** Opens the window (see {@link FenetreEssai#ouvrir}) unless it is open, and the user clicks the button whose code is given. */
		public void cliquer(Runnable code)
		{
			if (!estOuverte())
			{
				ouvrir(this);
			}
			codeDuClic = code;
			mWD_BTN_Code.getCompPrincipal().performClick();
		}
	}

	/** A window without controls, for the functions that need a window shown. */
	public static class Vide extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Vide");
			super.terminerInitialisation();
		}
	}
}
