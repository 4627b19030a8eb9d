/*
 * Holds one key and an optional value as a scriptable object, exposing the value through four
 * properties: value, existence, type and occurrence. Property reads and writes turn the property's
 * ordinal into a case number through ProprieteOrdinalMap, handle the four known cases here and
 * pass every other property to the superclass. A null value means the entry has no value:
 * getValeur then yields WDObjet.NULL and existence reads false. Values stored through setValeur or
 * copied by getClone are cloned, except internal variables, which setValeur stores as given.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

public abstract class KeyedPropertyObject<K> extends WDObjectBase implements fr.pcsoft.wdjava.core.KeyValueEntry<K, WDObjet> {
    protected K cle;
    protected WDObjet valeur;
    /**
     * Message template for the error raised when a read-only property is assigned; it receives the
     * property name.
     */
    private static final String messageTemplate = dechiffrer(versTableau(""));
    public final EWDPropriete[] proprietes = {EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_EXISTE, EWDPropriete.PROP_TYPE, EWDPropriete.PROP_OCCURRENCE};

    /**
     * Stores key and value as given, without the cloning that setValeur applies.
     */
    public KeyedPropertyObject(K cle, WDObjet valeur) {
        this.cle = null;
        this.valeur = null;
        this.cle = cle;
        this.valeur = valeur;
    }

    @Override
    public boolean estCle() {
        return this.cle != null;
    }

    @Override
    public void razVariable() {
        this.valeur = null;
    }

    @Override
    public WDObjet getValeur() {
        WDObjet courante = this.valeur;
        return courante == null ? WDObjet.NULL : courante;
    }

    @Override
    public boolean isEvaluable() {
        return true;
    }

    @Override
    public boolean isExiste() {
        return this.valeur != null;
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        // Case numbers come from ProprieteOrdinalMap: 1 value, 2 type, 3 occurrence, 4 existence;
        // any property not listed there maps to 0 and reaches super.getProp.
        int index = ProprieteOrdinalMap.ordinalMap[propriete.ordinal()];
        if (index != 1) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        return super.getProp(propriete);
                    }
                    return new WDBooleen(isExiste());
                }
                // Occurrence is only answered by a collection value; a missing or non-collection
                // value yields 0.
                if (this.valeur != null) {
                    fr.pcsoft.wdjava.core.types.collection.ObjetCollection objetCollection = this.valeur.checkType(fr.pcsoft.wdjava.core.types.collection.ObjetCollection.class);
                    if (objetCollection != null) {
                        return ((WDObjet) objetCollection).getProp(propriete);
                    }
                }
                return new WDEntier4(0);
            }
            return new WDEntier4(this.valeur != null ? this.valeur.getTypeVar() : 0);
        }
        return getValeur();
    }

    @Override
    public void setProp(EWDPropriete propriete, WDObjet objet) {
        int index = ProprieteOrdinalMap.ordinalMap[propriete.ordinal()];
        if (index != 1) {
            if (index == 2 || index == 3 || index == 4) {
                // These properties are read-only
                WDErreurManager.lancerErreur(MessageFormatter.formater(messageTemplate, propriete.toString()));
                return;
            } else {
                super.setProp(propriete, objet);
                return;
            }
        }
        // Only the value property is writable here, and it goes through setValeur so the usual
        // cloning applies.
        setValeur(objet);
    }

    @Override
    public EWDPropriete[] getProprietesSupportees() {
        return this.proprietes;
    }

    @Override
    public WDObjet getValeurBrute() {
        return this.valeur;
    }

    @Override
    public K getCle() {
        return this.cle;
    }

    @Override
    public void setValeur(WDObjet objet) {
        // Null clears the value; internal variables are stored as given, and any other object is
        // cloned so later changes to the caller's object don't reach this entry.
        this.valeur = (objet == null || objet.isVariableInterne()) ? objet : objet.getClone();
    }

    @Override
    public void release() {
        this.valeur = null;
        this.cle = null;
    }

    @Override
    public WDObjet getClone() {
        // The value is cloned after the superclass copy so the clone does not share its value
        // object with this entry.
        KeyedPropertyObject keyedPropertyObject = (KeyedPropertyObject) super.getClone();
        WDObjet courante = this.valeur;
        if (courante != null) {
            keyedPropertyObject.valeur = courante.getClone();
        }
        return keyedPropertyObject;
    }

    public KeyedPropertyObject() {
        this.cle = null;
        this.valeur = null;
    }

    private static String dechiffrer(char[] caracteres) {
        int length = caracteres.length;
        for (int i = 0; length > i; i++) {
            caracteres[i] = (char) (caracteres[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'I' : 21 : 'b' : '%' : '4'));
        }
        return new String(caracteres).intern();
    }

    private static char[] versTableau(String chaine) {
        char[] charArray = chaine.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'I');
        }
        return charArray;
    }
}
