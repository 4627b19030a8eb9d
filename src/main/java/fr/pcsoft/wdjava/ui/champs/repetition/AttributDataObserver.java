/*
 * Presents one attribute of a repeating zone as a list of strings, where entry i is the string
 * value of that attribute in the zone's item i. The count follows the zone's model item count. The
 * observer registers itself on the zone's adapter when it is built and unregisters in release,
 * which also clears the attribute.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.utils.AbstractStringModel;

class AttributDataObserver extends AbstractStringModel {

    @Override
    public String getString(int index) {
        // An index out of range, including a negative one, gives an empty string and never reaches
        // getItemAt.
        if( index >= 0 && index < getCount()){
            RepetitionItem cellule = this.zone.getItemAt(index);
            WDObjet valueObject = cellule.getValue(this.attribut.getIndiceAttribut());
            return valueObject.getString();
        }
        return "";
    }


    @Override
    public int getCount() {
        return this.zone.getModelItemCount();
    }

    @Override
    public final void release() {
        super.release();
        if( this.zone.adapter != null ) {
            this.zone.adapter.unregisterDataSetObserver(this);
        }
        this.attribut = null;
    }
    
    final WDZoneRepetee zone;
    private WDAttributZR attribut;
    
    public AttributDataObserver(WDZoneRepetee champZR,WDAttributZR attribut ) {
        super();
        this.zone = champZR;
        this.attribut = attribut;
        this.zone.adapter.registerDataSetObserver(this);
    }

}
