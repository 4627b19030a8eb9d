package fr.pcsoft.wdjava.agenda;

/** Makes the properties of a class, empty or read from a content line (each property class has one, its CREATOR). */
interface PropertyFactory<T extends CalendarProperty>
{
	T create();

	T create(String value, ParameterSet params);
}
