/*
 * Table column whose cells hold a switch field with one checkbox option. The constructor adds that
 * checkbox to the column's field, clones get their own checkbox, and setParamOption places the
 * checkbox inside the cell.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDCaseACocher;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDInterrupteur;

public class WDColonneInterrupteur extends AbstractTableColumn<WDInterrupteur> {

	private WDCaseACocher	checkBox	= null;

	public WDColonneInterrupteur() {
		// champ must already exist here, because the checkbox is added to it at once.
		checkBox = new WDCaseACocher();
		champ.ajouterOption(checkBox);
	}

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn#createChamp()
	 */
	@Override
	protected WDInterrupteur createChamp() {
		return new WDInterrupteur(this);
	}

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn#initColumnForClone(fr.pcsoft.wdjava.ui.champs.ChampBase)
	 */
	@Override
	public void initColumnForClone(ChampBase p_champTmp) {
		// Each clone gets a new checkbox that reuses the template checkbox's layout params object,
		// so the placement set by setParamOption carries over.
		WDCaseACocher checkBox = new WDCaseACocher();
		checkBox.getComposant().setLayoutParams(this.checkBox.getComposant().getLayoutParams());
		((WDInterrupteur) p_champTmp).ajouterOption(checkBox);
		super.initColumnForClone(p_champTmp);
	}

	protected void setImageCoche(String p_pathImageChecked, int p_modeAffichage) {
		champ.setImageCoche(p_pathImageChecked, p_modeAffichage);
	}

	/**
	 * Tapping the cell directly toggles the underlying value.
	 */
	@Override
	public boolean isToggleValueOnClick() {
		return true;
	}

	protected void setParamOption(int conserverDansLaCellule, int position) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) checkBox.getComposant().getLayoutParams();
		// 1 centres the box horizontally, 2 aligns it right, and any other value aligns it left.
		// position works the same way vertically (1 centre, 2 bottom, else top), so (2, 1) puts
		// the box at the right edge, vertically centred.
		switch (conserverDansLaCellule) {
			case 1 :
				p.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;

			case 2 :
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;

			default :
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
		}
		switch (position) {
			case 1 :
				p.addRule(RelativeLayout.CENTER_VERTICAL);
				break;

			case 2 :
				p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;

			default :
				p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
		}
	}
}
