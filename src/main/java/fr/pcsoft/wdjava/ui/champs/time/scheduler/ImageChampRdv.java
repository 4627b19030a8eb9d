/*
 * Builds a visible image control for the appointment view. The constructor stores the owning view,
 * and initialiserObjet applies fixed position, size, anchoring, transparency, image and animation
 * settings and a frame, then finishes with terminerInitialisation. Its name, checksum and font
 * name are decoded when the class loads, and its initial value is set directly. activerEcoute is
 * overridden with an empty body, so no listeners are registered.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

class ImageChampRdv extends WDChampImage {
	
	/**
	 * Index 0 is the font name, 1 the checksum and 2 the name.
	 */
	private static final String[] mStrings = {decode(toChars("")),decode(toChars("")),decode(toChars(""))};

	final GWDFIFI_WinDevVueRDV rdv;
	
    @Override()
    public void activerEcoute()
    {
    }

    @Override()
    public void initialiserObjet() {
        super.initialiserObjet();
        // Needs rdv, set by the constructor, to reach the owning view's inner window.
        this.setFenetreInterne(this.rdv.getWDFenetreInterneThis());
        super.setQuid(2684697483085867624L);
        super.setChecksum(mStrings[1]);
        super.setNom(mStrings[2]);
        super.setType(30001);
        super.setLibelle("");
        super.setMenuContextuelSysteme();
        super.setNote("");
        super.setNavigable(false);
        super.setEtatInitial(0);
        super.setPositionInitiale(3, 206);
        super.setTailleInitiale(16, 16);
        super.setValeurInitiale("");
        super.setPlan(0);
        super.setTailleMin(0, 0);
        super.setTailleMax(134217727, 134217727);
        // Starts visible, unlike ImageChampHidden, which is built the same way but hidden.
        super.setVisibleInitial(true);
        super.setAltitude(4);
        super.setAncrageInitial(1, 0, 1000, 1000, 1000, 0);
        super.setTransparence(1);
        super.setParamImage(6, 0, false, 100);
        super.setSymetrie(0);
        super.setZoneClicage(true);
        super.setPCodeMultitouch(false);
        super.setChargementEnTacheDeFond(false);
        super.setOrientationExif(false);
        super.setParamAnimation(1, 1, false, 10, true, false);
        super.setAnimationInitiale(false);
        super.setPresenceLibelle(false);
        super.setStyleLibelle(0, creerPolice_GEN(mStrings[0], -11.0, 0), -1, 0, 0);
        super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0));
        activerEcoute();
        super.terminerInitialisation();
    }
    ImageChampRdv(GWDFIFI_WinDevVueRDV rdv)
    {
    	this.rdv = rdv;
    }

    // Decodes a literal masked with a repeating five-value XOR key.
    private static String decode(char[] cs) {
        // XORs each character with a key picked by its index modulo 5: 9, 84, 27, 67 or 110. The
        // result is interned.
        int length = cs.length;
        for (int i = 0; length > i; i++) {
            char c = cs[i];
            int i1 = i % 5;
            cs[i] = (char) (c ^ (i1 != 0 ? i1 != 1 ? i1 != 2 ? i1 != 3 ? 110 : 67 : 27 : 84 : 9));
        }
        return new String(cs).intern();
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            // Pre-XORs a one-character array with 0x6e, the key decode uses at positions 4, 9 and
            // so on.
            cs[0] ^= 0x6e;
        }
        return cs;
    }
}
