/*
 * Static entry points for ZIP operations that adapt loosely typed WDObjet arguments and default
 * parameters to ZipManager calls, wrapping results in WDEntier4, WDEntier8, WDChaine or WDBooleen.
 * Nearly every method opens a WDContexte from a fixed contextNames entry, calls ZipManager inside
 * try and releases the context in finally, so release happens on success and on exception alike.
 * Methods that catch ZipManagerException report it through WDErreurManager.raiseError and return
 * the exception's ZIP error code instead of throwing; the others let exceptions propagate. Short
 * overloads only fill defaults and delegate to the longest form.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WdConstants;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.zip.ZipManager;
import fr.pcsoft.wdjava.zip.ZipManagerException;

import java.io.File;

public class WDAPIZip implements WdConstants 
  {
  /**
   * Context labels built once at class initialisation by passing each literal through toXorChars
   * then decodeString; each index from 0 to 20 is opened by some method, and entries 1 and 7 are
   * each shared by two method families.
   */
  private static final String[] contextNames = {decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars(""))};

  /**
   * Deletes one entry, chosen by index when wdFichier is numeric or by name otherwise; the unused
   * selector is sent as -1 or an empty string so only one of the two carries a value.
   */
  public static WDEntier4 zipSupprimeFichier(String nomFichierZIP, WDObjet wdFichier)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[0]);
    WDEntier4 valRet;
    try
      {
			if(wdFichier.isNumerique())
        valRet = new WDEntier4(ZipManager.supprimeFichier(nomFichierZIP,wdFichier.getInt(),""));
      else
        valRet = new WDEntier4(ZipManager.supprimeFichier(nomFichierZIP,-1,wdFichier.getString()));
      }
		catch(ZipManagerException e)
			{
      // Reports the failure against the still-open context, since finally runs after this block,
      // then returns the ZIP error code so callers see a status rather than an exception.
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Changes the stored path of one entry; the entry is selected by the same numeric-index-or-name
   * rule as zipSupprimeFichier.
   */
  public static WDEntier4 zipChangeChemin(String nomZIP, WDObjet wdFichier, String nouveauChemin)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[16]);
    WDEntier4 valRet;
    try
      {
			if(wdFichier.isNumerique())
        valRet = new WDEntier4(ZipManager.changeChemin(nomZIP,wdFichier.getInt(),"",nouveauChemin));
      else
        valRet = new WDEntier4(ZipManager.changeChemin(nomZIP,-1,wdFichier.getString(),nouveauChemin));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * The two-argument form includes the directory structure and passes location 2, which the
   * four-argument form turns into an empty location string.
   */
  public static WDEntier4 zipAjouteRepertoire(String nomFichierZIP, String nomRepertoire)
    {
    return zipAjouteRepertoire(nomFichierZIP,nomRepertoire,true,new WDEntier4(2));
    }

  public static WDEntier4 zipAjouteRepertoire(String nomFichierZIP, String nomRepertoire, boolean bInclusStructure)
    {
    return zipAjouteRepertoire(nomFichierZIP,nomRepertoire,bInclusStructure,new WDEntier4(2));
    }

  /**
   * Turns wdLieu into the location string passed to ZipManager: a string is used as is, mode 16
   * becomes the directory's absolute path, and any other number, including the default 2, leaves
   * it empty.
   */
  public static WDEntier4 zipAjouteRepertoire(String nomFichierZIP, String nomRepertoire, boolean bInclusStructure, WDObjet wdLieu)
    {
    int modeLieu;
    WDContexte contexte = WDContexteManager.openContexte(contextNames[7]);
    WDEntier4 valRet;
    try
      {
      String wdRepTmp="";
			if(wdLieu.isNumerique())
			  {
        modeLieu=wdLieu.getInt();
        // Mode 16: use the absolute path of the directory when it exists
        if(modeLieu==16)
          {
          // If the directory does not exist under mode 16, the location stays empty just as for
          // other numeric modes.
          File fRepTmp = RuptureLiaison.getFile(nomRepertoire);
          if(fRepTmp.exists())
            wdRepTmp = fRepTmp.getAbsolutePath();
          }
			  }
			else
        wdRepTmp=wdLieu.getString();
      valRet = new WDEntier4(ZipManager.ajouteRepertoire(nomFichierZIP,nomRepertoire,bInclusStructure,wdRepTmp));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDEntier4 zipCree(String nomZIP, String commentaire)
    {
    return zipCree(nomZIP,commentaire,0);
    }

  /**
   * Creates an archive with the given comment and flags, which are 0 when called through the
   * two-argument form; failures come back as the ZIP error code.
   */
  public static WDEntier4 zipCree(String nomZIP, String commentaire, int flags)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[9]);
    WDEntier4 valRet;
    try
      {
      valRet = new WDEntier4(ZipManager.cree(nomZIP,commentaire,flags));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDEntier8 zipTaille(String nomZIP)
    {
    return zipTaille(nomZIP,false);
    }

  /**
   * Returns the archive size, compressed unless bNonCompressee is true (the one-argument form
   * passes false); with no catch, a ZipManagerException from taille reaches the caller after the
   * context is released.
   */
  public static WDEntier8 zipTaille(String nomZIP, boolean bNonCompressee)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[1]);
    WDEntier8 valRet;
    try
      {
      valRet = new WDEntier8(ZipManager.taille(nomZIP,bNonCompressee));
      }
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDEntier8 zipTailleFichier(String nomZIP, WDObjet wdFichier)
    {
    return zipTailleFichier(nomZIP,wdFichier,false);
    }

  /**
   * Shares context entry 1 with zipTaille; the entry is chosen by index or name as in
   * zipSupprimeFichier, and, like zipTaille, exceptions are not caught.
   */
  public static WDEntier8 zipTailleFichier(String nomZIP, WDObjet wdFichier, boolean bNonCompressee)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[1]);
    WDEntier8 valRet;
    try
      {
			if(wdFichier.isNumerique())
        valRet = new WDEntier8(ZipManager.tailleFichier(nomZIP,wdFichier.getInt(),"",bNonCompressee));
      else
        valRet = new WDEntier8(ZipManager.tailleFichier(nomZIP,-1,wdFichier.getString(),bNonCompressee));
      }
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Deletes the entries named in listeFichier in one ZipManager call; the list string is passed on
   * unchanged.
   */
  public static WDEntier4 zipSupprimeListeFichier(String nomZIP, String listeFichier)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[2]);
    WDEntier4 valRet;
    try
      {
      valRet = new WDEntier4(ZipManager.supprimeListeFichier(nomZIP,listeFichier));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Removes every entry through ZipManager.supprimeTout; on failure the ZIP error code is
   * returned.
   */
  public static WDEntier4 zipSupprimeTout(String nomZIP)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[11]);
    WDEntier4 valRet;
    try
      {
      valRet = new WDEntier4(ZipManager.supprimeTout(nomZIP));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Returns the entry count; without a catch, failures propagate instead of becoming an error
   * code.
   */
  public static WDEntier4 zipNbFichier(String nomZIP)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[3]);
    WDEntier4 valRet;
    try
      {
      valRet = new WDEntier4(ZipManager.nbFichier(nomZIP));
      }
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Returns the listing as one WDChaine built from ZipManager's string; exceptions propagate after
   * the context is released.
   */
  public static WDChaine zipListeFichier(String nomZIP)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[19]);
    WDChaine valRet;
    try
      {
      valRet = new WDChaine(ZipManager.listeFichier(nomZIP));
      }
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Targets RuptureLiaison's default directory, passed as a string so the two-argument form takes
   * its string branch with the create flag true.
   */
  public static WDEntier4 zipExtraitTout(String nomZIP)
    {
    return zipExtraitTout(nomZIP,new WDChaine(RuptureLiaison.getDefaultDirectory()));
    }

  public static WDEntier4 zipExtraitTout(String nomZIP, WDObjet wdLieu, int options)
    {
    return zipExtraitTout(nomZIP,wdLieu);
    }

  public static WDEntier4 zipExtraitTout(String nomZIP, WDObjet wdLieu)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[5]);
    WDEntier4 valRet;
    try
      {
			boolean bCree;
			String wdRep;
			// A numeric wdLieu selects the default directory and uses its value as the create flag
			// (0 is false, anything else true); a string is taken as the target directory with the
			// create flag forced to true.
			if(wdLieu.isNumerique())
			  {
			  bCree=wdLieu.getInt()!=0;
			  wdRep=RuptureLiaison.getDefaultDirectory();
			  }
			else
			  {
			  bCree=true;
			  wdRep=wdLieu.getString();
			  }
      valRet = new WDEntier4(ZipManager.extraitTout(nomZIP,bCree,wdRep));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDChaine zipExtraitChemin(String nomZIP, int numFichier)
    {
    return zipExtraitChemin(nomZIP,numFichier,0);
    }

  /**
   * On failure this returns an empty WDChaine rather than an error code, since the result is a
   * string; the two-argument form passes mode 0.
   */
  public static WDChaine zipExtraitChemin(String nomZIP, int numFichier, int modeLieu)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[12]);
    WDChaine valRet;
    try
      {
      valRet = new WDChaine(ZipManager.extraitChemin(nomZIP,numFichier,modeLieu));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDChaine();
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDEntier4 zipChercheFichier(String nomZIP, String fichier)
    {
    return zipChercheFichier(nomZIP,fichier,true);
    }

  public static WDEntier4 zipChercheFichier(String nomZIP, String fichier, boolean bSensible)
    {
    return zipChercheFichier(nomZIP,fichier,bSensible,1);
    }

  /**
   * The shorter forms default to a case-sensitive search (true) and mode 1; with no catch, lookup
   * failures propagate after the context is released.
   */
  public static WDEntier4 zipChercheFichier(String nomZIP, String fichier, boolean bSensible, int modeLieu)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[13]);
    WDEntier4 valRet;
    try
      {
      valRet = new WDEntier4(ZipManager.chercheFichier(nomZIP,fichier,bSensible,modeLieu));
      }
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Passes the compression level straight to ZipManager and returns its integer result; the level
   * gets no range check here.
   */
  public static WDEntier4 zipNiveauCompression(String nomZIP, int niveau)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[14]);
    WDEntier4 valRet;
    try
      {
      valRet = new WDEntier4(ZipManager.niveauCompression(nomZIP,niveau));
      }
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDEntier4 zipExtraitListeFichier(String nomZIP, String listeFichier)
    {
    return zipExtraitListeFichier(nomZIP,listeFichier,new WDChaine(RuptureLiaison.getDefaultDirectory()));
    }

  /**
   * Uses the same location rule as zipExtraitTout, but here ZipManager takes the directory before
   * the create flag, the reverse of extraitTout's argument order.
   */
  public static WDEntier4 zipExtraitListeFichier(String nomZIP, String listeFichier, WDObjet wdLieu)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[15]);
    WDEntier4 valRet;
    try
      {
			boolean bCree;
			String wdRep;
			if(wdLieu.isNumerique())
			  {
			  bCree=wdLieu.getInt()!=0;
			  wdRep=RuptureLiaison.getDefaultDirectory();
			  }
			else
			  {
			  bCree=true;
			  wdRep=wdLieu.getString();
			  }
      valRet = new WDEntier4(ZipManager.extraitListeFichier(nomZIP,listeFichier,wdRep,bCree));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Adds the files named in listeFichier with no location or filter options; failures return the
   * ZIP error code.
   */
  public static WDEntier4 zipAjouteListeFichier(String nomZIP, String listeFichier)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[20]);
    WDEntier4 valRet;
    try
      {
      valRet = new WDEntier4(ZipManager.ajouteListeFichier(nomZIP,listeFichier));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDEntier4 zipOuvre(String nomZIP, String commentaire)
    {
    return zipOuvre(nomZIP,commentaire,3);
    }

  /**
   * The two-argument form opens with flags 3, and the fourth ZipManager argument is always false
   * from this entry point.
   */
  public static WDEntier4 zipOuvre(String nomZIP, String commentaire, int flags)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[18]);
    WDEntier4 valRet;
    try
      {
      valRet = new WDEntier4(ZipManager.ouvre(nomZIP,commentaire,flags,false));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Closes nomZIP through ZipManager.ferme; a failure is raised and returned as its ZIP code.
   */
  public static WDEntier4 zipFerme(String nomZIP)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[10]);
    WDEntier4 valRet;
    try
      {
      valRet = new WDEntier4(ZipManager.ferme(nomZIP));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * The entry is chosen by index or name as in zipSupprimeFichier; with no catch, ZipManager
   * exceptions propagate.
   */
  public static WDChaine zipInfoFichier(String nomZIP, WDObjet wdFichier)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[6]);
    WDChaine valRet;
    try
      {
      if(wdFichier.isNumerique())
        valRet = new WDChaine(ZipManager.infoFichier(nomZIP,wdFichier.getInt(),""));
      else
        valRet = new WDChaine(ZipManager.infoFichier(nomZIP,-1,wdFichier.getString()));
      }
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDEntier4 zipAjouteFichier(String nomZIP, String nomFichier)
    {
    return zipAjouteFichier(nomZIP,nomFichier,new WDEntier4(2));
    }

  /**
   * A numeric wdFvI sets bSurveille (the default 2 makes it true, 0 makes it false) and leaves the
   * filter empty; a string becomes the filter and bSurveille stays true. Shares context entry 7
   * with zipAjouteRepertoire.
   */
  public static WDEntier4 zipAjouteFichier(String nomZIP, String nomFichier, WDObjet wdFvI)
    {
    boolean bSurveille = true;
    String nomFilter = "";
    WDContexte contexte = WDContexteManager.openContexte(contextNames[7]);
    WDEntier4 valRet;
    try
      {
			if(wdFvI.isNumerique())
        bSurveille = wdFvI.getInt()!=0;
      else
        nomFilter=wdFvI.getString();

      valRet = new WDEntier4(ZipManager.ajouteFichier(nomZIP,nomFichier,nomFilter,bSurveille));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDEntier4 zipExtraitFichier(String nomZIP, WDObjet wdFichier)
    {
    return zipExtraitFichier(nomZIP,wdFichier,new WDChaine(RuptureLiaison.getDefaultDirectory()));
    }

  /**
   * Resolves two independent selectors: the entry by index with an empty name or by name with
   * index -1, and the destination by the numeric-or-string location rule of zipExtraitTout.
   */
  public static WDEntier4 zipExtraitFichier(String nomZIP, WDObjet wdFichier, WDObjet wdLieu)
    {
    WDContexte contexte = WDContexteManager.openContexte(contextNames[4]);
    WDEntier4 valRet;
    try
      {
			int indice=-1;
			String wdNomFichier="";
			if(wdFichier.isNumerique())
			  indice=wdFichier.getInt();
			else
			  wdNomFichier=wdFichier.getString();
			boolean bCree;
			String wdRep;
			if(wdLieu.isNumerique())
			  {
			  bCree=wdLieu.getInt()!=0;
			  wdRep=RuptureLiaison.getDefaultDirectory();
			  }
			else
			  {
			  bCree=true;
			  wdRep=wdLieu.getString();
			  }
      valRet = new WDEntier4(ZipManager.extraitFichier(nomZIP,indice,wdNomFichier,bCree,wdRep));
      }
		catch(ZipManagerException e)
			{
      WDErreurManager.raiseError(contexte,e.getMessage(),e.getCodeErreur());
      valRet = new WDEntier4(e.getErreurZip());
			}
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  /**
   * Opens no context, unlike the operation methods; it maps a ZIP error code to its message text.
   */
  public static WDChaine zipMsgErreur(int numErreurZIP)
    {
    return new WDChaine(ZipManager.msgErreur(numErreurZIP));
    }

  public static WDChaine zipFichierEnCours(String nomZIP)
    {
    // Wraps ZipManager.fichierEnCours for nomZIP in a WDChaine; exceptions are not caught here.
    WDContexte contexte = WDContexteManager.openContexte(contextNames[8]);
    WDChaine valRet;
    try
      {
      valRet = new WDChaine(ZipManager.fichierEnCours(nomZIP));
      }
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  public static WDBooleen zipExiste(String fichier)
    {
    // Wraps ZipManager.existe(fichier) in a WDBooleen; exceptions are not caught here.
    WDContexte contexte = WDContexteManager.openContexte(contextNames[17]);
    WDBooleen valRet;
    try
      {
      valRet = new WDBooleen(ZipManager.existe(fichier));
      }
		finally
			{
      contexte.release();
			}
    return valRet;
    }

  // Decodes an obfuscated string with a rotating XOR key
  private static String decodeString(char achar[])
    {
    // Works in place on the array it receives: each char is XORed with a key picked by its
    // position modulo 5, e.g. index 7 gives 7 % 5 = 2 and key 127, so the keys repeat every five
    // chars. The result is interned, so equal labels share one String instance.
    int j = achar.length;
    for(int i = 0; j > i; i++)
      {
      char c = achar[i];
      int k = i % 5;
      int l;
      switch(k)
        {
        case 0 :
          l = 86;
        break;
        case 1 :
          l = 35;
        break;
        case 2 :
          l = 127;
        break;
        case 3 :
          l = 55;
        break;
        case 4 :
          l = 67;
        break;
        default :
          l = 67;
        break;
        }
      achar[i] = (char) (c ^ l);
      }
    return new String(achar).intern();
    }
  
  // Converts to chars; a single-character string is pre-XORed with 0x43
  private static char[] toXorChars(String s)
    {
    // For a one-char string the sole char is XORed with 0x43 here and again with the index-0 key
    // in decodeString; longer strings reach decodeString unchanged.
    char[] chars = s.toCharArray();
    if(chars.length==1)
      chars[0]^=0x43;
    return chars;
    }
  }
