/*
 * Exposes FTP operations as static functions that return WD value objects, each delegating to a
 * static method of FtpSessions, most of them keyed by an int connection number. Every overload
 * that does real work opens a WDContexte named by an entry of contextNames before the call and
 * closes it in a finally block, so the context is released whether the call returns or throws. A
 * WDBaseException is handed to WDErreurManager.handleException and turned into a fallback result
 * instead of propagating. Shorter overloads only fill in default arguments and forward to a fuller
 * one, which does the context and error handling.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.ftp.FtpSessions;

/**
 * Has no instance state; the only shared state is the static contextNames table, filled once
 * during class initialisation.
 */
public class WDAPIFtp
{
  /**
   * Each entry is built by passing a literal through toChars and then decrypt. Methods pick an
   * entry by fixed position, and several share one: indices 0, 1, 2, 10, 12 and 13 are each opened
   * by more than one method. Entry 8 is never opened as a context; ftpAttribut(int, String)
   * returns it as its fallback string instead.
   */
  private final static String[] contextNames = 
  {
    /* 0 */  decrypt(toChars("")),
    /* 1 */  decrypt(toChars("")),
    /* 2 */  decrypt(toChars("")),
    /* 3 */  decrypt(toChars("")),
    /* 4 */  decrypt(toChars("")),
    /* 5 */  decrypt(toChars("")),
    /* 6 */  decrypt(toChars("")),
    /* 7 */  decrypt(toChars("")),
    /* 8 */  decrypt(toChars("")),
    /* 9 */  decrypt(toChars("")),
    /* 10 */ decrypt(toChars("")),
    /* 11 */ decrypt(toChars("")),
    /* 12 */ decrypt(toChars("")),
    /* 13 */ decrypt(toChars("")),
    /* 14 */ decrypt(toChars("")),
    /* 15 */ decrypt(toChars("")),
    /* 16 */ decrypt(toChars("")),
    /* 17 */ decrypt(toChars("")),
    /* 18 */ decrypt(toChars("")),
  };

  /**
   * Wraps the result of FtpSessions.exists in a WDBooleen. On a WDBaseException the fallback comes
   * from e.getBooleanResult(), unlike the other boolean-returning methods here, which fall back to
   * a fixed false.
   */
  public static  WDObjet ftpFichierExiste(int param1, String param2)
  {
    // Opened before the try so ctx is always assigned when the finally block closes it; if
    // openContexte itself throws, nothing is closed and the exception leaves the method.
    WDContexte ctx = WDContexteManager.openContexte(contextNames[18]);
    try
    {
      return new WDBooleen(FtpSessions.exists(param1, param2));
    }
    catch (WDBaseException e)
    {
      // The exception goes to WDErreurManager first, and only then is the fallback value built and
      // returned, so the caller gets a value instead of an exception.
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(e.getBooleanResult());
      return resultat;
    }
    finally
    {
      // Runs on both the normal and the exception path, so each opened context is closed exactly
      // once per call.
      ctx.close();
    }
  }


  /**
   * Liste les fichiers d'un répertoire du serveur FTP.
   * @param param2 Répertoire à explorer.
   * @param param3 Fonction d'avancement.
   */
  public static  WDObjet ftpListeFichier(int param1, String param2, WDCallback2 param3, int param4, WDObjet param5)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[15]);
    try
    {
      // Returns, wrapped in a WDEntier4, the value produced by FtpSessions.download; the callback,
      // the mode int and the optional WDObjet are passed through unchanged.
      return new WDEntier4(FtpSessions.download(param1, param2, param3, param4, param5));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      // The fallback is 0 whatever the exception carries.
      WDEntier4 resultat = new WDEntier4(0);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  /**
   * Defaults the fifth argument to null.
   */
  public static  WDObjet ftpListeFichier(int param1, String param2, WDCallback2 param3, int param4)
  {
    return ftpListeFichier(param1, param2, param3, param4, (WDObjet)null);
  }


  /**
   * Defaults the fourth argument to 3 and the fifth to null; ftpListeFichier(c, d, cb) becomes
   * ftpListeFichier(c, d, cb, 3, null).
   */
  public static  WDObjet ftpListeFichier(int param1, String param2, WDCallback2 param3)
  {
    return ftpListeFichier(param1, param2, param3, 3, (WDObjet)null);
  }


  /**
   * Supprime un répertoire.
   * @param param2 Répertoire à supprimer.
   */
  public static  WDBooleen ftpRepSupprime(int param1, String param2)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[9]);
    try
    {
      // Success is judged only by whether removeEntry throws; true is returned as soon as the call
      // completes.
      FtpSessions.removeEntry(param1, param2);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  /**
   * Supprime un fichier.
   * @param param2 Chemin du fichier à supprimer.
   */
  public static  WDBooleen ftpSupprimeFichier(int param1, String param2)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[6]);
    try
    {
      // As with the other void-style operations here, true means deleteFile returned without a
      // WDBaseException.
      FtpSessions.deleteFile(param1, param2);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  /**
   * Envoie une commande au serveur FTP.
   */
  public static  WDObjet ftpCommande(int param1, String param2, WDObjet param3, WDObjet param4, int param5, WDObjet param6)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[13]);
    try
    {
      // param6 is optional: when it is null the transfer receives null, otherwise it receives the
      // value of getDonneeBinaire(), so the WDObjet wrapper itself never reaches FtpSessions.
      FtpSessions.transfer(param1, param2, param3, param4, param5, param6 != null ? param6.getDonneeBinaire() : null);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpCommande(int param1, String param2, WDObjet param3, WDObjet param4, int param5)
  {
    // Defaults the binary argument to null.
    return ftpCommande(param1, param2, param3, param4, param5, (WDObjet)null);
  }


  public static  WDObjet ftpCommande(int param1, String param2, WDObjet param3, WDObjet param4)
  {
    // Defaults the int to 0 and the binary argument to null, then forwards to the six-argument
    // form, which calls FtpSessions.transfer.
    return ftpCommande(param1, param2, param3, param4, 0, (WDObjet)null);
  }


  public static  WDObjet ftpCommande(int param1, String param2, WDObjet param3)
  {
    // Uses the same context entry 13 as the six-argument form, but the work below goes to
    // FtpSessions.upload rather than transfer.
    WDContexte ctx = WDContexteManager.openContexte(contextNames[13]);
    try
    {
      FtpSessions.upload(param1, param2, param3);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpCommande(int param1, String param2)
  {
    // Passes a new WDChaine built with no arguments, so this form goes through the upload path of
    // the three-argument overload.
    return ftpCommande(param1, param2, new WDChaine());
  }


  /**
   * Crée un répertoire.
   * @param param2 Répertoire à créer.
   */
  public static  WDObjet ftpRepCree(int param1, String param2)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[7]);
    try
    {
      // true means makeDirectory completed without throwing.
      FtpSessions.makeDirectory(param1, param2);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  /**
   * Modifie le répertoire courant sur le serveur FTP.
   */
  public static  WDObjet ftpRepEnCours(int param1, String param2)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[10]);
    try
    {
      // Shares context index 10 with the one-argument ftpRepEnCours, which calls
      // getWorkingDirectory instead of changeDirectory.
      FtpSessions.changeDirectory(param1, param2);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  /**
   * Ferme une connexion.
   * @param param1 Numéro de la connexion.
   * @return Statut de la requête.
   */
  public static  WDObjet ftpDeconnecte(int param1)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[16]);
    try
    {
      // Returns true once closeSession completes; any WDBaseException turns into false after error
      // handling.
      FtpSessions.closeSession(param1);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  /**
   * Se connecte à un site ftp.
   * @param param1 Nom du serveur recherché.
   * @param param2 Identifiant de connexion.
   * @param param3 Mot de passe utilisateur.
   * @param param4 Port de connexion.
   * @param param5 Mode de connexion.
   * @param param6 Délai de garde.
   * @param param7 Compte utilisateur.
   * @param param8 Proxy.
   * @return Identifiant de la session du serveur.
   */
  public static  WDObjet ftpConnecte(String param1, String param2, String param3, int param4, int param5, WDObjet param6, String param7, String param8)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[11]);
    try
    {
      // The timeout arrives as a WDObjet and is converted by ValueConverter.toIntWithUnit with
      // TimeUnit2.SECOND before openSession sees it; the other seven arguments keep their order.
      return new WDEntier4(FtpSessions.openSession(param1,param2,param3,param4,param5,ValueConverter.toIntWithUnit(param6,TimeUnit2.SECOND),param7,param8));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      // On failure the returned int comes from e.getIntResult(), so the fallback session number is
      // whatever the exception carries rather than a fixed value.
      WDEntier4 resultat = new WDEntier4(e.getIntResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpConnecte(String param1, String param2, String param3, int param4, int param5, int param6, String param7)
  {
    // Wraps the int timeout in a WDEntier4 so it goes through the same seconds conversion as a
    // WDObjet timeout, and supplies the proxy default.
    return ftpConnecte(param1, param2, param3, param4, param5, new WDEntier4(param6), param7, "");
  }


  public static  WDObjet ftpConnecte(String param1, String param2, String param3, int param4, int param5, int param6)
  {
    // Supplies the defaults for both the account and the proxy strings.
    return ftpConnecte(param1, param2, param3, param4, param5, new WDEntier4(param6), "", "");
  }


  public static  WDObjet ftpConnecte(String param1, String param2, String param3, int param4, int param5)
  {
    // Timeout defaults to 20, which the full overload converts with TimeUnit2.SECOND.
    return ftpConnecte(param1, param2, param3, param4, param5, new WDEntier4(20), "", "");
  }


  public static  WDObjet ftpConnecte(String param1, String param2, String param3, int param4)
  {
    // Mode defaults to 1, together with the timeout of 20.
    return ftpConnecte(param1, param2, param3, param4, 1, new WDEntier4(20), "", "");
  }


  public static  WDObjet ftpConnecte(String param1, String param2, String param3)
  {
    // Port defaults to -1, with mode 1 and timeout 20 as in the longer overloads.
    return ftpConnecte(param1, param2, param3, -1, 1, new WDEntier4(20), "", "");
  }


  public static  WDObjet ftpConnecte(String param1, String param2)
  {
    return ftpConnecte(param1, param2, "", -1, 1, new WDEntier4(20), "", "");
  }


  public static  WDObjet ftpConnecte(String param1)
  {
    return ftpConnecte(param1, "", "", -1, 1, new WDEntier4(20), "", "");
  }


  /**
   * Retourne le répertoire en cours sur le serveur FTP.
   * @param param Numéro de la connexion.
   * @return Répertoire courant.
   */
  public static  WDObjet ftpRepEnCours(int param)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[10]);
    try
    {
      // Shares context index 10 with the two-argument ftpRepEnCours; the fallback is
      // e.getStringResult().
      return new WDChaine(FtpSessions.getWorkingDirectory(param));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDChaine resultat = new WDChaine(e.getStringResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpNom()
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[14]);
    try
    {
      // Takes no connection number; FtpSessions.getHost is called without one.
      return new WDChaine(FtpSessions.getHost());
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDChaine resultat = new WDChaine(e.getStringResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpAttribut()
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[1]);
    try
    {
      // Shares context index 1 with ftpAttribut(int, String) but calls getLogin with no connection
      // number, and falls back to e.getStringResult() where that overload falls back to
      // contextNames[8].
      return new WDChaine(FtpSessions.getLogin());
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDChaine resultat = new WDChaine(e.getStringResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpHeure()
  {
    // Forwards to ftpHeure(0), which calls FtpSessions.getLastError(0) under context index 12.
    return ftpHeure(0);
  }


  public static  WDObjet ftpHeure(int param)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[12]);
    try
    {
      // The int is passed straight to getLastError; this form and the three-argument ftpHeure
      // share context index 12.
      return new WDChaine(FtpSessions.getLastError(param));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDChaine resultat = new WDChaine(e.getStringResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpDateHeure()
  {
    // Forwards to ftpDateHeure(int), declared further down, which calls FtpSessions.getPath(0)
    // under context index 3.
    return ftpDateHeure(0);
  }


  /**
   * Retourne la taille du dernier fichier transféré par FTP.
   * @return Taille du dernier fichier manipulé.
   */
  public static  WDObjet ftpTaille()
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[0]);
    try
    {
      // WDEntier8 holds the 64-bit count, so sizes beyond the int range are not truncated here.
      return new WDEntier8(FtpSessions.getTransferredBytes());
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      // The fallback size comes from e.getLongResult(), not a fixed 0.
      WDEntier8 resultat = new WDEntier8(e.getLongResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpDate()
  {
    // Forwards to ftpDate(0), which calls FtpSessions.getDate(0) under context index 2.
    return ftpDate(0);
  }


  public static  WDObjet ftpDate(int param)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[2]);
    try
    {
      return new WDChaine(FtpSessions.getDate(param));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDChaine resultat = new WDChaine(e.getStringResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpDate(int param1, String param2, int param3)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[2]);
    try
    {
      // param3 is passed through to getFileDate; the two-argument overload fixes it at 0.
      return new WDChaine(FtpSessions.getFileDate(param1, param2, param3));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDChaine resultat = new WDChaine(e.getStringResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  /**
   * Envoie des fichiers FTP.
   * @param param2 Fichier à téléverser.
   * @param param3 Destination du téléversement.
   * @param param4 Fonction d'avancement.
   * @param param5 Type de fonction d'avancement.
   */
  public static  WDObjet ftpEnvoie(int param1, String param2, String param3, WDCallback2 param4, int param5)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[17]);
    try
    {
      // true means uploadFile completed without throwing; the callback may be null, as the shorter
      // overloads pass it.
      FtpSessions.uploadFile(param1, param2, param3, param4, param5);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpEnvoie(int param1, String param2, String param3, WDCallback2 param4)
  {
    // The callback slot may hold a plain number: if param4 is a WDObjet whose
    // checkType(NumericValue.class) is non-null, it is read as the mode and the callback becomes
    // null. For example, a numeric value 2 here turns the call into ftpEnvoie(c, src, dst, null,
    // 2); anything else is kept as the callback with mode 0.
    if ((param4 instanceof WDObjet) == false || ((WDObjet)param4).checkType(NumericValue.class) == null)
      return ftpEnvoie(param1,param2,param3,param4,0);
    else
      return ftpEnvoie(param1,param2,param3,null,((WDObjet)param4).getInt());
  }


  public static  WDObjet ftpEnvoie(int param1, String param2, String param3)
  {
    // No callback and mode 0.
    return ftpEnvoie(param1,param2,param3,null,0);
  }


  /**
   * Récupère des fichiers FTP.
   * @param param2 Fichier à télécharger.
   * @param param3 Destination du téléchargement.
   * @param param4 fonction d'avancement.
   * @param param5 Nombre de type d'avancement.
   */
  public static  WDObjet ftpRecupere(int param1, String param2, String param3, WDCallback2 param4, int param5)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[4]);
    try
    {
      // The work is done by FtpSessions.sendFile under context index 4; true means it returned
      // without throwing.
      FtpSessions.sendFile(param1, param2, param3, param4, param5);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpRecupere(int param1, String param2, String param3, WDCallback2 param4)
  {
    // Same dispatch as the four-argument ftpEnvoie: a numeric WDObjet in the callback slot becomes
    // the mode with a null callback; otherwise the callback is kept and the mode is 0.
    if ((param4 instanceof WDObjet) == false || ((WDObjet)param4).checkType(NumericValue.class) == null)
      return ftpRecupere(param1,param2,param3,param4,0);
    else
      return ftpRecupere(param1,param2,param3,null,((WDObjet)param4).getInt());
  }


  public static  WDObjet ftpRecupere(int param1, String param2, String param3)
  {
    // No callback and mode 0.
    return ftpRecupere(param1,param2,param3,null,0);
  }


  /**
   * Modifie le nom d'un fichier sur le serveur FTP.
   * @param param2 Ancien nom du fichier.
   * @param param3 Nouveau nom du fichier.
   */
  public static  WDBooleen ftpRenommeFichier(int param1, String param2, String param3)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[5]);
    try
    {
      // true once rename completes; the old and new names are passed in the given order.
      FtpSessions.rename(param1, param2, param3);
      return new WDBooleen(true);
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDBooleen resultat = new WDBooleen(false);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpDateHeure(int param1, String param2, int param3)
  {
    // Uses context index 2, the same as both ftpDate forms, and calls getFileDateTime with param3
    // passed through.
    WDContexte ctx = WDContexteManager.openContexte(contextNames[2]);
    try
    {
      return new WDChaine(FtpSessions.getFileDateTime(param1, param2, param3));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDChaine resultat = new WDChaine(e.getStringResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpDateHeure(int param1, String param2)
  {
    // Defaults param3 to 0.
    return ftpDateHeure(param1, param2, 0);
  }


  public static  WDObjet ftpDate(int param1, String param2)
  {
    // Defaults param3 to 0 and goes through getFileDate.
    return ftpDate(param1, param2, 0);
  }


  public static  WDObjet ftpDateHeure(int param)
  {
    // The only method opening context index 3; it returns the string from FtpSessions.getPath for
    // the given int.
    WDContexte ctx = WDContexteManager.openContexte(contextNames[3]);
    try
    {
      return new WDChaine(FtpSessions.getPath(param));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDChaine resultat = new WDChaine(e.getStringResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  /**
   * Retourne l'heure d'un fichier sur le serveur FTP.
   * @param param2 Chemin du fichier.
   */
  public static  WDObjet ftpHeure(int param1, String param2, int param3)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[12]);
    try
    {
      // Calls getDirectoryListing with all three arguments; the two-argument overload fixes the
      // last one at 0.
      return new WDChaine(FtpSessions.getDirectoryListing(param1,param2,param3));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      WDChaine resultat = new WDChaine(e.getStringResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  public static  WDObjet ftpHeure(int param1, String param2)
  {
    // Defaults param3 to 0.
    return ftpHeure(param1, param2, 0);
  }


  /**
   * Retourne les attributs du fichier.
   * @param param2 Chemin du fichier.
   */
  public static  WDObjet ftpAttribut(int param1, String param2)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[1]);
    try
    {
      // Wraps the string returned by FtpSessions.readFile.
      return new WDChaine(FtpSessions.readFile(param1, param2));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      // This fallback is taken from contextNames[8] rather than from e.getStringResult(), the only
      // fallback in the class drawn from the table.
      WDChaine resultat = new WDChaine(contextNames[8]);
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  /**
   * Retourne la taille du fichier donné.
   * @param param2 Chemin du fichier.
   * @return Taille du fichier.
   */
  public static  WDObjet ftpTaille(int param1, String param2)
  {
    WDContexte ctx = WDContexteManager.openContexte(contextNames[0]);
    try
    {
      // Returns the 64-bit value from getFileSize; unlike ftpTaille(), it takes a connection and a
      // path.
      return new WDEntier8(FtpSessions.getFileSize(param1, param2));
    }
    catch (WDBaseException e)
    {
      WDErreurManager.handleException(e);
      // The fallback comes from e.getLongResult(), as in ftpTaille().
      WDEntier8 resultat = new WDEntier8(e.getLongResult());
      return resultat;
    }
    finally
    {
      ctx.close();
    }
  }


  // Décode une chaîne obfusquée par un XOR sur une clé de 5 valeurs.
  private static  String decrypt(char[] data)
  {
    // The key cycles by position: character i uses key slot i % 5, so positions 0, 5 and 10 use
    // 62, positions 1 and 6 use 40, then 89, 9 and 28 follow. The array is changed in place, so
    // the caller's buffer holds the result afterwards.
    for(int i=0,len=data.length;i<len;i++)
    {
      int pos=i%5;
      data[i]^=(char)(pos==0?62:pos==1?40:pos==2?89:pos==3?9:28);
    }
    // intern() makes equal results share one String instance in the pool.
    return new String(data).intern();
  }


  private static  char[] toChars(String s)
  {
    // toCharArray returns a fresh array on each call, so decrypt may modify it without touching
    // the literal.
    char[] b=s.toCharArray();
    // Only a one-character input gets this extra XOR with 28. Combined with decrypt's key 62 at
    // position 0, such a character ends up XORed with 28 ^ 62 = 34, while longer inputs reach
    // decrypt unchanged.
    if(b.length==1)
    {
      b[0]^=(char)28;
    }
    return b;
  }

}
