/*
 * Holds the in-place edit of one cell of a repeating zone. Subclasses attach the editor view and
 * report its type and bounds, while this base keeps the edited view index and the edited field.
 * validateEdition closes an edit through closeEdition and endEdition. These may write the edit
 * clone's value back into the item, refresh the renderer, call appelPCode on the field's table
 * column and on the container, and then clear the index and the field. startAsyncCommit sets the
 * running flag and posts a ClearFlagTask to the ThreadUtils handler; while the flag is set,
 * validateEdition returns false, and validateEdition resets the flag on every path.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.BitSelection;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.thread.ThreadUtils;

import java.util.Iterator;

public abstract class CellEditor {

    /**
     * These are the values of getEditorType; CachedRepetitionRenderer.creerVue moves the editor
     * view into a cell only for STATE_EDITING.
     */
    public static final int STATE_EDITING = 1;
    public static final int STATE_VALIDATED = 2;

    boolean running = false;

    protected AbstractZoneRepetee container = null;

    /**
     * View index of the edited cell, or -1 when no cell is edited; getCurrentItem maps it to a
     * model index.
     */
    protected int currentIndex = -1;

    protected ChampBase editedField = null;

    public CellEditor(AbstractZoneRepetee containerZone) {
        this.container = containerZone;
    }

    public final void startEdition(int index, WDAbstractZRRenderer.AbstractRepetitionView cellView, ChampBase champOrigine) {
        this.attachEditor(index, cellView,champOrigine);
    }

    /**
     * The value is written back only when valide is false and the field's
     * isSauverValeurEnFinEditionZR is set; closeEdition passes its annuler argument here.
     */
    protected void endEdition(boolean valide) {
        if( this.editedField != null ){
            if( !valide && this.editedField.isSauverValeurEnFinEditionZR() ){
                saveValueToItem();
            }
            this.container.getRenderer().onRefresh();
            ColumnApi colonne = this.editedField.getTableColumn();
            if( colonne != null ) {
                ((ObjetFils) colonne).appelPCode(16);
            }
        }
    }
    
    /**
     * The container's appelPCode(20) runs only while no commit is pending. The index and field are
     * reset only if running is still unset after that call, so a commit started during the call
     * keeps the edit state.
     */
    protected void closeEdition(boolean annuler) {
        if (this.editedField != null) {
            endEdition(annuler);
        }
        if( !isRunning() ){
            this.container.appelPCode(20);
            if( !isRunning() && !isRunning() ){
                this.editedField = null;
                this.currentIndex = -1;
            }
        }
    }

    public void clearEditedField() {
        this.editedField = null;
    }

    public final boolean isRunning(){
        return this.running;
    }

    /**
     * The view index is range-checked against getItemCount before it is converted; an index out of
     * range returns null.
     */
    protected RepetitionItem getCurrentItem() {
        if( this.currentIndex < 0 || this.currentIndex >= this.container.getItemCount() ){
            return null;
        }
        return this.container.getItemAt(this.container.convertirIndiceVueVersModele( this.currentIndex ));
    }

    public final boolean tryCommit(){
        return validateEdition(false);
    }

    public final void startAsyncCommit(){
        this.running = true;
        ThreadUtils.getHandler().post(new ClearFlagTask(this));        
    }
    
    /**
     * Only the first PROP_VALEUR binding is written: the clone's value for that property goes into
     * the item at the binding's attribute index. Nothing is written when there is no current item
     * or no edit clone.
     */
    protected void saveValueToItem(){
        RepetitionItem cellule = getCurrentItem();
        if( cellule == null ){
            return;
        }
        ChampBase editedChamp = this.editedField.getCloneForEdition();
        if( this.editedField.isSauverValeurEnFinEditionZR() && editedChamp != null ){
            Iterator<AttributeBinding> iterateur = this.editedField.getIterateurAttributs();
            if( iterateur != null ){
                WDAttributZR wdAttribut;
                AttributeBinding attribut;
                while( iterateur.hasNext()) {
                    attribut = iterateur.next();
                    if( attribut != null ) {
                        wdAttribut = (WDAttributZR)attribut;
                        if( wdAttribut.getProprieteAssocie() == EWDPropriete.PROP_VALEUR ){
                            cellule.setValue(wdAttribut.getIndiceAttribut(), editedChamp.getValeurPropriete(wdAttribut.getProprieteAssocie()));
                            break;
                        }
                    }
                }
            }
        }
    }

    protected final void selectCurrentItem() {
        BitSelection selection = this.container.getSelectionModel();
        if (!selection.isSelected(this.currentIndex)) {
            if( selection.getMode() == 99 ) {
                selection.setRangeSelected(this.currentIndex,this.currentIndex);
            }else{ 				            
                this.container.onItemClick(this.currentIndex);
            }
        }
    }

    
    /**
     * Returns false without closing when no cell is edited or a commit is pending. Otherwise it
     * returns true, unless running was set during closeEdition. aucuneValeur reaches closeEdition
     * as annuler.
     */
    public boolean validateEdition(boolean aucuneValeur) {
        try {
            if( !this.hasCurrentIndex() || isRunning() ){
                return false;
            }
            
            closeEdition(aucuneValeur);
            return !isRunning();            
        } finally{
            this.running = false;
        }        
    }

    protected abstract void attachEditor(int cellIndex, WDAbstractZRRenderer.AbstractRepetitionView cellView, ChampBase champOrigine);

    public abstract int getEditorType();

    public final ChampBase getEditedField() {
        return this.editedField;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final boolean hasCurrentIndex(){
        return this.currentIndex >= 0;
    }
    
    public void onRangeChanged(int bas,int haut) {}

    public abstract void fillBounds(Rect rectangle);

    public abstract View getEditorView();
    

    // the names its callers also use

    public final boolean isActive() {
        return hasCurrentIndex();
    }

    /**
     * @return 1 when the edited cell shows a copy of its own over the row
     */
    public final int getEditMode() {
        return getEditorType();
    }

    public final void startEdit(int index, WDAbstractZRRenderer.AbstractRepetitionView cellView, ChampBase champOrigine) {
        startEdition(index, cellView, champOrigine);
    }

    public final void saveValue() {
        saveValueToItem();
    }

    public final void stopEdit() {
        validateEdition(false);
    }

    public final int getEditedIndex() {
        return getCurrentIndex();
    }

    public final int getRow() {
        return getCurrentIndex();
    }

    public final ChampBase getEditedChamp() {
        return getEditedField();
    }

    public final void getZoneDessin(Rect rectangle) {
        fillBounds(rectangle);
    }

    /**
     * @return 2 when the row's background follows the edited cell's area
     */
    public int getModeHauteur() {
        return 0;
    }

    /**
     * The size of a row changed (pixels).
     */
    public void setCellSize(int largeur, int hauteur) {
    }

    /**
     * After release, container is null, so the closing and item-lookup methods must not be called
     * again.
     */
    public void release() {
        this.editedField = null;
        this.currentIndex = -1;
        this.container = null;
    }
}
