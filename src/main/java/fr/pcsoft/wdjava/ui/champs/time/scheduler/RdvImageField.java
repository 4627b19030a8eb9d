/*
 * Defines an image field owned by a GWDFIFI_WinDevVueRDV container and configured in
 * initialiserObjet by a fixed chain of WDChampImage setters. The constructor only stores the
 * owner, and initialiserObjet reads the owner's internal window, so it must run afterwards. It
 * ends with terminerInitialisation. Unlike the express variant, this field starts hidden, is 10 by
 * 10 at position 165,3, and takes an initial value. Its name, checksum, initial value and label
 * font name come from lookupStrings, which is decoded once at class load.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

class RdvImageField extends WDChampImage {

   RdvImageField(GWDFIFI_WinDevVueRDV _iObjMere) {
      owner=_iObjMere;
   }
   @Override
   public void initialiserObjet() {
      // Base initialization first; each setter below then overrides part of it.
      super.initialiserObjet();
      super.setFenetreInterne(owner.getWDFenetreInterneThis())	;
      super.setQuid(2684697483085998696L)	;
      super.setChecksum(lookupStrings[1])	;
      super.setNom(lookupStrings[3])	;
      super.setType(30001)	;
      super.setLibelle("")	;
      super.setMenuContextuelSysteme()	;
      super.setNote("")	;
      super.setNavigable(false)	;
      super.setEtatInitial(0)	;
      super.setPositionInitiale(165, 3)	;
      super.setTailleInitiale(10, 10)	;
      super.setValeurInitiale(lookupStrings[0])	;
      super.setPlan(0)	;
      super.setTailleMin(0, 0)	;
      super.setTailleMax(134217727, 134217727)	;
      // The field starts invisible, so other code has to show it.
      super.setVisibleInitial(false)	;
      super.setAltitude(6)	;
      super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0)	;
      super.setTransparence(1)	;
      super.setParamImage(1, 0, false, 100)	;
      super.setSymetrie(0)	;
      super.setZoneClicage(true)	;
      super.setPCodeMultitouch(false)	;
      super.setChargementEnTacheDeFond(false)	;
      super.setOrientationExif(false)	;
      super.setParamAnimation(1, 1, false, 10, true, false)	;
      super.setAnimationInitiale(false)	;
      super.setPresenceLibelle(false)	;
      super.setStyleLibelle(0, creerPolice_GEN(lookupStrings[2], -11.0, 0), -1, 0, 0)	;
      super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0))	;
      // activerEcoute is empty in this class, so no listener is attached before
      // terminerInitialisation.
      activerEcoute()	;
      super.terminerInitialisation()	;
   }

   @Override
   public void activerEcoute() {

   }

   final GWDFIFI_WinDevVueRDV owner;

   /**
    * Déchiffre une chaîne masquée par un XOR à clé tournante de 5 caractères.
    */
   private static String decrypt(char[] chars) {
      // XORs each character in place with a key chosen by its index modulo 5. Only the remainders
      // 0, 2 and 3 have their own key; remainders 1 and 4 both use the default key. Running it
      // twice with the same keys gives back the input.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 66;
               break;
            case 2:
               key = 57;
               break;
            case 3:
               key = 53;
               break;
            default:
               key = 59;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }

   /**
    * Applies an extra XOR with 0x3b to a one-character input only; longer strings are returned as
    * their char array.
    */
   private static char[] toKeyChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x3b;
      }
      return chars;
   }

   /**
    * Four interned strings filled by the static block. initialiserObjet uses index 0 as the
    * initial value, 1 as the checksum, 2 as the label font name and 3 as the name.
    */
   private final static String lookupStrings[] = new String[4];
   static {
      lookupStrings[0] = RdvImageField.decrypt(RdvImageField.toKeyChars("")).intern();

      lookupStrings[1] = RdvImageField.decrypt(RdvImageField.toKeyChars("")).intern();

      lookupStrings[2] = RdvImageField.decrypt(RdvImageField.toKeyChars("")).intern();

      lookupStrings[3] = RdvImageField.decrypt(RdvImageField.toKeyChars("")).intern();
   }

}
