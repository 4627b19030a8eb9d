package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exception.InitException;
import fr.pcsoft.wdjava.database.hf.HFContexte;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowOpenMode;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A project: its windows, its collections of procedures, its languages and its initialisation code. The generated
 * project class registers its windows (ajouterFenetre) and runs its init code in {@link #initProjet()}.
 */
public abstract class WDProjet implements IWDEnsembleElement, fr.pcsoft.wdjava.core.IGestionVariablesGlobales {

	/** Languages of the project (Windows language ids), the default one first. */
	public int[] languageIds = { 12 };
	/** For each language, the language whose charset the non-Unicode texts use. */
	public int[] ansiLanguageIds = { 12 };

	private final Map<String, WindowInfo> fenetres = new LinkedHashMap<String, WindowInfo>();
	private final List<WDCollProc> collections = new ArrayList<WDCollProc>();
	private HFContexte hfContext = null;
	private boolean initialise = false;

	public abstract String getNomProjet();

	/** The window that the application opens first. */
	public abstract String getNomPremiereFenetre();

	/** The project's own init code (the project's initialisation event). */
	protected void initProjet() {
	}

	/** The project's own closing code. */
	protected void termProjet() {
	}

	/** Declares the project's resources (fonts, images...) before it runs. */
	public void declarerRessources() {
	}

	/** Runs the project's init code, once. */
	public void initialize() throws InitException {
		if (initialise) {
			return;
		}
		initialise = true;
		try {
			initProjet();
		} catch (WDException e) {
			throw new InitException(e.getMessage());
		}
	}

	/** Runs the project's closing code. */
	public void term() {
		if (initialise) {
			initialise = false;
			termProjet();
		}
	}

	/** Frees what the project holds. */
	public void release() {
		fenetres.clear();
		collections.clear();
		if (hfContext != null) {
			hfContext.release();
			hfContext = null;
		}
	}

	// ---------------------------------------------------------------- windows

	private static String cle(String nom, boolean sansCasse) {
		if (!sansCasse) {
			return nom;
		}
		return Normalizer.normalize(nom, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	/** Registers one of the project's windows under its name. */
	protected void ajouterFenetre(String nom, WindowInfo fenetre) {
		if (fenetre != null) {
			fenetres.put(nom, fenetre);
		}
	}

	/**
	 * The window of the given name, or null.
	 * @param sansCasse true to ignore case and accents
	 */
	public WindowInfo getFenetre(String nom, boolean sansCasse) {
		WindowInfo fenetre = fenetres.get(nom);
		if (fenetre != null || !sansCasse) {
			return fenetre;
		}
		String cherche = cle(nom, true);
		for (Map.Entry<String, WindowInfo> e : fenetres.entrySet()) {
			if (cle(e.getKey(), true).equals(cherche)) {
				return e.getValue();
			}
		}
		return null;
	}

	/** Opens the window of the given name with its parameters. */
	public void ouvre(WindowOpenMode mode, String nom, WDObjet... parametres) {
		WindowInfo fenetre = getFenetre(nom, true);
		if (fenetre == null) {
			throw new WDException("Fenêtre <" + nom + "> inconnue");
		}
		fenetre.ouvre(mode, parametres);
	}

	/** The project's windows. */
	public Iterator<WindowInfo> getLstFenetre() {
		return Collections.unmodifiableCollection(fenetres.values()).iterator();
	}

	/** The names of the project's queries. */
	public Iterator<String> getLstRequete() {
		return Collections.<String>emptyList().iterator();
	}

	public IWDEtat findEtat(String nom) {
		return null;
	}

	// ---------------------------------------------------------------- collections of procedures

	protected void ajouterCollectionProcedures(WDCollProc collection) {
		if (!collections.contains(collection)) {
			collections.add(collection);
		}
	}

	public List<WDCollProc> getLstCollectionsProcedures() {
		return collections;
	}

	/** The collection of procedures of the given name (case and accents ignored), or null. */
	public WDCollProc getCollectionByName(String nom) {
		String cherche = cle(nom, true);
		for (WDCollProc c : collections) {
			if (cle(c.getName(), true).equals(cherche)) {
				return c;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- settings

	/** True when the project's strings are not Unicode. */
	public boolean isModeAnsi() {
		return false;
	}

	/**
	 * The project's default language, numbered as the project numbers its languages: the one whose runtime id
	 * (LocaleCharsetMapper.fromProjectLanguage) is the first of languageIds.
	 */
	public int getDefaultLanguage() {
		for (int langue = 1; langue < 256; langue++) {
			if (fr.pcsoft.wdjava.core.utils.LocaleCharsetMapper.fromProjectLanguage(langue) == languageIds[0]) {
				return langue;
			}
		}
		return languageIds[0];
	}

	/** True when the application starts in the system's language rather than the project's. */
	public boolean isUseSystemLanguageOnStartup() {
		return false;
	}

	/** The root package of the generated classes. */
	public String getPackageRacine() {
		String nom = getClass().getName();
		int fin = nom.lastIndexOf('.');
		return fin > 0 ? nom.substring(0, fin) : "";
	}

	/** The application's version, from the package. */
	public static String getVersionApplication() {
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		android.content.pm.PackageInfo info = runtime != null ? runtime.getPackageInfo2() : null;
		return info != null && info.versionName != null ? info.versionName : "";
	}

	/** String resource of the application's name (0: none). */
	public int getIdNomApplication() {
		return 0;
	}

	/** Drawable resource of the application's icon (0: none). */
	public int getIdIconeApplication() {
		return 0;
	}

	/** The address that error reports are sent to ("" when none). */
	public String getAdresseEmail() {
		return "";
	}

	/** A linguistic option of the project (separators...) for a language: "" when the project sets none. */
	public Object getOptionLinguistique(int option, int langue) {
		return "";
	}

	// ---------------------------------------------------------------- database

	/** Path of the project's data description (analysis) in the application's assets, or null. */
	public String getCheminAnalyse() {
		return null;
	}

	public String getNomAnalyse() {
		return null;
	}

	public boolean isModeGestionFichierMultiUtilisateur() {
		return false;
	}

	public boolean isCreationAutoFichierDonnees() {
		return false;
	}

	@Override
	public HFContexte getHFContext() {
		return hfContext;
	}

	@Override
	public void onCreateHFContext(HFContexte contexte) {
		hfContext = contexte;
	}

	/**
	 * @return true when the project's coordinates are in logical units (dp) rather than pixels
	 */
	public boolean isUniteAffichageLogique() {
		return false;
	}

	/** A predefined query of the project (a generated WDDescRequeteWDR) by its name, or null. */
	public fr.pcsoft.wdjava.database.hf.requete.parsing.WDRequeteSource getRequeteWDR(String nom) {
		return null;
	}

	/** The automatic assistance of HF errors (a dialog offered to the user) is on. */
	public boolean isAssistanceAutoHFActive() {
		return false;
	}

	/**
	 * @return true when the project's windows use the Material Design theme
	 */
	public boolean isActiveThemeMaterialDesign() {
		return false;
	}

	// ---------------------------------------------------------------- global variables

	/** The project's global variables that it declared by name (case ignored). */
	private final Map<String, WDObjet> variablesGlobales = new java.util.HashMap<String, WDObjet>();

	@Override
	public void ajouterVariableGlobale(String nom, WDObjet variable) {
		variablesGlobales.put(nom.toUpperCase(java.util.Locale.ROOT), variable);
	}

	@Override
	public WDObjet chercherVariableGlobale(String nom) {
		return variablesGlobales.get(nom.toUpperCase(java.util.Locale.ROOT));
	}

	public WindowInfo getFenetre(String nom) {
		return getFenetre(nom, false);
	}

	/** The identifier of the project's ad unit ("" when the project has none). */
	public String getIdentifiantAdMob() {
		return "";
	}

	/** Whether HTTPS certificate errors are ignored by the web services (an option the project sets). */
	public boolean isIgnoreErreurCertificatHTTPS() {
		return false;
	}

	/** The message the application gives to NFC exchanges (null when the project sets none). */
	public String getMessageNFC() {
		return null;
	}

	/** The application's build number, from the package (its version code). */
	public int getBuildNumber() {
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		android.content.pm.PackageInfo info = runtime != null ? runtime.getPackageInfo2() : null;
		return info != null ? info.versionCode : 0;
	}

	/**
	 * @return the name of the project's internal window of that name, or null when the project has none
	 */
	public String getNomLogiqueFenetreInterne(String nom) {
		WindowInfo fenetre = getFenetre(nom, true);
		return fenetre instanceof fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne ? fenetre.getNomFenetre() : null;
	}
}
