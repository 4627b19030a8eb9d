/*
 * Represents one entry of an associative array, addressed by a key, as a value in its own right.
 * It stores the key, converted to the array's default type, in value, and an int index. Every
 * assignment, increment, decrement, negation and reference-taking goes to whatever getTarget
 * returns, so subclasses decide whether the entry is looked up, created or both. The occurrence
 * and emptiness properties come from the subclass hooks getCount and isAbsent. The type name and
 * type code come from the array's valueType, not from the stored key.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.types.WDType;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.math.BigDecimal;

abstract class AssociativeSlot extends WDObjet {
    final WDTableauAssociatif tableau;
    /**
     * Holds the key, not the element: each constructor fills it with the key converted to
     * tableau.defaultType, and release drops it.
     */
    protected WDObjet value = null;
    /**
     * Subclasses pass this as the hash of the nodes they build and look up.
     */
    protected int index = 0;

    @Override
    public void setValeur(long l) {
        this.getTarget().setValeur(l);
    }

    @Override
    public void setValeur(WDProcedureInterne procInterne) {
        this.getTarget().setValeur(procInterne);
    }

    @Override
    public WDEntier4 getOccurrence() {
        return new WDEntier4(this.getCount());
    }

    @Override
    public WDType opMoinsUnaire() {
        return this.getTarget().opMoinsUnaire();
    }

    @Override
    public WDType opInc() {
        return this.getTarget().opInc();
    }

    @Override
    public void setValeur(int i) {
        this.getTarget().setValeur(i);
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
		// Only occurrence and emptiness are answered here, from the subclass hooks; every other
		// property falls through to WDObjet.
		switch(propriete)
		{
			case PROP_OCCURRENCE:return getOccurrence();
			case PROP_VIDE:return getVide();
		}
        return super.getProp(propriete);
    }

    @Override
    public void setValeur(byte b) {
        this.getTarget().setValeur(b);
    }

    @Override
    public void setValeur(double d) {
        this.getTarget().setValeur(d);
    }

    @Override
    public void setValeur(String s) {
        this.getTarget().setValeur(s);
    }

    @Override
    public String getNomType() {
        // The name describes the array's element type (valueType), not the type of the stored key.
        return ValueConverter.getTypeName(tableau.valueType);
    }

    @Override
    public WDBooleen getVide() {
        return new WDBooleen(isAbsent());
    }

    @Override
    public int getTypeVar() {
        return tableau.valueType;
    }

    @Override
    public void setValeur(short s) {
        this.getTarget().setValeur(s);
    }

    @Override
    public WDType opDec() {
        return this.getTarget().opDec();
    }

    @Override
    public void setValeur(boolean bool) {
        this.getTarget().setValeur(bool);
    }

    @Override
    public void release() {
        // Only the key reference is dropped; no element of the array is touched.
        this.value = null;
    }

    @Override
    public void setValeur(WDObjet objet) {
        this.getTarget().setValeur(objet);
    }

    @Override
    public void setValeur(BigDecimal d) {
        this.getTarget().setValeur(d);
    }

    @Override
    public void setValeur(byte[] arr) {
        this.getTarget().setValeur(arr);
    }

    protected abstract int getCount();

    protected abstract boolean isAbsent();

    /**
     * Returns the element that writes and operators act on. Each delegated call invokes it again,
     * so any side effect it has repeats on every call.
     */
    protected abstract WDObjet getTarget();

    @Override
    public void opPriseReference(WDObjet ref) {
        this.getTarget().opPriseReference(ref);
    }


    public AssociativeSlot(WDTableauAssociatif tab, boolean bvalue, int idx) {
        super();
        tableau = tab;
        // A default instance of the array's key type is created and then assigned the raw
        // argument, so the stored key has the key type rather than the argument's type.
        this.value = WDObjectFactory.createDefault(tableau.defaultType);
        this.value.setValeur(bvalue);
        this.index = idx;
    }


    public AssociativeSlot(WDTableauAssociatif tab, long lvalue, int idx) {
        super();
        tableau = tab;
        this.value = WDObjectFactory.createDefault(tableau.defaultType);
        this.value.setValeur(lvalue);
        this.index = idx;
    }

    public AssociativeSlot(WDTableauAssociatif tab, int ivalue, int idx) {
        super();
        tableau = tab;
        this.value = WDObjectFactory.createDefault(tableau.defaultType);
        this.value.setValeur(ivalue);
        this.index = idx;
    }

    public AssociativeSlot(WDTableauAssociatif tab, String svalue, int idx) {
        super();
        tableau = tab;
        this.value = WDObjectFactory.createDefault(tableau.defaultType);
        this.value.setValeur(svalue);
        this.index = idx;
    }

    public AssociativeSlot(WDTableauAssociatif tab, double dvalue, int idx) {
        super();
        tableau = tab;
        this.value = WDObjectFactory.createDefault(tableau.defaultType);
        this.value.setValeur(dvalue);
        this.index = idx;
    }


    public AssociativeSlot(WDTableauAssociatif tab, WDObjet ovalue, int idx) {
        super();
        tableau = tab;
        this.value = ovalue;
        // An object whose underlying value already has the key type is stored through getClone.
        // Any other object is converted into a fresh default instance of the key type, as the
        // primitive constructors do.
        if (this.value.getValeur().getTypeVar() == tableau.defaultType) {
            this.value = ovalue.getClone();
        } else {
            this.value = WDObjectFactory.createDefault(tableau.defaultType);
            this.value.setValeur(ovalue);
        }
        this.index = idx;
    }
}
