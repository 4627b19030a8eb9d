package fr.pcsoft.wdjava.agenda;

/**
 * A content line of an iCalendar file: its name, parameters and value.
 */
final class ContentLine
{
	String name = "";
	String value = "";
	ParameterSet params = new ParameterSet();

	void reset()
	{
		name = "";
		value = "";
		params = new ParameterSet();
	}
}
