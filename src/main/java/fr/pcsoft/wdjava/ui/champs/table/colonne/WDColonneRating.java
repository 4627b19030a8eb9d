package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.rating.WDChampRating;

/**
 * Table column displaying a rating widget.
 */
public class WDColonneRating extends AbstractTableColumn<WDChampRating> implements RatingColumnApi {

	@Override
	protected WDChampRating createChamp() {
		return new WDChampRating(this);
	}

	/**
	 * Method which allows us to define the rating parameters (Number rates
	 * and final image width).
	 * @param p_nbNotation : Number of notations expected.
	 * @param p_largeurImageFinal : Width of final image which will be displayed.
	 */
	public final void setParamRating(int p_nbNotation, int p_largeurImageFinal) {
		// Both values are forwarded unchanged to the rating field.
		champ.setParamRating(p_nbNotation,p_largeurImageFinal);
	}
	
	/**
	 * Method allowing us to define the images related to the notation.
	 * @param p_pathImage : Path to the image to be set.
	 * @param p_ordre : Index related to the image in the multiple images.
	 * @param p_selectable : Flag indicating if the image is selectable.
	 * @param p_decorable : Flag indicating if the image is decorable.
	 */
	protected final void setParamImage(String p_pathImage,	int p_ordre, boolean p_selectable, boolean p_decorable) {
		// Called once per image, with p_ordre giving its index.
		champ.setParamImage(p_pathImage,p_ordre,p_selectable,p_decorable);
	}

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn#isWithSearchAndFilter()
	 */
	@Override
	public boolean isWithSearchAndFilter() {
		// Rating columns are always left out of search and filter.
		return false;
	}
}
