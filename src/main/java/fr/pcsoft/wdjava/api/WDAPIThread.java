package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.notification.WDNotification2;
import fr.pcsoft.wdjava.thread.Mutex;
import fr.pcsoft.wdjava.thread.Semaphore;
import fr.pcsoft.wdjava.thread.ThreadGate;
import fr.pcsoft.wdjava.thread.ThreadRegistry;
import fr.pcsoft.wdjava.thread.WDThreadWL;

public class WDAPIThread
{

	private final static String []strings = {
		decrypt( toXorChars("") ), decrypt( toXorChars("") ),
		decrypt( toXorChars("") ), decrypt( toXorChars("") ),
		decrypt( toXorChars("") ), decrypt( toXorChars("") ),
		decrypt( toXorChars("") ),
		decrypt( toXorChars("") ), decrypt( toXorChars("") ),
		decrypt( toXorChars("") ),
		decrypt( toXorChars("") ),
		decrypt( toXorChars("") ),
		decrypt( toXorChars("") ), decrypt( toXorChars("") ),
		decrypt( toXorChars("") ), decrypt( toXorChars("") ),
		decrypt( toXorChars("") ), decrypt( toXorChars("") ),
		decrypt( toXorChars("") ), decrypt( toXorChars("") ),
		decrypt( toXorChars("") ), decrypt( toXorChars("") )
	};
	
	/** 
	 * Suspend le thread <tt>nomThread</tt>.
	 * @param 	nomThread	nom du thread à suspendre
	 */
	public static void threadSuspend(String nomThread) 
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings[1] , false , false );
		try
		{
			// Si le thread correspond au thread courant, on génère une erreur.
			if( ThreadRegistry.isCurrentThreadName( nomThread ) )
				WDErreurManager.signalError( MessageFormatter.getMessage( strings[2] ));
			
			WDThreadWL th = ThreadRegistry.findThread( nomThread );
			if( th != null )
				th.suspendThread();
		}
		catch( IllegalArgumentException e )
		{
			throw e;
		}
		finally
		{
			contexte.close();
		}
	}
	
	/** 
	 * Reprend l'exécution d'un thread suspendu. <tt>nomThread</tt> est le nom du thread.
	 * @param 	nomThread	nom du thread à réactiver
	 */
	public static void threadReprend(String nomThread) 
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings[19] , false , false);
		try
		{
			// Si le thread correspond au thread courant, on génère une erreur.
			if( ThreadRegistry.isCurrentThreadName( nomThread ) )
				WDErreurManager.signalError( MessageFormatter.getMessage( strings[2] ));
			
			WDThreadWL th = ThreadRegistry.findThread( nomThread );
			if( th != null )
				th.resumeThread(); 
		}
		catch( IllegalArgumentException e )
		{
			throw e;
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	/** 
	 * Termine le thread dans lequel ce code est exécuté.
	 * @see  fr.pcsoft.wdjava.api.WDAPIThread#threadArrete(String, fr.pcsoft.wdjava.core.WDObjet)
	 * @see  fr.pcsoft.wdjava.api.WDAPIThread#threadAttend(String, fr.pcsoft.wdjava.core.WDObjet)
	 */
	public static final void threadFin()
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings[4] ,  false , false );
		try
		{
			ThreadUtils.endCurrentThread();
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	/** 
	 * Modifie la priorité du thread identifié par <tt>nomThread</tt>.
	 * @param nomThread			nom du thread
	 * @param nouvellePriorite	nouvelle priorité à appliquer (valeur entière)
	 * @return entier indiquant la priorité précédente du thread, -1 si le thread n'existe pas.
	 */
	public static WDEntier4 threadPriorite(String nomThread, int nouvellePriorite) 
	{
		int ancPriorite = -1;
		WDThreadWL th = ThreadRegistry.findThread( nomThread );
		if( th != null )
		{
			ancPriorite = th.getPriority();
			th.setPriority( nouvellePriorite );
		}

		return new WDEntier4( ancPriorite );
	}
	
	
	
	/** 
	 * Retourne la priorité du thread identifié par <tt>nomThread</tt>.
	 * @param nomThread			nom du thread
	 * @return entier indiquant la priorité actuelle du thread, -1 si le thread n'existe pas.
	 */
	public static WDEntier4 threadPriorite(String nomThread) 
	{		
		int ancPriorite = -1;
		WDThreadWL th = ThreadRegistry.findThread( nomThread );
		if( th != null )
			ancPriorite = th.getPriority();
		return new WDEntier4( ancPriorite );
	}
	
	
	public static WDEntier4 signalAttend(String nomSignal)
	{
		return WDAPIThread.signalAttend(nomSignal,new WDEntier4(-1)); 
	}
	
	
	/** 
	 * Attend la réception du signal dont le nom est <tt>nomSignal</tt>.
	 * @param  nomSignal		nom du signal à attendre	
	 * @param  timeout			temps (en centièmes de secondes) maximum d'attente.
	 * @return  1 si le signal a été reçu, 0 sinon.
	 */
	public static WDEntier4 signalAttend(String nomSignal, WDObjet timeout) 
	{
		boolean bSignal = false;

		final ThreadGate monSignal = ThreadRegistry.getGate(nomSignal, true, false);
		try
		{
			bSignal = monSignal.waitSignal( ValueConverter.toIntWithUnit(timeout, TimeUnit2.CENTISECOND) * 10 );
		}
		catch (InterruptedException e)
		{
			// Traité avec le bSignal à false
		}
					
		return new WDEntier4( bSignal );
	}
	
	
	public static void signalModifie(String nomSignal)
	{
		WDAPIThread.signalModifie(nomSignal,0); 
	}
	
	
	/** 
	 * Modifie l'état du signal <tt>nomSignal</tt>.
	 * @param nomSignal  Nom du signal à modifier
	 * @param superAttend  Mode de modification du signal (0 par défaut).
	 */
	public static void signalModifie(String nomSignal, int superAttend) 
	{
		final ThreadGate monSignal = ThreadRegistry.getGate(nomSignal, true,superAttend==0);
		monSignal.modify(superAttend);
	}
	
	
	/** 
	 * Suspend le thread en cours durant <tt>timeout</tt> centièmes de secondes.
	 * <br>Exemple : <code>ThreadPause(100)</code> suspend le thread pendant 1 seconde.
	 * @param timeout Temps pendant lequel le thread est en pause.
	 * <br>Ce paramètre peut être exprimé avec un format unité
	 */
	public static void threadPause(WDObjet timeout) 
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings[14] ,  false , false );
		try
		{
			int timeOutEnSecondes = ValueConverter.toIntWithUnit(timeout, TimeUnit2.CENTISECOND);
			
			if (timeOutEnSecondes < 0)
			{
				WDErreurManager.signalError( MessageFormatter.getMessage( strings[13] ));
			}
			
			// Pause du thread ...
			try
			{
				Thread.sleep( timeOutEnSecondes * 10 );
			}
			catch ( InterruptedException e )
			{
			}
		}
		finally
		{
			contexte.close();
		}
	}


    public static void threadExecute(String nomThread,int nEtat, WDCallback2 ptrProc)
    {
    	threadExecute(nomThread,nEtat,ptrProc,new WDObjet[0]);
    }
    
	 /** 
	  * Démarre le Thread <b>nomThread</b> dont le code est <tt>ptrProc</tt>
	  * @param nomThread  nom du thread.
	  * @param nEtat état de démarrage du thread.
	  * @param ptrProc  procédure à exécuter
	  * @param params  liste de variables passée en paramètre de la procédure
	  */
    public static void threadExecute(String nomThread, int nEtat, WDCallback2 ptrProc, WDObjet[] params) 
	{
    	final WDContexte contexte = WDContexteManager.openContexte( strings[20] ,  false , false );
		try
		{
			ThreadRegistry.createThreadFromRoutine( nomThread, ptrProc, params, nEtat, 1, 0L);
		}
		catch (Exception e)
		{
			WDErreurManager.signalError( e.getMessage() );
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	public static void threadMode(int nouveauMode)
	{
	}
	
	
	/** 
	 * Rend persistant le thread identifié par <tt>nomThread</tt> avec la notification donnée.
	 * Si <tt>nomThread</tt> est vide, le thread courant est utilisé.
	 * @param nomThread     nom du thread
	 * @param notification  notification associée au thread
	 * @return vrai si l'opération a réussi, faux sinon
	 */
	public static WDBooleen threadPersistant(String nomThread, WDObjet notification)
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings[15] );
		try
		{
			WDNotification2 notif = notification != null ? notification.checkType(WDNotification2.class) : null;
			if (notif == null)
			{
				// Le paramètre n'est pas une notification : erreur de type
				String[] messages = new String[2];
				messages[0] = MessageFormatter.getMessage( strings[17], String.valueOf(2) );
				String[] typeParams = new String[2];
				typeParams[0] = notification != null ? notification.getNomType() : "";
				typeParams[1] = MessageFormatter.getLabel( strings[16] );
				messages[1] = MessageFormatter.getMessage( strings[18], typeParams );
				WDErreurManager.signalError( messages );
			}
			
			WDThreadWL th = ThreadRegistry.findThread( StringUtils.isEmpty( nomThread ) ? ThreadRegistry.getCurrentThreadName() : nomThread );
			if( th != null )
				th.setPersistentNotification( notif );
			return new WDBooleen( true );
		}
		catch (WDException2 e)
		{
			WDErreurManager.signalError( contexte, e.getMessage(), e.getDetailMessage() );
			return new WDBooleen( false );
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	/** 
	 * Retourne l'état du thread identifié par <tt>nomThread</tt>.
	 * Retourne -1 si le thread n'existe pas.
	 * @param  nomThread	nom du thread
	 * @return état du thread
	 */
	public static WDEntier4 threadEtat(String nomThread) 
	{
		int etat = -1;
		WDThreadWL th = ThreadRegistry.findThread( nomThread );
		if( th != null )
			etat = th.isSuspended();
		
		return new WDEntier4(etat);
	}
	
	
	public static WDBooleen threadAttend(String nomThread)
	{
		return WDAPIThread.threadAttend(nomThread,new WDEntier4(-1));
	}
	
	
	
	/**
	 * Attend la fin du thread portant le nom <i>nomThread</i>. 
	 * La fonction est en attente jusqu'à la fin du thread.
	 * L'attente peut être limitée si <i>timeout</i> est défini (la fonction s'arrête alors si le thread n'est pas terminé au bout du nombre de centièmes de secondes indiqué).
	 * @param nomThread Nom du thread à attendre.
	 * @param timeout Nombre maximum de centièmes de secondes pendant lequel le thread sera en attente.
	 * <br>Ce paramètre peut être exprimé avec un format unité
	 * @return <i>vrai</i> si le thread s'est terminé avant le <i>timeout</i>, <i>faux</i> si le <i>timeout</i> est dépassé.
	 */
	public static WDBooleen threadAttend(String nomThread, WDObjet timeout) 
	{
		WDBooleen resultat = new WDBooleen(true);
		final WDContexte contexte = WDContexteManager.openContexte( strings[8] ,  false , false );
		try
		{
			int timeOutEnSecondes = ValueConverter.toIntWithUnit(timeout, TimeUnit2.CENTISECOND);
			
			if (timeOutEnSecondes < 0 && timeOutEnSecondes != -1)
			{
				WDErreurManager.signalError( MessageFormatter.getMessage( strings[6] ));
			}
			
			// Si le thread correspond au thread courant, on génère une erreur.
			if( ThreadRegistry.isCurrentThreadName( nomThread ) )
				WDErreurManager.signalError( MessageFormatter.getMessage( strings[2] ));
			
			//	Recuperation du thread
			WDThreadWL th = ThreadRegistry.findThread( nomThread );
			if( th == null )
				return resultat; // le thread n'existant pas, il est forcément arrêté
			
			try
			{
				resultat = new WDBooleen( ThreadRegistry.joinThread( th, timeOutEnSecondes * 10 ) ); 
			}
			catch (InterruptedException e)
			{
				resultat = new WDBooleen( false );
			}
		}
		finally
		{
			contexte.close();
		}
		return resultat;
	}

	
	
	/** 
	 * Ferme le thread indiqué par <tt>nomThread</tt>.
	 * @param   nomThread	nom du thread à arrêter
	 * @return 	vrai
	 */
	public static WDBooleen threadArrete(String nomThread) 
	{
		return threadArrete(nomThread,new WDEntier4(-1));
	}
	
	
	/**
	 * Ferme le thread <i>nomThread</i>.<br>
	 * @param nomThread Nom du thread à arrêter.
	 * @param timeout Nombre maximum de centièmes de secondes d'attente pour la fermeture du thread.
	 * <br>Ce paramètre peut être exprimé avec un format unité
	 * @return <i>vrai</i>.
	 */
	public static WDBooleen threadArrete(String nomThread, final WDObjet timeout) 
	{
		if( nomThread.equals("") )
		{
			try
			{
				ApplicationRuntime2.getInstance().terminate( false );
			}
			catch( IllegalArgumentException e )
			{
				throw e;
			}
		}

		WDThreadWL th = ThreadRegistry.findThread( nomThread );
		if( th != null )
		{
			try
			{
				th.dispatchEvent(ValueConverter.toIntWithUnit(timeout, TimeUnit2.CENTISECOND) * 10);
			}
			catch( IllegalArgumentException e )
			{
				throw e;
			}
		}
		return new WDBooleen(true);
	}
	
	
	/**
	 * Le thread courant attend la réception d'un signal.
	 * <br>L'attente peut être limitée si <i>timeout</i> est défini (la fonction s'arrête alors 
	 * si le thread n'est pas notifié au bout du nombre de centièmes de secondes indiqué).
	 * @param timeout Nombre maximum de centièmes de secondes d'attente.
	 * <br>Ce paramètre peut être exprimé avec un format unité
	 * @return <i>vrai</i> lorsque le signal a été notifié, <i>faux</i> sinon.
	 */
	public static WDBooleen threadAttendSignal( final WDObjet timeout )
	{
		boolean bNotification = false;
		final WDContexte contexte = WDContexteManager.openContexte( strings[5] ,  false , false );
		try
		{
			int timeOutEnSecondes = ValueConverter.toIntWithUnit(timeout, TimeUnit2.CENTISECOND);
			
			if (timeOutEnSecondes < 0 && timeOutEnSecondes != -1)
			{
				WDErreurManager.signalError( MessageFormatter.getMessage( strings[6] ));
			}
			
			//	Attente...
	        try
	        {
	        	bNotification = ThreadRegistry.waitCurrent(timeOutEnSecondes * 10);
	        }
			catch ( InterruptedException e )
			{
				// Traité dans le bNotification à false
			}
			return new WDBooleen( bNotification );
		}
		finally
		{
			contexte.close();
		}
	}


	/** 
	 * Le thread courant attend la réception d'un signal, sans limite de temps.
	 */
	public static WDBooleen threadAttendSignal()
	{
		return WDAPIThread.threadAttendSignal( new WDEntier4( -1 ) );
	}
	
	
	public static WDEntier4 semaphoreFin(String nomSemaphore)
	{
		return WDAPIThread.semaphoreFin(nomSemaphore,1);
	}
	
	
	/** 
	 * Déverrouille le sémaphore identifié par <tt>nomSemaphore</tt> de <tt>nbRessources</tt>.
	 * @param nomSemaphore  Nom du sémaphore.
	 * @param nbRessources  Nombre de ressources à libérer.
	 * @return La valeur retournée par la libération du sémaphore, 0 en cas d'erreur.
	 */
	public static WDEntier4 semaphoreFin(String nomSemaphore, int nbRessources)
	{
		int nResult = 0;
		final WDContexte contexte = WDContexteManager.openContexte( strings[0] ,  false , false );
		try
		{
			final Semaphore s = ThreadRegistry.findSemaphore(nomSemaphore, true);
			try
			{
				nResult = s.release( nbRessources );
			}
			catch (IllegalArgumentException e)
			{
				WDErreurManager.signalError( e.getMessage() );
			}
		}
		finally
		{
			contexte.close();
		}

		return new WDEntier4( nResult );
	}
	
	
	public static WDBooleen semaphoreDebut(String nomSemaphore)
	{
		return semaphoreDebut(nomSemaphore,new WDEntier4(-1));
	} 
	
	
	/** 
	 * Verrouille le sémaphore identifié par <tt>nomSemaphore</tt>.
	 * @param  nomSemaphore		nom du sémaphore
	 * @param  timeout			temps d'attente maximum pour verrouiller le sémaphore (en centièmes de secondes). 
	 * Le temps d'attente du sémaphore peut être exprimé avec un format unité.
	 * @return <code>vrai</code> si le sémaphore a été pris, <code>faux</code> sinon.
	 */
	public static WDBooleen semaphoreDebut(String nomSemaphore, WDObjet timeout)
	{
		boolean bNotification = false;
		final Semaphore s = ThreadRegistry.findSemaphore(nomSemaphore, true);
		try
		{
			bNotification = s.acquire( ValueConverter.toIntWithUnit(timeout, TimeUnit2.CENTISECOND) * 10 );
		}
		catch (InterruptedException e)
		{
			// deja traité sur bNotification dans ce cas
		}

		return new WDBooleen( bNotification );
	
	}
	
	public static WDChaine threadCourant()
	{
		return new WDChaine( ThreadRegistry.getCurrentThreadName() );
	}
	
	/** 
	 * Crée un signal avec un nom et un mode de réinitialisation.
	 * @param nomSignal Nom du signal à créer  
	 * @param modeReset Mode de réinitialisation du signal (0 par défaut).
	 * @param signalAllume Etat du signal à sa création (1 par défaut).
	 */
	public static void signalCree(String nomSignal, int modeReset,int signalAllume)
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings[3] ,  false , false );
		try
		{
			ThreadRegistry.createGate(nomSignal, (modeReset != 1), (signalAllume == 0));
		}
		catch (IllegalArgumentException e)
		{
			WDErreurManager.signalError( e.getMessage() );
		}
		finally
		{
			contexte.close();
		}
	}
	
	
	public static void signalCree(String nomSignal)
	{
		WDAPIThread.signalCree(nomSignal,0,1);
	}



	public static void signalCree(String nomSignal, int modeReset)
	{
		WDAPIThread.signalCree(nomSignal,modeReset,1);
	}
	
	public static void signalDetruit(String nomSignal)
	{
		ThreadRegistry.destroyGate( nomSignal );
	}
	
	public static void semaphoreCree(String nomSemaphore, int nbRessources)
	{
		WDAPIThread.semaphoreCree(nomSemaphore,nbRessources, 0);
	}
	
	public static void semaphoreCree(String nomSemaphore)
	{
		WDAPIThread.semaphoreCree(nomSemaphore,1, 0);
	}
	
	/** 
	 * Initialise un sémaphore identifié par <tt>nomSemaphore</tt>.
	 * @param  nomSemaphore		nom du sémaphore à créer
	 * @param  nbRessources  Nombre de ressources disponibles
	 * @param  maxRessources  Nombre maximum de ressources
	 * @see  #semaphoreDebut(String, WDObjet)
	 */
	public static void semaphoreCree(String nomSemaphore, int nbRessources, int maxRessources)
	{
		final WDContexte contexte = WDContexteManager.openContexte( strings[21] ,  false , false );
		try
		{
			ThreadRegistry.createSemaphore(nomSemaphore,  nbRessources, maxRessources);
		}
		catch (IllegalArgumentException e)
		{
			WDErreurManager.signalError( e.getMessage() );
		}
		finally
		{
			contexte.close();
		}
	}

	public static void sectionCritiqueDebut()
	{
		WDAPIThread.sectionCritiqueDebut(strings[7]);
	}
	
	/** 
	 * Attend la prise de contrôle de la section critique identifiée par <tt>nomSection</tt>.
	 * <br>Lors de l'obtention de la section critique, la fonction bloque les autres threads de la section critique 
	 * jusqu'à son terme avec SectionCritiqueFin.
	 * @param  nomSection  Nom de la section critique 
	 */
	public static void sectionCritiqueDebut( String nomSection)
    { 
		final Mutex lock = ThreadRegistry.findLock(nomSection, true);
		try
		{
			lock.acquire( -1);
		}
		catch ( InterruptedException e )
		{
			WDErreurManager.signalError( e.getMessage() );
		}
    }
    
    
    public static void sectionCritiqueFin()
    {
    	WDAPIThread.sectionCritiqueFin(strings[7]);
    }
    
    public static void sectionCritiqueFin( String nomSection)
    {
    	final WDContexte contexte = WDContexteManager.openContexte( strings[12] ,  false , false );
		try
		{
			boolean bGlobal = nomSection.equals(strings[7]);
			final Mutex lock = ThreadRegistry.findLock(nomSection, bGlobal);
			if (lock == null)
			{
				WDErreurManager.signalError( MessageFormatter.getMessage( strings[11], nomSection) );
			}

			try
			{
				lock.release(1);
			}
			catch( IllegalStateException e )
			{
				WDErreurManager.signalError( e.getMessage() );
			}
		}
		finally
		{
			contexte.close();
		}
    }
    
    
    public static void semaphoreDetruit(String nomSemaphore)
    {
    	ThreadRegistry.destroySemaphore( nomSemaphore);
    }
    
    
    /** 
     * Réveille les threads en attente sur le verrou du thread identifié par <tt>nomThread</tt>.
     * Si <tt>nomThread</tt> est une chaîne vide, le verrou global est utilisé.
     * @param  nomThread Nom du thread.
     */
    public static void threadEnvoieSignal(String nomThread)
    {
    	final WDContexte contexte = WDContexteManager.openContexte( strings[10] ,  false , false );
		try
		{
			// Si le thread correspond au thread courant, on génère une erreur.
			if ( ThreadRegistry.isCurrentThreadName( nomThread ))
				WDErreurManager.signalError( MessageFormatter.getMessage( strings[9]) );
		
        	Object obj = null;
        	
        	if (nomThread.equals(""))
        	{
        		obj = ThreadRegistry.globalLock;
        	}
        	else
        	{
	    		final WDThreadWL th = ThreadRegistry.findThread( nomThread );
	    		if (th != null)
	    		{
	    			obj = th.getLock();
	    		}
        	}
    		if( obj != null )
    		{
	        	synchronized ( obj )
	        	{
	        		obj.notifyAll();
	        	}    		
    		}
		}
		finally
		{
			contexte.close();
		}
    }
    
    
	private static String decrypt( char[] data )
	{
		int len = data.length;
		for (int i = 0; len > i; ++i) 
		{
			int k = i % 5;
			data[i] ^= (k == 0 ? 80 : k == 1 ? 59 : k == 2 ? 116 : k == 3 ? 48 : 3);
		}
		return new String(data).intern();
	}
	
	private static char[] toXorChars(String s)
	{
		final char[] res = s.toCharArray();
		if(res.length==1)
			res[0] ^= 3;
		return res;
	}
}
