/*
 * Exposes the email functions as static entry points that turn loosely typed WDObjet arguments
 * into EmailBridge calls. Most full overloads open a WDContexte named by an entry of the strings
 * table, make one EmailBridge call, wrap the primitive result in WDBooleen, WDEntier4, WDChaine or
 * an array, and release the context in a finally block. When a WDBaseException occurs, it is
 * reported through WDErreurManager and the exception's default value of the matching kind is
 * returned instead. Shorter overloads fill in default ports, options or filters, or test an
 * argument's runtime type to decide which parameter it stands for, and then delegate. toEmail and
 * toEmailSessionIMAP check argument types and report a numbered-parameter error on a mismatch.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.email.WDEmail;
import fr.pcsoft.wdjava.email.WDEmailAllocator;
import fr.pcsoft.wdjava.email.WDEmailSessionIMAP;
import fr.pcsoft.wdjava.email.EmailBridge;

/**
 * Holds no instance state. The only shared state is the static fields set during class
 * initialization, so no setup call is needed before any method.
 */
public class WDAPIEmail {
   /**
    * Filter or option passed by the overloads that omit one. It is initialized before the static
    * block fills strings, which works because decodeChars never reads strings.
    */
   private static final String defaultString = decodeChars(prepareChars(""));

   public static final WDObjet emailCherchePremier(WDObjet session, int criterion, String value, String option) {
      // Passes a null email, so findFirst receives null without going through toEmail's type
      // check.
      return emailCherchePremier(session, null, criterion, value, option);
   }

   public static final WDObjet emailOuvreSession(String user, String password, String pop3Server, String smtpServer, int pop3Port) {
      // Port 25 is the standard SMTP port and is used when only the POP3 port is given.
      return emailOuvreSession(user, password, pop3Server, smtpServer, pop3Port, 25);
   }

   public static final WDObjet emailOuvreSessionIMAP(String user, String password, String server) {
      // Uses the standard IMAP port 143 and option 0.
      return emailOuvreSessionIMAP(user, password, server, 143, 0);
   }

   public static final void emailRAZ(WDObjet email) {
      // Every wrapper opens its context under a fixed strings index with the flag 16. Releasing it
      // in finally means that a normal return, a reported exception and an unchecked throw all
      // leave the context released.
      WDContexte contexte = WDContexteManager.openContexte(strings[10], 16);

      try {
         // A null email skips the type check and reaches the bridge as null. A non-null value that
         // is not a WDEmail makes toEmail report an error, and null is still passed on.
         EmailBridge.resetEmail(email != null ? toEmail(email, 1) : null);
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
      } finally {
         contexte.release();
      }

   }

   public static final WDObjet emailLitDernier(WDObjet session, WDObjet email, String filter) {
      WDContexte contexte = WDContexteManager.openContexte(strings[13], 16);

      WDObjet result;
      try {
         // readMessage is shared by the four message readers. Only the last argument differs: 1 in
         // emailLitPremier, 2 in emailLitSuivant, 3 in emailLitPrecedent and 4 here.
         result = new WDBooleen(EmailBridge.readMessage(session, email != null ? toEmail(email, 1) : null, filter, 4));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         // The exception supplies the boolean the caller sees on failure, so a failed read returns
         // that default instead of throwing.
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailRecupereTout(WDObjet session, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[39], 16);

      try {
         // The bridge returns message identifiers. Each one is wrapped in a new WDEmail below.
         long[] messageIds = EmailBridge.fetchAllMessages(session, option);
         // This array's allocator builds WDEmail elements, and it receives a trailing true flag
         // that the fallback array at the end of the method does not.
         WDTableauSimple array = new WDTableauSimple(1, new int[]{0}, 0, new WDEmailAllocator(), true);

         for(int index = 0; index < messageIds.length; ++index) {
            array.appendElement(new WDEmail(messageIds[index]), 1);
         }

         // Returning from inside try still runs the finally block, so the context is released on
         // success as well.
         return array;
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
      } finally {
         contexte.release();
      }

      // Reached only after an exception was reported. The caller then gets an empty
      // one-dimensional array instead of a partial one.
      return new WDTableauSimple(1, new int[]{0}, 0, new WDEmailAllocator());
   }

   public static final WDObjet emailLitEnteteMessage(WDObjet session, WDObjet email, int index) {
      WDContexte contexte = WDContexteManager.openContexte(strings[11], 16);

      WDObjet result;
      try {
         // Reads the header at a given index rather than walking with a mode code.
         // emailLitEnteteMessage(session, index) reaches this with a null email.
         result = new WDBooleen(EmailBridge.readHeaderAt(session, email != null ? toEmail(email, 1) : null, index));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailConstruitSource(WDObjet email, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[0], 16);

      WDObjet result;
      try {
         // Builds the source for the given email, or for a null email when called through the
         // no-email overloads.
         result = new WDBooleen(EmailBridge.buildSource(email != null ? toEmail(email, 1) : null, option));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailDossierCourant(WDObjet session) {
      WDContexte contexte = WDContexteManager.openContexte(strings[26], 16);

      WDObjet result;
      try {
         // A string result. On failure the exception's default string is returned.
         result = new WDChaine(EmailBridge.getCurrentFolder(session));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDChaine(e.getDefaultString());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailDetruit(WDObjet session) {
      WDContexte contexte = WDContexteManager.openContexte(strings[47], 16);

      WDObjet result;
      try {
         // Unlike emailChangeEtat and emailCopie, a null session is not allowed through:
         // toEmailSessionIMAP reports a parameter 1 error and destroy receives null.
         result = new WDBooleen(EmailBridge.destroy(toEmailSessionIMAP(session, 1)));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitEntetePremier(WDObjet session, WDObjet emailOrFilter) {
      // The second argument is either an email or a filter. With a WDEmail it is used as the email
      // and defaultString becomes the filter. With any other value the email is null and the
      // value's string form becomes the filter.
      WDEmail email = emailOrFilter.checkType(WDEmail.class);
      return email != null ? emailLitEntetePremier(session, email, defaultString) : emailLitEntetePremier(session, null, emailOrFilter.getString());
   }

   public static final WDObjet emailLitPremier(WDObjet session, WDObjet email, String filter) {
      WDContexte contexte = WDContexteManager.openContexte(strings[46], 16);

      WDObjet result;
      try {
         // Mode 1 in the readMessage sequence shared with the other readers.
         result = new WDBooleen(EmailBridge.readMessage(session, email != null ? toEmail(email, 1) : null, filter, 1));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailOuvreSessionPOP3(String user, String password, String server, int port, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[41], 16);

      WDObjet result;
      try {
         // The POP3 variant takes a single server, port and option. The shorter overloads supply
         // port 110 and option 0.
         result = new WDBooleen(EmailBridge.openSessionPOP3(user, password, server, port, option));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailOuvreSession(String user, String password, String pop3Server, String smtpServer, int pop3Port, int smtpPort) {
      WDContexte contexte = WDContexteManager.openContexte(strings[21], 16);

      WDObjet result;
      try {
         // Both servers and both ports go to a single bridge call, which yields one boolean for
         // the combined session.
         result = new WDBooleen(EmailBridge.openSession(user, password, pop3Server, smtpServer, pop3Port, smtpPort));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitEnteteSuivant(WDObjet session) {
      // No email and defaultString as filter, matching the other one-argument reader overloads.
      return emailLitEnteteSuivant(session, null, defaultString);
   }

   public static final WDObjet emailLitPremier(WDObjet session, WDObjet emailOrFilter) {
      WDEmail email = emailOrFilter.checkType(WDEmail.class);
      return email != null ? emailLitPremier(session, email, defaultString) : emailLitPremier(session, null, emailOrFilter.getString());
   }

   public static final WDObjet emailLitDernier(WDObjet session, WDObjet emailOrFilter) {
      WDEmail email = emailOrFilter.checkType(WDEmail.class);
      return email != null ? emailLitDernier(session, email, defaultString) : emailLitDernier(session, null, emailOrFilter.getString());
   }

   public static final WDObjet emailVerifieAdresse(String address, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[36], 16);

      WDObjet result;
      try {
         // Returns an integer code, not a boolean. On failure the exception's default int is used.
         result = new WDEntier4(EmailBridge.verifyAddress(address, option));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDEntier4(e.getDefaultInt());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitSuivant(WDObjet session, WDObjet email, String filter) {
      WDContexte contexte = WDContexteManager.openContexte(strings[27], 16);

      WDObjet result;
      try {
         // Mode 2 of the readMessage sequence.
         result = new WDBooleen(EmailBridge.readMessage(session, email != null ? toEmail(email, 1) : null, filter, 2));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailChangeEtat(WDObjet session, WDObjet email, int state) {
      WDContexte contexte = WDContexteManager.openContexte(strings[45], 16);

      WDObjet result;
      try {
         // The session is optional: null goes through unchecked, while any other value must be an
         // IMAP session. The email is always checked as parameter 2, so a null email also reports
         // an error.
         result = new WDBooleen(EmailBridge.changeState(session != null ? toEmailSessionIMAP(session, 1) : null, toEmail(email, 2), state));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitEnteteDernier(WDObjet session, WDObjet email, String filter) {
      WDContexte contexte = WDContexteManager.openContexte(strings[37], 16);

      WDObjet result;
      try {
         // Mode 4 of the readHeader sequence, which uses the same codes as readMessage: 1, 2, 3, 4
         // in Premier, Suivant, Precedent and Dernier.
         result = new WDBooleen(EmailBridge.readHeader(session, email != null ? toEmail(email, 1) : null, filter, 4));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailOuvreSessionSMTP(String user, String password, String server, int port, boolean secure, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[28], 16);

      WDObjet result;
      try {
         // The full SMTP overload, which every shorter emailOuvreSessionSMTP variant eventually
         // reaches.
         result = new WDBooleen(EmailBridge.openSessionSMTP(user, password, server, port, secure, option));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitSuivant(WDObjet session, WDObjet emailOrFilter) {
      WDEmail email = emailOrFilter.checkType(WDEmail.class);
      // Same email-or-filter dispatch as emailLitPremier, ending in mode 2.
      return email != null ? emailLitSuivant(session, email, defaultString) : emailLitSuivant(session, null, emailOrFilter.getString());
   }

   public static final WDObjet emailRecupereIndicateur(WDObjet session, WDObjet email) {
      WDContexte contexte = WDContexteManager.openContexte(strings[20], 16);

      try {
         // Both arguments are required and checked as parameters 1 and 2. Each returned flag
         // string is then copied in order into a string array.
         String[] flags = EmailBridge.getFlags(toEmailSessionIMAP(session, 1), toEmail(email, 2));
         WDTableauSimple array = new WDTableauSimple(1, new int[]{0}, 0, WDChaine.getAllocator());

         for(int index = 0; index < flags.length; ++index) {
            // Elements are appended with 0 here, while emailRecupereTout appends with 1.
            array.appendElement(new WDChaine(flags[index]), 0);
         }

         return array;
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
      } finally {
         contexte.release();
      }

      return new WDTableauSimple(1, new int[]{0}, 0, new WDEmailAllocator());
   }

   public static final void emailJauge(WDCallback2 callback, int interval) {
      WDContexte contexte = WDContexteManager.openContexte(strings[44], 16);

      try {
         // Registers the callback together with the interval. The one-argument overload passes
         // 10000.
         EmailBridge.setGauge(callback, interval);
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
      } finally {
         contexte.release();
      }

   }

   public static final WDObjet emailSupprimeMessage(WDObjet session, WDObjet email) {
      WDContexte contexte = WDContexteManager.openContexte(strings[35], 16);

      WDObjet result;
      try {
         // Session and email go to the bridge unchecked. The one-argument overload passes a null
         // email.
         result = new WDBooleen(EmailBridge.deleteMessage(session, email));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailCherchePremier(WDObjet session, WDObjet email, int criterion, String value, String option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[40], 16);

      WDObjet result;
      try {
         // Only a non-null email is type-checked. The shorter overloads pass null or defaultString
         // for what they omit.
         result = new WDBooleen(EmailBridge.findFirst(session, email != null ? toEmail(email, 1) : null, criterion, value, option));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailVerifieAdresse(String address) {
      // Uses option 0.
      return emailVerifieAdresse(address, 0);
   }

   public static final WDObjet emailCopie(WDObjet session, WDObjet email, String folder) {
      WDContexte contexte = WDContexteManager.openContexte(strings[7], 16);

      WDObjet result;
      try {
         // Same optional-session, required-email rule as emailChangeEtat. The two-argument
         // overload passes a null session.
         result = new WDBooleen(EmailBridge.copyMessage(session != null ? toEmailSessionIMAP(session, 1) : null, toEmail(email, 2), folder));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitEntetePrecedent(WDObjet session, WDObjet emailOrFilter) {
      WDEmail email = emailOrFilter.checkType(WDEmail.class);
      return email != null ? emailLitEntetePrecedent(session, email, defaultString) : emailLitEntetePrecedent(session, null, emailOrFilter.getString());
   }

   public static final WDObjet emailEnvoieMessage(WDObjet session) {
      // Sends with no email and option 0.
      return emailEnvoieMessage(session, null, 0);
   }

   public static final WDObjet emailOuvreSessionIMAP(String user, String password, String server, int port, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[38], 16);

      WDObjet result;
      try {
         // The shorter IMAP overloads supply 143 and 0 for port and option.
         result = new WDBooleen(EmailBridge.openSessionIMAP(user, password, server, port, option));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDEntier4 emailChargeFichierAttache(WDObjet email, String path) {
      WDContexte contexte = WDContexteManager.openContexte(strings[4], 16);

      WDEntier4 result;
      try {
         // toEmail runs even when email is null, so a null email reports a parameter 1 error. The
         // result is an integer, with the exception's default int on failure.
         result = new WDEntier4(EmailBridge.loadAttachment(toEmail(email, 1), path));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDEntier4(e.getDefaultInt());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitMessage(WDObjet session, WDObjet email, int index) {
      WDContexte contexte = WDContexteManager.openContexte(strings[1], 16);

      WDObjet result;
      try {
         // Reads the message at an index. The two-argument overload passes a null email.
         result = new WDBooleen(EmailBridge.readMessageAt(session, email != null ? toEmail(email, 1) : null, index));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final void emailFermeSession(WDObjet session) {
      WDContexte contexte = WDContexteManager.openContexte(strings[9], 16);

      try {
         // The session goes to the bridge unchecked. Nothing is returned, so failures are visible
         // only through the reported exception.
         EmailBridge.closeSession(session);
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
      } finally {
         contexte.release();
      }

   }

   public static final WDObjet emailLitEntetePrecedent(WDObjet session, WDObjet email, String filter) {
      WDContexte contexte = WDContexteManager.openContexte(strings[12], 16);

      WDObjet result;
      try {
         // Mode 3 of the readHeader sequence.
         result = new WDBooleen(EmailBridge.readHeader(session, email != null ? toEmail(email, 1) : null, filter, 3));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailEnvoieMessage(WDObjet session, WDObjet email, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[33], 16);

      WDObjet result;
      try {
         // The email is checked as parameter 2 because it is the second argument. A null email is
         // passed on without a check.
         result = new WDBooleen(EmailBridge.sendMessage(session, email != null ? toEmail(email, 2) : null, option));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailCherchePremier(WDObjet session, int criterion, String value) {
      // Fills in defaultString as the option and passes no email.
      return emailCherchePremier(session, null, criterion, value, defaultString);
   }

   public static final WDObjet emailLitPrecedent(WDObjet session, WDObjet email, String filter) {
      WDContexte contexte = WDContexteManager.openContexte(strings[2], 16);

      WDObjet result;
      try {
         // Mode 3 of the readMessage sequence.
         result = new WDBooleen(EmailBridge.readMessage(session, email != null ? toEmail(email, 1) : null, filter, 3));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitEntetePremier(WDObjet session, WDObjet email, String filter) {
      WDContexte contexte = WDContexteManager.openContexte(strings[5], 16);

      WDObjet result;
      try {
         // Mode 1 of the readHeader sequence.
         result = new WDBooleen(EmailBridge.readHeader(session, email != null ? toEmail(email, 1) : null, filter, 1));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailOuvreSessionIMAP(String user, String password, String server, int port) {
      // Option 0 is the default for IMAP.
      return emailOuvreSessionIMAP(user, password, server, port, 0);
   }

   public static final WDObjet emailEnvoie(String name, String content) {
      WDContexte contexte = WDContexteManager.openContexte(strings[22], 16);

      WDObjet result;
      try {
         // Sends the content under the given name in one bridge call, with no session argument.
         result = new WDBooleen(EmailBridge.send(name, content));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitPrecedent(WDObjet session, WDObjet emailOrFilter) {
      WDEmail email = emailOrFilter.checkType(WDEmail.class);
      // Same email-or-filter dispatch as the other two-argument readers, ending in mode 3.
      return email != null ? emailLitPrecedent(session, email, defaultString) : emailLitPrecedent(session, null, emailOrFilter.getString());
   }

   public static final WDObjet emailChangeDossier(WDObjet session, String folder) {
      WDContexte contexte = WDContexteManager.openContexte(strings[29], 16);

      WDObjet result;
      try {
         // Changes the current folder. emailDossierCourant reads it back.
         result = new WDBooleen(EmailBridge.changeFolder(session, folder));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailEnvoieMessage(WDObjet session, WDObjet emailOrOption) {
      // The second argument is either an option or an email. For example, a numeric 1 becomes
      // emailEnvoieMessage(session, null, 1). Any other value goes through toEmail as parameter 2
      // and is sent with option 0.
      return emailOrOption.checkType(NumericValue.class) != null ? emailEnvoieMessage(session, null, emailOrOption.getInt()) : emailEnvoieMessage(session, toEmail(emailOrOption, 2), 0);
   }

   public static final void emailChangeTimeOut(WDObjet duration) {
      WDContexte contexte = WDContexteManager.openContexte(strings[17], 16);

      try {
         // The duration is converted to an int by ValueConverter.toIntWithUnit with
         // TimeUnit2.SECOND as the unit before it reaches the bridge.
         EmailBridge.setTimeOut(ValueConverter.toIntWithUnit(duration, TimeUnit2.SECOND));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
      } finally {
         contexte.release();
      }

   }

   public static final WDObjet emailSauveFichierAttache(WDObjet attachment, String path) {
      WDContexte contexte = WDContexteManager.openContexte(strings[32], 16);

      WDObjet result;
      try {
         // The attachment object is passed to the bridge without a type check.
         result = new WDBooleen(EmailBridge.saveAttachment(attachment, path));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailTailleMessage(WDObjet session, int index) {
      WDContexte contexte = WDContexteManager.openContexte(strings[6], 16);

      WDObjet result;
      try {
         // Returns an integer size. The one-argument overload passes index -1.
         result = new WDEntier4(EmailBridge.getMessageSize(session, index));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDEntier4(e.getDefaultInt());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailOuvreSessionSMTP(String user, String passwordOrServer, WDObjet serverOrPort) {
      // A numeric third argument means the password was left out. For example, (user, S, 587)
      // becomes (user, "", S, 587, false, 0). A string third argument is the server, with port 25.
      return serverOrPort.checkType(NumericValue.class) != null ? emailOuvreSessionSMTP(user, "", passwordOrServer, serverOrPort.getInt(), false, 0) : emailOuvreSessionSMTP(user, passwordOrServer, serverOrPort.getString(), 25, false, 0);
   }

   public static final void emailJauge(WDCallback2 callback) {
      // Uses 10000 as the interval.
      emailJauge(callback, 10000);
   }

   public static void emailOuvreMessagerie(String recipient) {
      // Leaves subject and message null.
      emailOuvreMessagerie(recipient, null, null);
   }

   public static void emailLanceAppli() {
      // Uses the single-argument openContexte. It catches WDException2 and reports its message and
      // detail against this context, instead of following the WDBaseException pattern used by the
      // other wrappers.
      WDContexte contexte = WDContexteManager.openContexte(strings[31]);

      try {
         // Launches with an empty argument array.
         EmailBridge.launchApplication(new String[0]);
      } catch (WDException2 e) {
         WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
      } finally {
         contexte.release();
      }

   }

   public static final WDObjet emailImporteSource(WDObjet email) {
      WDContexte contexte = WDContexteManager.openContexte(strings[18], 16);

      WDObjet result;
      try {
         // Imports into the given email, or into null when called through the no-argument
         // overload.
         result = new WDBooleen(EmailBridge.importSource(email != null ? toEmail(email, 1) : null));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final void emailImporteHTML(WDObjet email, String html, String folder, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[34], 16);

      try {
         // Only a non-null email is type-checked. The three-argument overload decides the meaning
         // of each argument before reaching this call.
         EmailBridge.importHTML(email != null ? toEmail(email, 1) : null, html, folder, option);
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
      } finally {
         contexte.release();
      }

   }

   public static final WDObjet emailOuvreSessionSMTP(String user, String passwordOrServer, WDObjet serverOrPort, WDObjet portOrSecure) {
      // The numeric test on the third argument picks the layout. If it is numeric, the password is
      // left out and the fourth argument is read as the secure flag. Otherwise the fourth argument
      // is the port and the secure flag is false.
      return serverOrPort.checkType(NumericValue.class) != null ? emailOuvreSessionSMTP(user, "", passwordOrServer, serverOrPort.getInt(), portOrSecure.getBoolean(), 0) : emailOuvreSessionSMTP(user, passwordOrServer, serverOrPort.getString(), portOrSecure.getInt(), false, 0);
   }

   public static final WDObjet emailLitDernier(WDObjet session) {
      return emailLitDernier(session, null, defaultString);
   }

   public static final WDObjet emailSupprimeDossier(WDObjet session, String folder) {
      WDContexte contexte = WDContexteManager.openContexte(strings[30], 16);

      WDObjet result;
      try {
         // Deletes the named folder through the bridge and returns its boolean.
         result = new WDBooleen(EmailBridge.deleteFolder(session, folder));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   // Reports an invalid parameter error when the value is not an email; returns null in that case.
   private static final WDEmail toEmail(WDObjet value, int parameterIndex) {
      // A null value is treated the same as a wrong type, so it reports an error instead of
      // throwing.
      WDEmail email = value != null ? value.checkType(WDEmail.class) : null;
      if (email == null) {
         // Two messages are reported together. The first is built from strings[25] and the
         // parameter number. The second is built from strings[24], the actual type name (empty for
         // null) and the expected-type message from strings[23]. Nothing is thrown, so the caller
         // carries on with null.
         WDErreurManager.reportErrorMessages(new String[]{MessageFormatter.formatMessage(strings[25], String.valueOf(parameterIndex)), MessageFormatter.formatMessage(strings[24], value != null ? value.getNomType() : "", MessageFormatter.getMessage(strings[23], new String[0]))});
      }

      return email;
   }

   public static final WDObjet emailLitTimeOut() {
      WDContexte contexte = WDContexteManager.openContexte(strings[14], 16);

      WDObjet result;
      try {
         // Reads back the value set by emailChangeTimeOut as an integer.
         result = new WDEntier4(EmailBridge.getTimeOut());
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDEntier4(e.getDefaultInt());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailAjouteDossier(WDObjet session, String folder) {
      WDContexte contexte = WDContexteManager.openContexte(strings[19], 16);

      WDObjet result;
      try {
         // Adds a folder and returns the bridge's boolean.
         result = new WDBooleen(EmailBridge.addFolder(session, folder));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailOuvreSession(String user, String password, String pop3Server) {
      // With no SMTP server given, an empty server and the standard ports 110 and 25 are passed.
      return emailOuvreSession(user, password, pop3Server, "", 110, 25);
   }

   public static final WDObjet emailLitEnteteSuivant(WDObjet session, WDObjet email, String filter) {
      WDContexte contexte = WDContexteManager.openContexte(strings[43], 16);

      WDObjet result;
      try {
         // Mode 2 of the readHeader sequence.
         result = new WDBooleen(EmailBridge.readHeader(session, email != null ? toEmail(email, 1) : null, filter, 2));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailListeDossier(WDObjet session, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[8], 16);

      WDObjet result;
      try {
         // The folder list comes back as a single string rather than an array.
         result = new WDChaine(EmailBridge.listFolders(session, option));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDChaine(e.getDefaultString());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailConstruitSource(WDObjet emailOrOption) {
      // A numeric argument is the option with no email. Any other value is the email, with option
      // 0.
      return emailOrOption.checkType(NumericValue.class) != null ? emailConstruitSource(null, emailOrOption.getInt()) : emailConstruitSource(emailOrOption, 0);
   }

   // Reports an invalid parameter error when the value is not an IMAP session; returns null in that case.
   private static final WDEmailSessionIMAP toEmailSessionIMAP(WDObjet value, int parameterIndex) {
      // Mirrors toEmail but expects a WDEmailSessionIMAP. The expected-type message comes from
      // strings[42] instead of strings[23].
      WDEmailSessionIMAP session = value != null ? value.checkType(WDEmailSessionIMAP.class) : null;
      if (session == null) {
         WDErreurManager.reportErrorMessages(new String[]{MessageFormatter.formatMessage(strings[25], String.valueOf(parameterIndex)), MessageFormatter.formatMessage(strings[24], value != null ? value.getNomType() : "", MessageFormatter.getMessage(strings[42], new String[0]))});
      }

      return session;
   }

   public static final WDObjet emailMsgErreur(int errorCode) {
      WDContexte contexte = WDContexteManager.openContexte(strings[16], 16);

      WDObjet result;
      try {
         // Maps an error code to a string, with the exception's default string on failure.
         result = new WDChaine(EmailBridge.getErrorMessage(errorCode));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDChaine(e.getDefaultString());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailLitPremier(WDObjet session) {
      // No email and defaultString, so this is mode 1 with no filter argument.
      return emailLitPremier(session, null, defaultString);
   }

   public static final WDObjet emailLitEnteteDernier(WDObjet session, WDObjet emailOrFilter) {
      WDEmail email = emailOrFilter.checkType(WDEmail.class);
      return email != null ? emailLitEnteteDernier(session, email, defaultString) : emailLitEnteteDernier(session, null, emailOrFilter.getString());
   }

   public static final WDObjet emailListeDossier(WDObjet session) {
      // Uses option 0.
      return emailListeDossier(session, 0);
   }

   public static final WDObjet emailOuvreSession(WDObjet session) {
      WDContexte contexte = WDContexteManager.openContexte(strings[21], 16);

      WDObjet result;
      try {
         // Shares the context entry strings[21] with the six-argument overload. It opens a session
         // from an existing session object instead of from credentials.
         result = new WDBooleen(EmailBridge.openSessionWith(session));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDBooleen(e.getDefaultBoolean());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailCopie(WDObjet email, String folder) {
      // Passes a null session, which emailCopie lets through unchecked.
      return emailCopie(null, email, folder);
   }

   public static final WDObjet emailNbMessage(WDObjet session) {
      WDContexte contexte = WDContexteManager.openContexte(strings[3], 16);

      WDObjet result;
      try {
         // Counts messages in the session, with the exception's default int on failure.
         result = new WDEntier4(EmailBridge.countMessages(session));
      } catch (WDBaseException e) {
         WDErreurManager.reportException(e);
         result = new WDEntier4(e.getDefaultInt());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final WDObjet emailRecupereTout(WDObjet session) {
      // Passes option 4.
      return emailRecupereTout(session, 4);
   }

   public static void emailOuvreMessagerie(String recipient, String subject, String message) {
      // Same WDException2 handling as emailLanceAppli. Null subject or message arguments from the
      // shorter overloads are passed on as they are.
      WDContexte contexte = WDContexteManager.openContexte(strings[15]);

      try {
         EmailBridge.openMailClient(recipient, subject, message);
      } catch (WDException2 e) {
         WDErreurManager.reportError(contexte, e.getMessage(), e.getDetail());
      } finally {
         contexte.release();
      }

   }

   public static final WDObjet emailOuvreSessionSMTP(String user, String passwordOrServer, WDObjet serverOrPort, WDObjet portOrSecure, WDObjet secureOrOption) {
      // A numeric third argument means no password, and the next two are read as secure flag and
      // option. For example, (user, S, 465, true, 2) becomes (user, "", S, 465, true, 2).
      // Otherwise they are read as port and secure flag, with option 0.
      return serverOrPort.checkType(NumericValue.class) != null ? emailOuvreSessionSMTP(user, "", passwordOrServer, serverOrPort.getInt(), portOrSecure.getBoolean(), secureOrOption.getInt()) : emailOuvreSessionSMTP(user, passwordOrServer, serverOrPort.getString(), portOrSecure.getInt(), secureOrOption.getBoolean(), 0);
   }

   public static final WDObjet emailOuvreSessionPOP3(String user, String password, String server, int port) {
      // Uses option 0.
      return emailOuvreSessionPOP3(user, password, server, port, 0);
   }

   public static final WDObjet emailLitEntetePrecedent(WDObjet session) {
      return emailLitEntetePrecedent(session, null, defaultString);
   }

   public static final WDObjet emailTailleMessage(WDObjet session) {
      // Passes -1 as the index.
      return emailTailleMessage(session, -1);
   }

   public static final WDObjet emailConstruitSource() {
      // No email and option 0.
      return emailConstruitSource(null, 0);
   }

   public static final void emailImporteHTML(WDObjet emailOrHtml, String htmlOrFolder, WDObjet folderOrOption) {
      // With a WDEmail, the strings shift by one: htmlOrFolder is the HTML, folderOrOption's
      // string form is the folder and the option is 0. Otherwise emailOrHtml is the HTML,
      // htmlOrFolder is the folder and folderOrOption's int is the option.
      WDEmail email = emailOrHtml.checkType(WDEmail.class);
      if (email != null) {
         emailImporteHTML(email, htmlOrFolder, folderOrOption.getString(), 0);
      } else {
         emailImporteHTML(null, emailOrHtml.getString(), htmlOrFolder, folderOrOption.getInt());
      }

   }

   public static final WDObjet emailOuvreSessionSMTP(String user, String server) {
      // Passwordless on port 25, not secure, option 0.
      return emailOuvreSessionSMTP(user, "", server, 25, false, 0);
   }

   public static final void emailRAZ() {
      // Passes null, which skips the type check.
      emailRAZ(null);
   }

   public static final WDObjet emailLitEnteteDernier(WDObjet session) {
      return emailLitEnteteDernier(session, null, defaultString);
   }

   public static final WDObjet emailLitEnteteSuivant(WDObjet session, WDObjet emailOrFilter) {
      WDEmail email = emailOrFilter.checkType(WDEmail.class);
      return email != null ? emailLitEnteteSuivant(session, email, defaultString) : emailLitEnteteSuivant(session, null, emailOrFilter.getString());
   }

   public static final WDObjet emailLitMessage(WDObjet session, int index) {
      return emailLitMessage(session, null, index);
   }

   public static final void emailImporteHTML(String html, String folder) {
      // No email and option 0.
      emailImporteHTML(null, html, folder, 0);
   }

   public static final WDObjet emailLitPrecedent(WDObjet session) {
      return emailLitPrecedent(session, null, defaultString);
   }

   public static void emailOuvreMessagerie() {
      // Opens the mail client with all three fields null.
      emailOuvreMessagerie(null, null, null);
   }

   public static final WDObjet emailLitSuivant(WDObjet session) {
      return emailLitSuivant(session, null, defaultString);
   }

   public static final WDObjet emailOuvreSessionPOP3(String user, String password, String server) {
      // Uses the standard POP3 port 110 and option 0.
      return emailOuvreSessionPOP3(user, password, server, 110, 0);
   }

   public static final WDObjet emailSupprimeMessage(WDObjet session) {
      // Passes a null email to the unchecked bridge call.
      return emailSupprimeMessage(session, null);
   }

   public static final WDObjet emailChangeEtat(WDObjet email, int state) {
      // Passes a null session, which emailChangeEtat lets through unchecked.
      return emailChangeEtat(null, email, state);
   }

   public static final WDObjet emailLitEntetePremier(WDObjet session) {
      return emailLitEntetePremier(session, null, defaultString);
   }

   public static final WDObjet emailImporteSource() {
      // Passes null, which skips the type check.
      return emailImporteSource(null);
   }

   public static final WDObjet emailCherchePremier(WDObjet session, WDObjet email, int criterion, String value) {
      // Fills in defaultString as the option.
      return emailCherchePremier(session, email, criterion, value, defaultString);
   }

   public static void emailOuvreMessagerie(String recipient, String subject) {
      emailOuvreMessagerie(recipient, subject, null);
   }

   public static final WDObjet emailLitEnteteMessage(WDObjet session, int index) {
      // Passes a null email.
      return emailLitEnteteMessage(session, null, index);
   }

   public static final WDObjet emailOuvreSession(String user, String password, String pop3Server, String smtpServer) {
      // Uses the standard ports 110 and 25.
      return emailOuvreSession(user, password, pop3Server, smtpServer, 110, 25);
   }

   /**
    * Rewrites the given array in place and then interns the result, so equal outputs share one
    * String instance. Each char is XORed with one of five constants, chosen by its position modulo
    * 5. The array comes from toCharArray in prepareChars, so no caller-held array is changed.
    */
   private static String decodeChars(char[] c) {
      int length = c.length;
      for(int i = 0; length > i; i++) {
         c[i] ^= ((i % 5) != 0 ? ((i % 5) != 1 ? ((i % 5) != 2 ? ((i % 5) != 3 ? 33 : 79) : 75) : 48) : 124);
      }
      return (new String(c)).intern();
   }

   /**
    * Filled once by the static block. Public methods read fixed indices 0 through 47, either as
    * context names or as message keys in the two type checks.
    */
   private static final String[] strings;
   private static final int DEFAULT_OPTION = 4;
   /**
    * Only a one-character input gets an extra XOR with 33 before decodeChars applies its own pass.
    * Longer inputs are returned unchanged.
    */
   private static char[] prepareChars(String s) {
      final char[] val = s.toCharArray();
      if (val.length == 1) val[0] ^= 33;
      return val;
   }
   static {    final String[] t = new String[48];

      // Fills every one of the 48 slots in index order, so each index read by a public method is
      // set before the class can be used.
      t[0] = decodeChars(prepareChars(""));
      t[1] = decodeChars(prepareChars(""));
      t[2] = decodeChars(prepareChars(""));
      t[3] = decodeChars(prepareChars(""));
      t[4] = decodeChars(prepareChars(""));
      t[5] = decodeChars(prepareChars(""));
      t[6] = decodeChars(prepareChars(""));
      t[7] = decodeChars(prepareChars(""));
      t[8] = decodeChars(prepareChars(""));
      t[9] = decodeChars(prepareChars(""));
      t[10] = decodeChars(prepareChars(""));
      t[11] = decodeChars(prepareChars(""));
      t[12] = decodeChars(prepareChars(""));
      t[13] = decodeChars(prepareChars(""));
      t[14] = decodeChars(prepareChars(""));
      t[15] = decodeChars(prepareChars(""));
      t[16] = decodeChars(prepareChars(""));
      t[17] = decodeChars(prepareChars(""));
      t[18] = decodeChars(prepareChars(""));
      t[19] = decodeChars(prepareChars(""));
      t[20] = decodeChars(prepareChars(""));
      t[21] = decodeChars(prepareChars(""));
      t[22] = decodeChars(prepareChars(""));
      t[23] = decodeChars(prepareChars(""));
      t[24] = decodeChars(prepareChars(""));
      t[25] = decodeChars(prepareChars(""));
      t[26] = decodeChars(prepareChars(""));
      t[27] = decodeChars(prepareChars(""));
      t[28] = decodeChars(prepareChars(""));
      t[29] = decodeChars(prepareChars(""));
      t[30] = decodeChars(prepareChars(""));
      t[31] = decodeChars(prepareChars(""));
      t[32] = decodeChars(prepareChars(""));
      t[33] = decodeChars(prepareChars(""));
      t[34] = decodeChars(prepareChars(""));
      t[35] = decodeChars(prepareChars(""));
      t[36] = decodeChars(prepareChars(""));
      t[37] = decodeChars(prepareChars(""));
      t[38] = decodeChars(prepareChars(""));
      t[39] = decodeChars(prepareChars(""));
      t[40] = decodeChars(prepareChars(""));
      t[41] = decodeChars(prepareChars(""));
      t[42] = decodeChars(prepareChars(""));
      t[43] = decodeChars(prepareChars(""));
      t[44] = decodeChars(prepareChars(""));
      t[45] = decodeChars(prepareChars(""));
      t[46] = decodeChars(prepareChars(""));
      t[47] = decodeChars(prepareChars(""));
      
      // The field is assigned only after all entries are filled.
      strings = t;
   }

}
