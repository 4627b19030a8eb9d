/*
 * Holds a group of child controls as one container control, with the child list kept by a
 * ConteneurManager that the subclass creates in initConteneurManager during construction. Child
 * lookup, traversal, value save and restore, reset, plane updates and the init steps are handed on
 * to that manager, and most of them also run on the container itself. Globals registered by the
 * declaration code are kept in a name-keyed map. The value is kept as an initial and a functional
 * value; reading or writing it can run p-code 1113 or 1112, with a guard against re-entry. The
 * useful area is stored in pixels and converted to and from the display unit at the accessors.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.core.IGestionVariablesGlobales;
import fr.pcsoft.wdjava.core.ISauvegardeValeur;
import fr.pcsoft.wdjava.core.IValeurChamp;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringKeyMap;
import fr.pcsoft.wdjava.ui.champs.ConteneurManager;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampConteneurBase;
import fr.pcsoft.wdjava.ui.champs.IConteneurChamps;
import fr.pcsoft.wdjava.ui.champs.IConteneurManager;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

import java.util.Iterator;

public abstract class AbstractSuperChamp
        extends ChampConteneurBase
        implements
        IConteneurChamps,
        IGestionVariablesGlobales,
        IValeurChamp,
        ISauvegardeValeur {

    /**
     * Message key used by getNomType, computed once at class load by passing a literal through
     * versTableau and then dechiffrer.
     */
    private static final String CLE_NOM_TYPE = dechiffrer(versTableau(""));

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(CLE_NOM_TYPE, new String[0]);
    }

    @Override
    public boolean isSuperChamp() {
        return true;
    }

    /**
     * Globals registered by ajouterVariableGlobale, keyed by name, so a second registration under
     * the same name replaces the first; release releases each value and drops the map.
     */
    private StringKeyMap<WDObjet> variablesGlobales = new StringKeyMap<>(20);
    /**
     * setValeurInitiale writes into this object and into valeurFonctionnelle in place, while
     * setValeur replaces valeurFonctionnelle with a clone, so after a setValeur the two no longer
     * share an object.
     */
    private WDObjet valeurInitiale = new WDChaine(""); // Valeur initiale du champ
    private WDObjet valeurFonctionnelle = new WDChaine(); // Valeur fonctionnelle du champ

    /**
     * Assigned by initConteneurManager from the constructor, used by every child operation below,
     * and set back to null by release.
     */
    protected ConteneurManager conteneurManager = null;
    /**
     * Useful area in pixels: setTailleUtile converts incoming display-unit values, and the getters
     * convert back.
     */
    protected int largeurZoneUtile = 0;
    protected int hauteurZoneUtile = 0;


    public AbstractSuperChamp() {
        super();
        // This runs inside the superclass constructor chain, so an override executes before the
        // subclass's own field initializers and constructor body and must not rely on them.
        initConteneurManager();
    }

    protected abstract void initConteneurManager();

    @Override
    public IConteneurManager getConteneurManager() {
        return conteneurManager;
    }


    @Override
    public boolean isConteneur() {
        return true;
    }

    /**
     * Indique si l'appel du code sur l'évènement déclaration globale doit-être différé après le l'ouverture de la fenêtre.
     *
     * @return true si la déclaration globale est exécutée lors de l'initialisation
     */
    protected boolean isAppelPCodeDeclarationGlobaleApresFenetre() {
        return true;
    }


    @Override
    public void init() {
        // Globals are declared before the manager and the superclass initialize, so code run by
        // those steps can already find them.
        if (isAppelPCodeDeclarationGlobaleApresFenetre()) {
            // Initialisation des variables globales
            executerDeclarationGlobales();
        }

        conteneurManager.init();

        super.init();
    }

    /**
     * Procédure à surcharger pour déclarer des variables globales statiques pour le contenant.
     */
    public void declarerGlobale() {
    }

    /**
     * Appelée au post-init, avant les champs contenus.
     */
    @Override
    public void runAutoProc() {
    }


    public final void executerDeclarationGlobales() {
        // Processing 1115 is pushed with this control as owner while the declarations run; the
        // finally block pops it even if declarerGlobale throws, keeping the context stack
        // balanced.
        WDAppelContexte.getContexte().empilerTraitement(1115, this);
        try {
            declarerGlobale();
        } finally {
            WDAppelContexte.getContexte().depilerTraitement();
        }
    }

    @Override
    public void ajouterVariableGlobale(String nomVariable, WDObjet valeur) {
        variablesGlobales.put(nomVariable, valeur);
    }

    /**
     * Retourne la valeur contenue dans la variable globale du contenant ayant le nom passé en paramètre.
     *
     * @param nomVariable Le nom de la variable dont on souhaite avoir la valeur.
     * @return La valeur contenue dans la variable globale du contenant.
     */
    @Override
    public WDObjet chercherVariableGlobale(String nomVariable) {
        return variablesGlobales.get(nomVariable);
    }

    @Override
    public boolean setPositionChamp(int x, int y, int origine) {
        return super.setPositionChamp(x, y, origine);
    }


    @Override
    public void sauverValeur() {
        // The container's own value is saved first, then each child's through the manager.
        super.sauverValeur();
        conteneurManager.sauverValeurs();
    }

    @Override
    public void setValeurInitiale(WDObjet initValue) {
        // setValeur is applied to the existing objects, so a reference previously returned by
        // getValeurInitiale sees the new value.
        valeurInitiale.setValeur(initValue);
        valeurFonctionnelle.setValeur(initValue);
        // P-code 1112 runs only when the new value's text is non-empty.
        if (!initValue.getString()
                .equals("")) {
            appelPCode(1112);
        }
    }

    @Override
    public WDObjet getValeurInitiale() {
        return valeurInitiale;
    }

    @Override
    public void setValeur(WDObjet valeur) { // Valeur fonctionnelle
        // Stores a clone so that later changes to the caller's object do not alter the held value.
        valeurFonctionnelle = valeur.getClone();
        // P-code 1112 is skipped while 1112 or 1113 is already running for this control, so that
        // code can call setValeur or getValeur without recursing into itself.
        if (!WDAppelContexte.getContexte()
                .isTraitementEnCours(1113, this)
                && !WDAppelContexte.getContexte()
                .isTraitementEnCours(1112, this)) {
            appelPCode(1112);
        }
    }

    @Override
    public WDObjet getValeur() {
        if (!WDAppelContexte.getContexte()
                .isTraitementEnCours(1113, this)
                && !WDAppelContexte.getContexte()
                .isTraitementEnCours(1112, this)) {
            // P-code 1113 runs before the return so it can replace valeurFonctionnelle with the
            // value to hand back.
            appelPCode(1113);
        }
        return valeurFonctionnelle;
    }

    @Override
    public boolean restaurerValeur() {
        // P-code 1112 runs only if the superclass restored a value; the children are restored
        // either way, but only the superclass result is returned.
        boolean rc = super.restaurerValeur();
        if (rc) {
            appelPCode(1112);
        }
        conteneurManager.restaurerValeurs();
        return rc;
    }

    @Override
    protected void setPersistant(boolean estPersistant) {
        persistant = (estPersistant);
    }


    @Override
    public WDEntier4 getLargeurUtile() {
        int displayMode = getDisplayUnit();
        return new WDEntier4(fr.pcsoft.wdjava.ui.utils.DimensionUtils.pixelsVersUnite(_getLargeurUtile(), 1, displayMode));
    }

    @Override
    public void setLargeurUtile(int lu) {
        int displayUnit = getDisplayUnit();
        // The current height is converted back to the display unit so that setTailleUtile, which
        // converts both arguments to pixels, leaves it unchanged.
        setTailleUtile(lu, fr.pcsoft.wdjava.ui.utils.DimensionUtils.pixelsVersUnite(_getHauteurUtile(), 1, displayUnit));
    }

    @Override
    public WDEntier4 getHauteurUtile() {
        int displayMode = getDisplayUnit();
        return new WDEntier4(fr.pcsoft.wdjava.ui.utils.DimensionUtils.pixelsVersUnite(_getHauteurUtile(), 1, displayMode));
    }

    @Override
    public void setHauteurUtile(int hu) {
        int displayUnit = getDisplayUnit();
        setTailleUtile(fr.pcsoft.wdjava.ui.utils.DimensionUtils.pixelsVersUnite(_getLargeurUtile(), 1, displayUnit), hu);
    }

    @Override
    public void setTailleUtile(int lu, int hu) {
        int displayUnit = getDisplayUnit();
        largeurZoneUtile = fr.pcsoft.wdjava.ui.utils.DimensionUtils.uniteVersPixels(lu, displayUnit);
        hauteurZoneUtile = fr.pcsoft.wdjava.ui.utils.DimensionUtils.uniteVersPixels(hu, displayUnit);
    }

    @Override
    public boolean setTailleChamp(int pLargeur, int pHauteur, int origine) {
        // Bit 0x02 of origine picks the reference size as the baseline instead of the current
        // size. For example, with origine 2, largeurReference 300 and pLargeur 360, the manager
        // receives a width change of +60; with origine 0 and a current width of 340, it receives
        // +20.
        int largeurUtile = ((origine & 0x02) > 0) ? largeurReference : _getLargeur();
        int hauteurUtile = ((origine & 0x02) > 0) ? hauteurReference : _getHauteur();

        largeurUtile = pLargeur - largeurUtile;
        hauteurUtile = pHauteur - hauteurUtile;

        // Children are adapted to the change before the superclass applies the new size to the
        // container.
        conteneurManager.adapterTaille(largeurUtile, hauteurUtile, origine);

        return super.setTailleChamp(pLargeur, pHauteur, origine);
    }

    @Override
    public void appliquerAncrage(int deltaLargeur, int deltaHauteur, int ancrageApp,
                                 int ancrageFen, int typeDimension) {
        // The group follows its own anchoring in its parent; its children then follow theirs in the
        // group, with the group's own change of size (setTailleChamp hands it on), not the window's.
        super.appliquerAncrage(deltaLargeur, deltaHauteur, ancrageApp, ancrageFen, typeDimension);
    }

    @Override
    public WDObjet getElement(String nom, boolean rechercheComplete) {
        // A direct child is looked up first, so it takes precedence over any element of the same
        // name that the superclass search would return.
        ObjetFils filsDirect = getFilsDirect(nom);
        if (filsDirect != null) {
            return filsDirect;
        }
        return super.getElement(nom, rechercheComplete);
    }

    @Override
    public ObjetFils getFils(String nomChamp) {
        // Passing true searches the whole hierarchy; getFilsDirect passes false to stay at the
        // first level.
        return conteneurManager.getFils(nomChamp, true);
    }

    @Override
    public ObjetFils getFilsDirect(String nom) {
        return conteneurManager.getFils(nom, false);
    }

    @Override
    public ObjetFils getFils(long pIdentifiant) {
        return conteneurManager.getFils(pIdentifiant, true);
    }

    @Override
    public void ajouter(String nomChampConteneur, ObjetFils champConteneur) {
        conteneurManager.ajouter(nomChampConteneur, champConteneur);

        // Donner le superChamp à tous les champs.
        if (champConteneur.isChamp()) {
            ChampBase champ = (ChampBase) champConteneur;
            // The child receives this container as its super-champ; the cast requires this object
            // to be a WDSuperChamp.
            champ.setSuperChamp((WDSuperChamp) this);

            // Le superchamp reprend le plus petit ordre de navigation et numéro de tabulation de ses champs
            if (_getNumTab() == -1
                    || (champ.getOrdreNavigation() < ordreNavigation
                    && champ
                    .getOrdreNavigation() > -1)) {
                ordreNavigation = champ.getOrdreNavigation();
            }
            // An own tab number of 0 is always replaced by the child's; otherwise the child's
            // number wins only when it is not -1 and is lower (for example, own 4 and child 2 give
            // 2).
            if (_getNumTab() == 0 || (champ._getNumTab() != -1 && (champ._getNumTab() < _getNumTab()))) {
                _setNumTab(champ._getNumTab());
            }
        }
    }

    @Override
    public void removeObjAPCode(ObjetFils objet) {
        conteneurManager.removeObjAPCode(objet);
    }

    @Override
    public void majPlan(int unPlan) {
        super.majPlan(unPlan);
        conteneurManager.majPlan(unPlan);
    }

    @Override
    public void majOrdreNavigation(WindowInfo perso) {
        // Only the children are renumbered; the container's own order comes from ajouter.
        conteneurManager.majOrdreNavigation(perso);
    }

    @Override
    public Iterator getLstFils() {
        return conteneurManager.getLstFils();
    }

    @Override
    public void parcourirObjetAPCode(ChampVisitor traitement, boolean parcourirAussiMetier) {
        conteneurManager.parcourirObjetAPCode(traitement, parcourirAussiMetier);
    }

    @Override
    public void parcourirChamp(ChampVisitor traitement, boolean parcourirAussiMetier) {
        conteneurManager.parcourirChamp(traitement, parcourirAussiMetier);
    }

    @Override
    public void screenToSource(String idChamp) {
        super.screenToSource(idChamp);
        conteneurManager.screenToSource(idChamp);
    }

    @Override
    public void sourceToScreen(String idChamp) {
        super.sourceToScreen(idChamp);
        conteneurManager.sourceToScreen(idChamp);
    }

    @Override
    public void raz(boolean updateTraite) {
        super.raz(updateTraite);
        conteneurManager.raz(updateTraite);
    }

    @Override
    protected void applyState(int stateToApply) {
        // The state is set on the container first, then on each child control through
        // ChildStateSetter, with the traversal flag false.
        super.applyState(stateToApply);
        // Applique l'état à tous les champs enfants
        parcourirChamp(new ChildStateSetter(this, stateToApply), false);
    }

    @Override
    public void finInit() {
        // Children finish initialization before the container does; postInit below instead runs
        // the auto-procedure first, then the children, then the superclass.
        conteneurManager.finInit();
        super.finInit();
    }

    @Override
    protected void postInit() {
        runAutoProc();
        conteneurManager.postInit();
        super.postInit();
    }

    @Override
    public void release() {
        super.release();
        // The null checks skip parts already released: each global is released before the map is
        // cleared and dropped, and the manager releases its children last.
        if (variablesGlobales != null) {
            for (Iterator<WDObjet> it = variablesGlobales.values()
                    .iterator(); it.hasNext(); ) {
                WDObjet item = it.next();
                if (item != null) {
                    item.release();
                }
            }
            variablesGlobales.clear();
            variablesGlobales = null;
        }

        valeurFonctionnelle = null;
        valeurInitiale = null;
        if (conteneurManager != null) {
            conteneurManager.release();
            conteneurManager = null;
        }
    }

    @Override
    public boolean estNavigable(boolean depuisScript) {
        return false;
    }

    /**
     * Overwrites the given array, XOR-ing each character with a key chosen by its index modulo 5
     * (70 at index 0, 27 at 1 and 2, 103 at 3, 72 at 4), and returns the interned string.
     */
    private static String dechiffrer(char[] chars) {
        int size = chars.length;
        for (int i = 0; size > i; i++) {
            char c = chars[i];
            int code = i % 5;
            int key = 27;
            if (code != 0) {
                if (code != 1 && code != 2) {
                    key = code != 3 ? 72 : 103;
                }
            } else {
                key = 70;
            }
            chars[i] = (char) (c ^ key);
        }
        return (new String(chars)).intern();
    }

    private static char[] versTableau(String key) {
        char[] chars = key.toCharArray();
        // Only a one-character input has that character XOR-ed with 0x48; other lengths come back
        // unchanged.
        if (chars.length == 1)
            chars[0] ^= 0x48;
        return chars;
    }

}
