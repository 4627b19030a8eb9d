package fr.pcsoft.wdjava.agenda;

/** An integer value (0 when the text is not one). */
final class IntegerCodec implements ValueCodec<Integer>
{
	@Override
	public Integer decode(String texte)
	{
		try
		{
			return Integer.valueOf(texte.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	@Override
	public String encode(Integer valeur)
	{
		return String.valueOf(valeur);
	}
}
