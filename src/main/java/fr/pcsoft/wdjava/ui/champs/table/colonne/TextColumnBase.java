package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.saisie.BaseChampSaisie;

/**
 * Base class for table columns editing a text value (simple or multi-line). Wraps the
 * text-field configuration methods shared by the two text column editions.
 *
 * @param <T> the concrete text field component type.
 */
public abstract class TextColumnBase<T extends BaseChampSaisie> extends AbstractTableColumn<T> {

    @Override
    public boolean isMultiline() {
        // The field itself decides, not the column class.
        return ((BaseChampSaisie) getChamp()).isChampSaisieMultiLigne();
    }

    @Override
    public final boolean isWithNumericValues() {
        // Numeric when the base says so or the input type code is anything other than 0. For
        // example, type 0 with a base result of false gives false.
        return super.isWithNumericValues() || ((BaseChampSaisie) champ).getTypeSaisie().getInt() != 0;
    }

    @Override
    public WDObjet getRetraitGauche() {
        return getColumnPropertyValue(EWDPropriete.PROP_RETRAITGAUCHE);
    }

    @Override
    public void setRetraitGauche(int retraitGauche) {
        // After window creation the margin goes through the column property; before that it is set
        // on the field.
        if (isFenetreCree()) {
            onColumnPropertyChanged(EWDPropriete.PROP_RETRAITGAUCHE, new WDEntier4(retraitGauche));
        } else {
            ((BaseChampSaisie) champ).setRetraitGauche(retraitGauche);
        }
    }

    /**
     * These setters write to the field directly, with no window-created check.
     */
    protected final void setFinSaisieAutomatique(boolean p_afficheContext) {
        ((BaseChampSaisie) champ).setFinSaisieAutomatique(p_afficheContext);
    }

    public final void setClavierEnSaisie(boolean p_basculeAutoClavier) {
        ((BaseChampSaisie) champ).setClavierEnSaisie(p_basculeAutoClavier);
    }

    protected final void setDefilementHorizontal(boolean p_sansRetourALaLigne) {
        ((BaseChampSaisie) champ).setDefilementHorizontal(p_sansRetourALaLigne);
    }

    protected final void setEffacementAutomatique(boolean p_efffacementDonnee) {
        ((BaseChampSaisie) champ).setEffacementAutomatique(p_efffacementDonnee);
    }

    protected final void setMiseABlancSiZero(boolean p_miseABlancSiZero) {
        ((BaseChampSaisie) champ).setMiseABlancSiZero(p_miseABlancSiZero);
    }

    protected final void setMotDePasse(boolean p_motDePasse) {
        ((BaseChampSaisie) champ).setMotDePasse(p_motDePasse);
    }
}
