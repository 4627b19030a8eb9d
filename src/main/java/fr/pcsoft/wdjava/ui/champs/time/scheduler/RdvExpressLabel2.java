/*
 * Label control in the owner's internal window, fully configured in initialiserObjet rather than
 * in the constructor, which only keeps the owner. Name, caption, checksum and font name come from
 * the labels table. Position, size, anchoring, altitude, style colour and a coloured outer frame
 * are fixed values. The sequence ends with terminerInitialisation.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

class RdvExpressLabel2 extends WDLibelle
{
   final GWDFIFI_WinDevVueRDV_EXPRESS owner;
   
   public void initialiserObjet()
   {
   super.initialiserObjet();
   // Needs owner, assigned in the constructor, to supply the internal window before any other
   // property is set.
   super.setFenetreInterne(owner.getWDFenetreInterneThis());
   super.setQuid(2684697483085736552L);
   super.setChecksum(labels[2]);
   super.setNom(labels[0]);
   super.setType(3);
   super.setTypeSaisie(0);
   super.setMasqueSaisie(new WDChaineU(""));
   // Unlike the empty caption used by some sibling labels, this caption comes from the table, so
   // changing labels[1] changes the displayed text.
   super.setLibelle(labels[1]);
   super.setNote("");
   super.setEtatInitial(0);
   super.setPositionInitiale(36, 2);
   super.setTailleInitiale(185, 171);
   super.setPlan(0);
   super.setCadrageHorizontal(0);
   super.setCadrageVertical(0);
   super.setTailleMin(0, 0);
   super.setTailleMax(134217727, 134217727);
   super.setVisibleInitial(true);
   super.setAltitude(2);
   super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
   super.setEllipse(0);
   super.setPresenceLibelle(true);
   // The font is built from labels[3]; the static table is ready before any instance runs this
   // method.
   super.setStyleLibelle(-201326592, -1, creerPolice_GEN(labels[3], -11.0, 0), 3, 0, 0);
   super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 4.0, 4.0));
 activerEcoute();   
   super.terminerInitialisation();
   }
   
RdvExpressLabel2(GWDFIFI_WinDevVueRDV_EXPRESS owner)
{
   this.owner = owner;
}

public void activerEcoute()
{
}

// XOR-decodes the obfuscated string table
private static String decrypt(char[] chars) {int l = chars.length;for (int i = 0; i < l; i++) {char message = chars[i];int tag = i % 5;chars[i] = (char) (message ^(tag==0 ? 66 :(tag==1 ? 56 :(tag==2 ? 7 :(tag==3 ? 39 : 30)))));}return (new String(chars)).intern();}private static char[] stringToChars(String s) {char[] chars = s.toCharArray();if (chars.length!=1) {return chars;}chars[0]=(char) (chars[0] ^ 30);return chars;}
   
   /**
    * Read by fixed index in initialiserObjet: 0 for the name, 1 for the caption, 2 for the
    * checksum, 3 for the font; reordering entries changes which setter receives which string.
    */
   private static final String [] labels = new String[] { 
   decrypt(stringToChars("")),
   decrypt(stringToChars("")),
   decrypt(stringToChars("")),
   decrypt(stringToChars("")) }; 
}
