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
	public WDEntier4 getImageMode() {
		return new WDEntier4(imageMode);
	}

	/** The display mode of the images (see WDChampImage.setParamImage). */
	private int imageMode = 0;

	public void setImageMode(int p_imageMode) {
		imageMode = p_imageMode;
		// Once the window exists the change goes through the column property path; before that it
		// is written straight onto the column's field.
		if (isFenetreCree()) {
			onColumnPropertyChanged(EWDPropriete.PROP_IMAGEMODE, new WDEntier4(p_imageMode));
		} else {
			setChampProperty(EWDPropriete.PROP_IMAGEMODE, new WDEntier4(p_imageMode));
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
			setChampProperty(EWDPropriete.PROP_RETRAITGAUCHE, new WDEntier4(p_xpMarge));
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
		champ.setParamImage(getImageMode().getInt(), positionImage, false, 100);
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
