/*
 * Checks PathSegment, which parses a binding path and copies a property between its target and a
 * field. pullProperty writes the given value into the target, and pushProperty reads it back into
 * the field. A path without a ..Property suffix ends on PROP_VALEUR.
 */
package fr.pcsoft.wdjava.core.navigation;

import static org.junit.Assert.assertEquals;

import java.lang.ref.WeakReference;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.junit.Test;

/** A binding path goes down from its variable to the bound element, and copies a property both ways. */
public class PathSegmentTest {

	@Test
	public void theBoundElementReceivesAndGivesTheProperty() {
		WDTableauSimple villes = new WDTableauSimple(1, new int[] { 2 }, 0, 16);
		PathSegment segment = new PathSegment(":gtabVilles[2]");
		// The target is set by hand here rather than resolved from the path. The weak reference
		// stays reachable while villes holds the array.
		segment.target = new WeakReference<fr.pcsoft.wdjava.core.WDObjet>(villes);

		// The value lands in element 2, the index the path names.
		segment.pullProperty(new WDChaineU("Rimouski"));
		assertEquals("Rimouski", villes.get(2).getString());

		WDChaineU champ = new WDChaineU();
		segment.pushProperty(champ);
		assertEquals("Rimouski", champ.getString());
		assertEquals(EWDPropriete.PROP_VALEUR, segment.property);
	}

	@Test
	public void aPropertyEndsThePath() {
		// The part after the double dot names the property: ..Libelle gives PROP_LIBELLE.
		assertEquals(EWDPropriete.PROP_LIBELLE, new PathSegment("gClient.Nom..Libelle").property);
	}
}
