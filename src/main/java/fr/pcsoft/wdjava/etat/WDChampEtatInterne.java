package fr.pcsoft.wdjava.etat;

/**
 * An internal report control: it prints another report (its source) inside the report.
 */
public class WDChampEtatInterne extends ElementEtat
{
	private WDEtat etatSource = null;

	public WDEtat getEtatSource()
	{
		return etatSource;
	}

	@Override
	public void release()
	{
		super.release();
		etatSource = null;
	}
}
