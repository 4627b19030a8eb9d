package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.RequeteDataSource;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.ui.champs.jauge.GaugeControl;
import java.util.Iterator;

public class WDHF_Manager implements WDHFOperations {

   public final static boolean setColumnValue(WDObjet nomConnexion, int indice, WDObjet valeur, WDObjet jauge) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      // Every entry point, except the error reporters and getFieldByName, resets the main context
      // before resolving its source or connection.
      contexteCourant.reinitialiser();
      HFRequest hfRequest = resolveSource(contexteCourant, nomConnexion,false);
      WDHF wdHf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         // A null value sets the column without a value. A numeric value addresses it by index,
         // and anything else by its string form.
         if (valeur == null) {
            success = wdHf.setColumn(hfRequest.getIdentifiant(),indice,jauge);
         } else if (valeur.checkType(NumericValue.class) != null) {
            success = wdHf.setColumnByIndex(hfRequest.getIdentifiant(),indice,valeur.getInt(),jauge);
         } else {
            success = wdHf.setColumnByName(hfRequest.getIdentifiant(),indice,valeur.getString(),jauge);
         }
         if (!success) {
            reportHandleError(wdHf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdHf);
      }
      return success;
   }

   public final static long findIndex(WDObjet nomConnexion, WDObjet nomRubrique) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest hfRequest = resolveSource(contexteCourant, nomConnexion,false);
      HFField rubrique = getRubrique(contexteCourant, nomRubrique,false);
      WDHF wdHf = contexteCourant.getSessionHf();
      long indice = -1;
      try {
         indice = wdHf.findIndex(hfRequest.getIdentifiant(),rubrique.getIdRubrique());
         // -1 is the failure result. It is also returned when the JNI call throws, since indice
         // keeps its initial value.
         if (indice == -1) {
            reportHandleError(wdHf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdHf);
      }
      return indice;
   }

   public final static int countFields(WDObjet nomConnexion, WDObjet nomIndex, int numIndex) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();

      HFField rubriqueFichier = null;

      // A null index name leaves the field null, and locateItem then receives null with the index
      // number. The field is resolved before the source.
      if (nomIndex != null) {
         rubriqueFichier = getRubrique(contexteCourant, nomIndex,false);
      }
      HFRequest hfRequest = resolveSource(contexteCourant, nomConnexion,true);

      return hfRequest.locateItem(rubriqueFichier, numIndex);
   }

   public final static String formatValue(WDObjet nomRequete, WDObjet nomChamp, String[] fields) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      return resolveSource(contexteCourant, nomRequete,true).buildCallString(getRubrique(contexteCourant, nomChamp, true), 1, fields);
   }

   public final static boolean lockRecord(WDObjet nomRequete, WDObjet clefRecord, boolean valueLock, long timeOut) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Browses from the given key with a count of 1 and the given lock flag and timeout.
      return resolveSource(contexteCourant, nomRequete,true).browse(getRubrique(contexteCourant, clefRecord,true), true, valueLock,1L,timeOut);
   }

   public final static boolean execute(WDObjet nomConnexion, String statement) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion cx = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         success = wdhf.execute(cx.getIdConnexion(), statement);
         if (!success) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return success;
   }

   public final static boolean matchesValue(WDObjet nomRubrique, WDObjet valeur, String relativePath) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest requete = resolveSource(contexteCourant, nomRubrique, true);

      HFField rubrique = getRubrique(contexteCourant, valeur, false);

      try {
         // Only fields of type code 30 are accepted. Any other field raises messages[2] with the
         // field name and the source name.
         if (rubrique.getTypeRubrique() != 30) {
            WDErreurManager
                  .declencherErreur(MessageFormatter.getMessage(messages[2], rubrique.getNom(), requete.getNom()));
         }
      } catch (WDException e) {
         throw e;
      }

      return matchMemoValue(rubrique.getValeur(), relativePath);
   }

   public final static String readString(WDObjet nomConnexion, String hfValue) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      String readValue = "";
      try {
         readValue = wdhf.readString(connexion.getIdConnexion(), hfValue);
         // An empty string counts as a failure, so a value that really is empty also raises an
         // error. "" is returned after a JNI exception.
         if (StringUtils.isEmpty(readValue)) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return readValue;
   }

   public final static boolean updateRecord(WDObjet nomRequete, WDObjet clefRecord, WDObjet plusProche, boolean keepLock, long timeOut) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      return resolveSource(contexteCourant, nomRequete, true).browseFrom(getRubrique(contexteCourant, clefRecord, true), plusProche,true, keepLock,timeOut);
   }

   public final static boolean setParameter(WDObjet nomConnexion, String hfValue, WDObjet parametreValue) {

      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         success = wdhf.setParameter(connexion.getIdConnexion(), hfValue, parametreValue);
         if (!success) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return success;
   }

   public final static String[] listNames(WDObjet nomConnexion, String typeProcOuTable) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest hfRequest = getOrCreateCursor(contexteCourant, nomConnexion, false);
      WDHF wdHf = contexteCourant.getSessionHf();
      // Null when the JNI call throws. The result is not checked for failure otherwise.
      String[] names = null;
      try {
         names = wdHf.listNames(hfRequest.getIdentifiant(),typeProcOuTable);
      } catch (WDJNIException e) {
         handleException(e, wdHf);
      }
      return names;
   }

   public final static boolean setAutoCommit(WDObjet nomRequete, boolean value) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // "*" s'applique à toute la session
      if (nomRequete != null && nomRequete.getString().equals("*")) {
         // Declared before the try so the catch can pass it on; it is still null if getSessionHf
         // fails.
         WDHF wdHf = null;
         try {
            wdHf = contexteCourant.getSessionHf();
            // "*" switches auto-commit for the whole session. Any other name sets auto-flush on
            // that one source instead.
            return wdHf.setAutoCommit(value);
         } catch (WDJNIException e) {
            handleException(e, wdHf);
            // After a JNI failure has been handled, the session-wide case still returns true.
            return true;
         }
      } else {
         return resolveSource(contexteCourant, nomRequete,true).setAutoFlush(value);
      }
   }

   public final static boolean linkRecord(WDObjet la_requete, WDObjet requeteSource,
                                          String alias, String condition,
                                          int critere) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // The source may be passed as a record. In that case its request and the record itself are
      // handed to transferValues. Otherwise the record argument is null.
      WDEnregistrement record = requeteSource.checkType(WDEnregistrement.class);

      HFRequest resultatRequete =
            record !=
            null ? record.getRequete() :
             resolveSource(contexteCourant, requeteSource,true);

      return resolveSource(contexteCourant, la_requete,true).transferValues(resultatRequete,
                                                          record, alias,
                                                          condition, critere);
   }

   public final static boolean compareIds(WDObjet nomRequete, long idFichier, long clefRecord) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      return resolveSource(contexteCourant, nomRequete,true).seekRecord(idFichier, clefRecord);
   }

   public final static int getCount(WDObjet la_requete, int type) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest hfRequest = null;
      if (la_requete != null) {
         hfRequest = resolveSource(contexteCourant, la_requete,false);
      }
      WDHF wdHf = contexteCourant.getSessionHf();
      int recordCount = 0;
      try {
         // With no request given, 0L is passed as the identifier. A negative count is a failure:
         // it is reported and 0 is returned. 0 is also returned if the JNI call throws.
         recordCount = wdHf.getCount(hfRequest != null ? hfRequest.getIdentifiant() : 0L,type);
         if (recordCount < 0) {
            reportHandleError(wdHf);
            recordCount = 0;
         }
      } catch (WDJNIException e) {
         handleException(e, wdHf);
      }
      return recordCount;

   }

   /**
    * Stops the main context before raising. When the session has error details, an HF error is
    * raised with code and texts read from the session. Otherwise a context error is raised with a
    * single text. A JNI failure while reading those texts goes through handleException.
    */
   public static final void reportHandleError(WDHF wdHf) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.arreter();
      try {
         if (wdHf.hasErrorDetails()) {
            WDErreurManager
                  .declencherErreurHF(wdHf
                        .getErrorCode(2000),
                        wdHf.getErrorText(1089),
                        new String[] { wdHf.getErrorText(1070)
                        });

         } else {
            WDErreurManager.declencherErreurContexte(WDAppelContexte.getContexte(),
             wdHf.getErrorText(1070), true);
         }
      } catch (WDJNIException e) {
         handleException(e, wdHf);
      }
   }

   public final static boolean setFieldFlag(WDObjet nomRequete, long type, int extension) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Returns the result of checkState on the resolved source.
      return resolveSource(contexteCourant, nomRequete,true).checkState(type, extension);
   }

   public final static String queryString(WDObjet hfInterface, String hfValue,
                                          String hfClause) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, hfInterface, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      String readValue = "";
      try {
         readValue = wdhf.queryString(connexion.getIdConnexion(), hfValue, hfClause);
         if (StringUtils.isEmpty(readValue)) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return readValue;
   }

   public final static WDObjet callProcedure(WDObjet afNomConnexion, String afHfName, WDObjet[] afHfValues) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, afNomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      WDObjet result = null;
      try {
         // A null result from the procedure call counts as a failure and is reported.
         result = wdhf.callProcedure(connexion.getIdConnexion(), afHfName, afHfValues);
         if (result == null) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return result;
   }

   /**
    * Only a WDHF_Exception with a session is turned into the session's own error report. Any other
    * JNI failure, or a missing session, raises the generic messages[16] text followed by the
    * exception message on a new line.
    */
   public static final void handleException(WDJNIException e, WDHF wdHf) {
      if ((e instanceof WDHF_Exception) && (wdHf != null)) {
         reportHandleError(wdHf);
      } else {
         WDErreurManager
               .declencherErreur(MessageFormatter.getMessage(messages[16], new String[0]) + "\n" +
                     e.getMessage());
      }
   }

   /**
    * Looks up the entry by a boxed key, searching the HF contexts first and the requests second;
    * the first source that holds the key wins. The same key is then removed from that source and
    * from every field link.
    */
   public final static boolean removeRecordById(int clefRecord) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      Integer cle = new Integer(clefRecord);
      // Cherche le champ dans les contextes, puis dans les requêtes
      Iterator hfCtxtsList = contexteCourant.iterateurContextes();
      QueryResult rubriqueContexte = null;
      HFRequest eachContexte = null;
      while (hfCtxtsList.hasNext()) {
         eachContexte = (HFRequest) hfCtxtsList.next();
         rubriqueContexte = eachContexte.getChamp(cle);
         if (rubriqueContexte != null) {
            break;
         }
      }
      if (rubriqueContexte == null) {
         Iterator requetesList = contexteCourant.iterateurRequetes();
         while (requetesList.hasNext()) {
            eachContexte = (RequeteDataSource) requetesList.next();
            rubriqueContexte = eachContexte.getChamp(cle);
            if (rubriqueContexte != null) {
               break;
            }
         }
      }
      // Neither search matched, so messages[13] is raised. eachContexte may still point at the
      // last source scanned, so the field test decides.
      if ( (rubriqueContexte == null) || (eachContexte == null)) {
         try {
            WDErreurManager
                  .declencherErreur(MessageFormatter.getMessage(messages[13], new String[0]));
         } catch (WDException e) {
            throw e;
         }
      }
      // Removes the entry from the source where it was found, passing that source's current
      // connection state.
      eachContexte.removeEntry(cle, eachContexte.estConnecte(), true);

      // Retire aussi l'entrée des liaisons des rubriques
      Iterator iterator = eachContexte.getRubriques().values().iterator();
      HFField champFormuleConcerne = null;
      while (iterator.hasNext()) {
         try {
            champFormuleConcerne =
                  (HFField) iterator.next();
            if (champFormuleConcerne.getLiaison() !=
                null) {
               champFormuleConcerne.getLiaison().supprimer(cle);
            }
         } catch (WDException e) {
            throw e;
         }
      }
      return true;
   }

   public final static boolean closeCursor(WDObjet nomConnexion, int idContexte) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion cx = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         success = wdhf.closeCursor(cx.getIdConnexion(),idContexte);
         if (!success) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return success;
   }

   public final static boolean insertRecord(WDObjet nomRequete, WDEnregistrement data, long timeOut) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest requete = resolveSource(contexteCourant, nomRequete, true);
      // The record is associated with the request before reading. It is filled only when a read
      // actually happened, and the return value says whether it did.
      if (data != null) {
         try {
            data.associer(requete);
         } catch (WDException e1) {
            throw e1;
         }
      }
      boolean readOccured = false;
      try {
         readOccured = requete.lire(timeOut);
         if (readOccured) {
            if (data != null) {
               data.remplir(requete.getRecords(), requete);
            }
            return true;
         } else {
            return false;
         }
      } catch (WDException e) {
         throw e;
      }
   }

   public final static int getGaugeValue(WDObjet source, WDObjet rubrique,
                                         WDObjet jauge) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      HFField rubriqueFichier = null;
      try {
         contexteCourant.reinitialiser();
         HFRequest requete = resolveSource(contexteCourant, source, true);
         // A null field or gauge is passed to calculerProgression as null.
         if (rubrique != null) {
            rubriqueFichier = getRubrique(contexteCourant, rubrique, false);
         }
         WDJaugeJNI jaugeJNI = null;
         if (jauge != null) {
            jaugeJNI =
                  WDJaugeJNI.create(jauge);
         }
         return requete.calculerProgression(rubriqueFichier, jaugeJNI);
      } catch (WDException e) {
         throw e;
      }
   }

   public static HFField getFieldByName(WDHF_Contexte contexteCourant,
                                      String nomChamp) {
      // Only the active context is searched, falling back to its current field. With no active
      // context, messages[14] is raised with an empty request name.
      HFRequest contexteHFActif = contexteCourant.getContexteCourant();
      String nomRequeteEnCours = "";
      if (contexteHFActif != null) {
         nomRequeteEnCours = contexteHFActif.getNom();
         HFField rubrique =
                   contexteHFActif.getRubriqueOuCourante(
                   nomChamp);
         if (rubrique != null) {
            return rubrique;
         }
      }
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[14],
            nomChamp, nomRequeteEnCours));
      // Reached only after the error has been raised; callers get null.
      return null;
   }

   public final static boolean bindParameter(WDObjet nomConnexion, WDObjet nomParametre, WDObjet valeur) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      try {
         boolean success = false;
         // A numeric parameter name binds by index, and any non-null value is wrapped as a gauge.
         // A name with a non-gauge value binds that value as a string. A null value or a gauge
         // control binds by name with the gauge wrapper, or with null.
         if (nomParametre.checkType(NumericValue.class) != null) {
            success =
                  wdhf.bindParameterByIndex(connexion.getIdConnexion(),
                  nomParametre.getInt(),
                  valeur != null ?
                  WDJaugeJNI.create(valeur) :
                  null);
         } else if (valeur != null &&
                    valeur.checkType(GaugeControl.class) == null) {
            success =
                  wdhf.bindParameterValue(connexion.getIdConnexion(),
                  nomParametre.getString(),
                  valeur.getString(),
                  (WDJaugeJNI) null);
         } else {
            success =
                  wdhf.bindParameterByName(connexion.getIdConnexion(),
                  nomParametre.getString(),
                  valeur != null ?
                  WDJaugeJNI.create(valeur) :
                  null);
         }
         if (!success) {
            reportHandleError(wdhf);
         }
         return success;
      } catch (WDJNIException e) {
         handleException(e, wdhf);
         // A handled JNI failure always returns false.
         return false;
      }
   }

   public static boolean testFlag(WDObjet nomRequete, long type, int extension) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Returns the result of definirValeur on the resolved source with the given type and
      // extension.
      return resolveSource(contexteCourant, nomRequete, true).definirValeur(type, extension);
   }

   public final static boolean containsRecord(WDObjet nomRequete, WDObjet valeur) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Returns the result of setting the lookup value on the resolved source.
      return resolveSource(contexteCourant, nomRequete, true).setLookupValue(valeur);
   }
   public final static boolean isEmpty(WDObjet nomRequete) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Returns the result of closing the resolved source.
      return resolveSource(contexteCourant, nomRequete, true).fermer();
   }   
   
   public final static boolean createFile(WDObjet nomConnexion, String directory, String absolutePath, String format, int createMode, WDObjet jauge) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      HFRequest hfRequest = getOrCreateCursor(contexteCourant, nomConnexion, false);
      WDHF wdHf = contexteCourant.getSessionHf();
      try {
         boolean success = false;
         String path;
         // An empty directory, null or "", is passed on unchanged. Otherwise the path goes through
         // FileUtils.getFile before being given to the session.
         if (StringUtils.isEmpty(directory)) {
            path = directory;
         } else {
            path = FileUtils.getFile(directory).getPath();
         }
         success = wdHf.createFile(hfRequest.getIdentifiant(),path,absolutePath,format,createMode, jauge != null ? WDJaugeJNI.create(jauge) : null);
         if (!success) {
            reportHandleError(wdHf);
         }
         return success;
      } catch (WDJNIException e) {
         handleException(e, wdHf);
         // A handled JNI failure always returns false.
         return false;
      }
   }

   public final static String readProperty(WDObjet afNomConnexion, String afHfName, String afDescriptor) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, afNomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      String readValue = "";
      try {
         readValue = wdhf.readProperty(connexion.getIdConnexion(), afHfName, afDescriptor);
         if (StringUtils.isEmpty(readValue)) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return readValue;
   }

   public final static String readStringValue(WDObjet nomConnexion, String nomRubrique,
                                              String fichierRubiqueSource,
                                              String rubriqueSource,
                                              String fichierRubiqueDestination,
                                              int valeurIndice) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, nomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      String readValue = "";
      try {
         readValue = wdhf.readStringValue(connexion.getIdConnexion(), nomRubrique, fichierRubiqueSource, rubriqueSource, fichierRubiqueDestination, valeurIndice);
         if (StringUtils.isEmpty(readValue)) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return readValue;

   }

   public final static boolean setOption(WDObjet afNomConnexion, String afHfName, boolean afHfValue) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      WDHF_Connexion connexion = resolveConnection(contexteCourant, afNomConnexion, true);
      WDHF wdhf = contexteCourant.getSessionHf();
      boolean success = false;
      try {
         success = wdhf.setOption(connexion.getIdConnexion(), afHfName, afHfValue);
         if (!success) {
            reportHandleError(wdhf);
         }
      } catch (WDJNIException e) {
         handleException(e, wdhf);
      }
      return success;

   }

   public final static String formatRecordValue(WDObjet requeteConcernee,  String format,
                                                String nomChampFormule) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // For a record with no data the result is "". A record's own data is joined with its
      // request's format. A plain source joins its current values, signalled by a null array.
      WDEnregistrement rec = requeteConcernee.checkType(WDEnregistrement.class);
      if (rec != null) {
         Object[] donnees = rec.getDonnees();
         String resultat = "";
         if (donnees != null) {
            try {
               resultat =
                     rec.getRequete().joinValues((Object[]) donnees, format);
            } catch (WDException e) {
               throw e;
            }
         }
         return resultat;
      }

      HFRequest requete = resolveSource(contexteCourant, requeteConcernee, true);
      return requete.joinValues((Object[]) null, format);
   }

   public final static void raiseError(String context, int erreurNumeroErreur,
                                       String erreurLibelle, String erreurRequete,
                                       String erreurOperation,
                                       String erreurHFLibelle,
                                       String erreurSystemeHF) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      // The full error details are attached to the main context before number 73001 is raised with
      // only the context string. No reset is done here, so the stored details stay in place.
      contexteCourant.setContexteInfo(new HFInfo(73001,
                                 context, erreurNumeroErreur, erreurLibelle,
                                 erreurRequete, erreurOperation, erreurHFLibelle,
                                 erreurSystemeHF));
      WDErreurManager.declencherErreurNumero(73001, new String[] { context });
   }

   public final static boolean removeRecord(WDObjet nomRequete, long index) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      // Resolved with false, then the source is positioned on the given index.
      return resolveSource(contexteCourant, nomRequete,false).positionner(index);
   }

   public final static long getRecordCount(WDObjet nomRequete) {
      WDHF_Contexte contexteCourant = WDHF_Contexte.getContexteCourantPrincipal();
      contexteCourant.reinitialiser();
      return resolveSource(contexteCourant, nomRequete,true).getCount();
   }

}
