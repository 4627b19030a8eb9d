package fr.pcsoft.wdjava.agenda;

/** A person: "Name <address>" in the WL texts, the address (a mail URI) in the file. */
final class ContainerCodec implements ValueCodec<PropertyContainer>
{
	private static final String MAILTO = "mailto:";

	@Override
	public PropertyContainer decode(String texte)
	{
		String t = texte.trim();
		int debut = t.lastIndexOf('<');
		if (debut >= 0 && t.endsWith(">"))
		{
			return new PropertyContainer(t.substring(0, debut).trim(), t.substring(debut + 1, t.length() - 1).trim());
		}
		if (t.regionMatches(true, 0, MAILTO, 0, MAILTO.length()))
		{
			return new PropertyContainer("", t.substring(MAILTO.length()));
		}
		return t.indexOf('@') >= 0 ? new PropertyContainer("", t) : new PropertyContainer(t, "");
	}

	@Override
	public String encode(PropertyContainer valeur)
	{
		return valeur.address.length() > 0 ? MAILTO + valeur.address : "";
	}
}
