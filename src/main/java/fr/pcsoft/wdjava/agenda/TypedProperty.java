package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * A property whose value has a type, read and written by its codec.
 */
abstract class TypedProperty<T> extends CalendarProperty
{
	protected T value = null;

	protected TypedProperty()
	{
	}

	protected TypedProperty(String texte, ParameterSet params)
	{
		super(params);
		value = texte != null ? getCodec().decode(texte) : newValue();
	}

	protected abstract ValueCodec<T> getCodec();

	/** The value of a property read without a text (none by default). */
	protected T newValue()
	{
		return null;
	}

	public T getValue()
	{
		return value;
	}

	public void setValue(T valeur)
	{
		value = valeur;
	}

	@Override
	public boolean isEmpty()
	{
		return value == null;
	}

	@Override
	protected String encodeValue()
	{
		return value != null ? getCodec().encode(value) : "";
	}

	@Override
	public void readFrom(WDObjet objet)
	{
		value = getCodec().decode(objet.getString());
	}

	@Override
	protected void applyTo(WDObjet objet)
	{
		if (getWdProp() != null && value != null)
		{
			objet.setProp(getWdProp(), new WDChaine(toString()));
		}
	}

	@Override
	public String toString()
	{
		return value != null ? value.toString() : "";
	}
}
