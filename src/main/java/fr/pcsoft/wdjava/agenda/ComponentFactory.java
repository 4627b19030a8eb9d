package fr.pcsoft.wdjava.agenda;

/** Makes the components of a class (each component class has one, its CREATOR). */
interface ComponentFactory<T extends CalendarComponent>
{
	T create();
}
