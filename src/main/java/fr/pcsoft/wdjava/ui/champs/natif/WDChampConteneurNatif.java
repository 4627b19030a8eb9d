/*
 * A native container control. It owns a frame layout view with a generated id and exposes that id
 * as its value. It runs processing 1153, which calls trtCreationVueNative, once its view is
 * attached and any internal window it sits in has loaded. Any attempt to set a value is refused
 * with an error message built from the label table. Colour and transparency are not applied, and
 * the control never takes focus.
 */
package fr.pcsoft.wdjava.ui.champs.natif;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampEtatAbstrait;
import fr.pcsoft.wdjava.ui.utils.IdGenerator;


public class WDChampConteneurNatif extends ChampEtatAbstrait {

   /**
    * Labels decoded once, when the class loads. Indices 0 to 2 build the error message in
    * setValeur, and index 3 is the type name.
    */
   private static final String[] libelles = {
	   decodeString(toCharKey("")),
	   decodeString(toCharKey("")),
	   decodeString(toCharKey("")),
	   decodeString(toCharKey("")),
   };

   /**
    * Generated in the constructor and set on the view, so the value the control returns is the id
    * of its own view.
    */
   private int idVue;
   private ViewGroup viewGroup;

   public WDChampConteneurNatif() {
      // Built with the activity that ActivityProvider gives at construction time; the generated id
      // is set on the view right after.
      viewGroup = new NativeContainerView(this, ActivityProvider.getActivity());
      idVue = IdGenerator.nextId();
      viewGroup.setId(idVue);
   }


   /** The internal window the control belongs to, if it is in one. */
   fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterneHolder fenetreInterne = null;

   @Override
   public void setFenetre(fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo fenetre) {
      super.setFenetre(fenetre);
      // Kept only when the window is an internal window holder, otherwise set to null.
      // NativeContainerView reads this field to decide whether it must wait for the window to
      // load.
      fenetreInterne = fenetre instanceof fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterneHolder ? (fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterneHolder) fenetre : null;
   }

   @Override
   public View getCompPrincipal() {
      return viewGroup;
   }

	@Override
	protected WDObjet executerTraitement(final int idTraitement)
	{
		switch (idTraitement)
		{
			// 1153 is the code sent by the container view and by the load listener; it returns
			// null, and every other code goes to the base class.
			case 1153 :
			{
				trtCreationVueNative();
				break;
			}
			default :
				return super.executerTraitement(idTraitement);
		}
		return null;
	}

   @Override
   public boolean isChampFocusable() {
      return false;
   }

   @Override
   public WDObjet getValeur() {
      // For example, a view id of 42 gives the integer value 42.
      return new WDEntier4(idVue);
   }

   @Override
   public void setValeur(WDObjet objet) {
      // Every assignment is an error. The message joins three formatted labels, with a newline
      // after the first and a space after the second.
      WDErreurManager.signalerErreur(
            MessageFormatter.format(libelles[2], getNomType()) + '\n'+
            MessageFormatter.format(libelles[1], getName(), getNomType()) + ' '+
            MessageFormatter.format(libelles[0])
      );
   }

   @Override
   public String getNomType() {
      return MessageFormatter.formatTexte(libelles[3], new String[0]);
   }

   @Override
   protected void appliquerTransparent() {
   }

   @Override
   protected void appliquerCouleur(int couleur) {
   }

   @Override
   public View getCompConteneur() {
      return getCompPrincipal();
   }

   @Override
   public void release() {
      super.release();
      // Cleared after the base release, so getCompPrincipal and getCompConteneur return null from
      // then on.
      viewGroup = null;
   }

   /**
    * Called for processing 1153; it does nothing unless overridden.
    */
   public void trtCreationVueNative() {
   }


   /**
    * Only a one-character input has its character XORed with 0x14 first; longer inputs pass
    * unchanged. The array comes from toCharArray, and decodeString then overwrites it in place.
    */
   private static char[] toCharKey(String texte) {
      char[] array = texte.toCharArray();

      if (array.length == 1) {
         array[0] ^= 0x14;
      }
      return array;
   }

   // XOR decoding of the string constants, with a key cycling over 5 positions
   private static String decodeString(char[] chars) {
      int len = chars.length;
      int i = 0;

      while (len > i) {
         char c = chars[i];
         int pos = i % 5;
         // Key by i % 5 is 48, 74, 10, 31, then 20. For example, index 7 uses 10 and index 5 wraps
         // back to 48.
         chars[i] = (char) (c ^ (pos != 0
                              ? pos != 1 ? pos != 2 ? pos != 3 ? 20
                                                               : 31
                                         : 10
                                   : 74
                              : 48));
         i++;
      }
      // Interned, so equal decoded labels share one instance.
      return new String(chars).intern();
   }
}
