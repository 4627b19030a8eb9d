/*
 * Defines an image field owned by a GWDFIFI_WinDevVueRDV_EXPRESS container and configured entirely
 * by a fixed series of WDChampImage setters in initialiserObjet. The constructor only stores the
 * owner. initialiserObjet must run after it, because it reads the owner's internal window, and it
 * ends with terminerInitialisation. The name, checksum and label font name come from
 * lookupStrings, which the static initializer fills once at class load by passing literals through
 * toKeyChars and then decrypt.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

class RdvExpressImageField extends WDChampImage {

   RdvExpressImageField(GWDFIFI_WinDevVueRDV_EXPRESS _iObjMere) {
      owner=_iObjMere;
   }
   @Override
   public void initialiserObjet() {
      // The base initialization runs before any setter, so the values below are applied on top of
      // it.
      super.initialiserObjet();
      super.setFenetreInterne(owner.getWDFenetreInterneThis())	;
      super.setQuid(2684697483085867624L)	;
      super.setChecksum(lookupStrings[2])	;
      super.setNom(lookupStrings[0])	;
      super.setType(30001)	;
      super.setLibelle("")	;
      super.setMenuContextuelSysteme()	;
      super.setNote("")	;
      super.setNavigable(false)	;
      super.setEtatInitial(0)	;
      super.setPositionInitiale(206, 3)	;
      super.setTailleInitiale(16, 16)	;
      super.setValeurInitiale("")	;
      super.setPlan(0)	;
      super.setTailleMin(0, 0)	;
      super.setTailleMax(134217727, 134217727)	;
      super.setVisibleInitial(true)	;
      super.setAltitude(4)	;
      super.setAncrageInitial(1, 0, 1000, 1000, 1000, 0)	;
      super.setTransparence(1)	;
      super.setParamImage(6, 0, false, 100)	;
      super.setSymetrie(0)	;
      super.setZoneClicage(true)	;
      super.setPCodeMultitouch(false)	;
      super.setChargementEnTacheDeFond(false)	;
      super.setOrientationExif(false)	;
      super.setParamAnimation(1, 1, false, 10, true, false)	;
      super.setAnimationInitiale(false)	;
      super.setPresenceLibelle(false)	;
      super.setStyleLibelle(0, creerPolice_GEN(lookupStrings[1], -11.0, 0), -1, 0, 0)	;
      super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0))	;
      // activerEcoute is overridden empty below, so this call registers nothing before
      // terminerInitialisation closes the setup.
      activerEcoute()	;
      super.terminerInitialisation()	;
   }

   @Override
   public void activerEcoute() {

   }

   final GWDFIFI_WinDevVueRDV_EXPRESS owner;

   /**
    * Déchiffre une chaîne masquée par un XOR à clé tournante de 5 caractères.
    */
   private static String decrypt(char[] chars) {
      // XORs each character with one of five keys chosen by its index modulo 5, so the key
      // sequence repeats every fifth character. The array is changed in place and then wrapped in
      // a String, and a second pass with the same keys restores the input.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 70;
               break;
            case 1:
               key = 15;
               break;
            case 2:
               key = 122;
               break;
            case 3:
               key = 45;
               break;
            default:
               key = 69;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

   /**
    * Only a one-character input gets an extra XOR with 0x45 before decrypt; longer input passes
    * through unchanged.
    */
   private static char[] toKeyChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x45;
      }
      return chars;
   }

   /**
    * Filled once by the static block with interned results. initialiserObjet reads index 0 as the
    * name, index 1 as the label font name and index 2 as the checksum.
    */
   private final static String lookupStrings[] = new String[3];
   static {
      lookupStrings[0] = RdvExpressImageField.decrypt(RdvExpressImageField.toKeyChars("")).intern();

      lookupStrings[1] = RdvExpressImageField.decrypt(RdvExpressImageField.toKeyChars("")).intern();

      lookupStrings[2] = RdvExpressImageField.decrypt(RdvExpressImageField.toKeyChars("")).intern();
   }

}
