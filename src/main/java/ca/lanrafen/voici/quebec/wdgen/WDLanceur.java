/*
 * Launcher activity: it builds the splash view from WDSplashScreenGen's settings and shows it,
 * then posts the start to the main looper. At that point it creates and starts the project unless
 * the runtime already has one, opens the first window and finishes itself.
 */
package ca.lanrafen.voici.quebec.wdgen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.IWDSplashScreen;

/**
 * The program's start (MAIN/LAUNCHER): shows the splash screen, creates and starts the project
 * (its initialisation code runs the global procedures' init), opens the first window, then ends.
 */
public class WDLanceur extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature has to come before setContentView, which Android enforces by
		// throwing otherwise.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(creerEcranAccueil(new WDSplashScreenGen()));
		// The splash is drawn before the project starts
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				demarrer();
			}
		});
	}

	/**
	 * A project is created and started only when the runtime has none, so a relaunch while the
	 * process is alive reuses it without running initProjet again; finish then removes the
	 * launcher, so Back does not return to the splash.
	 */
	private void demarrer()
	{
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		if (runtime.getMainProject() == null)
		{
			runtime.createProject(GWDPVoiciQuebec.class, false);
			runtime.startup();
		}
		runtime.openWindow(null);
		finish();
	}

	/**
	 * Layers are stacked in order: background colour, full-size image, centred logo, three texts,
	 * spinner; each image or text whose resource id is 0 is skipped, and OR-ing 0xFF000000 makes
	 * the colour opaque, e.g. 0x336699 becomes 0xFF336699.
	 */
	private View creerEcranAccueil(IWDSplashScreen splash)
	{
		FrameLayout ecran = new FrameLayout(this);
		ecran.setBackgroundColor(0xFF000000 | splash.getCouleurFond());
		if (splash.getIdImageFond() != 0)
		{
			ImageView image = new ImageView(this);
			image.setImageResource(splash.getIdImageFond());
			// Mode 0 centres the image unscaled; any other value crops it to fill the screen.
			image.setScaleType(splash.getModeAffichageImageFond() == 0 ? ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_CROP);
			ecran.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (splash.getIdLogo() != 0)
		{
			ImageView logo = new ImageView(this);
			logo.setImageResource(splash.getIdLogo());
			ecran.addView(logo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		ajouterTexte(ecran, splash, splash.getIdNomApplication(), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		ajouterTexte(ecran, splash, splash.getIdMessageChargement(), Gravity.CENTER);
		ajouterTexte(ecran, splash, splash.getIdInfoVersion(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		if (splash.isAvecAnimationChargement())
		{
			ecran.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		return ecran;
	}

	/**
	 * An id of 0 means the splash has no such text, so no view is added; texts are padded by 16
	 * pixels and coloured opaque.
	 */
	private void ajouterTexte(FrameLayout ecran, IWDSplashScreen splash, int idTexte, int gravite)
	{
		if (idTexte != 0)
		{
			TextView texte = new TextView(this);
			texte.setText(idTexte);
			texte.setTextColor(0xFF000000 | splash.getCouleurLibelle());
			texte.setPadding(16, 16, 16, 16);
			ecran.addView(texte, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravite));
		}
	}
}
