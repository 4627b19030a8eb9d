package fr.pcsoft.wdjava.ui.champs.jauge;

import android.animation.ValueAnimator;

/**
 * Moves a gauge's shown value to its new value over a duration.
 */
class JaugeAnimator
{
	private final WDJauge jauge;
	private final ValueAnimator animation = new ValueAnimator();
	private float valeurAffichee;
	private int valeurCible;

	JaugeAnimator(WDJauge jauge)
	{
		this.jauge = jauge;
		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator a)
			{
				valeurAffichee = (Float) a.getAnimatedValue();
				if (JaugeAnimator.this.jauge.view != null)
				{
					JaugeAnimator.this.jauge.view.invalidate();
				}
			}
		});
	}

	boolean estActive()
	{
		return true;
	}

	void setDuration(int duree)
	{
		animation.setDuration(duree);
	}

	void setTargetValue(int valeur)
	{
		valeurCible = valeur;
	}

	/**
	 * Moves the shown value from the value given to setTargetValue (the one the gauge leaves, as WDJauge gives it)
	 * to the gauge's value.
	 *
	 * @param delai milliseconds before the move starts
	 */
	void start(int delai)
	{
		animation.setFloatValues(valeurCible, jauge.valeur);
		animation.setStartDelay(delai);
		animation.start();
	}

	boolean isRunning()
	{
		return animation.isRunning();
	}

	float getValeurAffichee()
	{
		return valeurAffichee;
	}

	void stop()
	{
		animation.cancel();
	}

	void release()
	{
		animation.cancel();
		animation.removeAllUpdateListeners();
	}
}
