/*
 * Turns content-line events into calendar trees with a stack of open components. A begin pushes a
 * component from its class's factory, and properties go to the top of the stack. An end pops the
 * component into its parent or, for a top-level calendar, into the finished list. Unknown
 * components are only counted, so everything inside them is skipped until their end.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Builds the calendars of an iCalendar file from its content lines: a component begins and ends, properties go to
 * the component being read; unknown components and properties are skipped.
 */
final class ComponentBuilder
{
	/**
	 * Only quoted in warnings; nothing here advances it.
	 */
	int lineNumber = 0;
	WDICalendar.ICalendar currentCalendar = null;
	final List<WDICalendar.ICalendar> calendars = new ArrayList<WDICalendar.ICalendar>();
	private final Deque<CalendarComponent> pile = new ArrayDeque<CalendarComponent>();
	/** Depth of the unknown components being skipped. */
	private int ignores = 0;

	void beginComponent(String nom)
	{
		// Inside a skipped component every nested begin is skipped too, known or not.
		Class<? extends CalendarComponent> classe = ignores == 0 ? WDICalendar.getComponentClass(nom) : null;
		ComponentFactory<? extends CalendarComponent> fabrique = classe != null ? WDICalendar.getComponentFactory(classe) : null;
		if (fabrique == null)
		{
			ignores++;
			return;
		}
		CalendarComponent composant = fabrique.create();
		if (composant instanceof WDICalendar.ICalendar && pile.isEmpty())
		{
			currentCalendar = (WDICalendar.ICalendar) composant;
		}
		pile.push(composant);
	}

	void endComponent(String nom)
	{
		if (ignores > 0)
		{
			ignores--;
			return;
		}
		// An end with nothing open is logged and ignored; end names are never checked against
		// begin names.
		if (pile.isEmpty())
		{
			DebugLog.warn("iCalendar: end of component " + nom + " without its start, line " + lineNumber);
			return;
		}
		CalendarComponent composant = pile.pop();
		if (!pile.isEmpty())
		{
			pile.peek().addComponent(composant);
		}
		else if (composant == currentCalendar)
		{
			calendars.add(currentCalendar);
			currentCalendar = null;
		}
	}

	void addProperty(String nom, String valeur, ParameterSet params)
	{
		if (ignores > 0 || pile.isEmpty())
		{
			return;
		}
		Class<? extends CalendarProperty> classe = WDICalendar.getPropertyClass(nom);
		PropertyFactory<? extends CalendarProperty> fabrique = classe != null ? WDICalendar.getPropertyFactory(classe) : null;
		if (fabrique != null)
		{
			pile.peek().addProperty(fabrique.create(valeur, params));
		}
	}
}
