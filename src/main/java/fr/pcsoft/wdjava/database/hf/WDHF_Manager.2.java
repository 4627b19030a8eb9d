package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;
import java.util.ArrayList;
import java.util.Iterator;

public class WDHF_Manager implements HFWritable {

   public static final boolean sendWithGauge(WDObjet source, String chemin, WDObjet message, String jetons, int typeJeton, WDObjet jauge, String transfert) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      long handle1 = -1L;
      // A blank source name passes handle -1. A non-blank name must resolve to an open connection,
      // or the engine is never called.
      if (!StringUtils.isBlank(source.getString())) {
         WDHF_Connexion cnx = getConnection(ctx, source);
         if (!cnx.isOpen()) {
            WDHF_Contexte.getContexteCourantPrincipal()
               .setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[3], MessageFormatter.format(messages[22])), ""));
            return false;
         }

         handle1 = cnx.getHandle();
      }

      long handle2 = -1L;
      if (!StringUtils.isBlank(message.getString())) {
         WDHF_Connexion cnx = getConnection(ctx, message);
         if (!cnx.isOpen()) {
            WDHF_Contexte.getContexteCourantPrincipal()
               .setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[3], MessageFormatter.format(messages[22])), ""));
            return false;
         }

         handle2 = cnx.getHandle();
      }

      WDHF hf = null;

      try {
         hf = ctx.getSessionHf();
         // Without a gauge object, the engine gets a null gauge.
         WDJaugeJNI gauge = jauge != null ? WDJaugeJNI.create(jauge) : null;
         boolean rv = hf.sendWithProgress(handle1, chemin, handle2, jetons, typeJeton, gauge, transfert);
         if (!rv) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         // hf is still null here if getSessionHf itself threw.
         handleException(e, hf);
         return false;
      }
   }

   public static final String formatValue(WDObjet source, WDObjet destination, WDObjet pars, WDObjet output, String fd) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = resolveSource(ctx, source, true);
      // Without a destination, the expression is resolved with a null field.
      HFField field = destination != null ? getRubrique(ctx, destination, true) : null;
      return request.resolveExpression(field, pars, output, fd);
   }

   public static final boolean loadSource(String chemin, WDObjet destination, String nomConnexion) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF_Connexion cnx_source = null;
      // A blank name skips the lookup. An unknown name also leaves cnx_source null, so both cases
      // use the by-name fetch below.
      if (!StringUtils.isBlank(nomConnexion)) {
         cnx_source = ctx.getConnexion(nomConnexion);
      }

      if (cnx_source != null && !cnx_source.isOpen()) {
         WDHF_Contexte.getContexteCourantPrincipal()
            .setContexteInfo(new HFInfo(73001, MessageFormatter.format(messages[3], WDAppelContexte.getContexte().getElementName()), ""));
         return false;
      } else {
         WDHF hf = null;
         try {
            String id = destination.getString();
            hf = ctx.getSessionHf();
            byte[] octets;
            if (cnx_source != null) {
               octets = hf.fetchBytes(chemin, id, cnx_source.getHandle());
            } else {
               // Only a non-blank path is resolved to a file path. A blank path is passed on
               // unchanged.
               octets = hf.fetchBytesByName(!StringUtils.isBlank(chemin) ? FileUtils.resolveFile(chemin).getPath() : chemin, id, nomConnexion);
            }

            if (octets == null) {
               reportHandleError(hf);
               return false;
            } else {
               HFRequest request = HFRequest.chargerDepuisOctets(octets);
               // A payload that cannot be loaded returns false without reporting an engine error.
               if (request == null) {
                  return false;
               } else {
                  request.setNomSource(cnx_source != null ? cnx_source.getDescription() : "");
                  // Order matters: the request is registered first, then bound to a data-source
                  // destination, then made both current and default.
                  ctx.ajouterContexte(request);
                  if (destination instanceof WDSourceDonnees) {
                     ((WDSourceDonnees)destination).setValeur(request);
                  }

                  ctx.setContexteCourantEtDefaut(request, true);
                  return true;
               }
            }
         } catch (WDJNIException e) {
            handleException(e, hf);
            return false;
         }
      }
   }

   public static final long getNumericAttribute(WDObjet source, int attribut) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = resolveSource(ctx, source, true);
      return request.findRecordIndex(attribut, "", null, false);
   }

   public static final boolean setAttribute(WDObjet source, int attribut) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      // "*" targets every source
      boolean rv = source.getString().equals("*");
      ctx.supprimerFiltres(attribut, rv ? null : source.getString());
      // Always reports success, whatever supprimerFiltres did.
      return true;
   }

   public static final String getConnectionString(WDObjet connexion) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF_Connexion cnx = resolveConnection(ctx, connexion, true);
      WDHF hf = ctx.getSessionHf();

      try {
         String rv = hf.readString(cnx.getHandle());
         // A blank result reports the engine error, but the blank string is still returned to the
         // caller.
         if (StringUtils.isBlank(rv)) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return "";
      }
   }

   public static final boolean setOption(WDObjet connexion, String fd) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF_Connexion cnx = resolveConnection(ctx, connexion, true);
      WDHF hf = ctx.getSessionHf();

      try {
         boolean rv = hf.setFlagValue(cnx.getHandle(), fd);
         if (!rv) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return false;
      }
   }

   public static final int countRows(WDObjet source, WDObjet destination, int terminateur) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = null;
      // A null or "*" source or field is sent as identifier 0.
      if (source != null && !source.getString().equals("*")) {
         request = resolveSource(ctx, source, false);
      }

      HFField field = null;
      if (destination != null && !destination.getString().equals("*")) {
         field = getRubrique(ctx, destination, false);
      }

      WDHF hf = ctx.getSessionHf();

      try {
         int rv = hf.countEntries(
            request != null ? request.getIdentifiant() : 0L, field != null ? field.getId() : 0L, terminateur
         );
         // A count of 0 is treated like a failure and reports the engine error, even though 0 is
         // still returned.
         if (rv == 0) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return 0;
      }
   }

   public static final boolean checkConnection2() {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF hf = ctx.getSessionHf();

      try {
         boolean valid = hf.isValid();
         if (!valid) {
            reportHandleError(hf);
         }

         return valid;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return false;
      }
   }

   public static final boolean isAllDone(WDObjet source) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      boolean rv = true;
      if (source.getString().equals("*")) {
         // Top-level requests that hold records are collected first, so setLookupValue never runs
         // while the context iterator is open. An empty list leaves the result true.
         ArrayList<HFRequest> list = new ArrayList<>(ctx.getNombreContextes());
         Iterator<HFRequest> iterator = ctx.iterateurContextes();

         while (iterator.hasNext()) {
            HFRequest request = iterator.next();
            if (!request.hasParent() && request.hasEnregistrements()) {
               list.add(request);
            }
         }

         if (!list.isEmpty()) {
            for (HFRequest request : list) {
               // Stops at the first request that fails, and later requests in the list are left
               // unchanged.
               if (!request.setLookupValue(null)) {
                  rv = false;
                  break;
               }
            }
         }
      } else {
         rv = resolveSource(ctx, source, true).setLookupValue(null);
      }

      return rv;
   }

   public static final boolean applyFilter(WDObjet nomFiltre, String nomRubrique, String clef, String valeur, int typeModif) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = resolveSource(ctx, nomFiltre, false);
      return request.saveRecord(nomRubrique, clef, valeur, typeModif, false);
   }

   public static final boolean removeOption(WDObjet connexion, String pars) {
      WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
      contexte.reinitialiser();
      WDHF_Connexion cnx = resolveConnection(contexte, connexion, true);
      WDHF hf = contexte.getSessionHf();

      try {
         boolean rv = hf.clearOptionValue(cnx.getHandle(), pars);
         if (!rv) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return false;
      }
   }

   public static final String readValue(WDObjet connexion, String table, String champ, String pars) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      WDHF_Connexion cnx = resolveConnection(ctx, connexion, true);
      WDHF hf = ctx.getSessionHf();

      try {
         String rv = hf.readText(cnx.getHandle(), table, champ, pars);
         // A blank result reports the engine error, and the blank string is returned as is.
         if (StringUtils.isBlank(rv)) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return "";
      }
   }

   public static final boolean positionAt(WDObjet source, WDObjet destination, long position, int terminateur) {
      WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
      contexte.reinitialiser();
      // A position of 0 or less raises an error before the source is resolved.
      if (position <= 0L) {
         WDErreurManager.raiseError(MessageFormatter.format(messages[1]));
      }

      HFRequest request = resolveSource(contexte, source, true);
      return request.fetchItem(getRubrique(contexte, destination, true), false, true, position, terminateur);
   }

   public static final WDHF_Connexion resolveConnection(WDHF_Contexte contexte, WDObjet parent, boolean mustBeOpen) {
      // A connection object passed directly is returned without the open check. mustBeOpen applies
      // only to a connection looked up by alias.
      if (parent.isConnexion()) {
         return (WDHF_Connexion)parent;
      } else {
         String aliasCnx = parent.getValeur().getString();
         WDHF_Connexion cnx = contexte.getConnexion(aliasCnx);
         if (cnx == null) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[24], aliasCnx));
         }

         if (mustBeOpen && !cnx.isOpen()) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[3]));
         }

         return cnx;
      }
   }

   public static final String readRecordValue(WDObjet source, WDObjet destination) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = resolveSource(ctx, source, false);
      HFField field = getRubrique(ctx, destination, false);
      WDHF hf = ctx.getSessionHf();

      try {
         String rv = hf.readField(request.getIdentifiant(), field.getId());
         // A blank field value reports the engine error and is then returned.
         if (StringUtils.isBlank(rv)) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return "";
      }
   }

   public static final boolean clearMatching(String mode, WDObjet nomFiltre, int obsolete, boolean forcerSuppressionSiEnregistrementUtilise) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = null;
      // A null or "*" filter name is sent as identifier 0.
      if (nomFiltre != null && !nomFiltre.getString().equals("*")) {
         request = resolveSource(ctx, nomFiltre, false);
      }

      WDHF hf = ctx.getSessionHf();

      try {
         boolean rv = hf.clearEntries(mode, request != null ? request.getIdentifiant() : 0L, obsolete, forcerSuppressionSiEnregistrementUtilise);
         if (!rv) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return false;
      }
   }

   private static final int askRetry(WDHF_Contexte ctx) {
      // Read once before the loop, so every prompt in the loop shows the same value.
      String page = ctx.getInfo(1093);
      if (isLoaded()) {
         return Integer.MIN_VALUE;
      }

      // Asks again until a retry finds the engine loaded
      while (true) {
         ApplicationRuntime runtime = ApplicationRuntime.getInstance();
         // Saved here and restored at the end of each pass. The wait time is raised to 12000 only
         // while no session flag is set.
         int oldSession = runtime.getActiveSessionFlag();
         if (oldSession == 0) {
            runtime.setWaitTime(12000);
         }

         MsgBoxManager msgBox = MsgBoxManager.getInstance();
         String message;
         if (DeviceInfo.getPlatform() == PlatformType.ANDROID) {
            message = messages[8];
         } else {
            message = messages[5];
         }

         String s = MessageFormatter.formatMessage(message, page);
         int answer = msgBox
            .showNative(
               s,
               null,
               new String[]{MessageFormatter.getMessage(messages[9]), MessageFormatter.getMessage(messages[7])},
               new int[]{1, 2},
               0,
               1,
               48,
               "",
               0,
               0
            );
         // Answer 1 is the first button (messages[9]), because the ids passed are {1, 2} in label
         // order.
         if (answer == 1) {
            if (isLoaded()) {
               return Integer.MIN_VALUE;
            }

            int rétour = retryConnection(2000);
            String msg = ctx.getInfo(1070);
            switch (rétour) {
               case 75100:
               case 75101:
               case 75102:
               case 75103:
               case 75104:
               case 75105:
                  MsgBoxManager.getInstance().showDialog(0, MessageFormatter.formatMessage(messages[4], msg), null, 0);
                  runtime.terminate(false);
                  break;
               default:
                  MsgBoxManager.getInstance().showDialog(0, MessageFormatter.formatMessage(messages[6], msg), null, 0);
            }
         } else {
            runtime.terminate(false);
         }

         runtime.setWaitTime(oldSession);
      }
   }

   public static final String readTextValue(WDObjet source, String nomRubrique, int type) {
      WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
      ctx.reinitialiser();
      HFRequest request = getOrCreateCursor(ctx, source, false);
      WDHF hf = ctx.getSessionHf();

      try {
         String rv = hf.readMemo(request.getIdentifiant(), nomRubrique, type);
         // A blank memo reports the engine error and is then returned.
         if (StringUtils.isBlank(rv)) {
            reportHandleError(hf);
         }

         return rv;
      } catch (WDJNIException e) {
         handleException(e, hf);
         return "";
      }
   }

   public static final boolean createConnection(
      WDObjet connexion, String user, String password, String nomBase, String serveur, String driver, int action, String chemin, int timeOut
   ) {
      WDHF_Contexte contexte = WDHF_Contexte.getContexteCourantPrincipal();
      contexte.reinitialiser();
      // An existing connection object is reused and only its driver type is replaced. Otherwise a
      // new one is created under the name held by connexion.
      WDHF_Connexion cnx = connexion.checkType(WDHF_Connexion.class);
      if (cnx == null) {
         cnx = new WDHF_Connexion(connexion.getString(), driver);
      } else {
         cnx.setType(driver);
      }

      boolean rv = false;
      cnx.setUser(user);
      cnx.setPassword(password);
      cnx.setDatabase(nomBase);
      cnx.setServer(serveur);
      cnx.setPath(chemin);
      // All properties are set before the open attempt, whichever branch below runs.
      cnx.setReady(true);
      // Two drivers open through the HF session; the others open the connection directly when the platform supports them
      if (!driver.equalsIgnoreCase(messages[15]) && !driver.equalsIgnoreCase(messages[29])) {
         // Off Android, the driver name only has to start with the messages[28] prefix (case
         // ignored). On Android, it must equal one of two names exactly.
         if (DeviceInfo.getPlatform() != PlatformType.ANDROID && driver.toLowerCase().startsWith(messages[28].toLowerCase())
            || DeviceInfo.getPlatform() == PlatformType.ANDROID && (driver.equalsIgnoreCase(messages[31]) || driver.equalsIgnoreCase(messages[30]))) {
            rv = cnx.openConnection(true, null);
         } else {
            WDErreurManager.raiseError(MessageFormatter.format(messages[27]));
         }
      } else {
         WDHF hf = contexte.getSessionHf();
         try {
            long hCnx = cnx.getHandle();
            rv = hf.openSession(hCnx, user, password, nomBase, serveur, driver, action, chemin, timeOut);
            if (!rv) {
               reportHandleError(hf);
               // On a failed open, the engine error is reported before the handle is released.
               hf.releaseHandle(hCnx);
            }
         } catch (WDJNIException e) {
            handleException(e, hf);
         }
      }

      // The context keeps the connection only when the open succeeded.
      if (rv) {
         contexte.ajouterConnexion(cnx);
      }

      return rv;
   }
}
