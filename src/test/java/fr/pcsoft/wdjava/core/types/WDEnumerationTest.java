package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Enumeration lookup as enumerationDepuisNom/enumerationDepuisValeur/enumerationVerifie* do it (those functions open a
 * context first: blocked by the hidden context lookup): an enumeration variable of the generated code, looked up by the
 * name of a value (accents dropped, as generated names) or by its associated value, with the default value otherwise.
 */
public class WDEnumerationTest {

	/** An enumeration as the generated code declares one. */
	public static final class Saison extends WDEnumeration {
		public static final EnumValue<Saison> Ete = new EnumValue<Saison>(Saison.class, null, 0, "Été", 1);
		public static final EnumValue<Saison> Hiver = new EnumValue<Saison>(Saison.class, null, 1, "Hiver", 4);

		public Saison(EnumValue value) {
			super(value);
		}

		@Override
		public fr.pcsoft.wdjava.core.WDObjet getVariable() {
			return new Saison(Ete);
		}
	}

	@Test
	public void findsAValueByNameOrByValueElseTheDefault() {
		Saison variable = new Saison(Saison.Ete);
		assertSame(Saison.Hiver, WDEnumeration.findEnumValueByName(variable, "Hiver", null));
		assertSame(Saison.Ete, WDEnumeration.findEnumValueByName(variable, "Été", null));
		assertSame(Saison.Hiver, WDEnumeration.findEnumValueByValue(variable, new WDEntier4(4), null));
		assertNull(WDEnumeration.findEnumValueByName(variable, "Printemps", null));
		assertSame(Saison.Ete, WDEnumeration.findEnumValueByValue(variable, new WDChaine("9"), Saison.Ete));
	}
}
