/*
 * Slider field built on JaugeBase; its drawing and touch handling live in a PotentiometreView.
 * createView must run first, because it creates the view that the other methods dereference, and
 * release detaches and drops it. setParamPotar sets the bounds, the initial value, the
 * orientation, the tick step and focusability. setParamGraduation adds tick-row bits to
 * orientation. setStylePotar and the apply methods pass images, frames and the colour on to the
 * view. Value and size changes both end in repaintInUIThread, so the view redraws from the new
 * state.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.JaugeBase;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public class WDPotentiometre extends JaugeBase {
    private static final String nomType = appliquerXor(convertirEnChars(""));

    /**
     * Sizes shared with PotentiometreView for layout; the track thickness reuses the tick size
     * constant.
     */
    static final int margin        = UnitConverter.POTAR_MARGIN;
    static final int tickLength    = UnitConverter.POTAR_TICK_SIZE;
    static final int strokeWidth   = UnitConverter.POTAR_STROKE_WIDTH;
    static final int thumbWidth    = UnitConverter.POTAR_THUMB_WIDTH;
    static final int thumbHeight   = UnitConverter.POTAR_THUMB_HEIGHT;
    static final int trackThickness = UnitConverter.POTAR_TICK_SIZE;

    // ── État interne ──────────────────────────────────────────────────────────

    private PotentiometreView view;

    /**
     * Le pas entre deux graduations du potentiomètre.
     */
    int step = 10;

    // ─────────────────────────────────────────────────────────────────────────
    // Paramètrage (interne)
    // ─────────────────────────────────────────────────────────────────────────

    protected final void setParamPotar(final int borneMin, final int borneMax, final int valeurInitiale, final boolean bVertical, final int pas, final boolean bFocaliser) {
        this.borneMin = borneMin;
        // A max not above the min is replaced by 100, so min 0 with max 0 becomes the range 0–100.
        this.borneMax = borneMax <= borneMin ? 100 : borneMax;
        setValeurInitiale(valeurInitiale);
        setOrientation(bVertical);
        // step sets the tick spacing in PotentiometreView, where it is used as a divisor.
        step = pas;
        view.setFocusable(bFocaliser);
        view.setFocusableInTouchMode(bFocaliser);
    }


    /**
     * Only ORs in bit 0x02 (ticks before) and bit 0x04 (ticks after). Neither bit is cleared here,
     * so a false argument leaves an earlier true in place.
     */
    protected final void setParamGraduation(final boolean bAvant, final boolean bApres) {
        if(bAvant) {
            orientation |= 0x02;
        }
        if(bApres) {
            orientation |= 0x04;
        }
    }


    /**
     * Empty overrides: this field does not react to these JaugeBase colour and transparency calls.
     */
    @Override
    protected void appliquerCouleur(int couleur) {
    }

    @Override
    protected void appliquerTransparent() {
    }

    /**
     * Applique l'image de fond.
     * @param oDrawable Le {@link Drawable} qui contient l'image.
     */
    @Override
    protected void applyBackgroundImage(final Drawable oDrawable) {
        view.setBackgroundImage(oDrawable);
    }

    /**
     * {@inheritDoc}
     * @param oCtx Le contexte de l'activité.
     */
    @Override
    protected View createView(final Context oCtx) {
        return view = new PotentiometreView(this, oCtx);
    }

    /**
     * Applique l'image de progression.
     * @param oDrawable Le {@link Drawable} qui contient l'image.
     */
    @Override
    protected void applyProgressImage(final Drawable oDrawable) {
        view.setProgressImage(oDrawable);
    }

    @Override
    public boolean isChampFocusable() {
        return view.isFocusable();
    }

    @Override
    public boolean isChampEditableDansZR() {
        return true;
    }

    @Override
    public void release() {
        // The null check makes a second call do nothing.
        if(view != null) {
            view.release();
            view = null;
        }
    }

    @Override
    public boolean isSauverValeurEnFinEditionZR() {
        // The value is saved at the end of editing only while the state is zero, the same state in
        // which the view accepts touches.
        return _getEtat() == 0;
    }

    @Override
    protected void appliquerCadreInterne(final BorderSnapshot cadre) {
        view.setBackgroundFrame(cadre);
    }

    /**
     * Appelé lorsque la valeur courante du champ change.
     * @param nValeur La nouvelle valeur.
     * @param bManuel {@code true} si le changement provient d'une interaction manuelle.
     */
    @Override
    protected void onValueChanged(int nValeur, boolean bManuel) {
        // The repaint is queued before the base class handles the change, for both manual and
        // programmatic updates.
        repaintInUIThread();
        super.onValueChanged(nValeur, bManuel);
    }

    @Override
    public EWDPropriete getProprietePourAttributAuto() {
        return EWDPropriete.PROP_VALEUR;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(nomType, new String[0]);
    }

    @Override
    protected void onBoundsChanged(int nWidth, int nHeight) {
        // The view recomputes the track and the thumb from its size in onDraw, so a repaint is
        // enough after a resize.
        super.onBoundsChanged(nWidth, nHeight);
        repaintInUIThread();
    }

    protected final void setStylePotar(final BorderSnapshot cadre,final int couleur) {
        view.setProgressFrame(cadre);
        // The colour is converted to an Android colour and becomes the tick paint colour.
        view.setProgressColor(fr.pcsoft.wdjava.ui.color.ColorUtils2.toAndroidColor(couleur));
    }

    @Override
    public View getCompPrincipal() {
        return view;
    }

    /**
     * XORs each char in place with a cycle of five keys and returns the interned string.
     */
    private static String appliquerXor(final char [] chars) {
        final int cles [] =new int[]{57, 30, 126, 111, 69};
        char c;
        for(int i=0,n=chars.length;n>i;i++) {
            c = chars[i];
            chars[i] = (char)(c ^ cles[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * A one-char input is XORed with a constant; inputs of any other length pass through
     * unchanged.
     */
    private static char[] convertirEnChars(final String in) {
        final char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'E';
        }
        return chars;
    }
}
