/*
 * Checks that MessageFormatter puts the n-th argument in place of each %n.
 */
package fr.pcsoft.wdjava.core.ressources.messages;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageFormatterTest
{
	@Test
	public void substitutesArgumentsAndKeepsThoseWithoutPlaceholder()
	{
		// %2 takes b.txt and %1 takes a, even though they appear in reverse order.
		assertEquals("Fichier b.txt introuvable dans a (2)",
				MessageFormatter.format("Fichier %2 introuvable dans %1 (%3)", "a", "b.txt", "2"));
		// a hidden (empty) key still shows its arguments
		assertEquals("WL_TACHE 12", MessageFormatter.getMessage("", "WL_TACHE", "12"));
	}
}
