/*
 * Integer properties coded with the shared integer codec, where an unreadable text decodes to 0.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** An integer property (PRIORITY). */
abstract class IntegerProperty extends TypedProperty<Integer>
{
	protected IntegerProperty()
	{
	}

	protected IntegerProperty(String texte, ParameterSet params)
	{
		super(texte, params);
	}

	@Override
	protected ValueCodec<Integer> getCodec()
	{
		return WDICalendar.integerCodec;
	}

	@Override
	protected void applyTo(WDObjet objet)
	{
		// Nothing is written when the property has no appointment counterpart or no value.
		if (getWdProp() != null && value != null)
		{
			objet.setProp(getWdProp(), new WDEntier4(value));
		}
	}
}
