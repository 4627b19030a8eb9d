package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity of a window: each generated window declares its own subclass (WDActiviteFenetre)
 * that returns the project's window object. The activity builds the window when it is created,
 * hands the window the back key and the orientation changes, and tells its listeners its life.
 */
public abstract class WDActivite extends Activity
{
	private static int nbActivites = 0;

	private final EcouteursActivite ecouteurs = new EcouteursActivite();

	private WDFenetre fenetre = null;

	/**
	 * @return the window this activity shows
	 */
	protected abstract WDFenetre getFenetre();

	/**
	 * @return the number of window activities alive
	 */
	public static int getNbActivites()
	{
		return nbActivites;
	}

	public final EcouteursActivite getActivityListeners()
	{
		return ecouteurs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		nbActivites++;
		ActivityProvider.setActiviteCourante(this);
		fenetre = getFenetre();
		if (fenetre == null)
		{
			finish();
			return;
		}
		fenetre.creerFenetre(this);
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onCreate(this, savedInstanceState);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onStart(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!isFinishing())
		{
			ActivityProvider.setActiviteCourante(this);
		}
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onResume(this);
		}
		if (fenetre != null)
		{
			fenetre.onActiviteAffichee(this);
		}
	}

	@Override
	protected void onPause()
	{
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onPause(this);
		}
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onStop(this);
		}
		super.onStop();
	}

	@Override
	public void finish()
	{
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onFinish(this);
		}
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onDestroy(this);
		}
		nbActivites--;
		ActivityProvider.oublier(this);
		if (fenetre != null)
		{
			fenetre.onActiviteDetruite(this);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			if (l.onBackPressed())
			{
				return;
			}
		}
		if (fenetre != null)
		{
			fenetre.onRetour();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onConfigurationChanged(this, newConfig);
		}
		if (fenetre != null)
		{
			fenetre.onChangementConfiguration(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onNewIntent(this, intent);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onSaveInstanceState(this, outState);
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onLowMemory(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		for (ActivityLifecycleListener l : ecouteurs.liste())
		{
			l.onSelectOption(this, item);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The listeners of one activity's life.
	 */
	public static final class EcouteursActivite
	{
		private final List<ActivityLifecycleListener> ecouteurs = new ArrayList<ActivityLifecycleListener>();

		public void ajouterEcouteurActivite(ActivityLifecycleListener ecouteur)
		{
			if (!ecouteurs.contains(ecouteur))
			{
				ecouteurs.add(ecouteur);
			}
		}

		public void supprimerEcouteurActivite(ActivityLifecycleListener ecouteur)
		{
			ecouteurs.remove(ecouteur);
		}

		// a copy, so that a listener may remove itself while it is called
		List<ActivityLifecycleListener> liste()
		{
			return new ArrayList<ActivityLifecycleListener>(ecouteurs);
		}
	}

	/**
	 * An empty activity that carries dialogs when no window is shown.
	 */
	public static class BlankActivity extends Activity
	{
		private static WeakReference<BlankActivity> instance = null;

		/**
		 * @return the blank activity when it runs; otherwise starts it and returns null
		 */
		public static BlankActivity getInstance()
		{
			BlankActivity activite = instance != null ? instance.get() : null;
			if (activite == null || activite.isFinishing())
			{
				Context context = ActivityProvider.getCurrentContext();
				context.startActivity(new Intent(context, BlankActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return null;
			}
			return activite;
		}

		public static void close()
		{
			BlankActivity activite = instance != null ? instance.get() : null;
			if (activite != null)
			{
				activite.finish();
			}
			instance = null;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			instance = new WeakReference<BlankActivity>(this);
		}
	}

	/**
	 * @return the window this activity shows, for the runtime's classes outside this package
	 */
	public final WDFenetre getFenetreActivite()
	{
		return getFenetre();
	}
}
