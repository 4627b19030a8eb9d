package fr.pcsoft.wdjava.ui.surveillance;

import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * Watches, while it runs, whether something that follows a view must move: every delay it runs onVerification
 * on the view's thread.
 */
public abstract class SurveillancePosition implements Runnable
{
	private final int delai;
	private final View vue;
	private boolean enCours = false;
	protected ObjetFils champ = null;
	protected Drawable drawableReference = null;

	protected SurveillancePosition(int delai, View vue)
	{
		this.delai = delai;
		this.vue = vue;
	}

	/**
	 * Checks whether the position changed (and follows it).
	 */
	protected abstract void onVerification();

	/**
	 * @param differe wait one delay before the first check
	 */
	public void demarrer(boolean differe)
	{
		enCours = true;
		vue.removeCallbacks(this);
		if (differe)
		{
			vue.postDelayed(this, delai);
		}
		else
		{
			vue.post(this);
		}
	}

	/**
	 * Checks again soon (the view may have moved).
	 */
	public void relancer()
	{
		if (enCours)
		{
			vue.removeCallbacks(this);
			vue.post(this);
		}
	}

	public void arreter()
	{
		enCours = false;
		vue.removeCallbacks(this);
	}

	public void setChamp(ObjetFils champ)
	{
		this.champ = champ;
	}

	public void setDrawableReference(Drawable drawable)
	{
		drawableReference = drawable;
	}

	@Override
	public void run()
	{
		if (enCours)
		{
			onVerification();
			vue.postDelayed(this, delai);
		}
	}
}
