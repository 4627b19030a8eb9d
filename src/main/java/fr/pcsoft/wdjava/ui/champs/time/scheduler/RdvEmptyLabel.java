/*
 * Label control placed in the owner's internal window. The constructor only stores the owner, so
 * all configuration happens in initialiserObjet. That method attaches the label to the window and
 * takes its name, checksum and font name from the labels table. It then applies fixed position,
 * size, anchoring, ellipsis, style and outer frame, and closes with terminerInitialisation.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

class RdvEmptyLabel extends WDLibelle
{
   final GWDFIFI_WinDevVueRDV owner;
   
   public void initialiserObjet()
   {
   super.initialiserObjet();
   // Relies on owner being set, which the constructor guarantees because the final field is
   // assigned there.
   super.setFenetreInterne(owner.getWDFenetreInterneThis());
   super.setQuid(2684697483085671016L);
   super.setChecksum(labels[2]);
   super.setNom(labels[1]);
   super.setType(3);
   super.setTypeSaisie(0);
   super.setMasqueSaisie(new WDChaineU(""));
   super.setLibelle("");
   super.setNote("");
   super.setEtatInitial(0);
   super.setPositionInitiale(2, 0);
   super.setTailleInitiale(171, 33);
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
   // The font is built from labels[0]; the table is a static field, so it is filled when the class
   // is initialised, before any instance can call this method.
   super.setStyleLibelle(16777215, -1, creerPolice_GEN(labels[0], -11.0, 1), 3, 0, 0);
   super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0));
 activerEcoute();   
   // Runs last, after every setter and activerEcoute, closing the sequence opened by
   // super.initialiserObjet.
   super.terminerInitialisation();
   }
   
RdvEmptyLabel(GWDFIFI_WinDevVueRDV owner)
{
   this.owner = owner;
}

public void activerEcoute()
{
}
// XOR-decodes the obfuscated string table
private static String decrypt(char[] chars) {int l = chars.length;for (int i = 0; i < l; i++) {char message = chars[i];int tag = i % 5;chars[i] = (char) (message ^(tag==0 ? 73 :(tag==1 ? 32 :(tag==2 ? 104 :(tag==3 ? 101 : 53)))));}return (new String(chars)).intern();}private static char[] stringToChars(String s) {char[] chars = s.toCharArray();if (chars.length!=1) {return chars;}chars[0]=(char) (chars[0] ^ 53);return chars;}
   
   /**
    * Read by fixed index in initialiserObjet: 0 for the font, 1 for the name, 2 for the checksum;
    * reordering entries changes which setter receives which string.
    */
   private static final String [] labels = new String[] { 
   decrypt(stringToChars("")),
   decrypt(stringToChars("")),
   decrypt(stringToChars("")) }; 
}
