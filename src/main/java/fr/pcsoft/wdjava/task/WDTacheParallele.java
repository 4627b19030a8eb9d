/*
 * Represents a parallel task of the language runtime: it keeps a procedure callback and its
 * parameters in a TaskState, is passed to the TaskExecutor's listeners when started, and runs as a
 * Callable whose future is stored in the state. attachThread and detachThread bind the running
 * thread and hand the task's HF context over to it. The status is computed on demand from the
 * future, the bound thread and the started and cancelRequested flags, and getResult blocks on the
 * future. Copies made by assignment share one state, which equality and hashing follow.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.api.WDAPITacheParallele;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauBase;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.hf.HFContexte;
import fr.pcsoft.wdjava.thread.ThreadTarget;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

/**
 * <p>Title : WDTacheParallele.</p>
 * <p>Description :  Cette classe est la classe principale de la gestion des tâches parallèles
 *
 */
@WDComponentName(name="T\u00e2cheParall\u00e8le")@WDAPIClass(api=WDAPITacheParallele.class)
public class WDTacheParallele extends WDObjectBase implements Callable<WDObjet>, TaskContextProvider {

	/**
	 * Status codes computed by computeState; 1, 2 and 4 each have two names, and the code relies
	 * on the numeric order of the values.
	 */
	public static final int ETAT_PRETE = 1;
	public static final int ETAT_EN_COURS = 3;
	public static final int ETAT_ACHEVEE = 4;
	public static final int ETAT_EN_ANNULATION = 5;
	public static final int ETAT_ANNULEE = 6;
	public static final int ETAT_LANCEE = 1;
	public static final int ETAT_PLANIFIEE = 2;
	public static final int ETAT_FINIE = 4;
	public static final int ETAT_EN_ATTENTE = 2;
	public static final int ETAT_AUCUN = 0;

	/**
	 * Properties listed for the runtime; setProp refuses writes to each of them.
	 */
	public static final EWDPropriete[] SUPPORTED_PROPERTIES = {EWDPropriete.PROP_ANNULEE,EWDPropriete.PROP_ETAT,EWDPropriete.PROP_IDENTIFIANT,EWDPropriete.PROP_TERMINEE,EWDPropriete.PROP_VALEURRENVOYEE};
	public static final ObjectCreator<WDTacheParallele> CREATOR = new TaskFactory();
	/**
	 * Null until a constructor builds it, shared with copies made by setValeur and cleared by
	 * razVariable, so most methods check it first.
	 */
	TaskState state = null;

	public WDTacheParallele() {
		super();
	}

	/**
	 * @param p_pc 
	 */
	public WDTacheParallele(WDCallback2 p_pc) {
		this(p_pc,null,0);
	}

	/**
	 * @param proc
	 * @param params
	 */
	public WDTacheParallele(WDCallback2 proc, WDObjet[] params) {
		this(proc,params,0);
	}

	/**
	 * @param proc
	 * @param params
	 * @param pFlags
	 */
	public WDTacheParallele(WDCallback2 proc, WDObjet[] params,int pFlags) {
		super();
		// The callback is resolved for the number of parameters, 0 when none are given.
		WDCallback callback = WDCallback.getCallback2(proc, params!=null?params.length:0);
		// Prépare les paramètres
		if(params != null) {
			WDParametre.traiterParametreTraitementNonBloquant(params);
		}
		state = new TaskState(callback, pFlags,params,null);
	}

	/**
	 * Construit la tâche à partir d'une description de tâche parallèle.
	 *
	 * @param description la description de la tâche
	 */
	public WDTacheParallele(WDObjet description) {
		// If the value is not a task description, state stays null and the task reports status 0.
		WDDescriptionTacheParallele desc = description.checkType(WDDescriptionTacheParallele.class);
		if(desc != null) {
			WDCallback callback = desc.getCallback();
			int flags = desc.getOptions();
			int nbParams = desc.getNbParameters();
			WDObjet[] params;
			// Parameter values are copied out of the description's array one by one; with none,
			// parameters stay null, as in the callback constructors.
			if(nbParams > 0) {
				params = new WDObjet[nbParams];
				TableauBase tabParams = desc.getParameters();
				for(int i = 0; i < nbParams; i++) {
					params[i] = tabParams.getElementAt(i).getValeur();
				}
			}else {
				params = null;
			}
			state = new TaskState(callback, flags, params, null);
		}
	}

	/**
	 * Permet de récupérer le champ.
	 * 
	 * @return le callback sur la procédure
	 */
	public final WDCallback getCallback() {
		return state!=null?state.callback:null;
	}

	/**
	 * @return l'état interne de la tâche
	 */
	public final TaskState getTaskState() {
		return state;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.WDObjet#getNomType()
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.getLabel(WDTacheParallele.textes[2], new String[0]);
	}

	@Override
	protected int getTypeCode() {
		return 0x801;
	}

	@Override
	public EWDPropriete[] getSupportedProperties() {
		return SUPPORTED_PROPERTIES;
	}

	/**
	 * Permet d'ajouter un thread comme associé à la tâche.
	 * 
	 * @param t le thread à associer
	 */
	final void attachThread(Thread t) {
		if(state!=null) {
			// The thread and the context handover are set under the state lock, so computeState
			// sees them together.
			synchronized (state) {
				// A task binds to one thread at a time; the assertion flags a second attach before
				// a detach.
				DebugLog.assertNull(state.thread, textes[7]);
				state.thread = t;
				if(t instanceof ParallelTaskThread) {
					((ParallelTaskThread) t).attachTask(this);
				}
				DebugLog.assertInstanceOf(t, ParallelTaskThread.class,textes[6]);
				// The HF context moves to the thread's context manager and the state drops it, so
				// detachThread does not release it again.
				if(state.context!=null && t instanceof ThreadTarget) {
					((ThreadTarget) t).getContextManager().attachContext(state.context);
					state.context = null;
				}
			}
		}
	}

	/**
	 * Permet de détacher un thread.
	 * 
	 */
	final void detachThread() {
		if(state!=null) {
			synchronized (state) {
				Thread t = state.thread;
				// For a task thread the context belongs to the thread, so only the reference is
				// cleared; for other threads a context still held here is released.
				if(t instanceof ParallelTaskThread) {
					((ParallelTaskThread) t).releaseTask(this);
					state.context = null;
				}
				state.thread = null;
				if(state.context!=null) {
					state.context.release();
					state.context = null;
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.util.concurrent.Callable#call()
	 */
	@Override
	public WDObjet call() throws Exception {
		try {
			if(state != null) {
				// Exceptions thrown by the procedure are kept by the future, and getResult reports
				// them through raiseException.
				return state.callback.execute(state.parameters);
			}
		}catch(ThreadDeath err) {
			// When the running thread is killed, the stored future is cancelled so the task reads
			// as status 6, and an empty WDVoid is returned.
			synchronized (state) {
				if(state.future != null) {
					state.future.cancel(true);
				}
			}
		}
		return new WDVoid();
	}

	/**
	 * Permet de récupérer le champ.
	 * 
	 * @return l'état de la tâche
	 */
	public final int getStatus() {
		return computeState();
	}

	/**
	 * Méthode permettant de calculer l'état de la tâche.<br>
	 * 
	 * @see #ETAT_AUCUN
	 * @see #ETAT_EN_ATTENTE
	 * @see #ETAT_EN_COURS
	 * @see #ETAT_ACHEVEE
	 * @see #ETAT_ANNULEE
	 * 
	 */
	private int computeState() {
		if(state == null) {
			return ETAT_AUCUN;
		}else {
			synchronized (state) {
				int status = ETAT_AUCUN;
				// First stage, from the future: cancelled gives 6, done gives 4, a bound thread
				// gives 3, otherwise 1 if cancellation was requested or 2 while waiting; without a
				// future the status stays 0.
				if(state.future != null) {
					if(state.future.isCancelled()) {
						status = ETAT_ANNULEE;
					}else if(state.future.isDone()) {
						status = ETAT_ACHEVEE;
					}else if(state.thread != null) {
						status = ETAT_EN_COURS;
					}else if(state.cancelRequested){
						status = ETAT_LANCEE;	
					}else {
						status = ETAT_EN_ATTENTE;
					}
				}
				// Second stage: with started set, 0 and 1 become 6 and 3 becomes 5; without it, no
				// future plus a cancel request gives 1. Example: pending future, bound thread,
				// started set gives 3, then 5.
				if(state.started) {
					if(status <= ETAT_LANCEE) {
						status = ETAT_ANNULEE;
					}else if(status == ETAT_EN_COURS) {
						status = ETAT_EN_ANNULATION;
					}
				}else if(status == ETAT_AUCUN && state.cancelRequested) {
					status = ETAT_LANCEE;
				}
				return status;
			}
		}
	}

	/**
	 * Renvoie <code>vrai</code> si la tâche est dans un état au-delà de "en cours"
	 * et qu'elle n'est plus associée à un thread.
	 */
	public final boolean isFinished() {
		if(state!=null){
			synchronized (state) {
				// Needs a status of 4 to 6 and no bound thread, so a task still bound to its
				// thread does not yet read as finished.
				return getStatus() > ETAT_EN_COURS && state.thread==null;
			}
		}
		return false;
	}


	/**
	 * Sans effet si l'état de la tâche est au-delà de "en cours".
	 * Une tâche pas encore planifiée est transmise à l'exécuteur des tâches.
     */
	public final void start() {
		if(state !=null) {
			synchronized (state) {
				if(state.callback==null) {
					WDErreurManager.raiseError(MessageFormatter.getMessage(WDTacheParallele.textes[0]));
				}
				int status = getStatus();
				// Statuses 4 to 6 are final, so starting again has no effect.
				if(status>ETAT_EN_COURS){
					return;
				}
				// Statuses 0 and 1 pass the task to the executor's listeners; at 2 or 3 only the
				// started flag is set.
				if(status < ETAT_PLANIFIEE) {
					TaskExecutor.getInstance().notifyListeners(this);
				}
				state.started = true;
			}
		}
	}

	/**
	 * Permet de récupérer la valeur renvoyée par la tâche.
	 *
	 * @return la valeur renvoyée par la procédure de la tâche
	 */
	public final WDObjet getResult() {
		WDCallback callback = state!=null?state.callback:null;
		if(callback == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(textes[0]));
			return null;
		}
		int status;
		FutureTask future;
		// Status and future are read together under the lock, while the blocking get runs outside
		// it so other threads can still update the state.
		synchronized (state) {
			status = computeState();
			future = state.future;
		}
		// Status 0 raises the not-started message, statuses 5 and 6 raise error code 2939, and any
		// other status waits on the future.
		if(status != ETAT_AUCUN) {
			if(status != ETAT_EN_ANNULATION && status != ETAT_ANNULEE) {
				DebugLog.assertNotNull(future, textes[3]);
				try {
					// Blocks until the procedure ends; a cancellation during the wait raises the
					// same 2939 error.
					return (WDObjet) future.get();
				}catch(CancellationException e) {
					WDErreurManager.raiseErrorWithCode(2939, new String[]{MessageFormatter.getMessage(textes[4])});
					return null;
				}catch(Exception e) {
					WDErreurManager.raiseException(e);
					return null;
				}
			}
			WDErreurManager.raiseErrorWithCode(2939, new String[]{MessageFormatter.getMessage(textes[4])});
			return null;
		}
		WDErreurManager.raiseError(MessageFormatter.getMessage(textes[5]));
		return null;
	}

	/**
	 * Permet de récupérer le champ.
	 * 
	 * @return l'id de la tâche
	 */
	public final int getId() {
		return state!=null?state.id:0;
	}

	/**
	 * Permet de récupérer le champ.
	 * 
	 * @return les options de la tâche
	 */
	public final int getFlags() {
		return state!=null?state.flags:0;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getValeur()
	 */
	@Override
	public WDObjet getValeur() {
		// A task has no plain value, so reading it as one raises an error naming the type.
		WDErreurManager.raiseError(MessageFormatter.getMessage(textes[11], getNomType()));
		return null;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setValeur(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setValeur(WDObjet p_valeur) {
		// Assigning another task shares its TaskState rather than copying it, so both variables
		// see the same status and compare equal.
		final WDTacheParallele tache = p_valeur.checkType(WDTacheParallele.class);
		if(tache != null) {
			state = tache.state;
		}else {
			super.setValeur(p_valeur);
		}
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#razVariable()
	 */
	@Override
	public void razVariable() {
		// Only detaches this variable; the shared state is not reset.
		state = null;
	}

	@Override
	public void release() {
		if(state != null) {
			// Resets the shared state, which clears callback, parameters and result for every
			// variable holding it.
			state.reset();
		}
	}

	public final void requestCancellation() {
		start();
	}

	public final void requestCancel() {
		if(state != null) {
			// computeState reports this flag as status 1 while no thread is bound.
			state.cancelRequested = true;
		}
	}

	/**
	 * @return <code>vrai</code> ou <code>faux</code>
	 */
	public final boolean isStopped(){
		int status = getStatus();
		// Stopped covers both the cancelling (5) and cancelled (6) statuses.
		return status==ETAT_EN_ANNULATION||status==ETAT_ANNULEE;
	}

	public final  boolean isCancelRequested(){
		return state!=null?state.cancelRequested:false;
	}

	void setPredecessor(WDTacheParallele tache){
		if(state!=null) {
			// The result field holds predecessors here: a single task from this setter, an array
			// from setPredecessors; the assertion expects only one of them to be applied.
			DebugLog.assertNull(state.result, textes[10]);
			state.result = tache;
		}
	}

	/**
	 * @param lst
	 */
	void setPredecessors(List<WDTacheParallele> lst){
		if(state!=null) {
			DebugLog.assertNull(state.result, textes[10]);
			state.result = new WDTableauSimple(lst,new TacheParalleleAllocator());
		}
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getProp(fr.pcsoft.wdjava.core.EWDPropriete)
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch(propriete) {
		case PROP_ANNULEE:
			return new WDBooleen(isStopped());
		case PROP_ETAT:
			return new WDEntier4(getStatus());
		case PROP_IDENTIFIANT:
			return new WDEntier4(getId());
		case PROP_TERMINEE:
			return new WDBooleen(getStatus()==WDTacheParallele.ETAT_ACHEVEE);
		case PROP_VALEURRENVOYEE:
			return getResult();
		case __PROP_MES_TACHES_PARALLELES_PRECEDENTES:
		case __PROP_MA_TACHE_PARALLELE_PRECEDENTE:
			// Both predecessor properties read the stored predecessors, either a single task or an
			// array of them.
			if(state==null || state.result==null) {
				WDErreurManager.raiseError(MessageFormatter.getMessage(textes[8]));
			}
			if(state.result instanceof ObjetCollection){
				if (propriete == EWDPropriete.__PROP_MA_TACHE_PARALLELE_PRECEDENTE) {
					// For the singular property an array of more than one task raises an error;
					// otherwise its first element is returned.
					if( ((ObjetCollection)state.result).getCount() > 1) {
						WDErreurManager.raiseError(MessageFormatter.getMessage(textes[9]));
						return null;
					}
					return ((ObjetCollection)state.result).getElement(0);
				}
			}else if( propriete == EWDPropriete.__PROP_MES_TACHES_PARALLELES_PRECEDENTES) {
				// A single predecessor read as a list is wrapped in a one-element array that
				// replaces the stored value, so later reads return the same array.
				state.result = new WDTableauSimple(Arrays.asList(new WDObjet[]{state.result}),new TacheParalleleAllocator());
			}
			return state.result;
		default:
			return super.getProp(propriete);
		}
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setProp(fr.pcsoft.wdjava.core.EWDPropriete, fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch(propriete) {
		case PROP_ANNULEE:
		case PROP_ETAT:
		case PROP_IDENTIFIANT:
		case PROP_TERMINEE:
		case PROP_VALEURRENVOYEE:
			// Propriétés en lecture seule
			WDErreurManager.raiseError(MessageFormatter.getMessage(textes[1], propriete.getNom()));
			return;
		default:
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public HFContexte getContext() {
		if(state!=null) {
			if(state.context == null) {
				// Created on demand with creation allowed, unlike the constructor, which creates a
				// context only with option 2.
				state.context = WDContexteManager.findContexte(HFContexte.class, true);
			}
			return state.context;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		if(state!=null) {
			// Hashing and equality follow the shared state's identity, so copies that share a
			// state are equal and hash alike.
			return state.hashCode();
		}
		return super.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof WDTacheParallele) {
			return ((WDTacheParallele) obj).state==state;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getClone()
	 */
	@Override
	public WDObjet getClone() {
		return (WDTacheParallele) super.getClone();
	}

	/**
	 * Messages fetched by the index noted on each entry; each is decoded once when the class
	 * loads.
	 */
	private static final String[] textes = new String[] {
		decrypt(toChars("")), //0
		decrypt(toChars("")), //1
		decrypt(toChars("")), //2
		decrypt(toChars("")), //3
		decrypt(toChars("")), //4
		decrypt(toChars("")), //5
		decrypt(toChars("")),  //6
		decrypt(toChars("")),  //7
		decrypt(toChars("")), //8
		decrypt(toChars("")), //9
		decrypt(toChars("")), //10
		decrypt(toChars("")) //11
	};
	private static  String decrypt(char[] pChars) {
		// Each char is XORed with a key chosen by its index modulo 5, and the resulting string is
		// interned.
		for(int i = 0,n=pChars.length; n>i;i++) {
			pChars[i] =  (char) (pChars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 70 : 7 : 17 : 50 : 45));
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pString) {
		char pChars[] = pString.toCharArray();
		if(pChars.length == 1) {
			// A one-character input gets an extra XOR with 70 before decrypt runs.
			pChars[ 0 ] ^= (char)70;
		}
		return(pChars);
	}
}
