package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

/**
 * Classe représentant une colonne image d'une table.
 */
public class WDColonneImage extends AbstractTableColumn<WDChampImage> {
	/**
	 * The stored property may be another WDObjet type, so it is rewrapped through getInt and
	 * callers always get a WDEntier4.
	 */
	@Override
	public WDEntier4 getImageMode() {
		WDObjet mode = getColumnPropertyValue(EWDPropriete.PROP_IMAGEMODE);
		if (!(mode instanceof WDEntier4)) {
			mode = new WDEntier4(mode.getInt());
		}
		return (WDEntier4) mode;
	}

	@Override
	public void setImageMode(int p_imageMode) {
		// Once the window exists the change goes through the column property path; before that it
		// is written straight onto the column's field.
		if (isFenetreCree()) {
			onColumnPropertyChanged(EWDPropriete.PROP_IMAGEMODE, new WDEntier4(p_imageMode));
		} else {
			champ.setImageMode(p_imageMode);
		}

	}

	@Override
	public WDObjet getRetraitGauche() {
		return getColumnPropertyValue(EWDPropriete.PROP_RETRAITGAUCHE);
	}

	@Override
	public void setRetraitGauche(int p_xpMarge) {
		if (isFenetreCree()) {
			onColumnPropertyChanged(EWDPropriete.PROP_RETRAITGAUCHE, new WDEntier4(p_xpMarge));
		} else {
			champ.setRetraitGauche(p_xpMarge);
		}

	}

	/**
	 * Same before/after window rule as setRetraitGauche.
	 */
	protected void setMargeImage(int p_xpMarge) {
		setRetraitGauche(p_xpMarge);
	}

	/**
	 * Written to the field directly, with no window-created check.
	 */
	protected void setTransparence(int couleur) {
		champ.setTransparence(couleur);
	}

	protected void setPositionImage(int positionImage) {
		champ.setPositionImage(positionImage);
	}

	/**
	 * Méthode permettant d'indiquer s'il est possible de rechercher ou de
	 * filtrer la colonne.
	 * 
	 * @return boolean : Flag indiquant si la recherche ou le filtrage sont
	 *         autorisés par la colonne.
	 */
	@Override
	public boolean isWithSearchAndFilter() {
		// Image columns are always left out of search and filter.
		return false;
	}

	protected void setSymetrie(int p_modeSymetrie) {
		champ.setSymetrie(p_modeSymetrie);
	}

	@Override
	public WDChampImage createChamp() {
		return new WDChampImage(this);
	}

}
