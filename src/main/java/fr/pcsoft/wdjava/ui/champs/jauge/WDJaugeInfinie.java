package fr.pcsoft.wdjava.ui.champs.jauge;

import android.view.View;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;

/**
 * Infinite gauge: it shows that something goes on, without a value (a turning wheel, or a bar whose progress goes
 * back and forth), while it is visible.
 */
public class WDJaugeInfinie extends ChampBase2
{
	private ProgressBar vue = null;

	public WDJaugeInfinie()
	{
		super();
	}

	/**
	 * @return 1 for a turning wheel, 0 for a horizontal bar
	 */
	protected int getTypeJauge()
	{
		return 0;
	}

	/**
	 * The view is made once the gauge knows its kind (getTypeJauge, which the generated class gives).
	 */
	@Override
	public View getCompPrincipal()
	{
		if (vue == null)
		{
			vue = getTypeJauge() == 1 ? new ProgressBar(ActivityProvider.getCurrentActivity()) : new ProgressBar(ActivityProvider.getCurrentActivity(), null, android.R.attr.progressBarStyleHorizontal);
			vue.setIndeterminate(true);
			((android.view.ViewGroup) getCompConteneur()).addView(vue);
		}
		return vue;
	}

	@Override
	public String getNomType()
	{
		return "Jauge infinie";
	}

	@Override
	public void release()
	{
		super.release();
		vue = null;
	}
}
