/*
 * Provides static runtime functions for fields, windows and menus: focus, reset, deletion, text
 * measurement, enumeration of fields and menus, mouse position, busy indicator, animations and
 * predefined actions. Each public method opens a WDContexte keyed by an entry of CHAINES,
 * sometimes with an integer flag, does its work inside try, and closes the context in finally, so
 * the context is released even when an error is raised. Object parameters are resolved through
 * convertirParametre, which asks WindowLookup for the requested type and reports a failed lookup
 * or wrong type through WDErreurManager. Shorter overloads only supply default arguments and
 * delegate.
 */
package fr.pcsoft.wdjava.api;

import android.view.View;

import fr.pcsoft.wdjava.action.WDActionPredefinie;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.executor.ActionExecutor;
import fr.pcsoft.wdjava.core.exception.ComponentTypeException;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.exception.ObjetNonTrouveException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.ToastHelper;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.ui.contexte.ContexteUiManager;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampNameIterator;
import fr.pcsoft.wdjava.ui.champs.WDGroupe;
import fr.pcsoft.wdjava.ui.champs.ChampWindowHandler;
import fr.pcsoft.wdjava.ui.champs.MenuEnumerator;
import fr.pcsoft.wdjava.ui.champs.ObjetParent;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.ChampContainer;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.onglet.VoletProvider;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.menu.MenuOption;
import fr.pcsoft.wdjava.ui.menu.MenuContainer;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.ColonneUi;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UiPauser;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;
import fr.pcsoft.wdjava.ui.FocusableChamp;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

public class WDAPIDivers_Commun
{
  /**
   * Built once at class initialization. Entries are picked by index, either as the first argument
   * to WDContexteManager.openContexte or as message templates for MessageFormatter.formater, so
   * inserting or reordering entries shifts the meaning of every index used below.
   */
  private static final String[] CHAINES = { decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")), decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")), decoder(versTableau("")),
      decoder(versTableau("")) };

  /**
   * Measures the height of paramString as drawn by the field's main view. A column is replaced by
   * the field that owns it, and any object that is not a field gives 0. The height is measured in
   * unit 1 and converted to the field's display unit.
   */
  public static WDEntier4 texteHauteur(WDObjet wDObjet, String paramString, int paramInt) { WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[6], 4);
    try {
      ObjetFils localObjet = null;
      localObjet = convertirParametre(wDObjet, 1, ObjetFils.class);
      View localView = null;
      ChampBase localChampBase = null;

      if ((localObjet instanceof ColumnApi)) {
        localChampBase = ((ColumnApi)localObjet).getChamp();
      } else {
        // A null conversion result also lands here, because instanceof is false for null, so the
        // method then returns 0.
        if (!(localObjet instanceof ChampBase))
          return new WDEntier4(0);
        localChampBase = (ChampBase)localObjet;
      }

      localView = localChampBase.getCompPrincipal();

      // Only bit 0 of paramInt matters: 3 gives 3 & 1 = 1, so mode 6; 2 gives 0, so mode 2.
      int i = (paramInt & 0x1) > 0 ? 6 : 2;

      ComposantLayout localComposantLayout = ComposantLayout.mesurer(localView, paramString, i);

      int j = localComposantLayout.getHauteur();

      j = UnitConverter.convertir(j, 1, localChampBase.getDisplayUnit());

      return new WDEntier4(j);
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * Returns a new identifier from the ApplicationRuntime2 singleton. The context is opened without
   * a flag.
   */
  public static WDEntier4 donneIdentifiant()
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[25]);
    try
    {
      return new WDEntier4(ApplicationRuntime2.getInstance().getNouvelIdentifiant());
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * Combines both arguments through ColorUtils2.calculerCouleur, then converts the result with
   * convertirCouleur. No context is opened here.
   */
  public static final WDEntier4 donneCouleur(int paramInt1, int paramInt2)
  {
    int i = ColorUtils2.calculerCouleur(paramInt1, paramInt2);

    return new WDEntier4(ColorUtils2.convertirCouleur(i));
  }

  /**
   * Deletes a field, or a column on platforms other than Android, and then unregisters it from its
   * parent. Any other object makes the method return without touching the parent.
   */
  public static final void champSupprime(WDObjet paramWDObjet)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[21], 13);
    try
    {
      ObjetFils localObjet = convertirParametre(paramWDObjet, 1, ObjetFils.class);

      // The parent is read before destroy() so it is still available for the unregistration step
      // at the end.
      ObjetParent localObjetParent = localObjet.getObjetParent();

      ChampBase localChampBase = (ChampBase)localObjet.checkType(ChampBase.class);
      if (localChampBase != null)
      {
        // Bit 0x4 of the field flags must be set. When it is clear, an error naming the field is
        // raised through the error manager before the destroy call.
        if ((localChampBase.getFlags() & 0x4) == 0) {
          WDErreurManager.declencherErreur(MessageFormatter.formater(CHAINES[20], localChampBase.getName()));
        }

        localChampBase.destroy();
      } else if ((DeviceInfo.getPlatform() != PlatformType.ANDROID) && ((localObjet instanceof ColumnApi)))
      {
        localObjet.destroy();
      } else {
        // Neither a field nor an eligible column, so nothing is destroyed and the parent's list is
        // left as it is.
        return;
      }

      // A null parent means there is nothing to unregister from.
      if (localObjetParent != null)
        localObjetParent.removeObjAPCode(localObjet);
    }
    finally {
      localWDContexte.close();
    }
  }

  public static void donneFocus()
  {
    donneFocus(null);
  }

  /**
   * A null argument is replaced by the context's current object before conversion. After
   * prendreFocus the method waits on UiPauser.waitForWindow. A WDException from either call is
   * turned into an error made of the CHAINES[8] template, a newline and the exception message.
   */
  public static void donneFocus(WDObjet paramWDObjet) { WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[7], 4);
    try {
      FocusableChamp localObjet = null;
      localObjet = convertirParametre(paramWDObjet == null ? localWDContexte.getObjetCourant() : paramWDObjet, 1, FocusableChamp.class);
      try {
        localObjet.prendreFocus();

        UiPauser.waitForWindow();
      } catch (WDException localWDException2) {
        WDErreurManager.declencherErreur(MessageFormatter.formater(CHAINES[8], new String[0]) + "\n" + localWDException2.getMessage());
      }
    } finally {
      localWDContexte.close();
    } }

  /**
   * Enables the paramInt behaviour on one field. Both faaActive overloads share the context key
   * CHAINES[9] and flag 13.
   */
  public static void faaActive(WDObjet paramWDObjet, int paramInt)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[9], 13);
    try
    {
      ChampBase localChampBase = convertirParametre(paramWDObjet, 1, ChampBase.class);

      localChampBase.activeFAA(paramInt);
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * Applies to every field through the static ChampBase method, so no object lookup is done.
   */
  public static void faaActive(int paramInt)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[9], 13);
    try
    {
      ChampBase.activeFAATousChamps(paramInt);
    }
    finally {
      localWDContexte.close();
    }
  }

  /**
   * Disables the paramInt behaviour on one field. Both overloads share CHAINES[10], which
   * desactiveFaa reaches as well.
   */
  public static void faaDesactive(WDObjet paramWDObjet, int paramInt)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[10], 13);
    try
    {
      ChampBase localChampBase = convertirParametre(paramWDObjet, 1, ChampBase.class);

      localChampBase.desactiveFAA(paramInt);
    }
    finally {
      localWDContexte.close();
    }
  }

  public static void faaDesactive(int paramInt)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[10], 13);
    try
    {
      ChampBase.desactiveFAATousChamps(paramInt);
    }
    finally {
      localWDContexte.close();
    }
  }

  public static final void champVersSource() {
    champVersSource(null);
  }

  /**
   * Copies the field's screen value to its source with screenToSource(null). Unlike donneFocus, a
   * null argument is passed to convertirParametre as it is, so WindowLookup decides what it
   * resolves to.
   */
  public static final void champVersSource(WDObjet paramWDObjet) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[11], 13);
    try
    {
      ChampBase localChampBase = convertirParametre(paramWDObjet, 1, ChampBase.class);

      localChampBase.screenToSource(null);
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * Gives focus to the object like donneFocus, but it does not substitute the current object for
   * null and does not wait on UiPauser afterwards.
   */
  public static void ecranPremier(WDObjet paramWDObjet)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[12], 4);
    try
    {
      FocusableChamp localChamp = convertirParametre(paramWDObjet, 1, FocusableChamp.class);
      try
      {
        localChamp.prendreFocus();
      } catch (WDException localWDException) {
        WDErreurManager.declencherErreur(MessageFormatter.formater(CHAINES[8], new String[0]) + "\n" + localWDException.getMessage());
      }
    }
    finally
    {
      localWDContexte.close();
    }
  }

  public static void sablier()
  {
    sablier(1);
  }

  /**
   * The value 0 hides the toast, 65535 destroys it, and any other value shows it. Every case ends
   * the switch, so the position of default does not matter. sablier() passes 1, which shows it.
   */
  public static void sablier(int paramInt)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[13], 4);
    try
    {
      switch (paramInt)
      {
      case 0:
        ToastHelper.getToast().hide();
        break;
      default:
        ToastHelper.getToast().show(null);
        break;
      case 65535:
        ToastHelper.getToast().destroy();
      }
    }
    finally
    {
      localWDContexte.close();
    }
  }

  public static final void finAutomatismeProcedure()
  {
    finAutomatismeProcedure(null);
  }

  /**
   * Ends the automatic procedure through ActionExecutor. The callback may be null, as the
   * no-argument overload shows.
   */
  public static final void finAutomatismeProcedure(WDCallback2 paramWDCallback)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[17]);
    try
    {
      ActionExecutor.finAutomatisme(paramWDCallback);
    } finally {
      localWDContexte.close();
    }
  }

  public static void raz()
  {
    raz(null, false);
  }

  /**
   * A numeric argument is read as the boolean flag for the current window, and anything else is
   * read as the target object. For example, a numeric 1 leads to raz(null, true), which calls the
   * window's raz(false).
   */
  public static void raz(WDObjet paramWDObjet)
  {
    NumericValue localObjetNonReutilisableAChaine = (NumericValue)paramWDObjet.checkType(NumericValue.class);

    if (localObjetNonReutilisableAChaine != null) {
      raz(null, paramWDObjet.getBoolean());
    } else {
      raz(paramWDObjet, false);
    }
  }

  /**
   * Synchronized on the class, so only one reset runs at a time. The flag is inverted before it
   * reaches any raz call. A null target resets the current window. A group is reset directly.
   * Otherwise only internal-window fields, super-fields and WDFenetreInterne instances are reset,
   * and other objects are ignored.
   */
  public static synchronized void raz(WDObjet paramWDObjet, boolean paramBoolean)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[14]);
    try
    {
      ChampContainer localFenetre = null;
      ObjetFils localObjet = null;

      if (paramWDObjet == null)
      {
        // When no window is current, nothing is reset.
        localFenetre = (ChampContainer)localWDContexte.getFenetreCourante();

        if (localFenetre != null)
          localFenetre.raz(!paramBoolean);
      }
      else {
        localObjet = convertirParametre(paramWDObjet, 1, ObjetFils.class);

        WDObjet localWDObjet = localObjet.checkType(WDGroupe.class);
        if (localWDObjet != null) {
          ((WDGroupe)localWDObjet).raz(!paramBoolean);
        } else if (localObjet != null) {
          if ((localObjet.isChampFenetreInterne()) || (localObjet.isSuperChamp()) || ((localObjet instanceof WDFenetreInterne)))
          {
            ((ChampBase)localObjet).raz(!paramBoolean);
          }
        }
      }
    } finally {
      localWDContexte.close();
    }
  }

  public static WDEntier4 sourisPosX() {
    return sourisPosX(2);
  }

  /**
   * Returns the mouse X position over the context's current object, converted by
   * EditTextUtils.convertirPosition using the mode in paramInt (2 by default). It returns -1 when
   * there is no current object or when that object is not a field.
   */
  public static WDEntier4 sourisPosX(int paramInt) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[15], 4);
    try
    {
      ChampBase localChampBase = null;
      ObjetFils localObjet = localWDContexte.getObjetCourant();

      if (localObjet != null) {
        localChampBase = (ChampBase)localObjet.checkType(ChampBase.class);
      }

      int i = -1;

      if (localChampBase != null)
      {
        if (localObjet != null) {
          // The Y argument is 0 because only element 0 of the returned pair is read.
          i = EditTextUtils.convertirPosition(localChampBase.getSourisPosX(), 0, localChampBase, paramInt)[0];
        }
      }
      else {
        i = -1;
      }
      WDEntier4 localWDEntier4 = new WDEntier4(i);

      return localWDEntier4;
    } finally {
      localWDContexte.close();
    }
  }

  public static WDEntier4 sourisPosY() {
    return sourisPosY(2);
  }

  /**
   * Mirrors sourisPosX for the vertical axis and uses the context key CHAINES[30].
   */
  public static WDEntier4 sourisPosY(int paramInt) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[30], 4);
    try
    {
      ChampBase localChampBase = null;
      ObjetFils localObjet = localWDContexte.getObjetCourant();

      if (localObjet != null) {
        localChampBase = (ChampBase)localObjet.checkType(ChampBase.class);
      }

      int i = -1;

      if (localChampBase != null)
      {
        if (localObjet != null) {
          // The X argument is 0 because only element 1 of the returned pair is read.
          i = EditTextUtils.convertirPosition(0, localChampBase.getSourisPosY(), localChampBase, paramInt)[1];
        }
      }
      else {
        i = -1;
      }
      WDEntier4 localWDEntier4 = new WDEntier4(i);
      return localWDEntier4;
    } finally {
      localWDContexte.close();
    }
  }

  public static void animationJoueSurProprieteChamp(WDObjet paramWDObjet, String paramString, int paramInt1, int paramInt2) {
    // The default duration is the integer 25, interpreted below as centiseconds.
    animationJoueSurProprieteChamp(paramWDObjet, paramString, paramInt1, paramInt2, new WDEntier4(25));
  }

  public static void animationJoueSurProprieteChamp(WDObjet paramWDObjet1, String paramString, int paramInt1, int paramInt2, WDObjet paramWDObjet2) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[4], 4);
    try
    {
      ChampBase localChampBase = convertirParametre(paramWDObjet1, 1, ChampBase.class);

      // The duration is read in centiseconds and multiplied by 10. If toDuree gives 25 for the
      // default, jouerAnimation receives 250, the same span counted in milliseconds.
      localChampBase.jouerAnimation(paramString, paramInt1, paramInt2, ValueConverter.toDuree(paramWDObjet2, TimeUnit2.CENTISECOND) * 10);
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * Takes no input and asks ChampNameIterator.suivantNom for a name, so any position it continues
   * from is held inside ChampNameIterator. That position is set by the premierNom call in the
   * overload below.
   */
  public static WDChaine enumereElement() {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[18]);
    try
    {
      return new WDChaine(ChampNameIterator.suivantNom());
    } finally {
      localWDContexte.close();
    }
  }

  public static WDChaine enumereElement(int paramInt) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[18]);
    try
    {
      return new WDChaine(ChampNameIterator.premierNom(paramInt));
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * Enumerates option names in a menu. A window contributes its main menu, a MenuContainer is used
   * directly, and anything else yields an empty string. paramInt goes to getOption unchanged. A
   * rank one past the count ends the enumeration with an empty string: with 3 options, rank 4
   * returns "" without any lookup.
   */
  public static WDChaine enumereMenu(WDObjet paramWDObjet, int paramInt) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[3], 4);
    try
    {
      MenuContainer localObjetAvecMenuPopup = null;

      ObjetFils localObjet = convertirParametre(paramWDObjet, 1, ObjetFils.class);

      if (localObjet.isFenetre())
        localObjetAvecMenuPopup = ((WDFenetre)localObjet).getMenuPrincipal();
      else if ((localObjet instanceof MenuContainer)) {
        localObjetAvecMenuPopup = (MenuContainer)localObjet;
      }
      if (localObjetAvecMenuPopup != null)
      {
        MenuEnumerator localMenuEnumerator = MenuEnumerator.creer(localObjetAvecMenuPopup);

        int i = localMenuEnumerator.getNombre();

        if (paramInt == i + 1)
        {
          WDChaine localWDChaine1 = new WDChaine("");
          return localWDChaine1;
        }

        try
        {
          MenuOption localWDOptionMenu = localMenuEnumerator.getOption(paramInt);
          if (localWDOptionMenu != null)
          {
            WDChaine localWDChaine2 = new WDChaine(localWDOptionMenu.getName());
            return localWDChaine2;
          }
        }
        catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
          // An out-of-range rank raises two lines: CHAINES[1] filled with the requested rank and
          // CHAINES[2] filled with the option count. Execution then falls through to the
          // empty-string return.
          WDErreurManager.declencherErreur(MessageFormatter.formater(CHAINES[1], "", "" + paramInt) + "\n" + MessageFormatter.formater(CHAINES[2], "", String.valueOf(i)));
        }
      }

      return new WDChaine("");
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * Synchronized on the class and opened with flag 12. The two sizes go unchanged to
   * setTailleUtile on the resolved field.
   */
  public static synchronized void fenTailleUtile(WDObjet paramWDObjet, int paramInt1, int paramInt2)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[29], 12);
    try
    {
      ChampBase localChampBase = convertirParametre(paramWDObjet, 1, ChampBase.class);

      localChampBase.setTailleUtile(paramInt1, paramInt2);
    } finally {
      localWDContexte.close();
    }
  }

  public static WDChaine enumereChamp(WDObjet paramWDObjet, int paramInt) {
    return enumereChamp(paramWDObjet, paramInt, 0);
  }

  /**
   * paramInt1 is the rank asked for, and paramInt2 goes to ChampWindowHandler.creer together with
   * whether the rank is 1. Before the lookup, the rank passes through
   * ValueConverter.decrementIfPositive. With 5 names, rank 6 returns "" at once. A missing or
   * empty name also yields "".
   */
  public static WDChaine enumereChamp(WDObjet paramWDObjet, int paramInt1, int paramInt2) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[19]);
    try
    {
      ObjetFils localObjet = convertirParametre(paramWDObjet, 1, ObjetFils.class);

      ChampWindowHandler localChampWindowHandler = ChampWindowHandler.creer(localObjet, paramInt2, paramInt1 == 1);

      int i = localChampWindowHandler.getNombre();

      if (paramInt1 == i + 1) {
        return new WDChaine("");
      }
      try
      {
        String str = localChampWindowHandler.getNom(ValueConverter.decrementIfPositive(paramInt1));

        if (!StringUtils.estVide(str)) {
          return new WDChaine(str);
        }
      } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
        // The error message has the same two-line form as in enumereMenu: the rank asked for, then
        // the count.
        WDErreurManager.declencherErreur(MessageFormatter.formater(CHAINES[1], "", "" + paramInt1) + "\n" + MessageFormatter.formater(CHAINES[2], "", String.valueOf(i)));
      }

      return new WDChaine("");
    } finally {
      localWDContexte.close();
    }
  }

  public static WDEntier4 texteLargeur(WDObjet paramWDObjet, String paramString) {
    return texteLargeur(paramWDObjet, paramString, 0);
  }

  /**
   * Works like texteHauteur but reads the width, using mode 5 when bit 0 of paramInt is set and
   * mode 1 otherwise. For example, paramInt 0 gives mode 1.
   */
  public static WDEntier4 texteLargeur(WDObjet paramWDObjet, String paramString, int paramInt) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[5], 4);
    try
    {
      ChampBase localChampBase = null;

      ObjetFils localObjet = null;
      localObjet = convertirParametre(paramWDObjet, 1, ObjetFils.class);

      if ((localObjet instanceof ColumnApi)) {
        localChampBase = ((ColumnApi)localObjet).getChamp();
      } else {
        if (!(localObjet instanceof ChampBase))
          return new WDEntier4(0);
        localChampBase = (ChampBase)localObjet;
      }

      View localView = localChampBase.getCompPrincipal();

      int i = (paramInt & 0x1) > 0 ? 5 : 1;

      ComposantLayout localComposantLayout = ComposantLayout.mesurer(localView, paramString, i);

      int j = localComposantLayout.getLargeur();

      j = UnitConverter.convertir(j, 1, localChampBase.getDisplayUnit());

      return new WDEntier4(j);
    } finally {
      localWDContexte.close();
    }
  }

  public static WDEntier4 texteHauteur(WDObjet paramWDObjet, String paramString)
  {
    return texteHauteur(paramWDObjet, paramString, 0);
  }

  public static void repriseSaisie()
  {
    repriseSaisie(null);
  }

  /**
   * Resolves the target, using the current object when the argument is null. An object that is
   * neither a field nor a column raises CHAINES[8] followed by CHAINES[23], filled with the
   * object's name and type name. The context is still closed in finally as the exception
   * propagates.
   */
  public static void repriseSaisie(WDObjet paramWDObjet) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[24], 4);
    try
    {
      ObjetFils localObjet = null;

      localObjet = convertirParametre(paramWDObjet == null ? localWDContexte.getObjetCourant() : paramWDObjet, 1, ObjetFils.class);

      if (!(localObjet.isChamp()) && !(localObjet.isColonne())) {
        WDErreurManager.declencherErreur(MessageFormatter.formater(CHAINES[8], new String[0]) + "\n"
            + MessageFormatter.formater(CHAINES[23], localObjet.getName(), localObjet.getNomType()));
      }
      // always leaves through this exception, which carries the target object
      throw new ObjetNonTrouveException(localObjet);
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * Walks up the parent chain and returns the name of the first VoletProvider found, or an empty
   * WDChaine when the chain ends without one.
   */
  public static WDChaine ongletDuChamp(WDObjet paramWDObjet)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[0]);
    try
    {
      ObjetParent localObjetParant = null;
      ObjetFils localObjet1 = convertirParametre(paramWDObjet, 1, ObjetFils.class);

      // Each intermediate parent is cast to ObjetFils to keep climbing. Every non-VoletProvider
      // parent on the chain must therefore be an ObjetFils, or the cast fails with
      // ClassCastException.
      for (localObjetParant = localObjet1.getObjetParent(); localObjetParant != null; localObjetParant = ((ObjetFils)localObjetParant).getObjetParent())
      {
        if ((localObjetParant instanceof VoletProvider)) {
          return new WDChaine(((VoletProvider)localObjetParant).getName());
        }
      }

      return new WDChaine();
    } finally {
      localWDContexte.close();
    }
  }

  public static final WDEntier4 donneCouleur(int paramInt)
  {
    return donneCouleur(paramInt, 0);
  }

  public static final WDEntier4 donneCouleur()
  {
    return donneCouleur(0, 0);
  }

  /**
   * Alias that delegates to faaDesactive, so it uses the same context key and flag.
   */
  public static void desactiveFaa(WDObjet paramWDObjet, int paramInt)
  {
    faaDesactive(paramWDObjet, paramInt);
  }

  public static void desactiveFaa(int paramInt)
  {
    faaDesactive(paramInt);
  }

  /**
   * Resolves the name with WDIndirection.get2 using flag 4 and reports only whether a non-null
   * object came back. No error is raised for unknown names.
   */
  public static WDBooleen champExiste(String paramString) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[22]);
    try
    {
      WDObjet localObjet = WDIndirection.get2(paramString, 4);

      return new WDBooleen(localObjet != null);
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * A column gives the name of its parent cast to ColonneUi, and a field gives the name of its
   * parent window. Anything else, or a field without a parent window, gives an empty string.
   */
  public static WDChaine parentObjet(WDObjet paramWDObjet) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[26]);
    try
    {
      WDObjet localObjet1 = convertirParametre(paramWDObjet, 1, ObjetFils.class);

      if (localObjet1.isColonne()) {
        return new WDChaine(((ColonneUi)((ObjetFils)localObjet1).getPere()).getName());
      }
      if (localObjet1.isChamp()) {
        ChampBase localObjet2 = (ChampBase)localObjet1;
        ChampContainer localObjet3 = null;
        localObjet3 = (ChampContainer)localObjet2.getFenetreMere();
        if (localObjet3 != null) {
          return new WDChaine(localObjet3.getName());
        }
      }
      return new WDChaine("");
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * An empty name falls back to the string of the context's current object. A resolved group
   * returns its PROP_OCCURRENCE property, any other resolved object returns 1, and an unresolved
   * name returns 0.
   */
  public static WDObjet occurrence(WDObjet paramWDObjet) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[27]);
    try
    {
      String str = paramWDObjet.getString();

      if (str.equals("")) {
        WDObjet localObjetCourant = localWDContexte.getObjetCourant();
        if (localObjetCourant != null) {
          str = localObjetCourant.getString();
        }
      }

      WDObjet localWDObjet = WDIndirection.get(str, 4);

      if (localWDObjet != null) {
        WDGroupe localGroupe = null;
        localGroupe = (WDGroupe)localWDObjet.checkType(WDGroupe.class);

        if (localGroupe != null) {
          return localGroupe.getProp(EWDPropriete.PROP_OCCURRENCE);
        }
        return new WDEntier4(1);
      }

      return new WDEntier4(0);
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * Returns the name of the field holding input focus, ignoring a field that has been released.
   * When the field is not a window and belongs to a window other than the current one, its parent
   * window's name is placed before the field name.
   */
  public static WDChaine champEnCours()
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[28]);
    try
    {
      FocusableChamp localChamp = ContexteUiManager.getInstance().getChampEnCours();

      if ((localChamp != null) && (!localChamp.isReleased()))
      {
        ChampContainer localFenetre = (ChampContainer)localWDContexte.getFenetreCourante();

        if ((localFenetre != null) && (!localChamp.isFenetre()) && (!localFenetre.equals(localChamp.getFenetreMere())))
        {
          return new WDChaine(localChamp.getFenetreMere().getNomFenetre() + "" + localChamp.getName());
        }

        return new WDChaine(localChamp.getName());
      }

      return new WDChaine("");
    } finally {
      localWDContexte.close();
    }
  }

  /**
   * setModifie(true) runs before appelPCode(17), so the field is already flagged as modified when
   * that code runs.
   */
  public static final void champExecuteModification(WDObjet paramWDObjet)
  {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[31], 13);
    try
    {
      ChampBase localChampBase = convertirParametre(paramWDObjet, 1, ChampBase.class);

      localChampBase.setModifie(true);

      localChampBase.appelPCode(17);
    } finally {
      localWDContexte.close();
    }
  }

  public static void executeActionPredefinie(int paramInt)
  {
    executeActionPredefinie(paramInt, null);
  }

  /**
   * Forwards the action number and optional arguments to WDActionPredefinie. The single-argument
   * overload passes a null array.
   */
  public static void executeActionPredefinie(int paramInt, WDObjet[] paramArrayOfWDObjet) {
    WDContexte localWDContexte = WDContexteManager.openContexte(CHAINES[32], 4);
    try
    {
      WDActionPredefinie.executeActionPredefinie(paramInt, paramArrayOfWDObjet);
    } finally {
      localWDContexte.close();
    }
  }

  // converts parameter number paramInt to the requested type, reporting an error when it does not match
  protected static final <T extends ObjetFils> T convertirParametre(WDObjet paramWDObjet, int paramInt, Class<T> paramClass)
  {
    T localObjet = null;
    try {
      // WindowLookup.getObjectOfType performs both the lookup and the type check, and signals each
      // failure with a distinct exception.
      localObjet = (T) WindowLookup.getObjectOfType(paramWDObjet, paramClass);
    }
    catch (ObjectLookupException localObjetNonTrouveException) {
      // Both failures raise a two-part error: CHAINES[16] filled with the parameter number, then
      // the exception text. For a type mismatch the text comes from getMessage(1000). After an
      // error, localObjet is still null at the return.
      WDErreurManager.declencherErreur(new String[] { MessageFormatter.formater(CHAINES[16], String.valueOf(paramInt)), localObjetNonTrouveException.getMessage() });
    } catch (ComponentTypeException localObjetAvecProprietesDynamiquesIncompatible) {
      WDErreurManager.declencherErreur(new String[] { MessageFormatter.formater(CHAINES[16], String.valueOf(paramInt)), localObjetAvecProprietesDynamiquesIncompatible.getMessage(1000) });
    }
    return localObjet;
  }

  /**
   * XORs each character in place with a value chosen by its position modulo 5, which changes the
   * caller's array. The result is interned, so equal strings share one instance.
   */
  private static String decoder(char[] paramArrayOfChar)
  {
    int i = paramArrayOfChar.length;
    for (int j = 0; i > j; j++) {
      int mod = (j % 5);
      paramArrayOfChar[j] = (char)(paramArrayOfChar[j] ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 119 : 112 : 38 : 31 : 95));
    }
    return new String(paramArrayOfChar).intern();
  }

  /**
   * Only a one-character string is altered: its single character is XORed with 0x77 before being
   * handed on. Strings of any other length are returned as a plain character copy.
   */
  private static char[] versTableau(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x77);
    }
    return arrayOfChar;
  }

  /**
   * Alias for convertirParametre with the same lookup and the same error reporting.
   */
  protected static final <T extends ObjetFils> T findObjet(WDObjet paramWDObjet, int paramInt, Class<T> paramClass)
  {
    return convertirParametre(paramWDObjet, paramInt, paramClass);
  }
}
