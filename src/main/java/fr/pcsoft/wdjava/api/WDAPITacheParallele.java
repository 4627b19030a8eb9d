/*
 * Exposes parallel-task operations as static entry points: starting a task from a callback, a task
 * object or a task description, chaining work after one task or after a collection of tasks,
 * waiting with an optional timeout, requesting cancellation, and reading or setting the pool size.
 * Each public method opens a context named by an entry of the strings table and releases it in a
 * finally block, either directly or through the overload it delegates to. Most of them hand the
 * work to the shared TaskExecutor instance. The private helpers getTask and getTasks turn
 * arguments into task objects and raise an error through WDErreurManager when an argument or an
 * element is not a task.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.annotation.MultiParameter;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.task.WDDescriptionTacheParallele;
import fr.pcsoft.wdjava.task.WDTacheParallele;
import fr.pcsoft.wdjava.task.TaskExecutor;

public class WDAPITacheParallele {

	/**
	 * Picks how to run the argument: a ready task object goes to submitTask, a task description
	 * goes to submitDescription, and anything else runs as a callback with an empty argument array
	 * and a count of zero.
	 */
	public static final WDObjet tacheParalleleExecute(WDCallback2 pcallback2WDRef) {
		// The context is opened before any type check, so the finally block releases it on every
		// exit, including the early returns.
		final WDContexte cx = WDContexteManager.openContexte(strings[0],true,false);
		try {
			WDTacheParallele	wdCallBacksce;
			// checkType is only tried when the callback is also a WDObjet; a callback of another
			// kind falls straight through to the plain call path.
			wdCallBacksce = pcallback2WDRef instanceof WDObjet?((WDObjet)pcallback2WDRef).checkType(WDTacheParallele.class):null;
			if( wdCallBacksce!=null ) {
				return TaskExecutor.getInstance().submitTask(wdCallBacksce);
			}
			WDDescriptionTacheParallele wdTemp;
			wdTemp = pcallback2WDRef instanceof WDObjet?((WDObjet)pcallback2WDRef).checkType(WDDescriptionTacheParallele.class):null;
			if( wdTemp!=null ) {
				return TaskExecutor.getInstance().submitDescription(wdTemp);
			}
			return TaskExecutor.getInstance().submitCall(pcallback2WDRef, new WDObjet[0], 0);
		} finally {
			cx.release();
		}						

	}

	/**
	 * Delegates with a count of zero, the same count the argument-free form passes alongside its
	 * empty array.
	 */
	@MultiParameter
	public static final WDObjet tacheParalleleExecute(WDCallback2 pcallback2WDRef, WDObjet[] param) {
		return tacheParalleleExecute(pcallback2WDRef, param,0);
	}

	@MultiParameter
	public static final WDObjet tacheParalleleExecute(WDCallback2 pcallback2WDRef, WDObjet[] param, int nbParams) {
		final WDContexte cx = WDContexteManager.openContexte(strings[0],true,false);
		try {
			return TaskExecutor.getInstance().submitCall(pcallback2WDRef , param, nbParams);
		} finally {
			cx.release();
		}
	}

	/**
	 * Chains work after a single predecessor named by cpt; getTask raises an error when cpt is not
	 * a task.
	 */
	public static final WDObjet tacheParalleleExecuteApres(WDObjet cpt,WDCallback2 pcallback2WDRef) {
		final WDContexte cx = WDContexteManager.openContexte(strings[3],true,false);
		try {
			WDTacheParallele	wdCallBacksce;
			wdCallBacksce = getTask(cpt);
			
			// The predecessor is wrapped in a one-element array before wdCallBacksce is reused for
			// the callback check, because reassigning the variable first would lose it.
			WDTacheParallele[] tacheparallele =	new WDTacheParallele[] {wdCallBacksce};
			wdCallBacksce = pcallback2WDRef instanceof WDObjet?((WDObjet)pcallback2WDRef).checkType(WDTacheParallele.class):null;
			if( wdCallBacksce!=null ) {
				// The trailing true is also passed by the ExecuteApresUne forms, while the
				// ExecuteApresToutes forms pass false; that flag is the only argument separating
				// the two families.
				return TaskExecutor.getInstance().submitWithContinuation(tacheparallele, wdCallBacksce, true);
			}
			WDDescriptionTacheParallele wdTemp;
			wdTemp = pcallback2WDRef instanceof WDObjet?((WDObjet)pcallback2WDRef).checkType(WDDescriptionTacheParallele.class):null;
			if( wdTemp!=null ) {
				return TaskExecutor.getInstance().submitDescribedWithContinuation(tacheparallele, wdTemp, true);
			}
			return TaskExecutor.getInstance().submitCallWithContinuation(tacheparallele, pcallback2WDRef, new WDObjet[0], 0, true);
		} finally {
			cx.release();
		}
	}

	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApres(WDObjet cpt,WDCallback2 pcallback2WDRef, WDObjet[] wdObjas) {
		return tacheParalleleExecuteApres(cpt, pcallback2WDRef, wdObjas, 0);
	}

	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApres(WDObjet cpt,WDCallback2 pcallback2WDRef, WDObjet[] wdObjas, int nbParams) {
		final WDContexte cx = WDContexteManager.openContexte(strings[3],true,false);
		try {
			WDTacheParallele	wdCallBacksce;
			wdCallBacksce = getTask(cpt);
			return  TaskExecutor.getInstance().submitCallWithContinuation(new WDTacheParallele[] {wdCallBacksce}, pcallback2WDRef, wdObjas, nbParams, true);
		} finally {
			cx.release();
		}
	}

	/**
	 * Uses the same three-way dispatch as the single-predecessor form, but the predecessors come
	 * from a collection through getTasks.
	 */
	public static final WDObjet tacheParalleleExecuteApresUne(WDObjet cpt,WDCallback2 pcallback2WDRef) {
		final WDContexte cx = WDContexteManager.openContexte(strings[6],true,false);
		try {
			WDTacheParallele	wdCallBacksce;
			wdCallBacksce = pcallback2WDRef instanceof WDObjet?((WDObjet)pcallback2WDRef).checkType(WDTacheParallele.class):null;
			if( wdCallBacksce!=null ) {
				// getTasks runs only inside the branch that is taken, so the collection is
				// converted once per call.
				return TaskExecutor.getInstance().submitWithContinuation(getTasks(cpt), wdCallBacksce, true);
			}
			WDDescriptionTacheParallele wdTemp;
			wdTemp = pcallback2WDRef instanceof WDObjet?((WDObjet)pcallback2WDRef).checkType(WDDescriptionTacheParallele.class):null;
			if( wdTemp!=null ) {
				return TaskExecutor.getInstance().submitDescribedWithContinuation(getTasks(cpt), wdTemp, true);
			}
			return TaskExecutor.getInstance().submitCallWithContinuation(getTasks(cpt), pcallback2WDRef, new WDObjet[0], 0, true);
		} finally {
			cx.release();
		}

	}

	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApresUne(WDObjet cpt,WDCallback2 pcallback2WDRef, WDObjet[] wdObjas) {
		return tacheParalleleExecuteApresUne(cpt, pcallback2WDRef, wdObjas, 0);
	}

	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApresUne(WDObjet cpt,WDCallback2 pcallback2WDRef, WDObjet[] wdObjas, int nbParams) {
		final WDContexte cx = WDContexteManager.openContexte(strings[11],true,false);
		try {
			return TaskExecutor.getInstance().submitCallWithContinuation(getTasks(cpt), pcallback2WDRef, wdObjas, nbParams, true);
		} finally {
			cx.release();
		}

	}

	/**
	 * Identical to tacheParalleleExecuteApresUne except that false is passed as the final flag to
	 * the executor.
	 */
	public static final WDObjet tacheParalleleExecuteApresToutes(WDObjet cpt,WDCallback2 pcallback2WDRef) {
		final WDContexte cx = WDContexteManager.openContexte(strings[6],true,false);
		try {
			WDTacheParallele	wdCallBacksce;
			wdCallBacksce = pcallback2WDRef instanceof WDObjet?((WDObjet)pcallback2WDRef).checkType(WDTacheParallele.class):null;
			if( wdCallBacksce!=null ) {
				return TaskExecutor.getInstance().submitWithContinuation(getTasks(cpt), wdCallBacksce, false);
			}
			WDDescriptionTacheParallele wdTemp;
			wdTemp = pcallback2WDRef instanceof WDObjet?((WDObjet)pcallback2WDRef).checkType(WDDescriptionTacheParallele.class):null;
			if( wdTemp!=null ) {
				return TaskExecutor.getInstance().submitDescribedWithContinuation(getTasks(cpt), wdTemp, false);
			}
			return TaskExecutor.getInstance().submitCallWithContinuation(getTasks(cpt), pcallback2WDRef, new WDObjet[0], 0, false);
		} finally {
			cx.release();
		}
	}

	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApresToutes(WDObjet cpt,WDCallback2 pcallback2WDRef, WDObjet[] wdObjas) {
		return tacheParalleleExecuteApresToutes(cpt, pcallback2WDRef, wdObjas,0);
	}

	@MultiParameter
	public static final WDObjet tacheParalleleExecuteApresToutes(WDObjet cpt,WDCallback2 pcallback2WDRef, WDObjet[] wdObjas, int nbParams) {
		final WDContexte cx = WDContexteManager.openContexte(strings[6],true,false);
		try {
			return TaskExecutor.getInstance().submitCallWithContinuation(getTasks(cpt), pcallback2WDRef, wdObjas,nbParams, false);
		} finally {
			cx.release();
		}
	}

	/**
	 * Waits on one task, passing null as the timeout on to the two-argument form.
	 */
	public static final WDObjet tacheParalleleAttend(WDObjet pab_cpt) {
		return tacheParalleleAttend(pab_cpt,null);
	}

	public static final WDObjet tacheParalleleAttend(WDObjet pab_cpt,WDObjet pab_timeout) {
		final WDContexte cx = WDContexteManager.openContexte(strings[9],true,false);
		try {
			WDTacheParallele t = getTask(pab_cpt);
			// The timeout is read in centiseconds and multiplied by ten, giving milliseconds; for
			// example, 150 centiseconds becomes 1500.
			return new WDBooleen(TaskExecutor.getInstance().waitForAll(new WDTacheParallele[] {t},ValueConverter.toIntWithUnit(pab_timeout,TimeUnit2.CENTISECOND)*10));
		} catch (WDBaseException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getReturnValue());
		} finally {
			cx.release();
		}
	}

	public static final WDObjet tacheParalleleAttendToutes(WDObjet pab_cpt) {
		return tacheParalleleAttendToutes(pab_cpt, null);
	}

	public static final WDObjet tacheParalleleAttendToutes(WDObjet pab_cpt, WDObjet timeout) {
		final WDContexte cx = WDContexteManager.openContexte(strings[4],true,false);
		try {
			ObjetCollection lst = pab_cpt.checkType(ObjetCollection.class);
			if (lst != null) {
				int taille = (int) lst.getCount();
				// Slots follow the collection order, so array index i holds element i.
				WDTacheParallele[] listCpt = new WDTacheParallele[taille];
				for (int i = 0; i < taille; i++) {
					WDObjet wdObjet = lst.getElementAt(i);
					WDTacheParallele t = wdObjet.checkType(WDTacheParallele.class);
					if (t != null) {
						listCpt[i] = t;																																				
					} else {
						// A non-task element raises the error with message entry strings[1], the
						// same entry getTask uses.
						WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[2],wdObjet.getNomType(),MessageFormatter.getMessage(strings[1])));	
					}
				}
				return new WDBooleen(TaskExecutor.getInstance().waitForAll(listCpt,ValueConverter.toIntWithUnit(timeout,TimeUnit2.CENTISECOND)*10));
			} else {
				// An argument that is not a collection raises the error with message entry
				// strings[5] instead, matching getTasks.
				WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[2],pab_cpt.getNomType(),MessageFormatter.getMessage(strings[5])));	
			}
		} catch (WDBaseException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getReturnValue());
		} finally {
			cx.release();
		}
		// Reached only when the non-collection branch does not leave through an exception.
		return null;
	}

	/**
	 * Cancels the task running on the calling thread rather than a task that is passed in; this is
	 * the only method here that opens its context with false as the second flag.
	 */
	public static final void tacheParalleleAnnule(){
		final WDContexte cx = WDContexteManager.openContexte(strings[7],false,false);
		try {
			ThreadUtils.cancelCurrentTask();
		} finally {
			cx.release();
		}
	}

	/**
	 * Accepts either a collection, where each element gets a cancellation request, or a single
	 * task. Unlike the wait methods, it catches no WDBaseException, so errors reach the caller
	 * after the context is released.
	 */
	public static final void tacheParalleleDemandeAnnulation(WDObjet wdObjet){
		final WDContexte cx = WDContexteManager.openContexte(strings[10],true,false);
		try {
			ObjetCollection lst = wdObjet.checkType(ObjetCollection.class);
			if (lst != null) {
				int taille = (int) lst.getCount();
				for (int i = 0; i < taille; i++) {
					WDObjet listcpt = lst.getElementAt(i);
					WDTacheParallele tache = listcpt.checkType(WDTacheParallele.class);
					if (tache != null) {
						tache.requestCancellation();
					} else {
						WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[2],listcpt.getNomType(),MessageFormatter.getMessage(strings[1])));	
					}
				}
			} else {
				WDTacheParallele t = getTask(wdObjet);
				t.requestCancellation();
			}
		} finally {
			cx.release();
		}
	}

	/**
	 * Only parameter number 1, the executor's maximum pool size, is handled; any other number
	 * yields an empty WDChaine.
	 */
	public static final WDObjet tacheParalleleParametre(int p_nParamNum) {
		final WDContexte cx = WDContexteManager.openContexte(strings[8],true,false);
		try {
			if (p_nParamNum == 1) {
				return new WDEntier4(TaskExecutor.getInstance().getMaximumPoolSize());
			} else {
				return new WDChaine();
			}
		} finally {
			cx.release();
		}
	}

	public static final WDObjet tacheParalleleParametre(int p_nParamNum, WDObjet nouvelleValeur) {
		final WDContexte cx = WDContexteManager.openContexte(strings[8],true,false);
		try {
			if (p_nParamNum == 1) {
				// The result is whatever setPoolSize gives back, wrapped in a WDEntier4.
				return new WDEntier4(TaskExecutor.getInstance().setPoolSize(nouvelleValeur.getInt()));
			} else {
				return new WDChaine();
			}
		} finally {
			cx.release();
		}
	}

	/**
	 * Resolves one task argument; a value that is not a task raises the error built from message
	 * format strings[2] and message entry strings[1].
	 */
	private static final WDTacheParallele getTask(WDObjet wdObjet) {
		WDTacheParallele t = null;
		if (wdObjet != null) {
			t = wdObjet.checkType(WDTacheParallele.class);
		}
		if (t == null) {
			WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[2],wdObjet.getNomType(),MessageFormatter.getMessage(strings[1])));
		}
		return t;
	}

	/**
	 * Converts a collection argument into an array with one slot per element, in collection order;
	 * an element that is not a task, or an argument that is not a collection, raises an error.
	 */
	private static final WDTacheParallele[] getTasks(WDObjet wdObjet) {
		ObjetCollection lst = wdObjet.checkType(ObjetCollection.class);
		if (lst != null) {
			// getCount is cast to int, and the array size is that cast value.
			int taille = (int) lst.getCount();
			WDTacheParallele[] listCpt = new WDTacheParallele[taille];
			for (int i = 0; i < taille; i++) {
				WDObjet listcpt = lst.getElementAt(i);
				WDTacheParallele t = listcpt.checkType(WDTacheParallele.class);
				if (t != null) {
					listCpt[i] = t;
				} else {
					WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[2],listcpt.getNomType(),MessageFormatter.getMessage(strings[1])));	
				}
			}
			return listCpt;
		} else {
			WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[2],wdObjet.getNomType(),MessageFormatter.getMessage(strings[5])));	
		}
		return null;
	}

	/**
	 * Initialise les chaines de caractéres utilisées dans cette classe.
	 */
	private static final String[] strings = {
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars(""))
	};
	
	// Decodes a string stored with a repeating five-value XOR key
	private static String decrypt(final char[] tabS)
	{
		int taille = tabS.length;
		for(int i=0;taille>i;i++)
		{
			// Each character is XORed with one of five values picked by its index modulo 5, so
			// indexes 0, 5 and 10 use the same value.
			tabS[i]^=(char)((i%5)!=0?((i%5)!=1?((i%5)!=2?((i%5)!=3?77:0x37):0x7):0x17):79);
		}
		// intern returns the canonical shared instance, so equal decoded strings are the same
		// object.
		return new String(tabS).intern();
	}
	
	/**
	 * Produces the mutable array that decrypt XORs in place.
	 */
	private static char[] toChars(String val)
	{
		char[] tabC = val.toCharArray();
		// A one-character literal gets an extra XOR with 77 before decrypt, whose index-0 value is
		// then applied on top of it.
		if(tabC.length==1)
		{
			tabC[0]^=(char)77;
		}
		return tabC;
	}
}
