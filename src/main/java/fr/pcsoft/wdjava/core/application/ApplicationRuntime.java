/*
 * Holds one application's run-time state and coordinates its lifecycle: the main project plus
 * extra projects registered by class, the stack of open windows, weakly held named windows,
 * listeners, the current language and charset, and a lifecycle state. startup picks and applies a
 * language, optionally starts telemetry and initializes the main project, while terminate runs the
 * reverse path (term, TERMINATING state, context close, releases, then the subclass hook
 * onTerminate). Lookups of windows, states and collections try the calling context's project
 * first, then every other project through ProjectIterator. Listeners are told of charset,
 * pending-name, language and start events, and of release in reverse order.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exception.CloseException;
import fr.pcsoft.wdjava.core.exception.InitException;
import fr.pcsoft.wdjava.core.service.ServiceMonitor;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.KeyLengthMap;
import fr.pcsoft.wdjava.core.utils.LocaleCharsetMapper;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.core.exception.WDParameterException;
import fr.pcsoft.wdjava.gpw.GpwBootstrap;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowOpenMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class ApplicationRuntime
{
	/**
	 * Message texts used by index in the checks and error logs below.
	 */
	private static final String[] strings = new String[]
	{ decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	, decrypt(toCharArray(""))
	};

	/**
	 * Static, so shared by every instance; stays -1 until setLanguage matches a project language,
	 * then holds a 1-based position in the project's languageIds.
	 */
	private static int currentLanguageIndex = -1;

	private boolean aborted = false;

	/**
	 * Kept in opening order, so the last element is the top window (getTopWindow) and closeWindows
	 * walks it from the end.
	 */
	protected ArrayList<WindowInfo> openWindows = new ArrayList<WindowInfo>(5);

	/**
	 * Changed by enterNesting and exitNesting; openWindow and handleException only end the
	 * application while it is 0.
	 */
	private int nestingLevel = 0;

	protected int windowCounter = 0;

	private int tickCount = 0;

	/**
	 * Created on first putNamedWindow; the weak references let windows be collected, so a lookup
	 * can find a key whose window is already gone.
	 */
	private KeyLengthMap<WeakReference<WindowInfo>> namedWindows = null;

	protected WDProjet mainProject = null;

	/**
	 * Starts as the JVM default charset and is only replaced through setCharset, which rejects
	 * unsupported names.
	 */
	private String charsetName = Charset.defaultCharset().name();

	/**
	 * Created lazily by insertListener; event notifications go first to last, while onRelease goes
	 * last to first.
	 */
	private List<ApplicationComponent> listeners = null;

	private int idCounter = 0;

	private int runMode = 0;

	private String pendingName = null;

	/**
	 * isLaunched, isStartedOrLater and isRunning compare states with compareTo, so they depend on
	 * the declaration order of ApplicationState.
	 */
	private ApplicationState state = ApplicationState.NOT_LAUNCHED;

	/**
	 * Extra projects, at most one instance per class, created on the first registerProject; the
	 * main project is not added here and findProject only searches this list.
	 */
	List<WDProjet> projects = null;

	/**
	 * Restores an obfuscated string: each char is XORed with a key cycling over five values.
	 */
	private static String decrypt(char[] e)
	{
		int nbChar = e.length;
		for (int i = 0; nbChar > i; i++)
		{
			int pos = i % 5;
			e[i] = (char) (e[i] ^ (pos == 0 ? 8 : pos == 1 ? 17 : pos == 2 ? 33 : pos == 3 ? 63 : 121));
		}
		return new String(e).intern();
	}

	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 121;
		return chars;
	}

	/**
	 * A class already registered returns true without a second instance; a new one must declare
	 * its resources and initialize before it is added, so any exception (including from
	 * newInstance) leaves the list unchanged and returns false.
	 */
	public final boolean registerProject(Class<? extends WDProjet> iProject)
	{
		DebugLog.check(iProject, this.mainProject, strings[2]);
		try
		{
			if (projects != null)
			{
				for (final WDProjet project : projects)
				{
					if (project.getClass() == iProject)
					{
						return true;
					}
				}
			}
			else
			{
				projects = new LinkedList<WDProjet>();
			}
			final WDProjet nProject = iProject.newInstance();
			nProject.declarerRessources();
			nProject.initialize();
			projects.add(nProject);
			return true;
		}
		catch (Exception e)
		{
			DebugLog.error(strings[3], e);
			return false;
		}
	}

	public final void openWindow(String iFirstWindow, WDObjet ... iParams)
	{
		try
		{
			// A null name means the project's first window; an empty one means there is no window
			// to open, which ends the application when not nested and still running.
			if (iFirstWindow == null)
			{
				iFirstWindow = mainProject.getNomPremiereFenetre();
			}
			if (!StringUtils.isEmpty(iFirstWindow))
			{
				mainProject.ouvre(WindowOpenMode.NON_MODALE, iFirstWindow, iParams);
			}
			else
			{
				if (getNesting() == 0 && isRunning())
				{
					terminate(true);
				}
			}
		}
		catch (Throwable t)
		{
			// Any failure, even an Error, is handed to the error manager instead of reaching the
			// caller.
			WDErreurManager.handle(t);
		}
	}

	public final void closeWindows(boolean bNoEvent, WindowInfo iExclude)
	{
		// Index-based from the end closes the newest window first and stays valid if closing a
		// window shrinks the list; a close failure does not stop the others.
		for(int i = openWindows.size(); i > 0;i--)
		{
			WindowInfo window = openWindows.get(i - 1);
			if (window != null && window.estOuverte() && window != iExclude)
			{
				try
				{
					window.ferme(true, bNoEvent, null);
				}
				catch (CloseException e)
				{
					// ignored, the remaining windows are still closed
				}
			}
		}
	}

	public final void clearPendingName()
	{
		pendingName = null;
	}

	/**
	 * Looks iWindevLanguageID up in the project's languageIds; on a match it stores the 1-based
	 * index, returns at once when it is already current, switches the charset only outside ANSI
	 * mode and reloads messages. Otherwise ib allows one try with a related ID before falling back
	 * to the project's default language. Example: 4 absent with ib true tries 3 with ib false; if
	 * 3 is absent too, it maps to 2, but ib is false, so the default language is used.
	 */
	public synchronized void setLanguage(int iWindevLanguageID, boolean ib)
	{
		WDProjet proj = getMainProject();
		DebugLog.check(proj, strings[9]);
		if (proj == null)
			return;

		int max = proj.languageIds.length;
		for (int i = 1; i <= max; i++)
		{
			if (proj.languageIds[i - 1] == iWindevLanguageID)
			{
				if (currentLanguageIndex == i)
					return;
				currentLanguageIndex = i;
				if (!proj.isModeAnsi())
				{
					int ansiLanguageID = proj.ansiLanguageIds[i - 1];
					try
					{
						// A charset failure is only logged; the language index already changed and
						// messages are still reloaded.
						setCharset(LocaleCharsetMapper.getCharset(ansiLanguageID));
					}
					catch (WDParameterException e)
					{
						DebugLog.error(strings[10], e);
					}
				}
				MessageFormatter.reload();
				return;
			}
		}
		// Language not in the project: try a related language, then the project's default one
		int langaugeID;
		switch (iWindevLanguageID)
		{
			case 2:
				langaugeID = 3;
				break;
			case 3:
				langaugeID = 2;
				break;
			case 4:
				langaugeID = 3;
				break;
			case 9:
				langaugeID = 5;
				break;
			case 10:
				langaugeID = 3;
				break;
			case 15:
				langaugeID = 14;
				break;
			case 22:
				langaugeID = 23;
				break;
			case 30:
				langaugeID = 3;
				break;
			case 45:
				langaugeID = 7;
				break;
			default:
				langaugeID = iWindevLanguageID;
				break;
		}
		// A mapped ID differs from the input, so ib decides between trying it once or going to the
		// default; an unmapped ID goes straight to the default.
		if (langaugeID != iWindevLanguageID)
		{
			if (ib)
			{
				this.setLanguage(langaugeID, false);
			}
			else
			{
				int defaultLanguage = LocaleCharsetMapper.fromProjectLanguage(proj.getDefaultLanguage());
				this.setLanguage(defaultLanguage, ib);
			}
		}
		else
		{
			int defaultLanguage = LocaleCharsetMapper.fromProjectLanguage(proj.getDefaultLanguage());
			this.setLanguage(defaultLanguage, ib);
		}

	}

	public final Iterator<WindowInfo> iterateWindows()
	{
		return openWindows == null ? null : openWindows.iterator();
	}

	/**
	 * Releases each extra project, then every context, then notifies listeners in reverse order of
	 * registration.
	 */
	private void releaseProjects()
	{
		if (projects != null)
		{
			for (final WDProjet project : projects)
			{
				project.release();
			}
		}
		WDContexteManager.getInstance().releaseAll();
		if (listeners != null)
		{
			for (int i = listeners.size() - 1; i >= 0; i--)
			{
				listeners.get(i).onRelease();
			}
		}
	}

	/**
	 * Refuses without a main project or once past STARTING, and does not change the state itself.
	 * The language comes from the system locale or the project default, with related-language
	 * fallback allowed; in GPW front mode prepareStart must succeed before the project
	 * initializes, and an InitException gives false.
	 */
	public boolean startup()
	{
		WDProjet proj = getMainProject();
		if (proj == null || isStartedOrLater())
			return false;
		proj.declarerRessources();

		int language = proj.isUseSystemLanguageOnStartup() ? LocaleCharsetMapper.fromLocale(Locale
						.getDefault()) : LocaleCharsetMapper.fromProjectLanguage(proj.getDefaultLanguage());
		setLanguage(language, true);

		// Telemetry starts only when the TLM configuration flag is set.
		if (AppConfig.getBoolean(ConfigSection.TLM, strings[0], false))
		{
			WDTelemetrie.getInstance().start(null);
		}

		if (GpwBootstrap.isEnabled())
		{
			if (GpwBootstrap.isFrontMode() && !prepareStart())
				return false;
		}
		try
		{
			proj.initialize();
			return true;
		}
		catch (InitException ex)
		{
			return false;
		}
	}

	/**
	 * The calling context's project wins; the others are searched in ProjectIterator order,
	 * skipping it, and the first match is returned, or null.
	 */
	public final IWDEtat findState(String iEtatName)
	{
		WDProjet exec = WDAppelContexte.getContexte().getProjet();
		if (exec != null)
		{
			IWDEtat etat = exec.findEtat(iEtatName);
			if (etat != null)
				return etat;
		}
		for (Iterator<WDProjet> ecProjets = new ProjectIterator(this); ecProjets
						.hasNext();)
		{
			WDProjet s = ecProjets.next();
			if (s != exec)
			{
				IWDEtat etat = s.findEtat(iEtatName);
				if (etat != null)
					return etat;
			}
		}
		return null;
	}

	/**
	 * Rejects an empty or unsupported name before storing it, so charsetName only changes to a
	 * usable charset; listeners hear of it afterwards in registration order.
	 */
	public final void setCharset(String iAnsiCharset) throws WDParameterException
	{
		if (iAnsiCharset.isEmpty() || !Charset.isSupported(iAnsiCharset))
		{
			throw new WDParameterException(MessageFormatter.getMessage(strings[8], new String[0]));
		}
		charsetName = iAnsiCharset;
		if (listeners != null)
		{
			for (final ApplicationComponent l : listeners)
			{
				l.onCharsetChanged(iAnsiCharset);
			}
		}
	}

	public abstract String getAppName();

	public abstract ServiceMonitor getServiceMonitor(boolean ca);

	public abstract boolean isReady();

	protected abstract void onTerminate();

	public abstract File getFileDir();

	public abstract boolean isUiMode();

	public abstract String getDirectory();

	/**
	 * iTerminateMainEarly lets the main project's term run before the state changes to
	 * TERMINATING.
	 */
	public void terminate(boolean iTerminateMainEarly)
	{
		if (iTerminateMainEarly && mainProject != null)
		{
			mainProject.term();
		}

		setState(ApplicationState.TERMINATING);

		WDContexte contexte = WDAppelContexte.getContexte();
		contexte.close();

		// Only Android closes the remaining windows here, with close events.
		if (DeviceInfo.getPlatform() == PlatformType.ANDROID)
		{
			this.closeWindows(false, null);
		}

		// A release failure is only logged so that onTerminate still runs.
		try
		{
			if (mainProject != null)
			{
				mainProject.release();
			}
			this.releaseProjects();
		}
		catch (Exception e)
		{
			DebugLog.error(strings[7], e);
		}

		onTerminate();
	}

	protected abstract boolean prepareStart();

	/**
	 * Once CRASHED the state never changes again; the check only logs the transition.
	 */
	protected final void setState(ApplicationState iNewState)
	{
		DebugLog.check(this.state, iNewState, strings[1]);
		if (isCrashed())
		{
			return;
		}
		state = iNewState;
	}

	public void putNamedWindow(String iName, WindowInfo iWnd)
	{
		if (namedWindows == null)
		{
			// Capacity 16 when first needed.
			namedWindows = new KeyLengthMap<WeakReference<WindowInfo>>(16);
		}
		namedWindows.put(iName, new WeakReference<WindowInfo>(iWnd));
	}

	/**
	 * Unlike clearPendingName and takePendingName, this notifies listeners, even when the new
	 * value is null.
	 */
	public final void setPendingName(String pendingName)
	{
		this.pendingName = pendingName;
		if (this.listeners != null)
		{
			for (final ApplicationComponent l : this.listeners)
			{
				l.onPendingNameChanged(this.pendingName);
			}
		}
	}

	public final void notifyLanguage(int iWindevIndex)
	{
		if (this.listeners != null)
		{
			for (final ApplicationComponent l : this.listeners)
			{
				l.onLanguageChanged(iWindevIndex);
			}
		}
	}


	/**
	 * Same search order as findState; ci is passed through to each project's getFenetre.
	 */
	public final WindowInfo findWindow(String iWindowName, boolean ci)
	{
		WDProjet exec = WDAppelContexte.getContexte().getProjet();
		if (exec != null)
		{
			WindowInfo wnd = exec.getFenetre(iWindowName, ci);
			if (wnd != null)
				return wnd;
		}
		for (Iterator<WDProjet> iPrj = new ProjectIterator(this); iPrj
						.hasNext();)
		{
			WDProjet s = iPrj.next();

			if (s != exec)
			{
				WindowInfo wnd = s.getFenetre(iWindowName, ci);
				if (wnd != null)
					return wnd;
			}
		}
		return null;
	}

	/**
	 * @return -1 while not set, otherwise the 1-based index in the project's languages
	 */
	public final int getCurrentLanguageIndex()
	{
		return currentLanguageIndex;
	}

	/**
	 * Same search order as findState and findWindow.
	 */
	public final WDCollProc findCollection(String iCollName)
	{
		WDProjet exec = WDAppelContexte.getContexte().getProjet();
		if (exec != null)
		{
			WDCollProc coll = exec.getCollectionByName(iCollName);
			if (coll != null)
				return coll;
		}
		for (Iterator<WDProjet> ecProjets = new ProjectIterator(this); ecProjets
						.hasNext();)
		{
			WDProjet s = ecProjets.next();
			if (s != exec)
			{
				WDCollProc coll = s.getCollectionByName(iCollName);
				if (coll != null)
					return coll;
			}
		}
		return null;
	}

	public final boolean containsWindow(final WindowInfo iWnd)
	{
		return openWindows != null && openWindows.indexOf(iWnd) >= 0;
	}

	/**
	 * iPos is clamped into 0..size, so with two listeners 7 appends at index 2 and -3 inserts at
	 * index 0.
	 */
	public final void insertListener(int iPos, ApplicationComponent iList)
	{
		if (listeners == null)
		{
			listeners = new ArrayList<ApplicationComponent>();
		}
		if (iPos < 0)
			iPos = 0;
		if (iPos > listeners.size())
		{
			iPos = listeners.size();
		}
		listeners.add(iPos, iList);
	}

	/**
	 * @param iEx exception to process
	 */
	public final void handleException(WDException iEx)
	{
		// Ignored while nested, before start, or while an active service monitor exists; otherwise
		// a given exception is rethrown and a null one ends the application.
		if (getNesting() != 0)
			return;
		if(!isStartedOrLater())
			return;
		ServiceMonitor monitor = getServiceMonitor(false);
		if (monitor != null && monitor.isActive())
			return;
		if (iEx != null)
			throw iEx;
		terminate(true);
	}

	/**
	 * @param iWnd window to forget
	 */
	public void removeWindow(WindowInfo iWnd)
	{
		// The result of remove goes to the check, so removing an unknown window is reported;
		// windowCounter is not decremented.
		DebugLog.check(this.openWindows.remove(iWnd), strings[6]);
	}

	/**
	 * Reads and clears the pending name without notifying listeners.
	 */
	public final String takePendingName()
	{
		String pending = this.pendingName;
		clearPendingName();
		return pending;
	}

	/**
	 * @param iProject project main class
	 * @return true if project created, false otherwise
	 */
	protected boolean createProject(Class<? extends WDProjet> iProject)
	{
		// Only one main project may be created; a second call throws, while a failed instantiation
		// is logged and returns false.
		if (mainProject != null)
		{
			throw new IllegalStateException(strings[5]);
		}
		try
		{
			mainProject = iProject.newInstance();
		}
		catch (Exception e)
		{
			DebugLog.error(strings[4], e);
			return false;
		}

		return true;
	}

	public final WDProjet getMainProject()
	{
		return mainProject;
	}

	public void setRunMode(int runMode)
	{
		this.runMode = runMode;
	}

	public final void addListener(ApplicationComponent iList)
	{
		int trueLisetenerNbre = 0;
		if (listeners != null)
		{
			trueLisetenerNbre = listeners.size();
		}
		// Inserting at the current size appends, so listeners are notified in the order they were
		// added.
		insertListener(trueLisetenerNbre, iList);
	}

	/**
	 * @param iWindow new window
	 */
	public void addWindow(WindowInfo iWindow)
	{
		// Counts every window ever added; removing windows does not lower it.
		windowCounter++;
		openWindows.add(iWindow);
	}

	/**
	 * @param iKey open window key
	 */
	public boolean hasNamedWindow(String iKey)
	{
		return namedWindows != null && namedWindows.containsKey(iKey);
	}

	public final void markCrashed()
	{
		this.setState(ApplicationState.CRASHED);
	}

	public int getRunMode()
	{
		return runMode;
	}

	/**
	 * Synchronized so concurrent callers get distinct values; the first ID returned is 1.
	 */
	public synchronized int allocateId()
	{
		return ++idCounter;
	}

	public final boolean isAborted()
	{
		return aborted;
	}

	public final boolean isLaunched()
	{
		return state.compareTo(ApplicationState.NOT_LAUNCHED) > 0;
	}

	public final void removeListener(ApplicationComponent iList)
	{
		if (listeners != null)
			listeners.remove(iList);
	}

	public final void notifyStarted()
	{
		if (this.listeners != null)
		{
			for (final ApplicationComponent l : this.listeners)
			{
				l.onStarted();
			}
		}
	}

	public final boolean isInBackground()
	{
		return state == ApplicationState.BACKGROUND;
	}

	public final Iterator<WDProjet> iterateProjects()
	{
		return new ProjectIterator(this);
	}

	public void incrementTickCount()
	{
		tickCount++;
	}

	public final boolean isCrashedOrTerminating()
	{
		return state == ApplicationState.CRASHED || state == ApplicationState.TERMINATING;
	}

	public synchronized int getCurrentLanguageId()
	{
		// An unset (-1) or out-of-range index falls back to the project's first language; index 2
		// yields languageIds[1].
		return currentLanguageIndex > 0 && currentLanguageIndex <= mainProject.languageIds.length ? mainProject.languageIds[currentLanguageIndex - 1]
						: mainProject.languageIds[0];
	}

	/**
	 * Null when the name was never stored or its window has been collected.
	 */
	public WindowInfo getNamedWindow(String iKey)
	{
		if (namedWindows != null)
		{
			WeakReference<WindowInfo> ref = namedWindows.get(iKey);
			if (ref != null)
				return ref.get();
		}
		return null;
	}

	public final void markAborted()
	{
		aborted = true;
	}

	public WDProjet findProject(Class<? extends WDProjet> iProject)
	{
		if (projects != null)
		{
			for (final WDProjet p : projects)
			{
				if (p.getClass() == iProject)
					return p;
			}
		}
		return null;
	}

	public final WindowInfo getTopWindow()
	{
		return openWindows.size() > 0 ? openWindows.get(openWindows.size() - 1) : null;
	}

	public final String getCharsetName()
	{
		return charsetName;
	}

	public final int getTickCount()
	{
		return tickCount;
	}

	public final boolean isStartedOrLater()
	{
		return state.compareTo(ApplicationState.STARTING) > 0;
	}

	public void enterNesting()
	{
		nestingLevel++;
	}

	public int getNesting()
	{
		return nestingLevel;
	}

	public boolean isRunning()
	{
		// True from any launched state up to, but not including, TERMINATING and later states.
		return state != ApplicationState.NOT_LAUNCHED && state.compareTo(ApplicationState.TERMINATING) < 0;
	}

	public final boolean isCrashed()
	{
		return state == ApplicationState.CRASHED;
	}

	public final void exitNesting()
	{
		nestingLevel--;
	}

	public final int getWindowCounter()
	{
		return windowCounter;
	}

	public void removeNamedWindow(String iTitle)
	{
		if (namedWindows != null)
		{
			namedWindows.remove(iTitle);
		}
	}

	/** True from the start of the application until it terminates. */
	public final boolean isActive()
	{
		return isLaunched() && !isCrashedOrTerminating();
	}

	public final boolean isInForeground()
	{
		return state == ApplicationState.FOREGROUND;
	}

	/** The application's name ("" here; the Android runtime reads it from the project). */
	public String getApplicationName()
	{
		return "";
	}

	private int delaiAttente = 0;
	private int sessionActive = 0;

	/**
	 * Delegates to ApplicationRuntime2, so callers get that subtype.
	 */
	public static ApplicationRuntime2 getInstance() {
		return ApplicationRuntime2.getInstance();
	}

	/** A flag of the active session (0: none), set while a long operation keeps the application busy. */
	public int getActiveSessionFlag() {
		return sessionActive;
	}

	/** How long (ms) the application may stay busy before it is considered not answering. */
	public void setWaitTime(int delai) {
		delaiAttente = delai;
	}

	public final void setException(WDException iEx)
	{
		// Same path as handleException, including the cases where nothing happens.
		handleException(iEx);
	}

	/** = getCurrentLanguageId(): the WL number of the language being used. */
	public int getCurrentLanguage()
	{
		return getCurrentLanguageId();
	}

	/** Opens that window (nothing when it is null). */
	public final void openWindow(WindowInfo window, WDObjet[] iParams)
	{
		if (window != null)
		{
			// Goes through the name overload, so the window is opened by its name in the main
			// project.
			openWindow(window.getNomFenetre(), iParams);
		}
	}
}
