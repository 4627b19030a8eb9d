package fr.pcsoft.wdjava.ui.style;

/**
 * A style: its properties by index (1 frame, 2 text colour, 3 background colour, 4 font).
 */
public class StyleBase
{
	private Object[] proprietes = new Object[5];

	public Object getProperty(int indice)
	{
		return proprietes != null && indice < proprietes.length ? proprietes[indice] : null;
	}

	public void setProperty(int indice, Object valeur)
	{
		if (indice >= proprietes.length)
		{
			proprietes = java.util.Arrays.copyOf(proprietes, indice + 1);
		}
		proprietes[indice] = valeur;
	}

	public void release()
	{
		java.util.Arrays.fill(proprietes, null);
	}

	public void set(int indice, Object valeur)
	{
		setProperty(indice, valeur);
	}
}
