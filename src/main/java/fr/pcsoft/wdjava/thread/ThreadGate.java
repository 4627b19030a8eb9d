package fr.pcsoft.wdjava.thread;

/**
 * Encapsulation d'un objet Wait/Notify
 */
public class ThreadGate {
	private boolean signaled = false;
	private boolean autoReset = true;
	
	private int waiterCount = 0;
	
	/**
	 * Constructeur.
	 * @param autoReset true si reset automatique.
	 * @param initialState <code>true</code> si initialement activé.
	 */
	public ThreadGate(boolean autoReset,boolean initialState) {
		this.signaled = initialState;
		this.autoReset = autoReset;
	}
	
	/**
	 * Libère tous les threads qui sont en attente sur le verrou.
	 * Ne change pas l'état du verrou. Les exécutions en attente seront reprises.
	 */
	public synchronized void release() {
		notifyAll();
		waiterCount = 0;
	}
	
	/**
	 * Met le signal à l'état Set ou Reset.
	 * <br>La libération des threads dépend du mode (AutoReset ou manuel).
	 * @param n 1 pour Reset, 2 pour libérer les threads en attente sans garder le signal, toute autre valeur pour Set.
	 */
	public synchronized void signal(int n) {
		switch(n) {
		case 1:	
			signaled = false;
			break;
		case 2:
			if (autoReset ) {
				if (waiterCount > 0) {
					notify();
					waiterCount--;
				}
			} else  {
				notifyAll();
				waiterCount = 0;
			}
			signaled = false;
			break;
		default:
			if (autoReset ) {
				if (waiterCount > 0) {
					notify();
					waiterCount--;
					signaled = false;
				} else signaled = true;
			} else  {
				signaled = true;
				notifyAll();
				waiterCount = 0;
			}
			break;
		}
	}
	
	/**
	 * Attend que la barrière soit ouverte ou que le TimeOut passé soit atteind.
	 * @param timeOut la durée max de l'attente.
	 * @return <code>true</code> si le verrou a déclenché l'arrêt de l'attente ou <code>false</code> en TimeOut.
	 * @throws InterruptedException
	 */
	public synchronized boolean await(int timeOut) throws InterruptedException {
		if (!signaled) {
			if (timeOut == 0) {
				return false;	
			}
			waiterCount++;
			boolean woken = ThreadRegistry.waitOn(this,timeOut);
			if (!woken && waiterCount > 0) {
				waiterCount--;
			}
			return woken;
		}
		else {	
			if (autoReset) {
				signaled = false;	
			}
			return true;
		}
	}

	public boolean waitSignal(int timeOut) throws InterruptedException {
		return await(timeOut);
	}

	public void modify(int n) {
		signal(n);
	}
}
