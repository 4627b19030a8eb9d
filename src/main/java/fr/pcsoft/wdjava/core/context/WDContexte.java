package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.ExecutionElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

import java.util.ArrayList;

/**
 * The call context of a thread: the stack of the runtime functions and events being run, the window whose code runs,
 * and the last non-fatal error. A runtime function opens it (WDContexteManager.openContexte) when it starts and ends
 * it when it returns (release, under the names its callers use: close, end, liberer, fermer, sortir...).
 */
public class WDContexte implements WDContexteBase {

	public static final WDContexteFactory<WDContexte> CREATOR = new WDContexteCreator();

	private final ArrayList<ExecutionFrame> pile = new ArrayList<ExecutionFrame>();
	private WindowInfo fenetreEnCours = null;
	private WDErreurNonFatale derniereErreur = null;
	private ErrorHandler gestionnaireErreur = null;

	/** Handles the non-fatal errors of the code being run (an error handler declared by the code). */
	public interface ErrorHandler {
		/** @return true when the error was handled */
		boolean onError(WDErreurNonFatale erreur);
	}

	// ---------------------------------------------------------------- functions: begin and end

	/**
	 * A runtime function starts: its name is pushed; ErreurDetectee is cleared.
	 * @param nom the function's name
	 * @param local true when its database accesses are local to the thread
	 * @param partage true when it shares the database with the other threads
	 */
	public void init(String nom, boolean local, boolean partage) {
		pile.add(new ExecutionFrame(nom, null, 0, null));
		WDObjet.setErreurDetectee(false);
	}

	/** The function started by {@link #init} returns. */
	@Override
	public void release() {
		if (!pile.isEmpty()) {
			pile.remove(pile.size() - 1);
		}
		while (!niveauxEtats.isEmpty() && niveauxEtats.get(niveauxEtats.size() - 1) > pile.size()) {
			niveauxEtats.remove(niveauxEtats.size() - 1);
			etats.remove(etats.size() - 1);
		}
	}

	public final void close() {
		release();
	}

	public final void end() {
		release();
	}

	public final void liberer() {
		release();
	}

	public final void fermer() {
		release();
	}

	public final void sortir() {
		release();
	}

	public final void endCall() {
		release();
	}

	public final void endAction() {
		release();
	}

	public final void endExecution() {
		release();
	}

	/** Number of functions and events being run. */
	public final int getLevel() {
		return pile.size();
	}

	/** The innermost function or event being run, or null. */
	public final ExecutionFrame getFrame() {
		return pile.isEmpty() ? null : pile.get(pile.size() - 1);
	}

	/** The name of the innermost function or event ("" when none). */
	public final String getNom() {
		ExecutionFrame frame = getFrame();
		return frame != null && frame.getNom() != null ? frame.getNom() : "";
	}

	public final String getMessageKey() {
		return getNom();
	}

	public final String getContextName() {
		return getNom();
	}

	public final String getProcessName() {
		return getNom();
	}

	/** Checks that a runtime function was started in this context before the database is used. */
	public final void checkCall() {
		if (pile.isEmpty()) {
			pile.add(new ExecutionFrame("", null, 0, null));
		}
	}

	/** Prepares the context before a procedure is looked up by name (nothing to prepare here). */
	public final void preparer() {
	}

	@Override
	public WDContexteBase derive(boolean partage) {
		if (partage) {
			return this;
		}
		WDContexte copie = new WDContexte();
		copie.fenetreEnCours = fenetreEnCours;
		return copie;
	}

	// ---------------------------------------------------------------- events of controls

	/** The event of the given number of a control starts. */
	public void empilerTraitement(int traitement, ObjetFils objet) {
		pile.add(new ExecutionFrame(objet != null ? objet.getName() : "", objet, traitement, null));
	}

	/** The event started by {@link #empilerTraitement} ends. */
	public void depilerTraitement() {
		release();
	}

	/** True while the given event of the given control runs. */
	public boolean isTraitementEnCours(int traitement, ObjetFils objet) {
		for (ExecutionFrame frame : pile) {
			if (frame.getTraitement() == traitement && frame.getObjet() == objet) {
				return true;
			}
		}
		return false;
	}

	/** The control whose event runs (the innermost), or null. */
	public ObjetFils getObjetCourant() {
		for (int i = pile.size() - 1; i >= 0; i--) {
			if (pile.get(i).getObjet() != null) {
				return pile.get(i).getObjet();
			}
		}
		return null;
	}

	public final ObjetFils getCurrentObject() {
		return getObjetCourant();
	}

	public final ObjetFils getChampCourant() {
		return getObjetCourant();
	}

	public final ObjetFils getObjetFils() {
		return getObjetCourant();
	}

	public final String getCurrentObjectName() {
		ObjetFils objet = getObjetCourant();
		return objet != null ? objet.getName() : "";
	}

	/** MoiMême: the control whose event runs. */
	public static ObjetFils getMoiMeme() {
		return WDAppelContexte.getContexte().getObjetCourant();
	}

	/** The element (procedure, event) that runs, or null. */
	public final ExecutionElement getCurrentElement() {
		return getCallerElement(null, 0);
	}

	/**
	 * The element that called the given one, going back the given number of calls from the innermost, or null.
	 */
	public final ExecutionElement getCallerElement(ExecutionElement element, int rang) {
		int vus = 0;
		for (int i = pile.size() - 1; i >= 0; i--) {
			ExecutionElement e = pile.get(i).getElement();
			if (e != null && vus++ == rang) {
				return e;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- window and project

	/** The window whose code runs: the one set by the window, else the window of the control whose event runs. */
	public WindowInfo getFenetreEnCours() {
		if (fenetreEnCours != null) {
			return fenetreEnCours;
		}
		ObjetFils objet = getObjetCourant();
		return objet != null ? objet.getFenetreMere() : null;
	}

	public void setFenetreEnCours(WindowInfo fenetre) {
		fenetreEnCours = fenetre;
	}

	public final WindowInfo getFenetre() {
		return getFenetreEnCours();
	}

	public final WindowInfo getFenetreCourante() {
		return getFenetreEnCours();
	}

	public final WindowInfo getCurrentWindow() {
		return getFenetreEnCours();
	}

	public final WindowInfo getWindow() {
		return getFenetreEnCours();
	}

	/** MaFenêtre: the window whose code runs, as a value. */
	public static WDObjet getMaFenetre() {
		WindowInfo fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		return fenetre instanceof WDObjet ? (WDObjet) fenetre : null;
	}

	/** The project whose code runs. */
	public WDProjet getProjet() {
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		return runtime != null ? runtime.getMainProject() : null;
	}

	public final WDProjet getProject() {
		return getProjet();
	}

	public final WDProjet getProjetEnCours() {
		return getProjet();
	}

	/** True when the strings of the code that runs are not Unicode. */
	public boolean isModeAnsi() {
		WDProjet projet = getProjet();
		return projet != null && projet.isModeAnsi();
	}

	// ---------------------------------------------------------------- errors

	public WDErreurNonFatale getLastError() {
		return derniereErreur;
	}

	/** Keeps the last non-fatal error (ErreurInfo) and sets ErreurDetectee. */
	public void setLastError(WDErreurNonFatale erreur) {
		derniereErreur = erreur;
		WDObjet.setErreurDetectee(erreur != null);
	}

	public boolean hasErrorHandler() {
		return gestionnaireErreur != null;
	}

	/**
	 * Hands a non-fatal error on.
	 * @param mode 0: to the error handler of the code, if any; 1: the default handling (the error stays in ErreurInfo)
	 * @return true when the error was handled
	 */
	public boolean handleError(WDErreurNonFatale erreur, int mode) {
		if (mode == 0) {
			return gestionnaireErreur != null && gestionnaireErreur.onError(erreur);
		}
		fr.pcsoft.wdjava.core.debug.DebugLog.log(erreur.getMessage());
		return true;
	}

	/** The name of the WLangage class whose method runs ("" outside a method). */
	public final String getNomClasseCourante() {
		ExecutionElement element = getCurrentElement();
		Object objet = element != null ? element.getObjet() : null;
		return objet instanceof fr.pcsoft.wdjava.core.poo.MembreStringMapper ? objet.getClass().getSimpleName() : "";
	}

	/** The internal procedure of the given name declared by the code that runs (this project's code declares none). */
	public final fr.pcsoft.wdjava.core.application.WDProcedureInterne getProcedureInterne(String nom) {
		return null;
	}

	/** The text without its surrounding spaces (a compact name for a logical name or a setting). */
	public static String compact(String texte) {
		return texte != null ? texte.trim() : "";
	}

	public void beginAction(int traitement, ObjetFils objet) {
		empilerTraitement(traitement, objet);
	}

	// ---- names the HF layer uses ----

	public final String getNomFonction() {
		return getNom();
	}

	public final String getElementName() {
		return getNom();
	}

	public final String getNomTraitement() {
		return getNom();
	}

	/** Clears the last error. */
	public final void reinitialiserErreur() {
		setLastError(null);
	}

	public final void reset() {
		reinitialiserErreur();
	}

	/** Brings the context up to date before a long operation (nothing to refresh in this runtime). */
	public final void actualiser() {
	}

	/** Stops the running code when its thread was asked to stop. */
	public final void checkInterruption() {
		if (Thread.currentThread().isInterrupted()) {
			throw new fr.pcsoft.wdjava.core.controle.InterruptionException();
		}
	}

	/** The settings of the running project. */
	public final WDProjet getParametres() {
		return getProjet();
	}

	/** The innermost entry of the call stack (the event or function that runs), or null. */
	public final ExecutionFrame getAppelCourant() {
		return pile.isEmpty() ? null : pile.get(pile.size() - 1);
	}

	/** A procedure starts: its element is pushed (released by {@link #release}). */
	public void empilerElement(ExecutionElement element) {
		pile.add(new ExecutionFrame(element.getNom(), null, 0, element));
	}

	/** A runtime event sent to a WL thread: on the application's exit (3000) the thread is interrupted and leaves the registry. */
	public boolean handleThreadEvent(int typeEvent, fr.pcsoft.wdjava.thread.WDThreadWL thread) {
		if (typeEvent != 3000) {
			return false;
		}
		thread.interrupt();
		return true;
	}

	/** The FOR EACH loops being run (innermost last). */
	private final java.util.ArrayList<fr.pcsoft.wdjava.core.parcours.IWDParcours> parcours = new java.util.ArrayList<fr.pcsoft.wdjava.core.parcours.IWDParcours>();

	public final void empilerParcours(fr.pcsoft.wdjava.core.parcours.IWDParcours boucle) {
		parcours.add(boucle);
	}

	public final void depilerParcours() {
		if (!parcours.isEmpty()) {
			parcours.remove(parcours.size() - 1);
		}
	}

	// ---- added for the controls ----

	private final CallbackManager callbackManager = new CallbackManager();

	/**
	 * @return the procedures that controls registered to be called back
	 */
	public final CallbackManager getCallbackManager() {
		return callbackManager;
	}

	/** = beginAction: code of the object starts running (a JavaScript call of an HTML page). */
	public void beginExecution(int traitement, ObjetFils objet) {
		beginAction(traitement, objet);
	}

	// ---------------------------------------------------------------- code of WLangage classes (ended by endCall)

	/** The declaration of a class (its static members) starts. */
	public final void beginClassDeclaration(String nomClasse) {
		pile.add(new ExecutionFrame(nomClasse, null, 0, null));
	}

	public final void beginConstructor(String nomClasse, fr.pcsoft.wdjava.core.poo.WDClasse objet) {
		pile.add(new ExecutionFrame(nomClasse + ".Constructeur", null, 0, null));
	}

	public final void beginDestructor(String nomClasse, fr.pcsoft.wdjava.core.poo.WDClasse objet) {
		pile.add(new ExecutionFrame(nomClasse + ".Destructeur", null, 0, null));
	}

	/** A method starts (objet null for a global method). */
	public final void beginMethod(String nomMethode, fr.pcsoft.wdjava.core.poo.WDClasse objet, String nomClasse) {
		pile.add(new ExecutionFrame(nomClasse + "." + nomMethode, null, 0, null));
	}

	public final void beginPropertyGet(String nomPropriete, fr.pcsoft.wdjava.core.poo.WDClasse objet, String nomClasse) {
		beginMethod(nomPropriete, objet, nomClasse);
	}

	public final void beginPropertySet(String nomPropriete, fr.pcsoft.wdjava.core.poo.WDClasse objet, String nomClasse) {
		beginMethod(nomPropriete, objet, nomClasse);
	}

	public final CallbackManager getCallbacks() {
		return getCallbackManager();
	}

	public final CallbackManager getCallbackRegistry() {
		return getCallbackManager();
	}

	public final CallbackManager getGestionnaireCallbacks() {
		return getCallbackManager();
	}

	// ---------------------------------------------------------------- reports being printed (ended by sortir)

	/** The report that starts printing: it is the current report until its code ends ({@link #sortir}). */
	public final void entrer(fr.pcsoft.wdjava.etat.IWDEtat etat) {
		pile.add(new ExecutionFrame(etat.toString(), null, 0, null));
		etats.add(etat);
		niveauxEtats.add(pile.size());
	}

	private final java.util.ArrayList<fr.pcsoft.wdjava.etat.IWDEtat> etats = new java.util.ArrayList<fr.pcsoft.wdjava.etat.IWDEtat>();
	private final java.util.ArrayList<Integer> niveauxEtats = new java.util.ArrayList<Integer>();

	/** The innermost report whose code is still running, or null. */
	public final fr.pcsoft.wdjava.etat.IWDEtat getEtatCourant() {
		while (!niveauxEtats.isEmpty() && niveauxEtats.get(niveauxEtats.size() - 1) > pile.size()) {
			niveauxEtats.remove(niveauxEtats.size() - 1);
			etats.remove(etats.size() - 1);
		}
		return etats.isEmpty() ? null : etats.get(etats.size() - 1);
	}

	public final fr.pcsoft.wdjava.etat.IWDEtat getCurrentEtat() {
		return getEtatCourant();
	}

	/** Where the reports are found by name (the project). */
	public final WDProjet getEtatManager() {
		return getProjet();
	}

	/** = getCurrentElement(): the element whose WL code runs (null when no WL code runs). */
	public final ExecutionElement getEnvironment() {
		return getCurrentElement();
	}
}
