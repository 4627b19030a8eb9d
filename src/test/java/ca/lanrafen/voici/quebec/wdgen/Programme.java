package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorThread;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The program run as Android would run it, for the tests: the launcher first, then the main loop, which builds each
 * activity the program starts (the one below pauses) and ends each one it finishes (the one below resumes). The
 * tests make the user's moves on the activity shown (courante), then run the loop again (boucle).
 */
final class Programme
{
	private final List<ActivityController<? extends Activity>> activites = new ArrayList<ActivityController<? extends Activity>>();
	/** The intents the program started for other applications (the browser, the mail composer...), oldest first. */
	final List<Intent> autresApplications = new ArrayList<Intent>();

	private Programme()
	{
	}

	/**
	 * Starts the program from its launcher and runs the main loop until its first window shows. The test JVM keeps the
	 * runtime's process-wide state that an earlier test's program left; a new process starts without it: the
	 * activities and the current window are forgotten.
	 */
	static Programme demarrer()
	{
		terminer();
		Programme programme = new Programme();
		programme.activites.add(Robolectric.buildActivity(WDLanceur.class).setup());
		programme.boucle();
		return programme;
	}

	/**
	 * Starts the program again in a new process, as after the device ended the earlier one: the application object is
	 * created again, with a new runtime; the files stay.
	 */
	static Programme redemarrer()
	{
		RuntimeEnvironment.getApplication().onCreate();
		return demarrer();
	}

	/** Ends the program as its process ends: its activities and its current window are forgotten. */
	static void terminer()
	{
		for (Activity activite; (activite = ActivityProvider.getCurrentActivity(true)) != null;)
			ActivityProvider.oublier(activite);
		WDAppelContexte.getContexte().setFenetreEnCours(null);
		// its automatic procedures' thread stops waiting for what it waits for (a geocoder that never answers here)
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals(WDProcExecutorThread.class.getSimpleName()))
				thread.interrupt();
	}

	/** Runs the tasks due on the main loop, and the activities the program starts and finishes, until none is left. */
	void boucle()
	{
		boolean change = true;
		while (change)
		{
			shadowOf(Looper.getMainLooper()).idle();
			change = false;
			for (int i = activites.size() - 1; i >= 0; i--)
			{
				ActivityController<? extends Activity> controleur = activites.get(i);
				if (controleur.get().isFinishing())
				{
					activites.remove(i);
					boolean dessus = i == activites.size();
					controleur.pause();
					if (dessus && !activites.isEmpty())
						activites.get(activites.size() - 1).restart().start().resume();
					controleur.stop().destroy();
					change = true;
				}
			}
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() == null)
			{
				autresApplications.add(intent);
				change = true;
			}
			else if (intent != null)
			{
				ActivityController<? extends Activity> dessous = activites.isEmpty() ? null : activites.get(activites.size() - 1);
				if (dessous != null)
					dessous.pause();
				activites.add(Robolectric.buildActivity(classe(intent), intent).setup());
				if (dessous != null)
					dessous.stop();
				change = true;
			}
		}
	}

	/** Lets that much time pass on the main loop (timers), then runs it. */
	void attendre(long millisecondes)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millisecondes));
		boucle();
	}

	/**
	 * Runs the main loop until the condition holds (the program's threads run in real time); fails after 20 s (an
	 * automatic procedure repeated every 9 s runs 9 s after its last run).
	 */
	void attendre(BooleanSupplier condition) throws InterruptedException
	{
		for (long fin = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20))
		{
			if (System.currentTimeMillis() > fin)
				fail("The condition never held");
			boucle();
		}
	}

	/**
	 * Waits (up to the delay, in real time) until the program's threads give the main loop something to run, such as a
	 * message box that an automatic procedure shows; then runs the loop, and the user closes the box that shows with
	 * the back key. Returns the box's message, or null when no box showed.
	 */
	String fermerBoite(long delai) throws InterruptedException
	{
		for (long fin = System.currentTimeMillis() + delai; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(20))
		{
			if (System.currentTimeMillis() > fin)
				return null;
		}
		final String[] message = new String[1];
		new Handler(Looper.getMainLooper()).post(() -> {
			Dialog boite = ShadowDialog.getLatestDialog();
			if (boite != null && boite.isShowing())
			{
				message[0] = shadowOf((AlertDialog) boite).getMessage().toString();
				boite.onBackPressed();
			}
		});
		boucle();
		return message[0];
	}

	/** Turns the device (Robolectric's qualifiers, e.g. "+land"): the activity shown gets the new configuration. */
	void tourner(String qualificatifs)
	{
		RuntimeEnvironment.setQualifiers(qualificatifs);
		activites.get(activites.size() - 1).configurationChange();
		boucle();
	}

	/** The activity shown (the last started and not finished), or null once the program has ended. */
	Activity courante()
	{
		return activites.isEmpty() ? null : activites.get(activites.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classe(Intent intent)
	{
		try
		{
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
