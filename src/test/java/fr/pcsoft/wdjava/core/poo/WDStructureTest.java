package fr.pcsoft.wdjava.core.poo;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;

/** A WLangage structure as the generated code declares it: its members walked by index. */
public class WDStructureTest {

	/** A structure with the members Ville (string) and Code (integer), declared the way the generated code does. */
	public static class STAdresse extends WDStructure {
		public WDObjet mWD_Ville = new WDChaineU();
		public WDObjet mWD_Code = new WDEntier4();

		@Override
		protected boolean getMembreByIndex(int pos, Membre membre) {
			switch (pos) {
				case 0:
					membre.m_refMembre = mWD_Ville;
					membre.m_strNomMembre = "mWD_Ville";
					membre.m_strNomMembreWL = "Ville";
					return true;
				case 1:
					membre.m_refMembre = mWD_Code;
					membre.m_strNomMembre = "mWD_Code";
					membre.m_strNomMembreWL = "Code";
					return true;
				default:
					return false;
			}
		}
	}

	private static STAdresse adresse(String ville, int code) {
		STAdresse a = new STAdresse();
		a.mWD_Ville.setValeur(ville);
		a.mWD_Code.setValeur(code);
		return a;
	}

	@Test
	public void aCopyHasItsOwnMembersAndAResetEmptiesThem() {
		STAdresse original = adresse("Québec", 418);
		STAdresse copie = (STAdresse) original.getClone();
		copie.mWD_Ville.setValeur("Lévis");
		assertEquals("Québec", original.mWD_Ville.getString());
		assertEquals("Québec;418", original.membresVersChaine(";"));

		original.razVariable();
		assertEquals(";0", original.membresVersChaine(";"));
		assertEquals("Lévis", copie.mWD_Ville.getString());
	}
}
