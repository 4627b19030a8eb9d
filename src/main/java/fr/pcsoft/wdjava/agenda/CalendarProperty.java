package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A property of an iCalendar component (UID, DTSTART, SUMMARY...): its parameters, its value, and the appointment
 * property (RendezVous..Titre...) it is read from and written to.
 */
abstract class CalendarProperty
{
	protected ParameterSet params = new ParameterSet();
	private CalendarComponent owner = null;

	protected CalendarProperty()
	{
	}

	protected CalendarProperty(ParameterSet params)
	{
		this.params = params != null ? params : new ParameterSet();
	}

	/** The property's name in the file. */
	protected abstract String getName();

	/** The appointment's property that the value comes from and goes to (null: none). */
	protected abstract EWDPropriete getWdProp();

	public abstract boolean isEmpty();

	/** The value as it is written in the file. */
	protected abstract String encodeValue();

	/** Takes its value from the appointment's property. */
	public abstract void readFrom(WDObjet objet);

	/** Gives its value to the appointment. */
	protected abstract void applyTo(WDObjet objet);

	protected ParameterSet getParams()
	{
		return params;
	}

	final CalendarComponent getOwner()
	{
		return owner;
	}

	final void setOwner(CalendarComponent owner)
	{
		this.owner = owner;
	}
}
