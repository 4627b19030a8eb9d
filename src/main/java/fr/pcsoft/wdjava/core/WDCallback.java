package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.MembreStringMapper;
import fr.pcsoft.wdjava.core.poo.ReflectionUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.ChampFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterneHolder;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * Classe gérant les appels vers fonction par reflexion<br>
 * La classe <code>WDCallback</code> contient des informations permettant<br>
 * d'exécuter ultérieurement une callback.<br>
 */
public class WDCallback 
{
   public static final int FLAG_RESERVE = 1;
   /**
    * Recherche : signale une erreur si la callback trouvée possède une cible
    */
   public static final int FLAG_ARG_SUPPLEMENTAIRE = 2;
   /**
    * Exécution : les erreurs sont traitées sans être relancées
    */
   public static final int FLAG_SUPPRIMER_ERREUR = 4;
   
   /**
    * Recherche : signale une erreur si la callback n'est pas trouvée.<br>
    * Exécution : les arguments en trop ne sont pas tronqués.
    */
   public static final int FLAG_TRONQUER_ARGS = 1;
   
   /**
    * Délègue l'exécution à ThreadUtils si l'appel n'a pas lieu dans le thread principal
    */
   public static final int FLAG_EXECUTION_THREAD = 2;
   
   ///////////////////////////////////////////////////////////////////////
   // propriétés internes
   ///////////////////////////////////////////////////////////////////////
   /**
    * Nom de la callback
    */
   private String name = "";
   /**
    * Méthode appelée par la callback
    */
   private Method method = null;
   /**
    * Cible de la callback
    */
   private Object target = null;

   /**
    * Constructeur de la classe<br>
    * 
    * @param aName<br>
    *           Nom de la méthode
    * @param aMethod
    *           Description réflexive de la méthode
    */
   private WDCallback(String aName, Method aMethod) 
   {
      name = aName;
      if (aMethod != null)
      {
         method = aMethod;
         method.setAccessible(true);
      }
   }// Constructeur

   /**
    * Constructeur de la classe<br>
    * @param aName : Nom de la callback<br>
    * @param aMethod : Méthode de la callback<br>
    * @param aTarget : Cible de la callback<br>
    */
   public WDCallback(String aName, Method aMethod, Object aTarget) 
   {
      name = aName;
      target = aTarget;
      if (aMethod != null)
      {
         method = aMethod;
         method.setAccessible(true);
      }
   }// Constructeur

   @Override
   public boolean equals(Object obj) 
   {
      return ((obj != null) && (obj instanceof WDCallback) && (method != null) && method.equals(((WDCallback) obj).method) && (target == ((WDCallback) obj).target));
   }// equals

   ///////////////////////////////////////////////////////////////////////

   /**
    * Retourne le nom de la callback.<br>
    * 
    * @return Nom de la callback.
    */
   public final String getName() 
   {
      return name;
   }// getName

   /**
    * Retourne le nom de la méthode associée à la callback.<br>
    * 
    * @return Le nom de la méthode associée à la callback<br>
    */
   public final String getMethodName() 
   {
      String n = name;
      if (n.endsWith(encodedStrings[2]))
      {
         n = n.substring(0,n.length()-encodedStrings[2].length());
      }
      return ReflectionUtils.cleanClassName(n);
   }// getMethodName

   /**
    * Retourne la cible (target) de la callback.<br>
    * 
    * @return La cible (target) de la callback.
    */
   public final Object getTarget() 
   {
      return target;
   }// getTarget

   /**
    * Retourne le nombre de paramètres attendu pour la callback.<br>
    * 
    * @return Nombre de paramètres.
    */
   public int getParameterCount() 
   {
      return (method != null ? method.getParameterTypes().length : 0);
   }// getParameterCount

   /**
    * Exécute la callback en appelant la fonction ou la méthode associée.<br>
    * 
    * @param lParams<br>
    *           Tableau de paramètres (si vide peut être nul ou de longueur 0)<br>
    * @return Valeur de retour de la fonction appelée.<br>
    */
   public final WDObjet execute(WDObjet... lParams) 
   {
      return execute(0,lParams);
   }// execute
   
   /**
    * Exécute la callback en appelant la fonction ou la méthode associée.<br>
    * 
    * @param lParams
    *           Tableau de paramètres (si vide peut être nul ou de longueur 0).<br>
    * @param    lFlag Drapeaux
    * @return Valeur de retour de la fonction appelée.<br>
    */
   public WDObjet execute(int lFlag,WDObjet... lParams) 
   {
      WDObjet retour = null;
      
      int lMethodParamCount = getParameterCount();
      int lCallParamCount = (lParams != null ? lParams.length : 0);
      // on tronque les arguments en trop, sauf si le flag est actif
      if (lMethodParamCount<lCallParamCount)
      {
      	if ((lFlag & FLAG_TRONQUER_ARGS)!=FLAG_TRONQUER_ARGS)
      	{
             WDObjet[] lNewParams = new WDObjet[lMethodParamCount];
             System.arraycopy(lParams,0, lNewParams, 0, lMethodParamCount);
             lParams = lNewParams;      		
      	}
      }
      else
      {
      	// dans le cas où l'on a pas assez d'argument pour l'appel de la méthode
      	if (lMethodParamCount!=lCallParamCount)
      	{
             WDErreurManager.report(
             MessageFormatter.format(encodedStrings[3], getMethodName(),String.valueOf(lMethodParamCount),String.valueOf(lCallParamCount)));      		
      	}
      }
      if ((lFlag & FLAG_EXECUTION_THREAD)==2)
      {
      	// hors du thread principal, l'exécution est déléguée
      	if (!ThreadUtils.isMainThread())
      	{
      		return ThreadUtils.runInThread(new CallbackTask(this,lFlag,lParams));
      	}
      }
      retour = invokeMethod(lFlag, lParams);
      return retour;
   }// execute

   /**
    * Appel de la méthode associée à la procédure.<br>
    * 
    * @param lParams
    *           Tableau de paramètres à passer à la méthode.<br>
    * @return Valeur de retour de la fonction<br>
    */
   private WDObjet invokeMethod(int lFlag,WDObjet... lParams) 
   {
      if (method == null)
      	return new WDVoid(getMethodName());
      
      WDObjet lObjetRet = null;
      try 
      {
         Object lCible = getTarget();
         ObjetFils objf = (lCible instanceof WDObjet)
               ? ((WDObjet) lCible).checkType(ObjetFils.class) : null;
         if (objf != null) 
         {
            if (objf.isReleased()) 
            {
               // pas d'appel lorsque le champ cible a été libéré
               return null;
            } 
            // pas d'appel si la fenêtre contenant le champ n'est pas ouverte
            WindowInfo fen = objf.getFenetreMere();
            if ((fen != null) && !fen.estOuverte()) 
            {
               return null;
            }
         }
         String lNomProcedure = getMethodName();
         lObjetRet = (WDObjet) method.invoke(lCible, (Object[]) lParams);
         if (lObjetRet == null)
         {
         	lObjetRet = new WDVoid(lNomProcedure);
         }
      } 
      catch (Exception e) 
      { 
		  try
		  {
			  WDErreurManager.report(e);
		  }
		  catch (RuntimeException exception) 
		  {
			  // Si l'appel doit lever une exception, alors il ne faut pas faire de recup
			  if ((lFlag & FLAG_SUPPRIMER_ERREUR)!=FLAG_SUPPRIMER_ERREUR)
			  {
				  throw exception;
			  }
			  WDErreurManager.handleThrowable(exception);
		  }
		  return null;
      }
      return lObjetRet;
   }// invokeMethod


   /**
    * Libère la mémoire associée à la callback.<br>
    */
   public void clear() 
   {
      name = null;
      method = null;
      target = null;
   }// clear

   // Static Functions
   ///////////////////////////////////////////////////////////////////////
   /**
    * Retourne la callback associée au nom passé en paramètre.<br>
    * 
    * @param aName
    *           Nom de la callback recherchée<br>
    * @param lParamCount Nombre de paramètres de la callback
    * @return Callback identifiée, sinon <code>null</code> si non trouvée.<br>
    */
   public final static WDCallback getCallbackByName(String aName,int lParamCount) 
   {
      return getCallbackWithFlagBoolean(aName,lParamCount,null,false);
   }// getCallbackByName

   /**
    * Retourne la callback associée au nom passé en paramètre.<br>
    * 
    * @param aName
    *           Nom de la callback recherchée<br>
    * @param lObjet<br> Objet sur lequel rechercher la méthode<br>
    * @return Callback identifiée,<br> 
    *         sinon <code>null</code> si non trouvée.<br>
    */
   public final static WDCallback getCallbackWithObjet(String aName,int lParamCount,WDObjet lObjet) 
   {
      return getCallbackWithFlagBoolean(aName,lParamCount,lObjet,false);
   }// getCallbackWithObjet

   /**
    * Retourne la callback associée au nom passé en paramètre.<br>
    * 
    * @param  aName
    *         Nom de la callback recherchée.<br>
    * @param  aError Indique s'il faut faire remonter une erreur
    *            si la procédure n'est pas trouvée<br>
    * @return Callback identifiée,<br> sinon <code>null</code> si non trouvée.<br>
    */
   public final static WDCallback getCallbackWithBoolean(String aName,int lParamCount,boolean aError) 
   {
      return getCallbackWithFlagBoolean(aName,lParamCount,null,aError);
   }// getCallbackWithBoolean

   /**
    * Retourne la callback associée au nom passé en paramètre.<br>
    * 
    * @param  aName
    *         Nom de la callback recherchée<br>
    * @param  lObjetAppelant Objet sur lequel rechercher la méthode<br>
    * @param  lError Indique s'il faut faire remonter une erreur si la procédure 
    *                n'est pas trouvée.<br>
    * @return Callback identifiée,<br>
    *         sinon <code>null</code> si non trouvée.<br>
    */
   public final static WDCallback getCallbackWithFlagBoolean(String aName,int lParamCount,WDObjet lObjetAppelant,boolean lError) 
   {
      return getCallbackWithFlags(aName,lParamCount,lObjetAppelant,(lError ? FLAG_TRONQUER_ARGS : 0));
   }// getCallbackWithFlagBoolean
   
   /**
    * Retourne la callback associée au nom passé en paramètre.<br>
    * 
    * @param  aName
    *           Nom de la callback recherchée<br>
    * @param  lObjetAppelant Objet sur lequel rechercher la méthode<br>
    * @param  lFlag Drapeaux de recherche
    * @return Callback identifiée,<br>
    *         sinon <code>null</code> si non trouvée.<br>
    */
   public final static WDCallback getCallbackWithFlags(String aName,int lNombreParams,WDObjet lObjetAppelant,int lFlag) 
   {
      WDCallback lCallback = WDCallback.getCallback(aName,lNombreParams,lObjetAppelant);
      if (lCallback == null)
      {
      	 boolean lTronquer = ((lFlag & FLAG_TRONQUER_ARGS)>0);
      	 if (lTronquer)
      	 {
      		 WDErreurManager.report(MessageFormatter.format(encodedStrings[1],
             ReflectionUtils.cleanClassName(aName)));      		 
      	 }
         return null;
      }
      boolean lCallbackWithParam = ((lFlag & FLAG_ARG_SUPPLEMENTAIRE)>0);
      if (lCallbackWithParam && (lCallback.getTarget()!=null))
      {
      	WDErreurManager.report(MessageFormatter.format(encodedStrings[0], new String[0]));	
      }      
      return lCallback;
   }// getCallbackWithFlags

   /**
    * Retourne la callback associée au nom passé en paramètre.<br>
    * 
    * @param  aName
    *            Nom de la callback recherchée<br>
    * @param  lObjetCible
    *            Objet sur lequel rechercher la méthode (à défaut, l'objet du contexte courant)<br>
    * @return Callback identifiée, sinon <code>null</code> si non trouvée.<br>
    */
   private final static WDCallback getCallback(String aName,int lParamCount,WDObjet lObjetCible) 
   {
   
      if (aName.contains(encodedStrings[8]))
      {
      	    int r=aName.indexOf(encodedStrings[8]);
      	    if (r>=0)
      	    {
      	    	aName = 
      	          aName.substring(0,r)+
      	          aName.substring(r+encodedStrings[10].length(),aName.length());
      	    }
      }

      // Nom qualifié : recherche à partir du champ ou de la classe désignée par le préfixe
      int lDot = aName.indexOf('.');
      // (the forms of name that the hidden separators exclude are not told apart: a prefix that names nothing finds
      // no procedure)
      if (lDot != -1) 
      {
         int p=aName.lastIndexOf('.');
         String s=aName.substring(0,p);
         String m=aName.substring(p+1,aName.length());
         return resolveCallbackFromChamp(s,m,lParamCount);
      }

      // Recherche dans la classe associée au contexte courant
      if (estMarque(aName, encodedStrings[9]))
      {
          String s=ValueConverter.toIdentifier(aName.substring(2),encodedStrings[5]);
          
          String n=WDAppelContexte.getContexte().getNomClasseCourante();
          if (n.equals(""))
          {
          	return null;
          }
          if (!n.startsWith(encodedStrings[4]))
          {
          	n=encodedStrings[4]+n;
          }
          Class cls=null;
          
          try 
          {
             cls = ReflectionUtils.loadClass(n);
          } 
          catch (ClassNotFoundException cNFE) 
          {
          }          
          if (cls!=null)
          {
              Method method = findProcedure(cls,s,lParamCount);
              if ((method != null) ) 
              {
                 return new WDCallback(s,method);
              }
          }
          return null;
      }            
      
      // Recherche sur l'objet du contexte courant
      if (estMarque(aName, ""))
      {
          String n=ValueConverter.toIdentifier(aName.substring(1),encodedStrings[5]);
          return findMethodCallback(WDAppelContexte.getContexte().getObjetCourant(),n,lParamCount);
      }
      
      // Recherche dans les procédures internes du contexte courant
      WDContexte lContext = WDAppelContexte.getContexte();
      lContext.preparer();
      boolean estProcedureInterne = aName.endsWith(encodedStrings[2]);
      String lNomProcedure;
      if (estProcedureInterne)
      {
          lNomProcedure = aName.substring(0,aName.length()-encodedStrings[2].length());      	  
      }
      else
      {
          lNomProcedure = aName;
      }
      WDProcedureInterne lProcedureInterne = lContext.getProcedureInterne(lNomProcedure);
      if (lProcedureInterne != null) 
      {
         WDCallback lCallback=lProcedureInterne.getCallback(estProcedureInterne,lParamCount);
         if (lCallback != null)
         	return lCallback;
      }
      
      String lNomCallbackComplet = ValueConverter.toIdentifier(aName,encodedStrings[5]);
      ObjetFils lCible;
      // Recherche sur le champ courant puis sur ses parents successifs
      {
         lCible = lContext.getChampCourant();
         if (lCible != null)
         {
            boolean lReserve = (lCible instanceof ProcedureContainer);
            if (lReserve)
            {
               Method method = findProcedure(lCible.getClass(),lNomCallbackComplet,lParamCount);
               if ((method != null) ) 
               {
                  return new WDCallback(lNomCallbackComplet,method,lCible);
               }            	
            }
            lCible = (ObjetFils) lCible.getPere();
            while (lCible != null) 
            {
               lReserve = (lCible instanceof ProcedureContainer);
               if (lReserve)
               {
            	   Method method = findProcedure(lCible.getClass(),lNomCallbackComplet,lParamCount);
            	   if ((method != null) ) 
	               {
                  	   return new WDCallback(lNomCallbackComplet,method,lCible);
               	   }            	
               } 
               lCible = (ObjetFils) lCible.getPere();
            }
         }
      }
      // Recherche sur l'objet cible puis dans les collections de procédures
      {
          if (lObjetCible == null) 
          {
        	  // On se base sur le contexte courant
              lObjetCible = lContext.getObjetCourant();
          }
          if (lObjetCible != null) 
          {
             WDCallback lCallback = findMethodCallback(lObjetCible,lNomCallbackComplet,lParamCount);
             if (lCallback != null)
             {
            	 return lCallback;
             }
          }
          return findProcedureInCollections(lNomCallbackComplet,lParamCount);
      }
   }// getCallback

   /** A name that starts with the mark of a form of name (an empty mark marks none). */
   private static boolean estMarque(String aName, String marque)
   {
      return marque.length() > 0 && aName.startsWith(marque);
   }

   /**
    * The method of a procedure. Its name is the procedure's behind the generated code's prefix, which is hidden: when
    * no method has the name asked, it is the shortest of the class's own whose name ends with it (case and accents aside).
    */
   private static Method findProcedure(Class<?> c, String nom, int lParamCount)
   {
      Method method = ReflectionUtils.findMethodDefault(c, nom, lParamCount);
      String suffixe = StringUtils.convert(nom, StringUtils.IGNORE_CASE | StringUtils.IGNORE_ACCENTS, 0);
      Method[] candidats = method == null && c != null && suffixe.length() > 0 ? c.getDeclaredMethods() : new Method[0];
      for (Method candidat : candidats)
      {
         if (StringUtils.convert(candidat.getName(), StringUtils.IGNORE_CASE, 0).endsWith(suffixe)
               && (lParamCount < 0 || candidat.getParameterTypes().length == lParamCount)
               && (method == null || candidat.getName().length() < method.getName().length()))
         {
            method = candidat;
         }
      }
      return method;
   }

   private final static WDCallback findMethodCallback(WDObjet lObjet, String lNomCallbackComplet,int lParamCount) 
   {
       if (lObjet != null) 
       {
          Method method = findProcedure(lObjet.getClass(), lNomCallbackComplet,lParamCount);
          if (method != null)
          {
         	 return new WDCallback(lNomCallbackComplet,method,lObjet);
          }
       }
       return null;
   }

   /**
    * Recherche la procédure dans les collections de procédures de tous les projets.<br>
    * 
    * @param aError Nom de la procédure recherchée
    * @return Callback identifiée, sinon <code>null</code> si non trouvée.
    */
   private final static WDCallback findProcedureInCollections(String aError,int lParamCount) 
   {
      WDProjet lRuntime;
      final ApplicationRuntime2 lManager = ApplicationRuntime2.getInstance();
      for (Iterator<WDProjet> it = lManager.getProjetIterator(); it.hasNext();) 
      {
         lRuntime = it.next();
         List<WDCollProc> lCollectionsProcedures = lRuntime.getLstCollectionsProcedures();
         if (lCollectionsProcedures != null) 
         {
            for (WDCollProc lCollectionProc : lCollectionsProcedures) 
            {
               WDCallback lCallback = getCallbackFromCollProc(lCollectionProc,aError,lParamCount);
               if (lCallback != null) 
               {
                  return lCallback;
               }
            }
         }
      }
      return null;
   }

   public static WDCallback getCallbackFromCollProc(WDCollProc aColl,
         String aError,int lParamCount) 
   {
      // Récupération de la méthode associée à la chaine passée en
      // paramètre, dans la classe de la collection (celle que le programme a créée).
      Method method = findProcedure(aColl.getClass(),aError,lParamCount);
      if (method != null) 
      {
         return new WDCallback(aColl.getName()+""+aError,method);
      }
      return null;
   }// getCallbackFromCollProc

   /**
    * Retourne la collection de procédures déclarant la méthode de la callback.<br>
    * 
    * @return Collection de procédures, sinon <code>null</code>.
    */
   public final WDCollProc getCollProc() 
   {
	  Class lClasse = method.getDeclaringClass();
	  
	  if (!WDCollProc.class.isAssignableFrom(lClasse))
	  {
		  return null;
	  }
      
	  String lName = ReflectionUtils.getSimpleNameWithoutPrefix(lClasse);
	  
      return ApplicationRuntime2.getInstance().getCollProc(lName);
   }// getCollProc

   /**
    * Retourne la fonction ou méthode désignée par un nom de champ ou de classe.<br>
    * 
    * @param nomChamp
    *           Nom du champ ou de la classe.<br>
    * @param nomCallable
    *           Nom de la fonction ou méthode recherchée.<br>
    * @return Callback identifiée, sinon <code>null</code> si non trouvée.<br>
    */
   private static WDCallback resolveCallbackFromChamp(String nomChamp,String nomCallable,int lParamCount)
   {
         String lNomMethode = ValueConverter.toIdentifier(nomCallable,encodedStrings[5]);

         // 1) Le champ désigné (ou la fenêtre interne chargée)
         ObjetFils objf = (ObjetFils) WDIndirection.get2(nomChamp,4);
         if (objf!=null)
         {
            ChampFenetreInterne graphCont = objf.checkType(ChampFenetreInterne.class);
            if (graphCont!=null)
            {
               objf=(ObjetFils) graphCont.getFenetreInterneChargee();
            }  

            if (objf!=null)
            {
               if (objf.isSuperChamp() || objf.isFenetre() || objf instanceof WDFenetreInterneHolder)
               {
                  Method method = findProcedure(objf.getClass(),lNomMethode,lParamCount);
                  if (method != null)
                  {
                     return new WDCallback(lNomMethode,method,objf);
                  }
               }
            }
         }

         // 2) Une collection de procédures
         try
         {
        	 String className = ValueConverter.toIdentifier(nomChamp,encodedStrings[7]);
        	 Class cls = ReflectionUtils.loadClass(className);
        	 if (WDCollProc.class.isAssignableFrom(cls))
        	 {
        		 Method method = findProcedure(cls,lNomMethode,lParamCount);
        		 if (method != null)
        		 {
        			 return new WDCallback(className+""+lNomMethode,method);
        		 }
        		 lNomMethode = ReflectionUtils.cleanClassName(lNomMethode);
        		 Method method1 = findProcedure(cls,lNomMethode,lParamCount);
        		 if (method1 != null)
        		 {
        			 return new WDCallback(className+""+lNomMethode,method1);
        		 }
        	 }
         }
         catch (Exception e)
         {
         }

         // 3) Une classe MembreStringMapper
         try
         {
        	 String className = ValueConverter.toIdentifier(nomChamp,encodedStrings[4]);
        	 Class cls = ReflectionUtils.loadClass(className);
        	 if (MembreStringMapper.class.isAssignableFrom(cls))
        	 {
        		 Method method = findProcedure(cls,lNomMethode,lParamCount);
        		 if (method != null)
        		 {
        			 return new WDCallback(className+""+lNomMethode,method,WDAppelContexte.getContexte().getObjetCourant());
        		 }           		 
        	 }
         }
         catch (Exception e)
         {
        	 DebugLog.log(encodedStrings[6]+nomChamp,e); 
         }
         
         return null;

   }// resolveCallbackFromChamp
   
   
   private static char[] toCharArray(String s) 
   {
      char[] tab = s.toCharArray();
      if (tab.length ==1)
      {
         tab[0]^=0x27;
      }
      return tab;
   }// toCharArray

   private final static String[] encodedStrings = 
   {
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray("")),
		   decodeString(toCharArray(""))    
   };
   
   private static String decodeString(char[] lcharArray) 
   {
      char crypt;
      int i,p=lcharArray.length;
      for(i=0;p>i;i++)
      {
          crypt = lcharArray[i];
          switch (i%5) 
          {
              case 1:
                  crypt =(char)(crypt^0x30);
                  break;
              case 2:
                  crypt =(char)(crypt^0x61);
                  break;
              case 3:
                  crypt =(char)(crypt^0x4c);
                  break;
              case 4:
                  crypt =(char)(crypt^0x27);
                  break;
              default:
            	  crypt =(char)(crypt^0x18);
          }
          lcharArray[i]=crypt;
      }
      return new String(lcharArray).intern();
   }// decodeString
   
   
   public final static WDObjet copyObjet(WDObjet aObjet)
   {
      WDObjet lObjet = WDObjectFactory.createEmpty(aObjet.getTypeVar());
      lObjet.setValeur(aObjet);
      return lObjet;
   }// copyObjet

   /**
    * Exécution d'une callback avec les drapeaux par défaut
    * @param iDCallback2 Référence de la callback
    * @param lObjets Paramètres de l'appel
    * @return Valeur de retour, sinon <code>null</code> si la callback n'est pas trouvée
    */
   public final static WDObjet executeCallbackWithDefaults(WDCallback2 iDCallback2,WDObjet... lObjets)
   {
      return executeCallback(iDCallback2,WDCallback.FLAG_TRONQUER_ARGS,0,lObjets);
   }// executeCallbackWithDefaults

   /**
    * Recherche puis exécution d'une callback
    * @param iDCallback2 Référence de la callback
    * @param lFlagRecherche Drapeaux de recherche
    * @param lFlag Drapeaux d'exécution
    * @param lObjets Paramètres de l'appel
    * @return Valeur de retour, sinon <code>null</code> si la callback n'est pas trouvée
    */
   public final static WDObjet executeCallback(WDCallback2 iDCallback2,int lFlagRecherche,int lFlag,WDObjet... lObjets)
   {      
      WDCallback lCallback = getCallbackWithFlags(iDCallback2,lObjets.length,lFlagRecherche);
      if (lCallback!=null)
      {
         return lCallback.execute(lFlag,lObjets);
      }     

      return null;
   }// executeCallback

   public final static WDCallback getCallbackWithFlags(WDCallback2 iDCallback2,int lParamCount,int lFlag)
   {      
      if (iDCallback2 instanceof CallbackProvider)
      {
         return ((CallbackProvider)iDCallback2).getCallback(lParamCount);
      }     
      return getCallbackWithFlags(iDCallback2.toString(),lParamCount,null,lFlag);
   }// getCallbackWithFlags

   public final static WDCallback getCallbackWithObjet(WDCallback2 iDCallback2,int lParamCount,WDObjet objetAppelant)
   {      
      if (iDCallback2 instanceof CallbackProvider)
      {
         return ((CallbackProvider)iDCallback2).getCallback(lParamCount);
      }     
      return getCallbackWithFlagBoolean(iDCallback2.toString(),lParamCount,objetAppelant,false);
   }// getCallbackWithObjet

   public final static WDCallback getCallbackWithBoolean(WDCallback2 iDCallback2,int lParamCount,boolean deuxiemeParametre)
   {
	  return getCallbackWithFlags(iDCallback2,lParamCount,(deuxiemeParametre?FLAG_TRONQUER_ARGS:0));
   }// getCallbackWithBoolean

   public final static WDCallback getCallback2(WDCallback2 iDCallback2,int lParamCount)
   {      
      if (iDCallback2 instanceof CallbackProvider)
      {
         return ((CallbackProvider)iDCallback2).getCallback(lParamCount);
      }     
     return getCallbackWithFlagBoolean(iDCallback2.toString(),lParamCount,null,false);
   }// getCallback2
   
   public final static WDCallback getCallbackFromObjet(WDCallback2 iDCallback2,int lParamCount,WDObjet objet,boolean deuxiemeParametre)
   {      
      if (iDCallback2 instanceof CallbackProvider)
      {
         return ((CallbackProvider)iDCallback2).getCallback(lParamCount);
      }     
      return getCallbackWithFlagBoolean(iDCallback2.toString(),lParamCount,objet,deuxiemeParametre);
   }// getCallbackFromObjet

   /**
    * @param bool booléen
    * @return booléen WDObjet
    */
   public final static WDObjet createBooleanObjet(boolean bool)
   {
	   WDObjet objet = WDObjectFactory.createEmpty(1);
	   objet.setValeur(bool);
	   return objet;
   }// createBooleanObjet
   
   /**
    * @param integer Entier
    * @return Entier WDObjet
    */
   public final static WDObjet createIntObjet(int integer)
   {
	   WDObjet objet = WDObjectFactory.createEmpty(8);
	   objet.setValeur(integer);
	   return objet;
   }// createIntObjet
   
   /**
    * @param chaine Chaine
    * @return Chaine WDObjet
    */
   public final static WDObjet createStringObjet(String chaine)
   {
	   WDObjet objet = WDObjectFactory.createEmpty(WDChaine.getTypeChaine());
	   objet.setValeur(chaine);
	   return objet;
   }// createStringObjet

   /**
    * @param longInt<br>
    *           LongInt 
    * @return LongInt<br>
    *           WDObjet
    */
   public final static WDObjet createLongObjet(long longInt)
   {
	   WDObjet objet = WDObjectFactory.createEmpty(9);
	   objet.setValeur(longInt);
	   return objet;
   }// createLongObjet

   public final static WDObjet createDoubleObjet(double doubleValue)
   {
	   WDObjet objet = WDObjectFactory.createEmpty(12);
	   objet.setValeur(doubleValue);
	   return objet;
   }// createDoubleObjet
      
   /**
    * Retourne un objet variable stockant 
    * le buffer passé en paramètre.<br>
    * 
    * @param byteList
    *           Buffer à encapsuler dans la variable<br>
    * @return Objet variable contenant le buffer
    */
   public final static WDObjet createBufferObjet(byte[] byteList)
   {
	   WDObjet buffer = WDObjectFactory.createEmpty(30);
       buffer.setValeur(byteList);
       return buffer;
   }// createBufferObjet

   /** The callback of the procedure named by the value. */
   public final static WDCallback getCallback(WDObjet aName,int lParamCount)
   {
      return getCallbackByName(aName.getString(),lParamCount);
   }

   public void release()
   {
      clear();
   }


   public final static WDCallback create(WDCallback2 iDCallback2,int lParamCount,boolean deuxiemeParametre)
   {
      return getCallbackWithBoolean(iDCallback2,lParamCount,deuxiemeParametre);
   }

   /** The procedure of that name (see getCallbackByName). */
   public final static WDCallback create(String aName,int lParamCount)
   {
      return getCallbackByName(aName,lParamCount);
   }

   /** = getCallbackWithBoolean(String,int,boolean): the third parameter reports an error when the procedure is not found. */
   public final static WDCallback getCallbackByName(String aName,int lParamCount,boolean aError)
   {
      return getCallbackWithBoolean(aName,lParamCount,aError);
   }
}
