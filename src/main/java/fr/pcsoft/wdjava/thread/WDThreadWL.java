package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.service.ServiceMonitor;
import fr.pcsoft.wdjava.notification.WDNotification2;

/**
 * The Class WDThreadWL.
 * 
 */
public final class WDThreadWL extends WDBaseThread {
	private static final String[] messages = { decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")) };

	/** The m_callback. */
	private WDCallback m_callback;

	/** The m_parametres. */
	private WDObjet[] m_parametres = null;

	/** The m_nbRepetition. */
	protected int m_nbRepetition = 1;

	/** The m_delai. */
	private long m_delai = 0;

	private boolean m_enPause = false;

	private final Object m_verrouCourant = new Object();

	/** Vrai lorsqu'une notification a été confiée au moniteur de service. */
	private boolean m_actif = false;

	/**
	 * Dispatch event.
	 * 
	 * @param typeEvent
	 *            the type event
	 * @return true, if successful
	 */
	@Override
	public boolean dispatchEvent(int typeEvent) {
		WDContexte contexte = getContextManager().getContexte(WDContexte.class);
		if (contexte.handleThreadEvent(typeEvent, this)) {
			ThreadRegistry.unregisterThread(this);
			return true;
		}
		return false;
	}

	/**
	 * Checks if is actif.
	 * 
	 * @return true, if is actif
	 */
	public final boolean isRunning() {
		return m_actif;
	}

	/**
	 * Set the repeat count.
	 * 
	 * @param nbRepetition
	 *            the new nb repetition
	 */
	public final void setRepeatCount(int nbRepetition) {
		m_nbRepetition = nbRepetition;
	}

	/**
	 * Schedule notification.
	 * 
	 * @param notification
	 *            the notification
	 * @throws WDException2
	 *             si la notification ne peut pas être associée au thread
	 */
	public final void scheduleNotification(WDNotification2 notification)
			throws WDException2 {
		if (m_owner != null) {
			throw new WDException2(
					MessageFormatter.format(messages[0]),
					MessageFormatter.format(messages[1]));
		}

		ApplicationRuntime2 owner = ApplicationRuntime2.getInstance();
		ServiceMonitor serviceMonitor = owner.getServiceMonitor(false);
		if (serviceMonitor != null) {
			m_actif = true;
			serviceMonitor.addNotification(notification);
		} else {
			throw new WDException2(
					MessageFormatter.format(messages[0]),
					MessageFormatter.format(messages[2]));
		}
	}

	public final void setPersistentNotification(WDNotification2 notification) throws WDException2 {
		scheduleNotification(notification);
	}

	/**
	 * Run.
	 */
	@Override
	protected void runLoop() {
		for (int i = 1; i <= m_nbRepetition; i++) {
			if (i > 1 && m_delai > 0) {
				try {
					Thread.sleep(m_delai);
				} catch (InterruptedException e) {
					// interruption ignorée : la répétition continue
				}
			}
			m_callback.execute(m_parametres);
			if (i == Integer.MAX_VALUE) {
				i = 1;
			}
		}
	}

	/**
	 * On stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (m_actif) {
			m_actif = false;
			if (!ThreadRegistry.isAnyPaused()) {
				ApplicationRuntime2 owner = ApplicationRuntime2.getInstance();
				ServiceMonitor serviceMonitor = owner.getServiceMonitor(false);
				if (serviceMonitor != null) {
					serviceMonitor.stopService();
				}
				owner.setException(null);
			}
		}
	}

	/**
	 * On finish.
	 */
	@Override
	public synchronized void onFinish() {
		super.onFinish();
		// the thread leaves the table of running threads once it has ended
		ThreadRegistry.unregisterThread(this);
		if (m_callback != null) {
			m_callback.release();
		}
		m_parametres = null;
	}

	/**
	 * Constructeur.
	 * 
	 * @param nomThread
	 *            nom du thread wl
	 * @param callback
	 *            un callback d'une procédure locale ou d'une classe
	 * @param parametres
	 *            les param
	 * @param nbRepetitions
	 *            nombre de répétitions
	 * @param delai
	 *            delai entre les répétitions
	 */
	public WDThreadWL(String nomThread, WDCallback callback,
			WDObjet[] parametres, int nbRepetitions, long delai) {
		super(nomThread, null);

		m_callback = callback;
		m_parametres = parametres;
		m_nbRepetition = Math.abs(nbRepetitions);
		m_delai = Math.abs(delai);

		WDParametre.traiterParametreTraitementNonBloquant(m_parametres);
	}

	public synchronized int isSuspended() {
		return m_enPause ? 1 : 0;
	}

	/**
	 * Resumes the specified thread.
	 */
	@SuppressWarnings("deprecation")
	public synchronized void resumeThread() {
		if (m_enPause) {
			m_enPause = false;
			resume();
		}
	}

	/**
	 * Suspends the thread.
	 */
	@SuppressWarnings("deprecation")
	public synchronized void suspendThread() {
		if (isAlive() && !m_enPause){
			m_enPause = true;
			suspend();
		}
	}

	/**
	 * Callback à exécuter au démarrage du thread.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Demarre.
	 */
	@Override
	public synchronized void begin() {
		start();
	}

	/**
	 * Valeur.
	 * 
	 * @return the wD objet
	 */
	@Override
	public WDObjet getValue() {
		return null;
	}

	/**
	 * @return le verrou sur le thread courant.
	 */
	public final Object getLock() {
		return m_verrouCourant;
	}

	public WDCallback getCallback() {
		return m_callback;
	}

	private static String decodeString(char[] data) {
		final char masks[] = { 54, 34, 16, 60, 8 };
		for (int i = 0, length = data.length; i < length; i++) {
			data[i] ^= masks[i % masks.length];
		}
		return new String(data).intern();
	}

	private static char[] toXorChars(String s) {
		char[] data = s.toCharArray();
		if (data.length == 1) {
			data[0] ^= 8;
		}
		return data;
	}
}
