/*
 * Builds a label control for the express appointment view. The constructor stores the owning view,
 * and initialiserObjet then applies a fixed set of position, size, anchoring, caption, font and
 * frame values before finishing with terminerInitialisation. The name, checksum, caption and font
 * name come from strings decoded once when the class loads. activerEcoute is overridden with an
 * empty body, so the call inside initialiserObjet registers nothing.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

class ExpressLabel extends WDLibelle {
	
	/**
	 * Decoded once at class initialization: index 0 feeds the font, 1 the checksum, 2 the name and
	 * 3 the caption.
	 */
	private static final String[] mStrings = {decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};

	final GWDFIFI_WinDevVueRDV_EXPRESS express;
	
    @Override()
    public void activerEcoute()
    {
    }

    @Override()
    public void initialiserObjet() {
        super.initialiserObjet();
        // Reads the owning view's inner window, so the constructor must already have set express.
        this.setFenetreInterne(this.express.getWDFenetreInterneThis());
        super.setQuid(2684697483085802088L);
        super.setChecksum(mStrings[1]);
        super.setNom(mStrings[2]);
        super.setType(3);
        super.setTypeSaisie(0);
        super.setMasqueSaisie(new WDChaineU(""));
        super.setLibelle(mStrings[3]);
        super.setNote("");
        super.setEtatInitial(0);
        super.setPositionInitiale(1, 2);
        super.setTailleInitiale(33, 171);
        super.setPlan(0);
        super.setCadrageHorizontal(0);
        super.setCadrageVertical(1);
        super.setTailleMin(0, 0);
        super.setTailleMax(134217727, 134217727);
        super.setVisibleInitial(true);
        super.setAltitude(3);
        super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
        super.setEllipse(32768);
        super.setPresenceLibelle(true);
        super.setStyleLibelle(-201326592, -1, creerPolice_GEN(mStrings[0], -5.0, 1), 3, 0, 0);
        super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0));
        activerEcoute();
        // Comes after every setter, so all the settings above are in place when initialization
        // completes.
        super.terminerInitialisation();
    }
    ExpressLabel(GWDFIFI_WinDevVueRDV_EXPRESS express)
    {
    	this.express = express;
    }
    
    // Decodes a literal masked with a repeating five-value XOR key.
    private static String decode(char[] cs) {
        int length = cs.length;
        for (int i = 0; length > i; i++) {
            char c = cs[i];
            int i1 = i % 5;
            cs[i] = (char) (c ^ (i1 != 0 ? i1 != 1 ? i1 != 2 ? i1 != 3 ? 107 : 78 : 77 : 60 : 15));
        }
        return new String(cs).intern();
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        // Pre-XORs a one-character array with 0x6b, the key decode uses at positions 4, 9 and so
        // on, before decode applies its position-0 key.
        if (cs.length == 1) {
            cs[0] ^= 0x6b;
        }
        return cs;
    }
}
