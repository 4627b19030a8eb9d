/*
 * Places child controls in a ChampLayout wrapped in a ChampScrollView: the scroll view is what the
 * parent installs, and the layout is the main component that receives the children's views. The
 * useful area can be larger than the control, and majTailleConteneur sizes the inner layout to the
 * larger of the two after a resize, after initialization and when a ZML control asks for more
 * height. Scroll changes are forwarded to the manager and can trigger p-code 238. The control
 * listens to each direct child and wraps its size to the content when a child's preferred size
 * changes.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.view.View;
import android.widget.HorizontalScrollView;

import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.actionbar.ActionBarScrollHandler;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.ChampObservable;
import fr.pcsoft.wdjava.ui.champs.ChampViewGroup;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zml.ChampZML;
import fr.pcsoft.wdjava.ui.gesture.ScrollGestureDetector;
import fr.pcsoft.wdjava.ui.scroll.ChampScrollView;
import fr.pcsoft.wdjava.ui.scroll.HorizontalScrollContent;
import fr.pcsoft.wdjava.ui.scroll.ObservableScrollView;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class WDSuperChamp extends AbstractSuperChamp implements ScrollListener, ActionBarScrollHandler, ChampListener {
    private ChampViewGroup layoutChamps = null;
    BorderSnapshot dessinateurFond = null;
    ChampScrollView scrollView;

    /**
     * By this point the superclass constructor has already created conteneurManager; the layout
     * becomes the scroll view's only child, and this object receives its scroll events.
     */
    public WDSuperChamp() {
        layoutChamps = new ChampLayout(this, ActivityProvider.getCurrentActivity());
        scrollView = new ChampScrollView(ActivityProvider.getCurrentActivity());
        scrollView.addView(layoutChamps);
        scrollView.setScrollListener(this);
    }

    @Override
    protected boolean canScroll(int dx, int dy) {
        // Only when the superclass refuses is the inner content checked, along the dominant axis:
        // dx 12 and dy 5 test horizontal scrolling, while equal magnitudes test vertical.
        boolean ret = super.canScroll(dx, dy);
        if (!ret) {
            if (Math.abs(dx) > Math.abs(dy)) {
                View innerChild = scrollView.getChildAt(0);
                if (innerChild instanceof HorizontalScrollContent) {
                    ret = ((HorizontalScrollContent) innerChild).canScrollHorizontally(dx);
                    if (ret) {
                        // We need to disallow parent to intercept this event otherwise we can't continue to scroll
                        innerChild.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            } else {
                ret = scrollView.canScrollVertically(dy);
            }
        }
        return ret;
    }

    @Override
    protected void adaptSizeFromChildSizeChange(int dx, int dy) {
        // The useful area grows by the child's size change, and the same delta is then applied as
        // anchoring.
        setTailleUtile(_getLargeurUtile() + dx, _getHauteurUtile() + dy);
        appliquerAncrage(dx, dy, 0, 0, 0);
    }

    public boolean isScrollable() {
        View v = scrollView.getChildAt(0);
        // In the horizontal case v becomes the inner content, so the last line compares that
        // content's height with the scroll view's height.
        if (v instanceof HorizontalScrollView) {
            // The superChamp may scroll horizontally
            HorizontalScrollView sv = (HorizontalScrollView) v;
            v = sv.getChildAt(0);
            if (v != null && v.getWidth() > sv.getWidth())
                return true;
        }
        return v != null && v.getHeight() > scrollView.getHeight();
    }


    @Override
    public void adapterHauteurPourZML(ChampZML zml, int hauteurZsEcran) {
        // A requested height that is not above the current useful height is raised to at least the
        // control's height. For example, with a useful height of 500 and a control height of 300,
        // a request of 200 becomes 300, which differs from 500 and is stored; a request of 600 is
        // stored unchanged.
        if (hauteurZsEcran <= hauteurZoneUtile)
            hauteurZsEcran = Math.max(hauteurZsEcran, _getHauteur());
        if (hauteurZsEcran != hauteurZoneUtile) {
            hauteurZoneUtile = hauteurZsEcran;
            majTailleConteneur();
        }
    }

    private final boolean isTailleUtileModifiee() {
        return _getLargeurInitiale() != largeurZoneUtile || _getHauteurInitiale() != hauteurZoneUtile;
    }

    private final void majTailleConteneur() {
        int largeurUtile;
        int hauteurUtile;

        // With a useful area of 800x600 and a control of 400x500, the layout is set to 800x600;
        // with an unchanged useful area, it takes the control's size.
        if (isTailleUtileModifiee()) {
            // calcul de l'ajustement instantané de la largeur utile
            ViewUtils.ajusterTailleContenu(scrollView, layoutChamps, largeurZoneUtile, _getLargeur(), true);
            largeurUtile = Math.max(largeurZoneUtile, _getLargeur());
            hauteurUtile = Math.max(hauteurZoneUtile, _getHauteur());
        } else {
            largeurUtile = _getLargeur();
            hauteurUtile = _getHauteur();
        }
        ViewUtils.setTaille(layoutChamps, largeurUtile, hauteurUtile);
    }


    @Override
    public boolean setTailleChamp(int largeurChamp, int hauteurChamp, int origine) {
        boolean res = super.setTailleChamp(largeurChamp, hauteurChamp, origine);
        // The inner layout is resized only when the superclass accepted the new size.
        if (res)
            majTailleConteneur();
        return res;
    }

    @Override
    protected WDObjet executerTraitement(int id) {
        // Processing 238 is handled here and returns null; every other id goes to the superclass.
        if (id == 238) {
            modifPositionAscenseur();
        } else
            return super.executerTraitement(id);
        return null;
    }

    protected void modifPositionAscenseur() {
    }

    @Override
    public void terminerInitialisation() {
        super.terminerInitialisation();
        majTailleConteneur();
        ((WDFenetre) fenetreMere).requestActionBarVisibilityControlOnScroll(this);
    }

    @Override
    public boolean onPreferredSizeChanged(ChampObservable comp, int newWidth, int newHeight) {
        // Once released, nothing is resized and false is returned.
        if (isReleased())
            return false;
        wrapSizeToContent();
        return true;
    }

    @Override
    public int _getHauteurUtile() {
        return hauteurZoneUtile;
    }

    @Override
    public int _getLargeurUtile() {
        return largeurZoneUtile;
    }

    @Override
    public boolean isChampFocusable() {
        return false;
    }

    @Override
    protected int computePreferredWidth() {
        // Reference width plus content width, clamped with the maximum checked before the minimum:
        // reference 20, content 300, max 250 and min 100 give 250; if min exceeds max, min wins.
        int res = largeurReference + ViewUtils.getLargeurContenu(conteneurManager.getChamps(), true);

        int max = _getLargeurMax();
        if (res > max)
            res = max;

        int min = _getLargeurMin();
        if (res < min)
            res = min;

        return res;
    }

    @Override
    protected int computePreferredHeight() {
        // Same computation and clamp as the width, applied to the height.
        int res = hauteurReference
                + ViewUtils.getHauteurContenu(conteneurManager.getChamps(), true);

        int max = _getHauteurMax();
        if (res > max)
            res = max;

        int min = _getHauteurMin();
        if (res < min)
            res = min;

        return res;
    }

    @Override
    public void release() {
        super.release();
        layoutChamps = null;
        scrollView = null;
    }

    @Override
    public void setTailleUtile(int largeur, int hauteur) {
        super.setTailleUtile(largeur, hauteur);
        // Content adjustment and the scroll back to the start are posted only when the useful area
        // differs from the initial size; the layout is resized only once the window exists.
        if (isTailleUtileModifiee()) {
            ViewUtils.ajusterTailleContenu(scrollView, layoutChamps, largeurZoneUtile, _getLargeur(), true);
            ThreadUtils.post(new ScrollToStartTask(this));
            if (isFenetreCree()) {
                majTailleConteneur();
            }
        }
    }

    @Override
    public void onSizeChanged(ChampObservable comp, int w, int h, int oldw) {
    }

    @Override
    public void onPositionChanged(ChampObservable comp, int x, int y, int oldy) {
    }

    @Override
    protected void appliquerCouleur(int pCouleurFond) {
    }

    @Override
    protected void appliquerTransparent() {
    }

    @Override
    public void onModification(ChampObservable champ) {
    }

    @Override
    public void onVisibilityChanged(ChampObservable comp, boolean visible) {
    }

    @Override
    public View getCompPrincipal() {
        return layoutChamps;
    }

    @Override
    public void installerChamp(ChampInstallable unChamp) {
        // The child's container view goes into the inner layout, not into the scroll view.
        layoutChamps.addView(((ChampBase) unChamp).getCompConteneur());
    }

    @Override
    public void ajouter(String nomChampConteneur, ObjetFils champConteneur) {
        // Appel de la méthode standard
        super.ajouter(nomChampConteneur, champConteneur);
        // Tous les contenus directs sont écoutés
        // Surcharge les traitements lors d'un changement de taille sur un de ses fils directs
        if (champConteneur instanceof ChampBase) {
            ((ChampBase) champConteneur).addChampListener(this);
        }
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public View getCompConteneur() {
        return scrollView;
    }

    @Override
    protected boolean isInterceptTouchEventForScroll() {
        // Besides the superclass rule, touches are also intercepted when the state is 0 and the
        // content exceeds the viewport.
        return super.isInterceptTouchEventForScroll()
                || (_getEtat() == 0 && isScrollable());
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, boolean bFromUserAction) {
        conteneurManager.onScrollChanged(x, y);
        // The manager is told about every scroll change, but p-code 238 runs only when the change
        // is not from user action.
        if (!bFromUserAction)
            appelPCode(238);
    }

    @Override
    public boolean canHandleHeightAnchoredToContentChildren() {
        // Bit 7 of flags enables height handling and bit 8 width handling for children anchored to
        // content.
        return BitUtils.isSet(flags, 7);
    }

    @Override
    public boolean canHandleWidthAnchoredToContentChildren() {
        return BitUtils.isSet(flags, 8);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (scrollView != null) {
            scrollView.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    protected void initConteneurManager() {
        conteneurManager = new SuperChampManager(this);
    }

    @Override
    public void setHideActionBarOnScrollGestureDetector(ScrollGestureDetector gestureDetector) {
        // scrollView is read once into a local, so the null check and the call use the same
        // reference.
        ChampScrollView pScrollView = scrollView;
        if (pScrollView != null)
            pScrollView.setGestureDetector(gestureDetector);
    }

}
