package fr.pcsoft.wdjava.agenda;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of an iCalendar file (VCALENDAR, VEVENT): its properties in their order and its sub-components.
 */
abstract class CalendarComponent
{
	protected final PropertyList properties = new PropertyList();
	private final List<CalendarComponent> components = new ArrayList<CalendarComponent>();

	/** The component's name in the file. */
	public abstract String getName();

	void addProperty(CalendarProperty propriete)
	{
		propriete.setOwner(this);
		properties.add(propriete);
	}

	/** The first property of a class (null when there is none). */
	<T extends CalendarProperty> T getProperty(Class<T> classe)
	{
		for (CalendarProperty propriete : properties.getAll())
		{
			if (classe.isInstance(propriete))
			{
				return classe.cast(propriete);
			}
		}
		return null;
	}

	void addComponent(CalendarComponent composant)
	{
		components.add(composant);
	}

	List<CalendarComponent> getComponents()
	{
		return components;
	}

	<T extends CalendarComponent> List<T> getComponents(Class<T> classe)
	{
		List<T> liste = new ArrayList<T>();
		for (CalendarComponent composant : components)
		{
			if (classe.isInstance(composant))
			{
				liste.add(classe.cast(composant));
			}
		}
		return liste;
	}

	/** The properties of a component. */
	static final class PropertyList
	{
		private final List<CalendarProperty> all = new ArrayList<CalendarProperty>();

		void add(CalendarProperty propriete)
		{
			all.add(propriete);
		}

		List<CalendarProperty> getAll()
		{
			return all;
		}

		List<CalendarProperty> getAll(Class<? extends CalendarProperty> classe)
		{
			List<CalendarProperty> liste = new ArrayList<CalendarProperty>();
			for (CalendarProperty propriete : all)
			{
				if (classe.isInstance(propriete))
				{
					liste.add(propriete);
				}
			}
			return liste;
		}
	}
}
