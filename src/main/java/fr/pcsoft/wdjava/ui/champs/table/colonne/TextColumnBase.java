package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.types.WDBooleen;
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
            setChampProperty(EWDPropriete.PROP_RETRAITGAUCHE, new WDEntier4(retraitGauche));
        }
    }

    /**
     * These setters write to the field directly, with no window-created check.
     */
    private EditText getSaisie() {
        View vue = champ.getCompPrincipal();
        return vue instanceof EditText ? (EditText) vue : null;
    }

    /** Suggestions (from the values already typed) show after the first letter. */
    protected final void setFinSaisieAutomatique(boolean p_afficheContext) {
        EditText saisie = getSaisie();
        if (saisie instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) saisie).setThreshold(p_afficheContext ? 1 : Integer.MAX_VALUE);
        }
    }

    /** The soft keyboard opens when the cell is edited. */
    public final void setClavierEnSaisie(boolean p_basculeAutoClavier) {
        EditText saisie = getSaisie();
        if (saisie != null) {
            saisie.setShowSoftInputOnFocus(p_basculeAutoClavier);
        }
    }

    /** The text scrolls sideways instead of wrapping. */
    protected final void setDefilementHorizontal(boolean p_sansRetourALaLigne) {
        EditText saisie = getSaisie();
        if (saisie != null) {
            saisie.setHorizontallyScrolling(p_sansRetourALaLigne);
        }
    }

    /** The whole text is selected (typing replaces it) when the cell is edited. */
    protected final void setEffacementAutomatique(boolean p_efffacementDonnee) {
        EditText saisie = getSaisie();
        if (saisie != null) {
            saisie.setSelectAllOnFocus(p_efffacementDonnee);
        }
    }

    protected final void setMiseABlancSiZero(boolean p_miseABlancSiZero) {
        ((BaseChampSaisie) champ).setMiseABlancSiZero(p_miseABlancSiZero);
    }

    protected final void setMotDePasse(boolean p_motDePasse) {
        setChampProperty(EWDPropriete.PROP_MOTDEPASSE, new WDBooleen(p_motDePasse));
    }
}
