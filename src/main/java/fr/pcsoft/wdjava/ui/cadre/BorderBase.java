package fr.pcsoft.wdjava.ui.cadre;

/**
 * The base of the borders: their opacity, and their copy (a field by field copy that each kind completes).
 */
public abstract class BorderBase implements Border, Cloneable
{
	private int alpha = 255;

	@Override
	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	@Override
	public int getAlpha()
	{
		return alpha;
	}

	@Override
	public Border copy()
	{
		try
		{
			return (Border) clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
