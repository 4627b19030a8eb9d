/*
 * Sets the active and external-id flags of one gpwUtilisateur to true, assigns it to a fresh
 * gpwUtilisateur with setValeur, and checks that both flags read true on the target.
 */
package fr.pcsoft.wdjava.gpw;

import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import org.junit.Test;

/** A gpwUtilisateur assigned to another variable, as the generated code assigns it. */
public class WDGPWUtilisateurTest {

	@Test
	public void assignmentCopiesTheFlags() {
		WDGPWUtilisateur source = new WDGPWUtilisateur();
		source.setProp(EWDPropriete.PROP_ACTIVE, new WDBooleen(true));
		source.setProp(EWDPropriete.PROP_IDEXTERNE, new WDBooleen(true));
		WDGPWUtilisateur cible = new WDGPWUtilisateur();
		// The target's own flags are never set, so a true value can only come from the assignment.
		cible.setValeur(source);
		assertTrue(cible.getProp(EWDPropriete.PROP_ACTIVE).getBoolean());
		assertTrue(cible.getProp(EWDPropriete.PROP_IDEXTERNE).getBoolean());
	}
}
