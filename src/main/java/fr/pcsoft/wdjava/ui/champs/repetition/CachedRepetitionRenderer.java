/*
 * Renders a repeating zone from shared template views. creerVueRuptures builds one EditorAwareView
 * holding the zone's fields, plus one ChildContainerView for each rupture, keyed by rupture name.
 * The first creerVue call after that attaches them, hidden, to the zone's container. When built
 * with useCache, the renderer owns a RepetitionCache and registers a CacheListener with the
 * application runtime; the event hooks then invalidate, flush, clear or re-range that cache, and
 * release undoes both. onRefreshRequest lays the templates out at the zone's size and recomputes
 * the cached range around the visible cells.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationComponent;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cache.CacheElement;
import fr.pcsoft.wdjava.ui.cache.RepetitionCache;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

import java.util.HashMap;
import java.util.Iterator;

public class CachedRepetitionRenderer extends WDAbstractZRRenderer {

    private final static String logTag = decodeChars(toEncodedChars(""));
    
    private static final int defaultCacheMargin = 5;

    protected EditorAwareView mainView = null;
    /**
     * Template view for each rupture, keyed by WDRuptureZR name. It stays null unless
     * creerVueRuptures runs on a zone with ruptures, which is why creerVue and onRefreshRequest
     * test isAvecRupture before reading it. If two ruptures share a name, only the last view is
     * kept.
     */
    HashMap<String, ChildContainerView> ruptureViews = null;
    int cacheMargin = defaultCacheMargin;
    protected int noPosition = -9999;
    /**
     * Null when the renderer is built without useCache, and null again after release. Each use in
     * this class tests it first, so without a cache those hooks do only the superclass work.
     */
    protected RepetitionCache cache;
    private ApplicationComponent appListener = null;

    /**
     * Only a one-character input is altered, by XOR with '4'; input of any other length is
     * returned as its plain characters.
     */
    private static char[] toEncodedChars(String v){
        char[] tab = v.toCharArray();
        if( tab.length == 1 ){
            tab[0] ^= '4';
        }
        return tab;
    }
    
    // XOR-decodes the characters with a key that cycles every five positions
    private static String decodeChars(char[] v ){
        char c;
        for( int n = 0, t = v.length ; t>n ; n++){
            c = v[n];
            switch( n % 5 )                
            {
                case 1:
                    v[n] = (char)(c ^ '.') ;
                    break;
                case 2:
                    v[n] = (char)(c ^ 'a') ;
                    break;
                case 3:
                    v[n] = (char)(c ^ 'E') ;                        
                    break;
                case 4:
                    v[n] = (char)(c ^ '4') ;
                    break;
                default:
                    v[n] = (char)(c ^ 'E') ;                    
            }
        }
        return new String( v ).intern();
    }    
    
    /**
     * While a field is being edited, refreshes its edit clone from the edited item. Each attribute
     * binding copies the item's value at its attribute index into the clone, the clone takes the
     * template field's size and position, and the clone is then shown. The item is fetched with
     * the editor's view index mapped to a model index, but the cache entry is looked up by the
     * view index itself.
     */
    @Override
    public void onVisibiliteChanged(boolean state) {
        super.onVisibiliteChanged(state);
        CellEditor editeur = this.controle.getEditor();
        ChampBase champ = editeur.getEditedField();
        ChampBase editedChamp = champ != null ? champ.getCloneForEdition() : null;
        int index = editeur.getCurrentIndex();
        // champ is non-null inside this block, because editedChamp is only set when champ exists.
        if( editedChamp != null ){
            RepetitionItem item = this.controle.getItemAt(controle.convertirIndiceVueVersModele(index));
            DebugLog.log(item, logTag);
            // A null item ends the method before the cache or the clone is touched.
            if (item == null) {
                return;
            }
            // Image fields are left out of cache updates. For other fields, hiding hides the
            // cached entry, and showing moves it to the editor's current bounds.
            if (this.cache != null && editedChamp.checkType( WDChampImage.class ) == null) {
                CacheElement entry = this.cache.getEntry(index);
                if (entry != null) {
                	Rect rect = new Rect();
                	editeur.fillBounds(rect);
                    if (!state) {
                        entry.hide();
                    } else {
                        entry.setBounds(rect);
                    }
                }
            }
            Iterator<AttributeBinding> iterateur = champ.getIterateurAttributs();
            AttributeBinding attr;
            if (iterateur != null) {
                while (iterateur.hasNext()) {
                    attr = iterateur.next();
                    attr.affecterValeurChampAssocie(editedChamp, item.getValue(attr.getIndiceAttribut()));
                }
            }
            if (editedChamp._getLargeur() != champ._getLargeur() || editedChamp._getHauteur() != champ._getHauteur()) {
                editedChamp.setTailleChamp(champ._getLargeur(), champ._getHauteur(), 0);
            }
            if (editedChamp._getX() != champ._getX() || editedChamp._getY() != champ._getY()) {
                editedChamp.setPositionChamp(champ._getX(), champ._getY(), 0);
            }
            editedChamp.appliquerVisibilite(true);
        }
    }

    /**
     * creerVueRuptures must have run first, because mainView is dereferenced here without a check.
     * Every call makes a new cell view, but the attachment block runs only while mainView has no
     * parent.
     */
    @Override
    public AbstractRepetitionView creerVue(Context parent, boolean avecTransparence) {
        boolean avecRupture = this.controle.isAvecRupture();
        ChildContainerView rupture;
        CachedRepetitionView vue = new CachedRepetitionView(this, parent, avecTransparence);
        if (this.mainView.getParent() == null) {
            this.mainView.setVisibility(View.GONE);
            // GONE and blocked descendant focus keep the template out of sight and out of focus
            // traversal; onRefreshRequest still measures it and lays it out.
            this.mainView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ((ViewGroup) this.controle.getCompConteneur()).addView(this.mainView);
            CellEditor editor = this.controle.getEditor();
            // In STATE_EDITING mode, an editor view that is not attached yet is placed into this
            // new cell's group, filling it.
            if( editor.getEditorType() == CellEditor.STATE_EDITING ){
                View v = editor.getEditorView();
                if( v.getParent() == null ){
                    vue.getCellGroup().addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT) );
                }
            }
            if( avecRupture ){
                Iterator<WDRuptureZR> iter = this.controle.getRuptureIterator();
                if( iter != null ){
                    WDRuptureZR wdRupture;
                    while( iter.hasNext() ){
                        wdRupture = iter.next();
                        rupture = this.ruptureViews.get(wdRupture.getName());
                        // A rupture is skipped if it has no template or its template already has a
                        // parent, so no view is added twice.
                        if( rupture != null && rupture.getParent() == null ){
                            rupture.setVisibility( View.GONE);
                            ((ViewGroup)this.controle.getCompConteneur()).addView( rupture );
                        }
                    }
                }
            }
        }
        vue.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return vue;
    }

    @Override
    public void onItemChanged(int firstPosition, int lastPosition, boolean invalidateRenderingCache) {
        super.onItemChanged(firstPosition, lastPosition, invalidateRenderingCache);
        if (invalidateRenderingCache && this.cache != null) {
            this.cache.invalidate(firstPosition, lastPosition);
        }
    }

    /**
     * Lays the main template out at widthSpec by heightSpec, and each rupture template at
     * widthSpec by its own getHauteurRupture, all anchored at 0,0. It then flushes the cache
     * before updateCacheRange recomputes the cached range.
     */
    @Override
    public void onRefreshRequest(int widthSpec, int heightSpec) {
        super.onRefreshRequest(widthSpec, heightSpec);
        if (this.mainView != null) {
            this.mainView.measure(widthSpec + View.MeasureSpec.EXACTLY, heightSpec + View.MeasureSpec.EXACTLY);
            this.mainView.layout(0, 0, widthSpec, heightSpec);
        }
        if( this.controle.isAvecRupture() ){
            WDRuptureZR r;
            View ruptureView;
            Iterator<WDRuptureZR> iterateur = this.controle.getRuptureIterator();
            while( iterateur.hasNext() ){
                r = iterateur.next();
                ruptureView = this.ruptureViews.get(r.getName());
                if( ruptureView != null ){
                    ruptureView.measure(widthSpec + View.MeasureSpec.EXACTLY, r.getHauteurRupture() + View.MeasureSpec.EXACTLY );
                    ruptureView.layout(0, 0, widthSpec, r.getHauteurRupture() );
                }
            }
        }
        if (this.cache != null) {
            this.cache.flush();
            updateCacheRange();
        }
    }

    /**
     * Scroll start, cell change, scroll end, pause and hideRuptures touch the cache only when the
     * zone reports isUpdateCacheOnDataSetChanged; the other hooks in this class act on any
     * existing cache.
     */
    @Override
    public void onScrollStart(int scrollDirection, int realScrollEvent) {
        super.onScrollStart(scrollDirection, realScrollEvent);
        if( this.cache != null  ){
            if( this.controle.isUpdateCacheOnDataSetChanged() ){
                this.cache.invalidate(scrollDirection, realScrollEvent);
            }
        }
    }

    /**
     * Frees the template view and the cache and unregisters the runtime listener, nulling each
     * field so that a later call skips them.
     */
    @Override
    public void release() {
        super.release();
        if (this.mainView != null) {
            this.mainView.release();
            this.mainView = null;
        }
        if (this.cache != null) {
            this.cache.release();
            this.cache = null;
        }
        if (this.appListener != null) {
            ApplicationRuntime2 application = ApplicationRuntime2.getInstance();
            application.removeListener(this.appListener);
            this.appListener = null;
        }
    }

    /**
     * If the property affects layout, the field is laid out again. Whatever property changed, the
     * whole cache is then cleared before the zone updates its content.
     */
    @Override
    public void onProprieteChanged(ChampBase champ, EWDPropriete propriete, WDObjet valeur) {
        super.onProprieteChanged(champ, propriete, valeur);
        if (this.controle.isPropNeedUpdateLayout(propriete)) {
            champ.updateLayout();
        }
        if (this.cache != null) {
            this.cache.clear();
        }
        this.controle.updateContenu();
    }

    /**
     * Builds the templates that creerVue later attaches. mainView is filled from the zone's field
     * iterator. When the zone has ruptures, each rupture gets a ChildContainerView filled from its
     * own fields and stored under its name.
     */
    @Override
    public void creerVueRuptures() {
        super.creerVueRuptures();
        this.mainView = new EditorAwareView(this, ActivityProvider.getActivity());
        this.mainView.fillChamps(this.controle.getChampIterator());
        if( this.controle.isAvecRupture() ){
            this.ruptureViews = new HashMap<String, ChildContainerView>();
            WDRuptureZR wdRupture;
            ChildContainerView ruptureView;
            Iterator<WDRuptureZR> iterateur = this.controle.getRuptureIterator();
            while( iterateur.hasNext() ){
                wdRupture = iterateur.next();
                ruptureView = new ChildContainerView(this, ActivityProvider.getActivity());
                ruptureView.fillChamps(wdRupture.getChampIterator());
                this.ruptureViews.put(wdRupture.getName(), ruptureView);
            }
        }
    }

    // keeps a margin of cells around the visible range in the cache
    final void updateCacheRange(){
        // For a vertical zone, a margin of at least 5 is reset to max(5, getNbColonneZR()), so 3
        // columns give 5 and 8 columns give 8. A horizontal zone keeps its current margin.
        if( this.cache != null ){
            if( !this.controle.isHorizontale() ){
                if( this.cacheMargin >= 5 ){
                    this.cacheMargin = Math.max(5,this.controle.getNbColonneZR());
                }
            }
            int firstCellIndex = this.controle.getFirstVisibleElement();
            int lastCellIndex = this.controle.getLastVisibleElement();
            // Example with margin 8: visible cells 20..35 give a cached range of 12..43. Visible
            // cells 2..10 give 0..18, because the lower end is clamped at 0; the upper end is not
            // clamped to the item count.
            firstCellIndex = Math.max(0,firstCellIndex - this.cacheMargin);
            lastCellIndex = lastCellIndex + this.cacheMargin;
            this.cache.updateRange(firstCellIndex, lastCellIndex);
        }
    }


    /**
     * After each refresh, keeps the edited cell's cached entry aligned with the editor's bounds,
     * skipping image fields as onVisibiliteChanged does.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        CellEditor editeur = this.controle.getEditor();
        if( this.cache != null && editeur.getEditedField() != null && editeur.getEditedField().checkType( WDChampImage.class ) == null ){
            final CacheElement entry = this.cache.getEntry(editeur.getCurrentIndex());
            if(entry != null ){
	            Rect r = new Rect();
	            editeur.fillBounds(r);
	            entry.setBounds(r);
            }
        }
    }

    @Override
    public void onCellChanged(int itemIndex) {
        super.onCellChanged(itemIndex);
        if( this.cache != null ){
            if( this.controle.isUpdateCacheOnDataSetChanged() ){
                this.cache.invalidateCell(itemIndex);
            }
        }
    }

    @Override
    public void onScrollEnd(int direction) {
        super.onScrollEnd(direction);
        if( this.cache != null  ){
            if( this.controle.isUpdateCacheOnDataSetChanged() ){
                this.cache.refreshCell(direction);
            }
        }
    }

    public final EditorAwareView getMainView() {
        return this.mainView;
    }

    @Override
    public void onDeselect() {
        super.onDeselect();
        updateCacheRange();
    }

    /**
     * Returns null: this renderer builds no StickyRuptureLayout, and RuptureDrawView paints
     * rupture headers from the ruptureViews templates.
     */
    @Override
    protected StickyRuptureLayout creerConteneurRuptures(Context context, int[] ruptures) {
        return null;
    }

    /**
     * Only the item reaches affecterAttributVersPropChamp, with null as the second argument;
     * itemIndex and cellule are not used.
     */
    protected void bindItemAttribute(RepetitionItem item, int itemIndex, AbstractRepetitionView cellule) {
        this.controle.affecterAttributVersPropChamp(item,null);
    }

    public final RepetitionCache getCache() {
        return this.cache;
    }

    /**
     * With useCache false, cache and appListener stay null and no listener is registered.
     */
    public CachedRepetitionRenderer(WDZoneRepetee comp, boolean useCache ) {
        super(comp);
        if( useCache ){
            this.cache = new RepetitionCache();
            this.appListener = new CacheListener(this);
            ApplicationRuntime2 application = ApplicationRuntime2.getInstance();
            application.addListener(this.appListener);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        if( this.cache != null  ){
            if( this.controle.isUpdateCacheOnDataSetChanged() ){
                this.cache.flush();
            }
        }
    }

    @Override
    public void hideRuptures() {
        super.hideRuptures();
        if( this.cache != null  ){
            if( this.controle.isUpdateCacheOnDataSetChanged() ){
                this.cache.clear();
            }
        }
    }

    /**
     * A non-negative index invalidates just that cell; a negative one clears the whole cache.
     */
    @Override
    public void updateCellVisibility(int cellIndex) {
        super.updateCellVisibility(cellIndex);
        if( this.cache != null   ){
            if( cellIndex >= 0 ){
            	this.cache.invalidate(cellIndex,cellIndex);
            }else{
            	this.cache.clear();
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if( this.cache != null ){
             this.cache.clear();
        }
    }
}
