package ca.lanrafen.voici.quebec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import ca.lanrafen.voici.quebec.wdgen.WDLanceur;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the program as Android would under Robolectric: the launcher, then each activity the program
 * starts (the caller paused), each activity that finishes destroyed and the one below resumed.
 */
final class Appli
{
	private final List<ActivityController<? extends Activity>> pile = new ArrayList<>();

	static Appli demarrer()
	{
		Appli appli = new Appli();
		appli.pile.add(Robolectric.buildActivity(WDLanceur.class).setup());
		appli.suivre();
		return appli;
	}

	/**
	 * Lets the program run: its pending messages, the activities it starts and finishes.
	 *
	 * @return the activity on top
	 */
	Activity suivre()
	{
		boolean change = true;
		while (change)
		{
			shadowOf(Looper.getMainLooper()).idle();
			change = false;
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null)
			{
				if (!pile.isEmpty() && !pile.get(pile.size() - 1).get().isFinishing())
				{
					pile.get(pile.size() - 1).pause().stop();
				}
				pile.add(Robolectric.buildActivity(classe(intent), intent).setup());
				change = true;
			}
			for (int i = pile.size() - 1; i >= 0; i--)
			{
				ActivityController<? extends Activity> c = pile.get(i);
				if (c.get().isFinishing())
				{
					boolean enHaut = i == pile.size() - 1;
					c.pause().stop().destroy();
					pile.remove(i);
					if (enHaut && !pile.isEmpty())
					{
						pile.get(pile.size() - 1).start().resume();
					}
					change = true;
				}
			}
		}
		return pile.isEmpty() ? null : pile.get(pile.size() - 1).get();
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
