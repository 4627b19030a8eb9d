/*
 * Static entry points for report printing: opening a context, forwarding work either to native
 * procedures through WDJNIHelper or to Java report objects, then always releasing the context.
 * Each method opens a WDContexte named by an entry of _WDStringMap, does one operation, and
 * releases the context in a finally block, so every open is paired with a release even when a call
 * throws. Native failures arrive as WDJNIException; they are reported through WDErreurManager
 * rather than rethrown, and value-returning methods then wrap the fallback value carried by the
 * exception. Reports given by name or object are turned into IWDEtat by resolveEtat, and named
 * blocks are looked up in the context's current report. Many overloads only fill in default
 * arguments and delegate.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.etat.ElementEtat;
import fr.pcsoft.wdjava.etat.EnchainementEtats;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.etat.WDBlocEtat;
import fr.pcsoft.wdjava.etat.WDChampEtatInterne;
import fr.pcsoft.wdjava.etat.WDEtat;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

public class WDAPIEtat {
	/**
	 * Filled once by the static initializer below; entries serve as context names and as message
	 * templates (indices 13, 14 and 19 are passed to MessageFormatter with a name or a parameter
	 * position), so every index used in this class must exist in the array.
	 */
	private final static String[] _WDStringMap;
	  
  /**
   * Passed to openContexte by every method here except iFichierEnCours and the file-path branch of
   * the three-argument iAjoutePieceJointe, which use the one-argument form.
   */
  protected static final int contextFlags = 16;

  public static void iFinEtat() {
	  // Uses the same context name as iFermeEtat; only the native procedure number differs between
	  // the two.
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[3], contextFlags);
    try {
      WDJNIHelper.callProcedure(21, 2);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iInitEtatInterne(WDObjet pBlocInterne,
                                             WDObjet... pNomsParametres) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[12], contextFlags);
    try {
      // checkType yields the argument as a report element or null; null means the caller passed a
      // name, which is then searched in the current report.
      WDObjet oEtat = pBlocInterne
          .checkType(ElementEtat.class);
      if (oEtat == null) {
        // Chercher l'objet par son nom
        IWDEtat etatCourant = contExec.getEtatCourant();
        // With no current report there is nothing to search, so the method ends silently without
        // reporting an error.
        if (etatCourant == null) {
          return;
        }
        String vsNom = pBlocInterne.getString();
        oEtat = ((WDObjet) etatCourant).getElement(vsNom, false);
        if (oEtat == null) {
          // On a pas trouvé le bloc
          WDErreurManager.reportError(MessageFormatter.format(_WDStringMap[13], vsNom));
        }
      }
      // Only internal report fields carry a source report; any other element kind leaves
      // parameters untouched. The one-argument overload passes an empty array, so setParameters
      // always receives a non-null array from that path.
      if (oEtat instanceof WDChampEtatInterne) {
        WDEtat etatInterne = ((WDChampEtatInterne) oEtat)
            .getEtatSource();
        if (etatInterne != null) {
          etatInterne.setParameters(pNomsParametres);
        }
      }
    }
    finally {
	      contExec.release();
	    }
  }

  public static final void iChangeSousEtatSource(
      WDObjet psNomNouveauSousEtat, WDObjet psNomPageCourante) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[5], contextFlags);
    try {
      // Positions 1 and 2 feed the error message built in resolveEtat, so a bad second argument is
      // reported as parameter 2; only the resolved names reach the native call.
      IWDEtat et = resolveEtat(psNomNouveauSousEtat, 1);
      IWDEtat p = resolveEtat(psNomPageCourante, 2);

      WDJNIHelper.callProcedureWithArgs(21, 25, et.getName(), p.getName());
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iEnchainementAjoute(WDObjet psNomEtat,
                                                WDObjet... poParamètres) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[27], contextFlags);
    try {
      IWDEtat et = resolveEtat(psNomEtat, 1);
      // The chaining list is a shared singleton: reports queued here by iEnchainementAjoute are
      // printed later by iEnchainementImprime, so the add calls must come before the print call.
      EnchainementEtats e = EnchainementEtats.getInstance();
      // The cast requires the resolved report to be a WDEtat; other IWDEtat implementations fail
      // here with ClassCastException.
      e.ajouter((WDEtat) et, poParamètres);
    }
    finally {
	      contExec.release();
	    }
  }

  public static void iForceComplement() {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[11], contextFlags);
    try {
      WDJNIHelper.callProcedure(21, 10);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iFermeEtat() {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[3], contextFlags);
    try {
      WDJNIHelper.callProcedure(21, 8);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iInitRequeteEtat(WDObjet pNomEtatSource,
                                             WDObjet... poParamètres) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[24], contextFlags);
    try {
      // Query parameters are stored on the resolved report; the one-argument overload sends an
      // empty array.
      resolveEtat(pNomEtatSource, 1).setQueryParam(poParamètres);
    }
    finally {
	      contExec.release();
	    }
  }

  public static WDObjet iImprimeEtat(WDObjet pNomEtat,
                                            WDObjet... pNomParam) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[21], contextFlags);
    try {
      IWDEtat etState = resolveEtat(pNomEtat, 1);

      // The print result is returned as is; the no-parameter overload delegates here with an empty
      // array.
      return etState.print(pNomParam);
    }
    finally {
	      contExec.release();
	    }
  }

  public static WDObjet iHauteurRestantePage() {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[4], contextFlags);
    try {
      // The remaining height comes back as a double and is wrapped as a real.
      return new WDReel(WDJNIHelper.callDouble(21, 7));
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
      // After the error is reported, the caller still gets a real built from the value carried by
      // the exception instead of an exception.
      return new WDReel(e.getDoubleValue());
    }finally {
	      contExec.release();
	    }
  }

  public static void iImprimeComplementCorps(double nivLien) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[9], contextFlags);
    try {
      // The link level is forwarded unchanged as a double argument.
      WDJNIHelper.callProcedureWithArgs(21, 11, nivLien);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  // Reports an error naming the parameter position when the object is not a report
  protected static final IWDEtat resolveEtat(WDObjet pEtat, int position) {
    // Stays null when the lookup throws, so callers receive null after both messages are reported:
    // the template formatted with the parameter position, for example "1" or "2", then the lookup
    // exception's own message.
    IWDEtat etState = null;
    try {
      etState = WindowLookup.getEtat(pEtat);
    }
    catch (ObjectLookupException e) {
      WDErreurManager.reportErrors(new String[] {
          MessageFormatter.format(_WDStringMap[14], String.valueOf(position)),
          e.getMessage() });
    }
    return etState;
  }

  public static void iInitRequeteEtatConnexion(WDObjet pNomEtatSource,
                                                      int viConnexion,
                                                      String psStructureDD,
                                                      WDObjet... poParamètres) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[0], contextFlags);
    try {
      resolveEtat(pNomEtatSource, 1).setQueryParamWithConnection(
          viConnexion, psStructureDD, poParamètres);
    }
    finally {
	      contExec.release();
	    }
  }

  public static void iTerminePage() {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[25], contextFlags);
    try {
      WDJNIHelper.callProcedure(21, 1);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iFixeDateHeure(String psDateHeure) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[23], contextFlags);
    try {
      // The date-time text is passed through unchanged as a single string argument.
      WDJNIHelper.callProcedureWithString(21, 30, psDateHeure);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static WDObjet iImprimeEtat(WDObjet pNomEtat) {
    return iImprimeEtat(pNomEtat, new WDObjet[0]);
  }

  public static void iSubstBloc(WDObjet pasBlocPrinc, WDObjet pourBlocPrinc) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[20], contextFlags);
    try {
      IWDEtat etatCourant = contExec.getEtatCourant();
      if (etatCourant == null) {
        return;
      }
      String vsPasBlocPrinc, vsPourBlocPrinc;

      // The block to replace may be given as a block object or as a name; a name is checked
      // against the current report before use.
      WDObjet oBlocEtat = pasBlocPrinc.checkType(WDBlocEtat.class);
      if (oBlocEtat == null) {
        String vsNom = pasBlocPrinc.getString();
        vsPasBlocPrinc = vsNom;

        oBlocEtat = ((WDObjet) etatCourant).getElement(vsPasBlocPrinc,
            false);
        if (oBlocEtat == null) {
          // On a pas trouvé le bloc
          WDErreurManager
              .reportError(MessageFormatter.format(_WDStringMap[19],
                  vsNom));
        }
      }
      else {
        // For a block object the name sent to the native side is its PROP_NOM property, so both
        // input forms end up as a block name.
        vsPasBlocPrinc = oBlocEtat
            .getProp(EWDPropriete.PROP_NOM).getString();
      }

      // The replacement name defaults to empty; the one-argument overload passes null, so the
      // native call then receives an empty second name.
      vsPourBlocPrinc = "";
      if (pourBlocPrinc != null) {
        oBlocEtat = pourBlocPrinc.checkType(WDBlocEtat.class);
        if (oBlocEtat == null) {
          vsPourBlocPrinc = pourBlocPrinc.getString();
          // An empty replacement name skips the lookup, so no error is reported for it, and it is
          // still sent as is.
          if (!vsPourBlocPrinc.isEmpty()) {
            if (((WDObjet) etatCourant).getElement(vsPourBlocPrinc,
                false) == null) {
              // On a pas trouvé le bloc
              WDErreurManager
                  .reportError(MessageFormatter.format(
                      _WDStringMap[19],
                      vsPourBlocPrinc));
            }
          }
        }
        else {
          vsPourBlocPrinc = oBlocEtat.getProp(
              EWDPropriete.PROP_NOM).getString();
        }
      }

      // Changement des blocs
      WDJNIHelper.callProcedureWithArgs(21, 5,
                          vsPasBlocPrinc, vsPourBlocPrinc);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static WDObjet iAjouteSignet(String pTexte, String pNomIdSignet,
                                             String pNiveau) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[1], contextFlags);
    try {
      // Unlike most calls here, bookmarks go through procedure group 9 with three strings; the
      // two-argument overload sends an empty level.
      return new WDBooleen(WDJNIHelper.callBoolean(9, 61,
          pTexte, pNomIdSignet, pNiveau));
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
      // On failure the boolean carried by the exception is returned after the error is reported.
      return new WDBooleen(e.getBooleanValue());
    }finally {
	      contExec.release();
	    }
  }

  public static WDObjet iNumColonne() {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[8], contextFlags);
    try {
      // The column number is wrapped as a four-byte integer; on failure the exception's int value
      // is used instead.
      return new WDEntier4(WDJNIHelper.callInt(21, 22));
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
      return new WDEntier4(e.getIntValue());
    }finally {
	      contExec.release();
	    }
  }

  public static WDObjet iListeEtatsImbriques() {

	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[10], contextFlags);
    try {
      // The nested-report list is returned as a string; on failure the exception's string value is
      // used instead.
      return new WDChaine(WDJNIHelper.callString(21, 9));
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
      return new WDChaine(e.getStringValue());
    }finally {
	      contExec.release();
	    }
  }

  public static void iAjoutePieceJointe(WDObjet pFichier) {
    // Delegates with an empty path and the default identifier at index 2, ending in the
    // three-argument overload's memo or file branch.
    iAjoutePieceJointe(pFichier, "", _WDStringMap[2]);
  }

  public static WDObjet iFichierEnCours() {
	  // Opened without contextFlags, unlike most methods in this class.
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[7]);
    try {
      return new WDChaine(WDJNIHelper.callString(9, 64));
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
      return new WDChaine(e.getStringValue());
    }finally {
	      contExec.release();
	    }
  }

  public static void iTermineColonne() {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[22], contextFlags);
    try {
      WDJNIHelper.callProcedure(21, 23);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iHautBasPageImbrique() {
    // Defaults forceHautBas to false.
    iHautBasPageImbrique(false);
  }

  public static void iImprimeBloc(WDObjet pBlocPrinc) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[20], contextFlags);
    try {
      // Same resolution as in iSubstBloc: a block object is used directly, a name is searched in
      // the current report.
      WDObjet oBlocEtat = pBlocPrinc.checkType(WDBlocEtat.class);
      if (oBlocEtat == null) {
        IWDEtat etatCourant = contExec.getEtatCourant();
        if (etatCourant == null) {
          return;
        }
        String vsNom = pBlocPrinc.getString();
        oBlocEtat = ((WDObjet) etatCourant).getElement(vsNom, false);
        if (oBlocEtat == null) {
          // On a pas trouvé le bloc
          WDErreurManager.reportError(MessageFormatter.format(
              _WDStringMap[19], vsNom));
        }
      }
      // The name is read after resolution, so a block object and a block name lead to the same
      // native call.
      String vsNomBloc = oBlocEtat.getProp(EWDPropriete.PROP_NOM)
          .getString();
      WDJNIHelper.callProcedureWithString(21, 3, vsNomBloc);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iHautBasPageImbrique(boolean forceHautBas) {
	  WDContexte contExec = WDContexteManager.openContexte(WDAPIEtat._WDStringMap[15], contextFlags);
    try {
      // The flag is forwarded as the only argument of procedure 13 in group 21.
      WDJNIHelper.callProcedureWithArgs(21, 13, forceHautBas);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iAjoutePieceJointe(WDObjet pMemoBinaire, String pChemin,
                                               String pIdPieceJointe,
                                               String pMIME, String pToolTip,
                                               String pDescription) {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[16], contextFlags);
    try {
      // The binary content itself, not a file path, is sent together with the five descriptive
      // strings.
      WDJNIHelper.callProcedureWithArgs(9, 66,
                      pMemoBinaire.getDonneeBinaire(), pChemin,
                      pIdPieceJointe, pMIME, pToolTip, pDescription);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iAjoutePieceJointe(WDObjet pMemoBinaire, String pChemin,
                                               String pIdPieceJointe) {
    // Binary memo content takes the six-argument path with MIME from index 2 and tooltip and
    // description both from index 17; any other value is treated as a file name.
    if (pMemoBinaire.isMemoBinaire()) {
      iAjoutePieceJointe(pMemoBinaire, pChemin, pIdPieceJointe,
          _WDStringMap[2], _WDStringMap[17],
          _WDStringMap[17]);
    }
    else {
      // This branch opens its context without contextFlags and sends only three arguments to the
      // same native procedure.
      WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[16]);
      try {
        // The value's string form is resolved to a file through RuptureLiaison, and only that
        // file's path is sent.
        WDJNIHelper.callProcedureWithArgs(9, 66, RuptureLiaison
                            .getFichier(pMemoBinaire.getString()).getPath(),
                        pChemin, pIdPieceJointe);
      }
      catch (WDJNIException e) {
        WDErreurManager.reportException(e);
      }finally {
	      contExec.release();
	    }
    }
  }

  public static void iAjoutePieceJointe(WDObjet pMemoBinaire, String pChemin,
                                               String pIdPieceJointe,
                                               String pMIME) {
    // Fills tooltip and description with the same default entry, index 17.
    iAjoutePieceJointe(pMemoBinaire, pChemin, pIdPieceJointe, pMIME,
        _WDStringMap[17],
        _WDStringMap[17]);
  }

  public static void iInitRequeteEtatConnexion(WDObjet pNomEtatSource,
                                                      WDObjet pHConnBD,
                                                      WDObjet... poParamètres) {
    // A numeric second argument is a connection number; anything else is taken as the structure
    // text and the connection becomes 0, with all parameters forwarded unchanged.
    if (((NumericValue) pHConnBD
        .checkType(NumericValue.class)) != null) {
      // C'est une connexion
      if (poParamètres.length <= 1) {
        iInitRequeteEtatConnexion(pNomEtatSource, pHConnBD.getInt(),
            poParamètres.length == 1 ? poParamètres[0].getString() : "");
      }
      else {
        // With more parameters the first is the structure and the rest shift down by one: for [s,
        // a, b] the structure is s and the query parameters are [a, b].
        WDObjet[] sOeuv2 = new WDObjet[poParamètres.length - 1];
        System.arraycopy(poParamètres, 1, sOeuv2, 0,
            poParamètres.length - 1);
        iInitRequeteEtatConnexion(pNomEtatSource, pHConnBD.getInt(),
            poParamètres[0].getString(), sOeuv2);
      }
    }
    else {
      // C'est la structDd
      iInitRequeteEtatConnexion(pNomEtatSource, 0, pHConnBD.getString(),
          poParamètres);
    }
  }

  public static void iRazNbPages() {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[18], contextFlags);
    try {
      WDJNIHelper.callProcedure(21, 35);
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
    }finally {
	      contExec.release();
	    }
  }

  public static void iAjoutePieceJointe(WDObjet pMemoBinaire, String pChemin) {
    // Binary memo content gets an empty identifier; any other value gets the default identifier at
    // index 2, so the two cases take different defaults.
    if (pMemoBinaire.isMemoBinaire()) {
      iAjoutePieceJointe(pMemoBinaire, pChemin, "");
    }
    else {
      iAjoutePieceJointe(pMemoBinaire, pChemin, _WDStringMap[2]);
    }
  }

  public static void iInitEtatInterne(WDObjet pBlocInterne) {
    // Delegates with an empty array so the varargs form is used with no parameters.
    iInitEtatInterne(pBlocInterne, new WDObjet[0]);
  }

  public static void iEnchainementImprime() {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[26], contextFlags);
    try {
      EnchainementEtats e = EnchainementEtats.getInstance();
      // Prints everything queued in the shared chaining list by earlier iEnchainementAjoute calls.
      e.imprimer();
    }
    finally {
	      contExec.release();
	    }
  }

  public static WDObjet iStatusImpressionEtat() {
	  WDContexte contExec = WDContexteManager.openContexte(_WDStringMap[6], contextFlags);
    try {
      // The print status is wrapped as a four-byte integer; on failure the exception's int value
      // is used.
      return new WDEntier4(WDJNIHelper.callInt(21, 6));
    }
    catch (WDJNIException e) {
      WDErreurManager.reportException(e);
      return new WDEntier4(e.getIntValue());
    }finally {
	      contExec.release();
	    }
  }

  public static void iAjoutePieceJointe(WDObjet pMemoBinaire, String pChemin,
                                               String pIdPieceJointe,
                                               String pMIME, String pToolTip) {
    // Only the description is defaulted, to index 17.
    iAjoutePieceJointe(pMemoBinaire, pChemin, pIdPieceJointe, pMIME,
        pToolTip, _WDStringMap[17]);
  }

  public static void iSubstBloc(WDObjet pasBlocPrinc) {
    // Passing null selects the empty replacement name in the two-argument form.
    iSubstBloc(pasBlocPrinc, null);
  }

  public static void iInitRequeteEtat(WDObjet pNomEtatSource) {
    iInitRequeteEtat(pNomEtatSource, new WDObjet[0]);
  }

  public static final void iEnchainementAjoute(WDObjet psNomEtat) {
    // Delegates with an empty parameter array.
    iEnchainementAjoute(psNomEtat, new WDObjet[0]);
  }

  public static void iInitRequeteEtatConnexion(WDObjet pNomEtatSource,
                                                      String psStructureDD) {
    // Connection 0 with no query parameters.
    iInitRequeteEtatConnexion(pNomEtatSource, 0, psStructureDD);
  }

  public static WDObjet iAjouteSignet(String pTexte, String pNomIdSignet) {
    // The level defaults to an empty string.
    return iAjouteSignet(pTexte, pNomIdSignet, "");
  }

  // XOR-decodes a scrambled string with a five-character key cycle
  private static String unscramble(char[] chars) {
    // Modifies the given array in place; the toScrambledChars result is passed straight in, so no
    // other code sees the changed array.
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      // The key cycles every five characters: indices 0 to 4 take 75, 19, 116, 84 and 74; for
      // example index 7 gives 7 % 5 = 2, so that character is XORed with 116.
      int keyIndex = i % 5;
      chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 74 : 84 : 116 : 19 : 75));
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }

  private static char[] toScrambledChars(String s) {
    char[] chars = s.toCharArray();
    // A one-character input is XORed with 0x4a here and then with 75 in unscramble, since index 0
    // takes that key; longer inputs are returned untouched.
    if (chars.length == 1) {
      chars[0] ^= 0x4a;
    }
    return chars;
  }
  
  static {
    // Runs once when the class loads, before any method can read _WDStringMap; each entry is built
    // by passing a literal through toScrambledChars and then unscramble.
    final String[] items = {
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
    };
    _WDStringMap=items;
  }
}
