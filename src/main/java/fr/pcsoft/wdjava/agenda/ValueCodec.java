package fr.pcsoft.wdjava.agenda;

/**
 * Reads and writes the value of an iCalendar property from and to its text.
 */
interface ValueCodec<T>
{
	T decode(String texte);

	String encode(T valeur);
}
