package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.exception.ComponentTypeException;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ReflectionUtils;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.dashboard.DashboardCell;
import fr.pcsoft.wdjava.ui.champs.dashboard.LayoutParseException;
import fr.pcsoft.wdjava.ui.champs.dashboard.WDChampTDB;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterneHolder;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

/**
 * Implémentation des fonctions natives du groupe Tdb (table de bord).
 */
public class WDAPITdb {
	/**
	 * Retourner la configuration actuelle de la TDB.
	 */
	public static final WDObjet tdbSauveConfiguration(WDObjet p_wdTDB) {
		WDContexte ctx = WDContexteManager.openContexte(strings[10],
				contextType);
		try {
			WDChampTDB champTDB = getTdb(p_wdTDB, 1);
			return new WDChaine(champTDB.getModel().saveConfiguration());
		} finally {
			ctx.release();
		}
	}

	/**
	 * Charger une nouvelle configuration dans la table de bord.
	 * Retourne faux si la configuration n'a pas pu être chargée.
	 */
	public static final WDBooleen tdbChargeConfiguration(WDObjet p_wdTDB,
			String p_text) {
		WDContexte ctx = WDContexteManager.openContexte(strings[9],
				contextType);
		try {
			getTdb(p_wdTDB, 1).getModel().loadConfiguration(p_text);
			return new WDBooleen(true);
		} catch (LayoutParseException e) {
			WDErreurManager.reportError(ctx, e.getMessage());
			return new WDBooleen(false);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Changer le mode d'édition de la TDB.
	 */
	public static final void tdbMode(WDObjet p_wdTDB, int p_nModeEdition) {
		WDContexte ctx = WDContexteManager.openContexte(strings[6],
				contextType);
		try {
			getTdb(p_wdTDB, 1).setModeEdition(p_nModeEdition);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Changer la position du widget en cours.
	 */
	public static final void tdbDeplaceWidget(int p_nPositionX, int p_nPositionY) {
		tdbDeplaceWidget(p_nPositionX, p_nPositionY, 0);
	}

	/**
	 * Changer la position du widget en cours.
	 */
	public static final void tdbDeplaceWidget(int p_nPositionX,
			int p_nPositionY, int p_nLargeurEnColonne) {
		WDContexte ctx = WDContexteManager.openContexte(strings[8],
				contextType);
		try {
			DashboardCell cell = getCurrentWidgetView();
			WDChampTDB champTDB = cell.getChamp();
			champTDB.setWidgetLocation(cell.getItem(),
					ValueConverter.decrementIfPositive(p_nPositionX),
					ValueConverter.decrementIfPositive(p_nPositionY),
					p_nLargeurEnColonne);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Changer la position d'un widget de la TDB.
	 */
	public static final void tdbDeplaceWidget(WDObjet p_wdTDB, int p_nIndexWidget, int p_nPositionX, int p_nPositionY) {
		tdbDeplaceWidget(p_wdTDB, p_nIndexWidget, p_nPositionX, p_nPositionY, 0);
	}

	/**
	 * Changer la position d'un widget de la TDB.
	 */
	public static final void tdbDeplaceWidget(WDObjet p_wdTDB, int p_nIndexWidget, int p_nPositionX, int p_nPositionY, int p_nLargeurEnColonne) {
		WDContexte ctx = WDContexteManager.openContexte(strings[0],
				contextType);
		try {
			getTdb(p_wdTDB, 1).setWidgetLocation(
					ValueConverter.decrementIfPositive(p_nIndexWidget),
					ValueConverter.decrementIfPositive(p_nPositionX),
					ValueConverter.decrementIfPositive(p_nPositionY),
					p_nLargeurEnColonne);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Supprimer le widget.
	 */
	public static final void tdbSupprime(WDObjet p_wdTDB, int p_nIndexWidget) {
		WDContexte ctx = WDContexteManager.openContexte(strings[15],
				contextType);
		try {
			getTdb(p_wdTDB, 1).removeWidget(
					ValueConverter.decrementIfPositive(p_nIndexWidget));
		} finally {
			ctx.release();
		}
	}

	/**
	 * Supprimer tous les widgets de la TDB.
	 */
	public static final void tdbSupprimeTout(WDObjet p_wdTDB) {
		WDContexte ctx = WDContexteManager.openContexte(strings[5],
				contextType);
		try {
			getTdb(p_wdTDB, 1).removeAllWidgets();
		} finally {
			ctx.release();
		}
	}

	/**
	 * Changer la taille du widget en cours.
	 */
	public static final void tdbChangeTailleWidget(int p_nLargeurEnColonne, int p_nHauteurEnLignes) {
		tdbChangeTailleWidget(p_nLargeurEnColonne, p_nHauteurEnLignes, 0);
	}

	/**
	 * Changer la taille d'un widget de la TDB.
	 */
	public static final void tdbChangeTailleWidget(WDObjet p_wdTDB,
			int p_nIndexWidget, int p_nLargeurEnColonne, int p_nHauteurEnLignes) {
		tdbChangeTailleWidget(p_wdTDB, p_nIndexWidget, p_nLargeurEnColonne,
				p_nHauteurEnLignes, 0);
	}

	/**
	 * Changer la taille du widget en cours.
	 */
	public static final void tdbChangeTailleWidget(int p_nLargeurEnColonne,
			int p_nHauteurEnLignes, int p_nHauteurLigne) {
		WDContexte ctx = WDContexteManager.openContexte(strings[0],
				contextType);
		try {
			DashboardCell cell = getCurrentWidgetView();
			cell.getChamp().setWidgetSize(cell.getItem(), p_nLargeurEnColonne,
					p_nHauteurEnLignes, p_nHauteurLigne);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Changer la taille d'un widget de la TDB.
	 */
	public static final void tdbChangeTailleWidget(WDObjet p_wdTDB,
			int p_nIndexWidget, int p_nLargeurEnColonne,
			int p_nHauteurEnLignes, int p_nHauteurLigne) {
		WDContexte ctx = WDContexteManager.openContexte(strings[0],
				contextType);
		try {
			getTdb(p_wdTDB, 1)
					.setWidgetSize(
							ValueConverter
									.decrementIfPositive(p_nIndexWidget),
							p_nLargeurEnColonne, p_nHauteurEnLignes,
							p_nHauteurLigne);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Mettre à jour l'affichage de tous les widgets de la TDB.
	 */
	public static final void tdbAffiche(WDObjet p_wdTDB) {
		WDContexte ctx = WDContexteManager.openContexte(strings[2],
				contextType);
		try {
			getTdb(p_wdTDB, 1).updateWidgets();
		} finally {
			ctx.release();
		}
	}

	/**
	 * Mettre à jour l'affichage d'un widget donné par son index ou son nom.
	 */
	public static final void tdbAffiche(WDObjet p_wdTDB, WDObjet p_wdObjetWidget) {
		WDContexte ctx = WDContexteManager.openContexte(strings[2],
				contextType);
		try {
			WDChampTDB champTDB = getTdb(p_wdTDB, 1);
			if (p_wdObjetWidget.checkType(NumericValue.class) != null) {
				champTDB.updateWidget(ValueConverter
						.decrementIfPositive(p_wdObjetWidget.getInt()));
			} else {
				champTDB.updateWidget(getWidgetName(p_wdObjetWidget));
			}
		} finally {
			ctx.release();
		}
	}

	/**
	 * Ajouter un widget à la table de bord.
	 */
	public static final WDObjet tdbAjouteWidget(WDObjet p_wdTDB,
			WDObjet p_wdObjetWidget, String p_sNomDuWidget) {
		return tdbAjouteWidget(p_wdTDB, p_wdObjetWidget, p_sNomDuWidget, new WDObjet[0]);
	}

	/**
	 * Ajouter un widget à la table de bord, avec des paramètres.
	 */
	public static final WDObjet tdbAjouteWidget(WDObjet p_wdTDB,
			WDObjet p_wdObjetWidget, String p_sNomDuWidget, WDObjet... p_wdParam) {
		WDContexte ctx = WDContexteManager.openContexte(strings[1],
				contextType);
		try {
			WDChampTDB champTDB = getTdb(p_wdTDB, 1);
			String name = getWidgetName(p_wdObjetWidget);
			return new WDEntier4(
					ValueConverter.incrementIfNonNegative(champTDB
							.addWidget(name, p_sNomDuWidget, p_wdParam)));
		} finally {
			ctx.release();
		}
	}

	/**
	 * Définir la configuration initiale d'un widget.
	 */
	public static final void tdbConfigurationInitiale(WDObjet p_wdTDB,
			WDObjet p_wdObjetWidget, int p_nPositionX) {
		tdbConfigurationInitiale(p_wdTDB, p_wdObjetWidget, p_nPositionX, -1, 0);
	}

	/**
	 * Définir la configuration initiale d'un widget.
	 */
	public static final void tdbConfigurationInitiale(WDObjet p_wdTDB,
			WDObjet p_wdObjetWidget, int p_nPositionX, int p_nPositionY) {
		tdbConfigurationInitiale(p_wdTDB, p_wdObjetWidget, p_nPositionX,
				p_nPositionY, 0);
	}

	/**
	 * Définir la configuration initiale d'un widget.
	 */
	public static final void tdbConfigurationInitiale(WDObjet p_wdTDB,
			WDObjet p_wdObjetWidget, int p_nPositionX, int p_nPositionY,
			int p_nLargeurEnColonne) {
		tdbConfigurationInitiale(p_wdTDB, p_wdObjetWidget, p_nPositionX,
				p_nPositionY, p_nLargeurEnColonne, 0);
	}

	/**
	 * Définir la configuration initiale d'un widget donné par son index ou son
	 * nom.
	 */
	public static final void tdbConfigurationInitiale(WDObjet p_wdTDB,
			WDObjet p_wdObjetWidget, int p_nPositionX, int p_nPositionY,
			int p_nLargeurEnColonne, int p_nHauteurEnLignes) {
		WDContexte ctx = WDContexteManager.openContexte(strings[11],
				contextType);
		try {
			WDChampTDB champTDB = getTdb(p_wdTDB, 1);
			if (p_wdObjetWidget.checkType(NumericValue.class) != null) {
				champTDB.setInitialWidgetConfiguration(
						ValueConverter.decrementIfPositive(p_wdObjetWidget
								.getInt()),
						ValueConverter.decrementIfPositive(p_nPositionX),
						ValueConverter.decrementIfPositive(p_nPositionY),
						p_nLargeurEnColonne, p_nHauteurEnLignes);
			} else {
				champTDB.setInitialWidgetConfiguration(
						getWidgetName(p_wdObjetWidget),
						ValueConverter.decrementIfPositive(p_nPositionX),
						ValueConverter.decrementIfPositive(p_nPositionY),
						p_nLargeurEnColonne, p_nHauteurEnLignes);
			}
		} finally {
			ctx.release();
		}
	}

	/**
	 * Définir la configuration initiale d'un widget.
	 */
	public static final void tdbConfigurationInitiale(WDObjet p_wdTDB,
			WDObjet p_wdObjetWidget) {
		tdbConfigurationInitiale(p_wdTDB, p_wdObjetWidget, -1, -1, 0);
	}

	/**
	 * Retourner l'index du widget situé au point donné, ou 0 si aucun widget
	 * ne s'y trouve.
	 */
	public static final WDObjet tdbInfoXY(WDObjet p_wdTDB, int p_nX, int p_nY) {
		WDContexte ctx = WDContexteManager.openContexte(strings[7],
				contextType);
		try {
			int index = getTdb(p_wdTDB, 1).getWidgetIndexForPoint(p_nX, p_nY);
			return new WDEntier4(index >= 0 ? ValueConverter
					.incrementIfNonNegative(index) : 0);
		} finally {
			ctx.release();
		}
	}

	/**
	 * Obtenir un nombre d'occurrences de la TDB selon le type demandé.
	 */
	public static final WDObjet tdbOccurrence(WDObjet p_wdTDB, int p_nType) {
		WDContexte ctx = WDContexteManager.openContexte(strings[12],
				contextType);
		try {
			WDChampTDB champTDB = getTdb(p_wdTDB, 1);
			switch (p_nType) {
			case 1:
				return new WDEntier4(champTDB.getModel().getWidgetCount());
			case 3:
			case 4:
				return new WDEntier4(champTDB.getModel().getTotalWidgetCount());
			default:
				// type d'occurrence non supporté
				WDErreurManager.reportError(MessageFormatter.format(strings[13], String.valueOf(p_nType)));
				return null;
			}
		} finally {
			ctx.release();
		}
	}

	/**
	 * Obtenir le mode d'édition
	 */
	public static final WDObjet tdbMode(WDObjet p_wdTDB) {
		WDContexte ctx = WDContexteManager.openContexte(strings[6],
				contextType);
		try {
			return WDObjectFactory.createEntier4(getTdb(p_wdTDB, 1)
					.getOptionsModeEdition());
		} finally {
			ctx.release();
		}
	}

	/**
	 * Retourner la cellule du widget en cours d'exécution ; signale une erreur
	 * et retourne null si l'objet courant n'est pas dans un widget.
	 */
	public static final DashboardCell getCurrentWidgetView() {
		ObjetFils objetCourant = WDAppelContexte.getContexte().getCurrentObject();
		if (objetCourant != null && objetCourant instanceof ChampBase) {
			DashboardCell cell = ViewUtils.getViewOfType(((ChampBase) objetCourant).getCompPrincipal(), DashboardCell.class);
			if (cell != null) {
				return cell;
			}
		}
		WDErreurManager.reportError(MessageFormatter.format(strings[14], WDAppelContexte.getContexte().getCurrentObjectName()));
		return null;
	}

	/**
	 * Retourner le champ TDB désigné par l'objet, ou signaler une erreur sur le
	 * paramètre de rang donné.
	 */
	private static final WDChampTDB getTdb(WDObjet p_wdObjetTDB, int p_nRang) {
		try {
			return WindowLookup.getObjectOfType(p_wdObjetTDB,
					WDChampTDB.class);
		} catch (ObjectLookupException ex) {
			WDErreurManager.reportError(new String[] {
					MessageFormatter.format(strings[3], String.valueOf(p_nRang)),
					ex.getMessage() });

		} catch (ComponentTypeException ex) {
			WDErreurManager.reportError(new String[] {
					MessageFormatter.format(strings[3], String.valueOf(p_nRang)),
					ex.getErrorMessage(1031) });
		}
		return null;
	}

	/**
	 * Retourner le nom du widget désigné par l'objet.
	 */
	private static final String getWidgetName(WDObjet p_objet) {
		if (p_objet instanceof WDFenetreInterneHolder) {
			String className = ReflectionUtils.getSimpleClassName(p_objet
					.getClass());
			return className.substring(strings[4].length());
		}
		return p_objet.getString();
	}

	/**
	 * Type de contexte des fonctions Tdb.
	 */
	protected static final int contextType = 12;

	private static final String strings[] = {
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};

	// Déchiffrement XOR avec une clé de 5 valeurs
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int position = i % 5;
			chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 24 : 120 : 11 : 15 : 69));
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x18;
		}
		return chars;
	}
}
