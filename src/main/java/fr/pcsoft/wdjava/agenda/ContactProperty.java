package fr.pcsoft.wdjava.agenda;

/** A person property (ORGANIZER, ATTENDEE): the address as value, the name as its CN parameter. */
abstract class ContactProperty extends TypedProperty<PropertyContainer>
{
	private static final String CN = "CN";

	protected ContactProperty()
	{
	}

	/** @param texte the address as written in the file */
	protected ContactProperty(String nom, String texte)
	{
		value = new PropertyContainer(nom, WDICalendar.containerCodec.decode(texte).address);
	}

	@Override
	protected ValueCodec<PropertyContainer> getCodec()
	{
		return WDICalendar.containerCodec;
	}

	@Override
	protected ParameterSet getParams()
	{
		if (value != null && value.name.length() > 0)
		{
			params.put(CN, value.name);
		}
		return params;
	}
}
