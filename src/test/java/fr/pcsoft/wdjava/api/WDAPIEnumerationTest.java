/*
 * Declares two enumerations and a combination the way generated code does. The tests then check
 * how a value is assigned across enumerations, how traversals run and restart, and how the lookup
 * functions resolve a name or an associated value. Saison and Periode share only the value name
 * Hiver, which makes name matching visible.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDCombinaison;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEnumeration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An enumeration variable of the generated code, looked up by the name of a value (accents dropped, as generated
 * names) or by its associated value, with the default value otherwise; an unknown one is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIEnumerationTest {

	/** An enumeration as the generated code declares one. */
	public static final class Saison extends WDEnumeration {
		/**
		 * An ascending traversal starts at Été and a descending one at Hiver. The lookups find Été
		 * by its accented name and Hiver by the associated value 4.
		 */
		public static final EnumValue<Saison> Ete = new EnumValue<Saison>(Saison.class, null, 0, "Été", 1);
		public static final EnumValue<Saison> Hiver = new EnumValue<Saison>(Saison.class, null, 1, "Hiver", 4);

		public Saison(EnumValue value) {
			super(value);
		}

		@Override
		public WDObjet getVariable() {
			// Returns a new Saison holding Été, not this instance.
			return new Saison(Ete);
		}
	}

	/** Another enumeration sharing a value's name with Saison. */
	public static final class Periode extends WDEnumeration {
		/**
		 * Shares the name Hiver with Saison.Hiver but has the associated value 12, which matches
		 * no Saison value, so only the name links the two.
		 */
		public static final EnumValue<Periode> Hiver = new EnumValue<Periode>(Periode.class, null, 0, "Hiver", 12);

		public Periode(EnumValue value) {
			super(value);
		}

		@Override
		public WDObjet getVariable() {
			return new Periode(Hiver);
		}
	}

	@Test
	public void aValueOfAnotherEnumerationIsAssignedByItsName() {
		Saison variable = new Saison(Saison.Ete);
		// Assigning Periode.Hiver to a Saison variable resolves by name to the Saison.Hiver
		// constant, checked by identity.
		variable.setValeur(Periode.Hiver);
		assertSame(Saison.Hiver, variable.getWrappedValue());
	}

	@Test
	public void aTraversalRunsInTheOrderAsked() {
		IWDParcours montant = new Saison(Saison.Ete).creerParcours(null, null, null, null, true, false);
		IWDParcours descendant = new Saison(Saison.Ete).creerParcours(null, null, null, null, false, false);
		// Each traversal must yield a first value before getVariableParcours is read.
		assertTrue(montant.testParcours() && descendant.testParcours());
		assertSame(Saison.Ete, montant.getVariableParcours());
		assertSame(Saison.Hiver, descendant.getVariableParcours());
	}

	/** A combination as the generated code declares one. */
	public static final class Acces extends WDCombinaison {
		public static final Option<Acces> Lecture = new Option<Acces>(Acces.class, null, "Lecture");
		public static final Option<Acces> Ecriture = new Option<Acces>(Acces.class, null, "Ecriture");
	}

	@Test
	public void aTraversalStartedAgainVisitsTheFirstValueAgain() {
		IWDParcours[] parcours = { new Saison(Saison.Ete).creerParcours(null, null, null, null, true, false),
				WDCombinaison.getDefinition(new Acces()).creerParcours(null, null, null, null, true, false) };
		for (IWDParcours p : parcours) {
			assertTrue(p.testParcours());
			Object premier = p.getVariableParcours();
			assertTrue(p.testParcours());
			// After two steps, reset must send the next testParcours back to the first value,
			// compared by identity.
			p.reset();
			assertTrue(p.testParcours());
			assertSame(premier, p.getVariableParcours());
		}
	}

	@Test
	public void findsAValueByNameOrByValueElseTheDefault() {
		Saison variable = new Saison(Saison.Ete);
		assertSame(Saison.Hiver, WDAPIEnumeration.enumerationDepuisNom(variable, "Hiver"));
		assertSame(Saison.Ete, WDAPIEnumeration.enumerationDepuisNom(variable, "Été"));
		assertSame(Saison.Hiver, WDAPIEnumeration.enumerationDepuisValeur(variable, new WDEntier4(4)));
		// "9" matches no associated value, so the default given as third argument is returned. A
		// string "4" is still accepted by enumerationVerifieValeur as Hiver's value.
		assertSame(Saison.Ete, WDAPIEnumeration.enumerationDepuisValeur(variable, new WDChaine("9"), Saison.Ete));
		assertTrue(WDAPIEnumeration.enumerationVerifieValeur(variable, new WDChaine("4")).getBoolean());
		assertFalse(WDAPIEnumeration.enumerationVerifieNom(variable, "Printemps").getBoolean());
		// An unknown name throws a WDException rather than returning a default.
		try {
			WDAPIEnumeration.enumerationDepuisNom(variable, "Printemps");
			fail();
		} catch (WDException e) {
		}
	}
}
