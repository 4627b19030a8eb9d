package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;

/**
 * Classe représentant une colonne de type jauge d'une table
 */
public class WDColonneJauge extends AbstractTableColumn<WDJauge> {
	/**
	 * Méthode permettant d'indiquer s'il est possible d'éditer une cellule d'une colonne.
	 * @return boolean : flag indiquant si une cellule de la colonne peut être éditée.
	 */
	@Override
	public boolean isEditable() {
		// Gauge cells are never editable in place.
		return false;
	}	

	/**
	 * Méthode permettant d'indiquer s'il est possible de rechercher ou de filtrer la colonne.
	 * @return boolean : Flag indiquant si la recherche ou le filtrage sont autorisés par la colonne.
	 */
	@Override
	public boolean isWithSearchAndFilter() {
		// Gauge columns are always left out of search and filter.
		return false;
	}
	
	/**
	 * @see fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn#createChamp()
	 */
	@Override
	protected WDJauge createChamp() {
		return new WDJauge(this);
	}

	@Override
	public WDEntier4 getCouleurJauge() {
		// Rewrapped through getInt when stored as another type, so a WDEntier4 is always returned.
		WDObjet couleur = getColumnPropertyValue(EWDPropriete.PROP_COULEURJAUGE);
		if (couleur instanceof WDEntier4) {
			return ((WDEntier4) couleur);
		}
		return new WDEntier4(couleur.getInt());
	}

	@Override
	public void setCouleurJauge(int p_couleurJauge) {
		// After window creation the colour goes through the column property; before that it is set
		// on the gauge field.
		if (isFenetreCree()) {
			onColumnPropertyChanged(EWDPropriete.PROP_COULEURJAUGE, new WDEntier4(p_couleurJauge));
		} else {
			champ.setCouleurJauge(p_couleurJauge);
		}
	}

	/**
	 * Values are forwarded unchanged to the gauge field.
	 */
	protected final void setParamJauge(int p_valeurMini, int p_valeurMaxi, int p_valeurCourante, boolean p_afficherValeurSaisie, boolean p_afficherValeurChaine) {
		champ.setParamJauge(p_valeurMini, p_valeurMaxi, p_valeurCourante, p_afficherValeurSaisie, p_afficherValeurChaine);
	}

	protected final void setImageFond(String p_pathImageFond, int p_typeImageFond, int p_rgbTransparence, int p_typeTrt) {
		champ.setImageFond(p_pathImageFond, p_typeImageFond, p_rgbTransparence, p_typeTrt);
	}

	protected final void setImage(String p_pathImage, int p_typeImage, int p_rgbTransparence, int p_typeTrt) {
		champ.setImage(p_pathImage, p_typeImage, p_rgbTransparence, p_typeTrt);
	}

	protected final void setStyleJauge(int p_typeJauge) {
		// Only the style type comes from the caller; the other style arguments are always -1, -1,
		// -1 and false.
		champ.setStyleJauge(p_typeJauge, -1, -1, -1, false);
	}
}
