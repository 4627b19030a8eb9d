package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The selected rows of a list control.
 */
public class BitSelectionTest
{
	@Test
	public void retirerDesLignesRemonteLaSelectionDeLeurNombre()
	{
		BitSelection selection = new BitSelection();
		selection.select(5, 5);
		// rows 1 to 3 go, given from the last to the first: row 5 becomes row 2
		selection.toggleRange(3, 1);
		assertArrayEquals(new int[] { 2 }, selection.getSelectedIndices());
	}
}
