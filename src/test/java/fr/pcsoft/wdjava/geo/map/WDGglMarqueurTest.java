package fr.pcsoft.wdjava.geo.map;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Test;

/** A gglMarqueur's properties as WLangage code reads them back. */
public class WDGglMarqueurTest {

	@Test
	public void letterReadsBackAsText() {
		WDGglMarqueur marqueur = new WDGglMarqueur();
		marqueur.setProp(EWDPropriete.PROP_LETTRE, "a");
		assertEquals("a", marqueur.getProp(EWDPropriete.PROP_LETTRE).getString());
	}
}
