/*
 * Sets up a 16×16 image control that starts hidden, placed at (206, 156) in the internal window of
 * the owning GWDFIFI_WinDevVueRDV_EXPRESS instance. Its name, checksum, font and initial image are
 * stored XOR-encoded, and each is turned back into text once, when the class loads, using this
 * class's own five keys. The owner must be passed in before initialiserObjet runs.
 * initialiserObjet chains the parent initialisation, the property setters, activerEcoute and
 * terminerInitialisation in that order.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

class ChampImageIcone16 extends WDChampImage {
	
	private final GWDFIFI_WinDevVueRDV_EXPRESS express;
	/**
	 * The index order differs from the 10-pixel icon: entry 0 is the label font, 1 the initial
	 * value, 2 the name and 3 the checksum.
	 */
	private static final String[] encodedStrings = {
		decode (toCharBuffer("")), decode (toCharBuffer("")), decode (toCharBuffer("")), decode (toCharBuffer(""))
	};

	ChampImageIcone16(GWDFIFI_WinDevVueRDV_EXPRESS express) {
		this.express = express;
	}

	@Override()
	public void initialiserObjet() {
		super.initialiserObjet();
		super.setFenetreInterne(express.getWDFenetreInterneThis());
		super.setQuid(2684697483085933160l);
		super.setChecksum(encodedStrings[3]);
		super.setNom(encodedStrings[2]);
		super.setType(30001);
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("");
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(206, 156);
		super.setTailleInitiale(16, 16);
		super.setValeurInitiale(encodedStrings[1]);
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(false);
		super.setAltitude(5);
		super.setAncrageInitial(5, 0, 1000, 1000, 1000, 0);
		super.setTransparence(2);
		super.setParamImage(1, 0, false, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 10, true, false);
		super.setAnimationInitiale(false);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(0, creerPolice_GEN(encodedStrings[0], -11.0d, 0), -1, 0, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0d, 4.0d));
		activerEcoute();
		super.terminerInitialisation();
	}
	/**
	 * Called from initialiserObjet just before terminerInitialisation; the empty body adds no
	 * listener.
	 */
	@Override()
	public void activerEcoute() {
	}

	// Déchiffrement XOR des chaînes, clé cyclique sur 5 caractères
	private static String decode(char[] chars) {
	      int index = 0;

	      for(int length = chars.length; length > index; ++index) {
	         char c = chars[index];
	         switch(index % 5) {
	         case 0:
	            c = (char)(c ^ 127);
	            break;
	         case 1:
	            c = (char)(c ^ 32);
	            break;
	         case 2:
	            c = (char)(c ^ 112);
	            break;
	         case 3:
	            c = (char)(c ^ 126);
	            break;
	         default:
	            c = (char)(c ^ 118);
	         }

	         chars[index] = c;
	      }

	      // Interning means equal decoded strings resolve to one shared pooled instance.
	      String decoded = (new String(chars)).intern();
	      return decoded;
	}

	// Les chaînes d'un seul caractère sont déchiffrées à part sur leur premier caractère
	private static char[] toCharBuffer(String value) {
	      // toCharArray returns a fresh array, so decode can overwrite it in place without
	      // touching the literal.
	      char[] chars = value.toCharArray();
	      if(chars.length == 1) {
	         char[] buffer = chars;
	         buffer[0] = (char)(buffer[0] ^ 118);
	      }

	      return chars;
	}

}
