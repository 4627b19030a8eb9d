/*
 * A label placed in a GWDFIFI_WinDevVueRDV_EXPRESS view. initialiserObjet sets it up in one pass:
 * it attaches the label to the owner's internal window, then sets identity, geometry, anchoring,
 * style and frame, and ends with terminerInitialisation. The name, checksum and font name come
 * from labelStrings, which are built once when the class loads. activerEcoute is overridden with
 * an empty body, so the call inside initialiserObjet does nothing in this class.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

class RdvExpressLabel extends WDLibelle {
	
	private final GWDFIFI_WinDevVueRDV_EXPRESS owner;
	
	RdvExpressLabel( GWDFIFI_WinDevVueRDV_EXPRESS pwinDevVueRDV_EXPRESS ){
		owner = pwinDevVueRDV_EXPRESS;
	}

	@Override
	public void activerEcoute(){
	}
	
	/**
	 * Index 0 is used as the name, 1 as the checksum and 2 as the font name in initialiserObjet.
	 */
	private static final String[] labelStrings = {
		decryptChars(scrambleChars( "") ),
		decryptChars(scrambleChars( "") ),
		decryptChars(scrambleChars( "") ) };

	@Override
	public void initialiserObjet(){
		// The base initialisation runs first, and terminerInitialisation is called last, after
		// every setter.
		super.initialiserObjet();
		super.setFenetreInterne(owner.getWDFenetreInterneThis());
		super.setQuid(2684697483085671016L);
		super.setChecksum(labelStrings[1]);
		super.setNom(labelStrings[0]);
		super.setType(3);
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU(""));
		super.setLibelle("");
		super.setNote("");
		super.setEtatInitial(0);
		super.setPositionInitiale(0, 2);
		super.setTailleInitiale(33, 171);
		super.setPlan(0);
		super.setCadrageHorizontal(0);
		super.setCadrageVertical(1);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(1);
		super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(32768);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(16777215, -1, creerPolice_GEN(labelStrings[2], -11.0, 1), 3, 0, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0));
		activerEcoute();
		super.terminerInitialisation();
	}
	
    /**
     * Each char is XORed in place with one of five keys, picked by its index modulo 5, so the keys
     * repeat every five characters. The changed array becomes an interned String, so equal results
     * share one instance.
     */
    private static String decryptChars( final char[] encrypted ){
        final int size = encrypted.length;
        for( int i = 0; size > i; ++i ){
            final char encryptedChar = encrypted[i];
            final int decryptionKey;
            switch( i % 5 ){
                case 0:
                    decryptionKey = 106;
                    break;
                case 1:
                    decryptionKey = 74;
                    break;
                case 2:
                    decryptionKey = 17;
                    break;
                case 3:
                    decryptionKey = 108;
                    break;
                default:
                    decryptionKey = 73;
                    break;
            }
            final char decryptedChar = (char)(decryptionKey ^ encryptedChar);
            encrypted[i] = decryptedChar;
        }
        return new String(encrypted).intern();
    }
    
    /**
     * Turns the literal into a char array. Only a one-character input is first XORed with the same
     * value as the default key in decryptChars; longer inputs are returned unchanged.
     */
    private static char[] scrambleChars( final String str ){
        final char[] encrypted = str.toCharArray();
        if( 1 == encrypted.length ){
            encrypted[0] = (char)(encrypted[0] ^ 73);
        }
        
        return encrypted;
    }
}
