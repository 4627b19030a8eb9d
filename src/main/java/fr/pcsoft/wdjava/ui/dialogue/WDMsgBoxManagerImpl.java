/*
 * Shows every kind of modal dialog the runtime needs: message boxes with buttons and an optional
 * input field, questions, warnings, date and time pickers, a list choice, Google Play Services
 * error dialogs and an error-report consent box. Message and dialog requests first try a project
 * window opened modally with the call's data. If the config flag is off or the window is missing,
 * 0x10000 comes back and a native AlertDialog is built instead. Every native dialog goes through
 * showDialog, which pauses telemetry, shows the dialog and waits on a MessageDispatcher lock. The
 * ask methods read the result holders their click listeners share only after that wait returns.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.AppConfig;
import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.report.ReportData;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDVariant;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.MessageDispatcher;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.json.JsonParser;
import fr.pcsoft.wdjava.tlm.ProfileTimerGroup;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowOpenMode;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.text.TextConverter;
import fr.pcsoft.wdjava.ui.text.TextUtils2;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.io.File;
import java.io.InputStream;

class WDMsgBoxManagerImpl
  extends MsgBoxManager
{
  /***************************************************************************
   * @exclude 
   **************************************************************************/
  @Override
  protected final int showWindowDialog (int pIdModele, String pTitreDeFenetre, int pIconeFenetre, WindowInfo pInfoProjetFenetre)
  {
    // The custom window route is tried only when the APP config flag read from resourceStrings[10]
    // is true. It defaults to false, so without that setting the method falls straight through to
    // 0x10000.
    if (AppConfig.getBoolean (ConfigSection.APP, resourceStrings[10], false))
    {
      // Calcul de la fenêtre parente
      WindowInfo fenetre = pInfoProjetFenetre == null ? (WDFenetre) WDAppelContexte.getContexte ().getFenetreEnCours () : pInfoProjetFenetre;

      // Evite que les fenetre de dialogues s'ouvrent elles meme
      WindowInfo fenetreEnCours = WDAppelContexte.getContexte ().getFenetreEnCours ();
      // Guards against re-entry: while the dialog window itself is current, opening it again is
      // refused. It returns 0x10000, the same value as when no custom window exists.
      if (fenetreEnCours != null && fenetreEnCours.getNomFenetre ().equals (MsgBoxManager.dialogWindowName))
        return 0x10000;

      WDProjet projetEnCours = WDAppelContexte.getContexte ().getProjetEnCours ();

      // The window is looked up by the shared dialogWindowName. A null result means the project
      // has no such window, and 0x10000 leaves the native route to the caller.
      WDFenetre wdwInfos = (WDFenetre) projetEnCours.getFenetre (MsgBoxManager.dialogWindowName);

      if (wdwInfos != null)
      {
        // Calcul du titre de la fenêtre parente
        String build = MsgBoxManager.getInstance ().getTitle (fenetre);

        // A new FenetreOpenListener bound to this manager is attached before ouvre, so it is
        // already registered when the window opens.
        wdwInfos.ajouterEcouteurFenetre (new FenetreOpenListener (this));

        // Ouverture de la fenetre pour afficher les dialogues 
        wdwInfos.ouvre (WindowOpenMode.MODALE, new WDObjet [] { new WDChaine (build), new WDChaine (pTitreDeFenetre), new WDEntier4 (pIdModele), new WDEntier4 (pIconeFenetre) });
        // Whatever value the window returned, read as an int, becomes the caller's result.
        return wdwInfos.getValeurRenvoyee ().getInt ();
      }
    }
    
    // 0x10000 marks that no custom window was shown. showNative compares against the same value to
    // decide on its native fallback.
    return 0x10000;
  }
  
  /***************************************************************************
   * Activité support des dialogues (activité vide si aucune activité utilisable).
   * @exclude
   **************************************************************************/
  private static final Activity getDialogActivity ()
  {
    // The dispatcher is prepared before an activity is chosen. Dialogs built on that activity
    // later wait on the dispatcher in showDialog.
    MessageDispatcher.prepare ();
    
    Activity activityProvider = ActivityProvider.getCurrentActivity (true);
    // A finishing activity is treated like a missing one and replaced by the blank activity
    // singleton. releaseBlankActivity closes that activity again when a dialog's context depends
    // on it.
    if (activityProvider == null || activityProvider.isFinishing ())
      activityProvider = WDActivite.BlankActivity.getInstance ();
    return activityProvider;
  }

  /***************************************************************************
   * @exclude 
   **************************************************************************/
  @Override
  public boolean confirm (int pCodeErreur, String pTexte)
  {
    // Je récupère l'activité
    Activity activityProvider = getDialogActivity ();
    // Je créé le modal de mise à jour Google Play Services
    ValueHolder<Boolean> result = new ValueHolder<> ();
    // Valeur renvoyée par défaut
    result.set (Boolean.TRUE);
    // GoogleApiAvailability returns null when it has no dialog for the error code, and this method
    // then answers false. The cancel listener shares the holder preset to TRUE, so the answer
    // stays true unless that listener writes into it.
    Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog (activityProvider, pCodeErreur, 0, new CancelResultListener2 (this ,result));
    // Si le modal est null
    if (errorDialog == null)
    {
      // Je renvoie faux
      return false;
    }
    // Je montre le modal
    showDialog (errorDialog, true);
    // Je renvoie le résultat après la fermeture du modal
    return result.get ().booleanValue ();
  }
  
  
  
  /***************************************************************************
   * @exclude
   **************************************************************************/
  public int showMessageWindow (int pLayoutResid, String pMessageFormate, String[] pTextesBoutons, int[] pValeursBoutons, int pAnswerVal, int pDefaultButtonId, int pFlagPicto, String pFilename, WDObjet pReponse)
  {
    // Uses the same config gate as showWindowDialog. When the gate is off or the message window is
    // absent, 0x10000 is returned and showNative builds a native AlertDialog.
    if (AppConfig.getBoolean (ConfigSection.APP, resourceStrings[10], false))
    {
      // Evite que la fenetre de message s'ouvre elle meme
      WindowInfo fenetreEnCours = WDAppelContexte.getContexte ().getFenetreEnCours ();
      // Guards against re-entry: the message window never opens on top of itself.
      if (fenetreEnCours != null && fenetreEnCours.getNomFenetre ().equals (MsgBoxManager.messageWindowName))
        return 0x10000;

      // Je cherche la fenetre par défaut.
      WDProjet projetEnCours = WDAppelContexte.getContexte ().getProjetEnCours ();
      WDFenetre wdwInfos = (WDFenetre) projetEnCours.getFenetre (MsgBoxManager.messageWindowName);

      if (wdwInfos != null)
      {
        // A positive pLayoutResid names a raw resource holding the window description as JSON.
        // Zero or a negative id skips loading, and the description is built from the parameters
        // instead.
        int idJson = pLayoutResid;
        // Je cherche le json de la fenetre.
        WDVariant jsonFenetre = null;
        
        // Je charge le fichier JSON de la fenetre si l'id est > 0
        if (idJson > 0)
        {
          // Any failure here (missing resource, read error or parse error) is logged and leaves
          // jsonFenetre null, which selects the default description built below.
          try
          {
            WDVariant tmpVariantJson = new WDVariant ();
            // The whole raw resource is read, turned into text with the charset named by
            // resourceStrings[8], and parsed into a temporary variant. jsonFenetre is assigned
            // only after parse returns, so a failed parse never replaces the default.
            InputStream is = ApplicationRuntime2.getInstance().getResources ().openRawResource (idJson);
            new JsonParser (ValueConverter.bytesToStringWithCharset (StreamUtils.readAllBytes (is), resourceStrings[8])).parse (tmpVariantJson);
            jsonFenetre = tmpVariantJson;
          }
          catch (Exception e)
          {
            // Modèle de dialogue introuvable
            DebugLog.error (resourceStrings[13], e);
          }              
        }

        // Par défaut
        if (jsonFenetre == null)
        {
          // The default description holds the message, the answer and default button ids converted
          // by ValueConverter, the picto flag and one entry per button. When a JSON resource was
          // loaded, these parameters are not written into it.
          jsonFenetre = new WDVariant ();
          jsonFenetre.get (resourceStrings[6]).setValeur (pMessageFormate);
          jsonFenetre.get (resourceStrings[15]).setValeur (ValueConverter.toValue (pAnswerVal));
          jsonFenetre.get (resourceStrings[5]).setValeur (ValueConverter.toValue (pDefaultButtonId));
          jsonFenetre.get (resourceStrings[21]).setValeur (pFlagPicto);
          // Boutons
          for (int iBtn = 0, total = pTextesBoutons.length; iBtn < total; iBtn++)
          {
            // Button entries are numbered from 1. With three texts, entries 1, 2 and 3 take their
            // text and value from array indexes 0, 1 and 2. pValeursBoutons is indexed by the same
            // counter, so it needs at least as many items as pTextesBoutons.
            jsonFenetre.get (resourceStrings[7]).get (iBtn + 1).get (resourceStrings[23]).setValeur (pTextesBoutons[iBtn]);
            jsonFenetre.get (resourceStrings[7]).get (iBtn + 1).get (resourceStrings[18]).setValeur (pValeursBoutons[iBtn]);
          }
          
          // Saisie
          if (pReponse != null)
          {
            // With a response variable, the input entry gets three fixed settings (0, 0, 1) and
            // the current value. The type setting written here as 0 is replaced further down when
            // the value's type matches one of the checked kinds.
            jsonFenetre.get (resourceStrings[20]).get (resourceStrings[16]).setValeur (0);
            jsonFenetre.get (resourceStrings[20]).get (resourceStrings[21]).setValeur (0);
            jsonFenetre.get (resourceStrings[20]).get (resourceStrings[17]).setValeur (1);
            jsonFenetre.get (resourceStrings[20]).get (resourceStrings[9]).setValeur (pReponse);
          }
        }
        else
        {
          // Saisie
          if (pReponse != null)
            // Je colle la valeur
            jsonFenetre.get (resourceStrings[20]).get (resourceStrings[9]).setValeur (pReponse);
          else
            // Je RAZ la valeur
            jsonFenetre.get (resourceStrings[20]).razVariable ();
        }
        // Titre fenetre parent
        jsonFenetre.get (resourceStrings[12]).setValeur (getTitle (fenetreEnCours));
        // Type de saisie
        if (pReponse != null)
        {
          // The input type code is picked by checking the response in order: boolean, then
          // numeric, then date, and the first match wins. A boolean gives 5, a numeric gives 1 and
          // a date gives 2 or 3. A response matching none keeps the type setting the description
          // already had.
          WDBooleen cBool = (WDBooleen) pReponse.checkType (WDBooleen.class);
          if (cBool != null)
            jsonFenetre.get (resourceStrings[20]).get (resourceStrings[21]).setValeur (5);
          else
          {
            NumericValue cNum = (NumericValue) pReponse.checkType (NumericValue.class);
            if (cNum != null)
              jsonFenetre.get (resourceStrings[20]).get (resourceStrings[21]).setValeur (1);
            else
            {
              DateConstants cDate = (DateConstants) pReponse.checkType (DateConstants.class);
              if (cDate != null)
              {
                // The date case is split by getTypeVar. Type 24 writes code 2 with linguistic
                // option (0, 0) and resourceStrings[22]. Type 25 writes code 3 with option (1, 0)
                // and resourceStrings[11]. Any other type value leaves the entry unchanged.
                switch (((WDObjet) cDate).getTypeVar ())
                {
                  case 24:
                  {
                    jsonFenetre.get (resourceStrings[20]).get (resourceStrings[21]).setValeur (2);
                    jsonFenetre.get (resourceStrings[20]).get (resourceStrings[19]).setValeur (projetEnCours.getOptionLinguistique (0, 0).toString ());
                    jsonFenetre.get (resourceStrings[20]).get (resourceStrings[14]).setValeur (resourceStrings[22]);
                  }
                  break;
                  case 25:
                  {
                    jsonFenetre.get (resourceStrings[20]).get (resourceStrings[21]).setValeur (3);
                    jsonFenetre.get (resourceStrings[20]).get (resourceStrings[19]).setValeur (projetEnCours.getOptionLinguistique (1, 0).toString ());
                    jsonFenetre.get (resourceStrings[20]).get (resourceStrings[14]).setValeur (resourceStrings[11]);
                  }
                }
              }
            }
          }
        }
        
        // Ouverture de la fenetre pour afficher le dialogue
        wdwInfos.ouvre (WindowOpenMode.MODALE, new WDObjet [] { jsonFenetre });
        
        // Once the modal window has returned, the response variable takes whatever the input entry
        // holds at that point. Without a response variable nothing is copied.
        if (pReponse != null)
          pReponse.setValeur (jsonFenetre.get (resourceStrings[20]).get (resourceStrings[9]));
        
        // The window's returned value, read as an int, is the button value handed back to
        // showNative.
        return wdwInfos.getValeurRenvoyee().getInt ();
      }
    }

    return 0x10000;
  }
  
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public int showNative (String pTitre, WDObjet pReponse, String[] pTextesBoutons, int[] pValeursBoutons, int pAnswerVal, int pDefaultButtonId, int pFlagPicto, String pFilename, int pFlagsNumber, int pResID)
  {
    // Convertit vers le Flag Android
    switch (pFlagPicto)
    {
      // Picto codes 1, 2 and 3 become 32, 48 and 64, and any other value passes through unchanged.
      // The converted value goes into the JSON description and, below, decides whether an image
      // file may supply the icon.
      case 1:
        pFlagPicto = 32;
        break;
      case 2:
        pFlagPicto = 48;
        break;
      case 3:
        pFlagPicto = 64;
        break;
    }
    
    // Je tente une solution à base de json.
    int result = showMessageWindow (pResID, pTitre, pTextesBoutons, pValeursBoutons, pAnswerVal, pDefaultButtonId, pFlagPicto, pFilename, pReponse);
    // Sinon affichage natif.
    if (result != 0x10000)
      return result;
    
    // Au plus 3 boutons
    final int numberOfButton = Math.min (3, pTextesBoutons.length);
    
    // Variable de réponse
    WDEntier4 vReponse = new WDEntier4 (0);
    // Reached only when showMessageWindow returned 0x10000. The result holder starts at 0, and at
    // most three buttons are placed because AlertDialog offers only positive, negative and neutral
    // slots.
    AlertDialog modal = createAlertDialog (pTitre);
    
    // A file icon is loaded only when the picto is none of the three converted codes and a
    // non-empty file name is given. A null drawable leaves the dialog's icon unset.
    if (pFlagPicto != 32 && pFlagPicto != 48 && pFlagPicto != 64 && pFilename != null && !pFilename.equals (""))
    {
      Drawable icone = ImageLoader.getDrawable (pFilename);
      if (icone != null)
      {
        modal.setIcon (icone);
      }
    }
    
    // Decode les libellés
    for (int iAnswerVal = 0, total = pTextesBoutons.length; iAnswerVal < total; iAnswerVal++)
    {
      // Je decode.
      StringBuffer sb = new StringBuffer (); 
      // Each label is unescaped and written back into the caller's array. Every label is
      // processed, including any beyond the three that become buttons.
      StringUtils.unescape (pTextesBoutons[iAnswerVal].toString (), sb);
      pTextesBoutons[iAnswerVal] = sb.toString ();
    }

    // Bit 1 of pFlagsNumber asks for input. With it set, button slots follow the answer and
    // default indexes instead of the platform order.
    boolean demandeSaisie = (pFlagsNumber & 1) > 0;
    
    // Maj du titre du bouton et le value
    for (int iNumBouton = 0, totalBoutons = numberOfButton; iNumBouton < totalBoutons; iNumBouton++)
    {
      // -1 = DialogInterface.BUTTON_POSITIVE
      int iBouton = -1;
      // With input requested, the button at pAnswerVal goes positive, the one at pDefaultButtonId
      // negative and any other neutral. For example, pAnswerVal 0 and pDefaultButtonId 1 give
      // button 0 positive, button 1 negative and button 2 neutral.
      if (demandeSaisie)
      {
        // Position imposée par les indices des boutons
        if (iNumBouton == pAnswerVal)
          iBouton = BUTTON_POSITIVE;
        else if (iNumBouton == pDefaultButtonId)
          iBouton = BUTTON_NEGATIVE;
        else
          iBouton = BUTTON_NEUTRAL;
      }
      else
      {
        // The ICE_CREAM_SANDWICH order is used only when three things hold: the device is on that
        // version or later, the current window has a positive activity theme id, and the device is
        // not the brand in resourceStrings[31] running below JELLY_BEAN. Otherwise the older order
        // applies.
        boolean isICS = DeviceInfo.isVersionAtLeast (AndroidVersion.ICE_CREAM_SANDWICH);
        // Uniquement si la fenêtre parente a un thème
        WDFenetre fenetreParent = (WDFenetre) WDAppelContexte.getContexte ().getFenetreEnCours ();
        if (fenetreParent == null || fenetreParent.getIdThemeActivity () <= 0)
          isICS = false;
        
        // Exception pour cette marque avant Jelly Bean
        if (!DeviceInfo.isVersionAtLeast (AndroidVersion.JELLY_BEAN) && Build.BRAND.equalsIgnoreCase (resourceStrings[31]))
          isICS = false;
        
        // Attribution du positionnement des boutons
        if (isICS)
        {
          // This order puts the first button in the negative slot and the last in the positive
          // slot. Two buttons map to negative and positive; three map to negative, neutral and
          // positive.
          switch (iNumBouton)
          {
            case 0:
            {
              iBouton = BUTTON_NEGATIVE;
            }
            break;
            case 1:
            {
              iBouton = numberOfButton > 2 ? BUTTON_NEUTRAL : BUTTON_POSITIVE;
            }
            break;
            case 2:
            {
              iBouton = BUTTON_POSITIVE;
            }
            break;
            default:
            {
              iBouton = BUTTON_NEUTRAL;
            }
          }
        }
        else
        {
          // The older order mirrors it. Two buttons map to positive and negative; three map to
          // positive, neutral and negative.
          switch (iNumBouton)
          {
            case 0:
            {
              iBouton = BUTTON_POSITIVE;
            }
            break;
            case 1:
            {
              iBouton = numberOfButton > 2 ? BUTTON_NEUTRAL : BUTTON_NEGATIVE;
            }
            break;
            case 2:
            {
              iBouton = BUTTON_NEGATIVE;
            }
            break;
            default:
            {
              iBouton = BUTTON_NEUTRAL;
            }
          }
        }
      }

      // Valeur du bouton à renvoyer
      int vValeur = iNumBouton < pValeursBoutons.length ? pValeursBoutons[iNumBouton] : 0;

      // Valeur renvoyée par défaut si le modal est fermé sans clic
      if (iNumBouton == pDefaultButtonId)
        vReponse.setValeur (vValeur);

      // Libellé en fonction de la position du bouton.
      CharSequence textBouton = pTextesBoutons[iNumBouton];

      // Each listener captures the shared holder and its own button's value, which is 0 when
      // pValeursBoutons is shorter than the index. Before this, the holder was set to the default
      // button's value so that value stands if the dialog closes without a click. For example,
      // pDefaultButtonId 1 with values {6, 7} presets 7.
      modal.setButton (iBouton, textBouton, new ReturnValueListener (this ,vReponse, vValeur));
    }
    // Ajoute l'EditTExt si la variable en paramètres de la fenetre de message
    EditText vLibelle = null;
    // Remembered so the input can be read back: multi-line text passes through
    // StringUtils.convertNewLines before it reaches pReponse.
    boolean vIsMultiligne = false;
    // A response variable adds an EditText, placed in a horizontal layout that becomes the
    // dialog's custom view.
    if (pReponse != null)
    {
      // on crée un layout!
      LinearLayout boiteInputs = new LinearLayout (modal.getContext ());
      boiteInputs.setOrientation (LinearLayout.HORIZONTAL);

      vLibelle = new EditText (modal.getContext ());
      // Focusing the field selects its whole text. The field stays single-line unless the current
      // value contains resourceStrings[32], the same marker createAlertDialog turns into a
      // newline.
      vLibelle.setSelectAllOnFocus (true);
      // Maj de la valeur
      String vStringRepense = pReponse.getString ();
      // maj multi-lignes
      vIsMultiligne = vStringRepense.indexOf (resourceStrings[32]) >= 0;
      // Si pas de multi-ligne, je fige sur une ligne.
      if (!vIsMultiligne)
        vLibelle.setSingleLine ();
      vLibelle.setText (vStringRepense);
      // Gestion du type de la valeur
      NumericValue cNumeric = (NumericValue) pReponse.checkType (NumericValue.class);
      // A numeric response gets a signed decimal number keyboard, and a WDEntier4 response has the
      // decimal flag removed. setRawInputType changes only the keyboard type, not how the text is
      // filtered.
      if (cNumeric != null)
      {
        // Je force en numérique décimal ET signé
        int typeNumerique = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        // Pas de décimales en cas d'entier.
        WDEntier4 cEntier = (WDEntier4) pReponse.checkType (WDEntier4.class);
        if (cEntier != null)
          typeNumerique &= ~InputType.TYPE_NUMBER_FLAG_DECIMAL;
        vLibelle.setRawInputType (typeNumerique);
      }
      
      LinearLayout.LayoutParams structEditText = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The field fills the width and wraps its height, with UnitConverter margins on each side.
      structEditText.setMargins (UnitConverter.MARGIN, UnitConverter.MARGIN_TOP, UnitConverter.MARGIN_RIGHT, UnitConverter.MARGIN);

      boiteInputs.addView (vLibelle, structEditText);

      // The input box replaces the dialog's content view, below the message set by
      // createAlertDialog.
      modal.setView (boiteInputs);
    }
    // Montre le modal
    showDialog (modal, true);
    // récupère la valeur qu'on va renvoyer
    int retourAndroid = vReponse.getInt ();
    // The input is copied back only if the returned value equals the value of the button at
    // pAnswerVal, among the first numberOfButton buttons. For example, with values {1, 2} and
    // pAnswerVal 0, a return of 1 copies the text and a return of 2 does not. Any other result
    // leaves pReponse untouched.
    if (pReponse != null)
    {
      for (int iv = 0, total = numberOfButton; iv < total; iv++)
      {
        // Si la valeur de retour est celle du bouton de validation
        if (pValeursBoutons[iv] == retourAndroid && iv == pAnswerVal)
        {
          // récupère la saisie
          String vValue = vLibelle != null ? vLibelle.getText ().toString () : "";
          // si y a du multi-ligne, alors je converti
          pReponse.setValeur (vIsMultiligne ? StringUtils.convertNewLines (vValue) : vValue);
          break;
        }
      }
      
      // The keyboard is hidden unless the activity's focused view is an EditText. A null current
      // activity skips this step.
      Activity activityProvider = ActivityProvider.getCurrentActivity ();
      if (activityProvider != null)
      {
        // Focus courant de l'activité
        View view = activityProvider.getCurrentFocus ();
        if (view == null || !(view instanceof EditText))
        {
          EditTextUtils.hideKeyboard ();
        }
      }
    }
    // Returns the value from the clicked button, or the preset default value when no button set
    // one.
    return retourAndroid;
  }
  
  /***************************************************************************
   * @exclude 
   **************************************************************************/
  private void showDialog (Dialog modal, boolean user)
  {
    // Each dialog takes a new lock id and hands it to its dismiss listener, wrapped in a
    // one-element array that the listener shares.
    final int [] idLock = new int[] { MessageDispatcher.newLockId () };
    // Avertissement à la fermeture du modal
    modal.setOnDismissListener (new DismissMessageListener (this ,modal, user, idLock));
    
    // Mesure des performances de la fenetre
    ProfileTimerGroup profileTimerInfo = null;
    // With telemetry active, the current window's monitor is paused while the dialog is up and
    // resumed after the wait. This keeps time spent in the dialog out of that window's
    // measurement.
    if (user && WDTelemetrie.getInstance ().isActive ())
    {
      WDFenetre wdFenetre = (WDFenetre) WDAppelContexte.getContexte ().getFenetreEnCours ();
      profileTimerInfo = wdFenetre != null ? wdFenetre.getMonitor () : null;
      // Je suspends la mesure pendant l'affichage du modal
      if (profileTimerInfo != null)
        profileTimerInfo.pause ();
    }
    
    // J'affiche le modal
    modal.show ();
    
    // For user dialogs, the caller waits in MessageDispatcher.waitFor on the same lock id given to
    // the dismiss listener. The ask and show methods read their result holders only after this
    // returns. With user false, showDialog returns right after show and nothing is paused.
    if (user)
    {
      // Je mets le contexte en attente
      MessageDispatcher.waitFor (0L, idLock[0], 3, null);
      // Je reprends la mesure
      if (profileTimerInfo != null)
        profileTimerInfo.resume ();
    }
  }
  
  /***************************************************************************
   * @exclude
   **************************************************************************/
  private AlertDialog createAlertDialog (String pTexte)
  {
    // Each occurrence of resourceStrings[32] in the text becomes a real newline before display.
    pTexte = StringUtils.replace (pTexte, resourceStrings[32], "\n");

    // Built on getDialogActivity, so a blank activity hosts the dialog when no usable activity is
    // current.
    AlertDialog.Builder builder = new AlertDialog.Builder (getDialogActivity ());
    
    // Je charge le titre de la fenetre s'il existe
    WDFenetre fenetre = (WDFenetre) WDAppelContexte.getContexte ().getFenetreEnCours ();
    
    // A title is set only when a current window exists. An empty title becomes a single space, and
    // rich-text titles are converted to styled text first.
    if (fenetre != null)
    {
      String strTitre = getTitle (fenetre);
      if (strTitre.equals (""))
        strTitre = " ";
      Object vCTitre = strTitre;
      if (TextUtils2.isRichText (strTitre))
        vCTitre = TextConverter.toRichText (strTitre);
      builder.setTitle ((CharSequence) vCTitre);
    }
    // Déclaration du contenu (15 caractères au minimum)
    builder.setMessage (pTexte.length () < 15 ? StringUtils.pad (pTexte, 15, " ") : pTexte);
    // Fermeture possible par annulation
    builder.setCancelable (true);
    // Création du modal
    AlertDialog newModal = builder.create ();
  
    // The returned dialog's message is padded with spaces to at least 15 characters by
    // StringUtils.pad, so a 2-character text becomes 15 long. The dialog is cancelable, so the
    // back key can close it without a button.
    return newModal;
  }
  
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  protected void showText (String pTexte)
  {
    // Delegates to showInfo, an OK-only dialog that blocks until dismissed.
    showInfo (pTexte);
  }
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public void showMessage (String pMessage, int iAfficheStr)
  {
    // iAfficheStr is not used; the message is shown through showInfo.
    showInfo (pMessage);
  }
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public int askChoice (String pMessage, int iAfficheStr)
  {
    // The holder starts at 0, and the positive and negative listeners both share it. It is read
    // after showDialog's wait, so closing by cancel returns whatever the holder holds at that
    // moment.
    AlertDialog modal = createAlertDialog (pMessage);
    WDEntier4 vReponse = new WDEntier4 (0);
    modal.setButton (BUTTON_POSITIVE, MessageFormatter.format (resourceStrings[29]), new SetResultOneClickListener (this ,vReponse));
    modal.setButton (BUTTON_NEGATIVE, MessageFormatter.format (resourceStrings[30]), new CancelResultListener (this ,vReponse));
    showDialog (modal, true);
    return vReponse.getInt ();
  }
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public boolean askYesNo (String pMessage, int iAfficheStr)
  {
    AlertDialog modal = createAlertDialog (pMessage);
    // The holder starts false, so a dialog closed without the positive button answers false unless
    // a listener writes true.
    WDBooleen vReponse = new WDBooleen (false);
    modal.setButton (BUTTON_POSITIVE, MessageFormatter.format (resourceStrings[0]), new TrueResultListener (this ,vReponse));
    modal.setButton (BUTTON_NEGATIVE, MessageFormatter.format (resourceStrings[28]), new SetResultZeroClickListener (this ,vReponse));
    showDialog (modal, true);
    return vReponse.getBoolean ();
  }
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  protected void showInfo (String pMessage)
  {
    AlertDialog modal = createAlertDialog (pMessage);
    // Only a positive button is added, with a listener that carries no result holder. The call
    // still blocks until the dialog is dismissed.
    modal.setButton (BUTTON_POSITIVE, MessageFormatter.format (resourceStrings[0]), new DismissClickListener (this));
    showDialog (modal, true);
  }
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  protected int showRetry (String pMessage, int iAfficheStr)
  {
    // Three buttons share one holder that starts at 0. Its value after the wait is the result.
    AlertDialog modal = createAlertDialog (pMessage);
    WDEntier4 vReponse = new WDEntier4 (0);
    modal.setButton (BUTTON_POSITIVE, MessageFormatter.format (resourceStrings[29]), new SetResultOneClickListener (this ,vReponse));
    modal.setButton (BUTTON_NEGATIVE, MessageFormatter.format (resourceStrings[30]), new CancelResultListener (this ,vReponse));
    modal.setButton (BUTTON_NEUTRAL, MessageFormatter.format (resourceStrings[28]), new SetResultTwoClickListener (this ,vReponse));
    showDialog (modal, true);
    return vReponse.getInt ();
  }
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public void showError (String pMessage)
  {
    AlertDialog modal = createAlertDialog (pMessage);
    // Same layout as showInfo, with its own dismiss listener class.
    modal.setButton (BUTTON_POSITIVE, MessageFormatter.format (resourceStrings[0]), new DismissClickListener2 (this));
    showDialog (modal, true);
  }
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public void showWarning (String pTitre, String pWarning, String pMessage)
  {
    // The dialog message is formatted from pTitre and pWarning with resourceStrings[27]. pMessage
    // is shown separately in the custom view below.
    AlertDialog modal = createAlertDialog (MessageFormatter.format (resourceStrings[27], pTitre, pWarning));
    // Icone par défaut si systeme de thème
    modal.setIconAttribute (android.R.attr.alertDialogIcon);
    // Pas de titre
    modal.setTitle ("");
    // Two buttons, labelled by resourceStrings[26] and [25], carry their own listeners. No value
    // is returned to the caller.
    modal.setButton (BUTTON_NEGATIVE, MessageFormatter.format (resourceStrings[26]), new DismissDialogClickListener (this));
    modal.setButton (BUTTON_POSITIVE, MessageFormatter.format (resourceStrings[25]), new ConfirmClickListener (this));
    // on crée un layout HORIZONTAL
    LinearLayout dialogViewCont = new LinearLayout (modal.getContext ());
    // marge à gauche du texte
    dialogViewCont.setPadding (UnitConverter.MARGIN + UnitConverter.INDENT, UnitConverter.PADDING, 0, 0);
    // The container is indented by MARGIN plus INDENT on the left and PADDING on top.
    dialogViewCont.setOrientation (LinearLayout.HORIZONTAL);

    // on y ajoute le texte au layout HORIZONTAL
    TextView message = new TextView (modal.getContext ());
    // The message view shows resourceStrings[24] followed by pMessage.
    message.setText (resourceStrings[24] + pMessage);
    LinearLayout.LayoutParams structMsg = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialogViewCont.addView (message, structMsg);

    // on ajoute la vue à notre AlertDialog
    modal.setView (dialogViewCont);
    showDialog (modal, true);
  }


  
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public WDDate formatDate (WDDate pDate, String pTitre)
  {
    int annee;
    int mois;
    int jour;

    // A null date is replaced by a new WDDate, whose fields then seed the picker.
    if (pDate == null)
      pDate = new WDDate ();

    // récupération de la date courante
    annee = pDate.getAnnee ();
    // Android's date picker counts months from zero, so month 3 is passed as 2.
    mois = pDate.getMois () - 1; // mois à partir de 0
    // The one-element array starts null and is read after showDialog's wait. null comes back
    // unless the capture listener stored a date.
    jour = pDate.getJour ();

    // Je crée mon ecouteur
    WDDate[] vRetourSetDate = new WDDate[] { null};
    // Je créé le dialog
    TitledDatePickerDialog dialog = new TitledDatePickerDialog (this ,ActivityProvider.getCurrentActivity (), new DateSetCaptureListener (this ,vRetourSetDate), annee, mois, jour, pTitre);
    // J'affiche le dialog
    showDialog (dialog, true);
    // Je renvoie la main
    return vRetourSetDate[0];
  }

  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public WDHeure formatTime (WDHeure pHeure, boolean pIs24Hours, String pTitre)
  {
    int heures;
    int minutes;
    
    // A null time is replaced by a new WDHeure, whose hours and minutes seed the picker.
    if (pHeure == null)
      pHeure = new WDHeure ();

    // récupération de l'heure courante.
    heures = pHeure.getHeures ();
    // The returned array slot stays null unless the capture listener stored a time before the wait
    // ended.
    minutes = pHeure.getMinutes ();

    // Je crée mon ecouteur
    WDHeure[] vRetourSetTime = new WDHeure[] { null};
    // Je créé le dialog
    TitledTimePickerDialog dialog = new TitledTimePickerDialog (this ,ActivityProvider.getCurrentActivity (), new TimeSetCaptureListener (this ,vRetourSetTime), heures, minutes, pIs24Hours, pTitre);
    // J'affiche le dialog
    showDialog (dialog, true);
    // Je renvoie la main
    return vRetourSetTime[0];
  }
  
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public int showStrings (String[] p_asListe)
  {
    // The index starts at -1 and stays there unless the item listener writes the chosen position.
    int [] vIndex = new int [] { -1};

    // The list dialog is built on the current activity and shows one row per string, in array
    // order.
    AlertDialog.Builder abListe = new AlertDialog.Builder (ActivityProvider.getCurrentActivity ());
    abListe.setItems (p_asListe, new ButtonIndexClickListener (this ,vIndex));

    showDialog (abListe.create (), true);

    return vIndex [0];
  }
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public void reportError (ReportData pErreurGuiMessage)
  {
    // Création de la boîte de dialogue
    AlertDialog vBoiteDialog = new AlertDialog.Builder (getDialogActivity ()).create ();
    // The dialog's own context is used to create every view placed inside it.
    Context context  = vBoiteDialog.getContext ();
    String msgTitle  = ApplicationRuntime2.getInstance ().getAppName ();
    vBoiteDialog.setMessage (MessageFormatter.format (resourceStrings[2], msgTitle));
    // The dialog cannot be cancelled, so it closes through its button.
    vBoiteDialog.setCancelable (false);
    
    // Message d'erreur
    LinearLayout ll1 = new LinearLayout (context);
    
    // The row is indented by PADDING plus INDENT on the left and PADDING on top.
    ll1.setPadding (UnitConverter.PADDING + UnitConverter.INDENT, UnitConverter.PADDING, 0, 0);
    ll1.setOrientation (LinearLayout.HORIZONTAL);

    CheckBox cbAutorise = new CheckBox (context);
    ll1.addView (cbAutorise, new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    // Consentement
    ApplicationRuntime2 wDJavaApplication = ApplicationRuntime2.getInstance ();
    SharedPreferences settings = wDJavaApplication.getDefaultPreferences ();
    // A saved consent is restored only when a consent entry exists and the saved email equals the
    // project's current address. Otherwise the box starts checked exactly when the project has a
    // non-empty email, so a changed address ignores the old answer.
    String savedEmail = wDJavaApplication.getProjectInfo ().getAdresseEmail ();
    // Si un consentement est déjà enregistré pour cet e-mail, je reprends son état.
    if (settings.contains (emailConsentKey) && savedEmail.equals (settings.getString (savedEmailKey, "")))
      cbAutorise.setChecked (settings.getBoolean (emailConsentKey, false));
    else
      // Sinon coché par défaut si un e-mail est renseigné dans le projet
      cbAutorise.setChecked (!StringUtils.isEmpty (savedEmail));
    
    // rajout d'un lien sur le message d'erreur
    String rawMsg = MessageFormatter.format (resourceStrings[3]);
    String btnMsg = MessageFormatter.format (resourceStrings[4]);
    String keyMsg = resourceStrings[1];
    // The placeholder resourceStrings[1] in rawMsg is replaced by btnMsg, and the link span covers
    // exactly btnMsg's range. With the placeholder at index 12 and a 9-character button text, the
    // span runs from 12 to 21. idx feeds substring directly, so the message is expected to contain
    // the placeholder.
    int idx = rawMsg.indexOf (keyMsg);
    //  set le lien hypertexte au set de chaine
    SpannableString ss  = new SpannableString (rawMsg.substring (0, idx)  + btnMsg + rawMsg.substring (idx + keyMsg.length ()));
    ErrorReportLinkSpan clickableSpan = new ErrorReportLinkSpan (this ,pErreurGuiMessage, context);
    // positionnement du lien sur le texte
    ss.setSpan (clickableSpan, idx, idx + btnMsg.length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // je crée un tv pour le lien
    TextView tv = new TextView (context);
    // The link span can react to taps only when the TextView uses LinkMovementMethod.
    tv.setMovementMethod (LinkMovementMethod.getInstance ());
    tv.setText (ss);
    ll1.addView (tv, new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    //  rajout de la view ll1 (gestion du consentement)
    vBoiteDialog.setView (ll1);

    // Bouton de validation
    vBoiteDialog.setButton (BUTTON_POSITIVE, MessageFormatter.format (resourceStrings[0]), new ErrorReportSendClickListener (this, cbAutorise, pErreurGuiMessage, savedEmail, msgTitle, vBoiteDialog));
    // The send listener receives the checkbox, the report, the email, the app name and the dialog
    // itself, and the call blocks until dismissal.
    showDialog (vBoiteDialog, true);
  }

  /***************************************************************************
  * @exclude
  **************************************************************************/
  @Override
  public String getMessage( MsgBoxFactory pBoxFactory, String pMessageFormate, String pTextesBoutons, String pValeursBoutons, String pTitreBoite )
  {
    // Returns null without showing anything.
    return null;
  }
  
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public String getMessageWithIcon( MsgBoxFactory pBoxFactory, String pMessageFormate, String pTextesBoutons, String pValeursBoutons, String pIcone, String pTitreBoite, int pFlagSig )
  {
    // Returns null without showing anything.
    return null;
  }
   
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public String getMessageResult( MsgBoxFactory pBoxFactory, String pMessageFormate, String pTextesBoutons, String pValeursBoutons, String pIcone, String pTitreBoite, int pFlagSig )
  {
    // Returns null without showing anything.
    return null;
  }
    
  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public WDObjet evaluate( String pFormule, WDObjet pReponse )
  {
    // Returns null without evaluating the formula.
    return null;
  }

  /***************************************************************************
   * @exclude
   **************************************************************************/
  @Override
  public int copyFile( MsgBoxFactory p_oBoxFactory, File pFichierSrcSysteme, File pFichierDestSysteme )
  {
    // Returns 1 without touching either file.
    return 1;
  }
  
  /***************************************************************************
   * @exclude
   **************************************************************************/
  static void callReleaseBlankActivity (WDMsgBoxManagerImpl pManager, Context pContext)
  {
    // A static entry point that lets other classes in the package run the private
    // releaseBlankActivity for a given manager.
    pManager.releaseBlankActivity (pContext);
  }
  
  /***************************************************************************
   * Ferme l'activité vide si le contexte du dialogue en dépend.
   * @exclude
   **************************************************************************/
  private final void releaseBlankActivity (Context pContext)
  {
    // A null context is ignored.
    if (pContext == null)
      return;
    // One level of ContextWrapper is unwrapped, since a dialog's context is commonly a theme
    // wrapper around the host activity. The blank activity is closed only when it hosts the
    // dialog, either directly or through that wrapper.
    if (pContext instanceof WDActivite.BlankActivity || pContext instanceof ContextWrapper
        && ((ContextWrapper) pContext).getBaseContext () instanceof WDActivite.BlankActivity)
      WDActivite.BlankActivity.close ();
  }

  /**
   * savedEmailKey and emailConsentKey are the preference keys reportError reads to restore the
   * consent checkbox.
   */
  private static final String savedEmailKey;
  private static final String emailConsentKey;
  /**
   * A table of 33 runtime strings, used by index as config keys, JSON keys, separators and message
   * formats throughout the class.
   */
  private static final String[] resourceStrings;
  static
  {
    // Every slot is decoded once, during class initialisation, and interned. The indexes 0 to 32
    // must stay aligned with their uses above.
    String[] strings = new String[33];
    savedEmailKey = decode (toCodeUnits (""));
    emailConsentKey = decode (toCodeUnits (""));
    strings[0] = decode (toCodeUnits (""));
    strings[1] = decode (toCodeUnits (""));
    strings[2] = decode (toCodeUnits (""));
    strings[3] = decode (toCodeUnits (""));
    strings[4] = decode (toCodeUnits (""));
    strings[5] = decode (toCodeUnits (""));
    strings[6] = decode (toCodeUnits (""));
    strings[7] = decode (toCodeUnits (""));
    strings[8] = decode (toCodeUnits (""));
    strings[9] = decode (toCodeUnits (""));
    strings[10] = decode (toCodeUnits (""));
    strings[11] = decode (toCodeUnits (""));
    strings[12] = decode (toCodeUnits (""));
    strings[13] = decode (toCodeUnits (""));
    strings[14] = decode (toCodeUnits (""));
    strings[15] = decode (toCodeUnits (""));
    strings[16] = decode (toCodeUnits (""));
    strings[17] = decode (toCodeUnits (""));
    strings[18] = decode (toCodeUnits (""));
    strings[19] = decode (toCodeUnits (""));
    strings[20] = decode (toCodeUnits (""));
    strings[21] = decode (toCodeUnits (""));
    strings[22] = decode (toCodeUnits (""));
    strings[23] = decode (toCodeUnits (""));
    strings[24] = decode (toCodeUnits (""));
    strings[25] = decode (toCodeUnits (""));
    strings[26] = decode (toCodeUnits (""));
    strings[27] = decode (toCodeUnits (""));
    strings[28] = decode (toCodeUnits (""));
    strings[29] = decode (toCodeUnits (""));
    strings[30] = decode (toCodeUnits (""));
    strings[31] = decode (toCodeUnits (""));
    strings[32] = decode (toCodeUnits (""));
    resourceStrings = strings;
  }
  /**
   * Converts the text to a char array. A single-character input is XORed with 0x2a before decode
   * applies its own key.
   */
  private static char[] toCodeUnits (String pStr)
  {
    char[] codeUnits = pStr.toCharArray ();
    // Masque supplémentaire pour les chaînes courtes
    if (codeUnits.length == 1)
      codeUnits[0] ^= 0x2a;
    return codeUnits;
  }
  private static String decode (char [] pMsg)
  {
    // XORs each char in place with a key chosen by its index modulo 5: 8, 117, 118, 88, then 42.
    // Index 7 gives remainder 2 and so key 118. The resulting string is interned, so equal entries
    // share one instance.
    for (int idxChar = 0, total = pMsg.length; total > idxChar; idxChar++)
    {
      char cha = pMsg[idxChar];
      int mod = idxChar % 5;
      pMsg[idxChar] = (char) (cha ^ (mod == 0 ? 8 : mod == 1 ? 117 : mod == 2 ? 118 : mod == 3 ? 88 : 42));
    }
    return new String (pMsg).intern ();
  }
}
