/*
 * A linear gauge field drawn by the JaugeView built in createView, with colors, frame, background
 * and progress images pushed to that view. An optional JaugeAnimator, created by
 * setParamAnimationChamp, animates value changes while the gauge is on screen. Every change also
 * repaints on the UI thread. Outside a repeating container and on the UI thread, it then waits for
 * the window to finish rendering. release frees and nulls the view and the animator.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.champs.repetition.ConteneurZR;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.UiPauser;

public class WDJauge
        extends WDAbstractJauge {
    /**
     * Set only by createView and nulled by release; the apply methods dereference it without a
     * check, so createView must run first.
     */
    JaugeView view;
    /**
     * While null, value changes are never animated; setParamAnimationChamp builds it.
     */
    JaugeAnimator animator = null;

    public final void setStyleJauge(int p_iCouleur, int p_iNbTaillePointes, int p_iStylePointes, int p_iCouleurFond, boolean p_bHorizontal) {
        setCouleur(p_iCouleur);
        // Le paramètre est une couleur de fond
        setCouleurFond(p_iCouleurFond);
    }

    @Override
    protected void onValueChanged(int p_iValue, boolean p_bControlAutoActive) {
        // Being inside a ConteneurZR turns off both the animation and the render wait below.
        boolean bInRepetitionManuelle = getParentOfType(ConteneurZR.class) != null;

        // Si l'animation est activée
        if (animator != null && animator.estActive()){
            // On n'anime le changement uniquement si la jauge est affichée
            // et si l'on est pas dans une répétition.
            boolean bShouldAnimate = view.isShown() && fenetreMere != null && fenetreMere.estOuverteEtAffichee() && ! bInRepetitionManuelle;

            if( bShouldAnimate){
                // A running animation is stopped first so two never drive the gauge at once. Then
                // only a jump of more than 1 is animated toward the new value, for example 10 to
                // 40 but not 10 to 11, and valeur is compared before super.onValueChanged runs.
                if (animator.isRunning()){
                    // On arrête l'animation en cours avant d'en relancer une nouvelle
                    animator.stop();
                }

                // On n'anime la transition que si l'écart entre les 2 valeurs est supérieur à 1
                if( Math.abs(valeur - p_iValue) > 1 ) {
                    animator.setTargetValue(p_iValue);
                    animator.start(0);
                }
            }
        }

        // The repaint is requested whether or not an animation started.
        repaintInUIThread();

        super.onValueChanged(p_iValue, p_bControlAutoActive);

        // Only on the UI thread, for a displayed window, outside a repeating container; other
        // threads return without waiting.
        if( !bInRepetitionManuelle && fenetreMere != null && fenetreMere.estOuverteEtAffichee() && ThreadUtils.isUIThread() ){
            // On garde les choses en attente tant que le processus de rendu
            // n'est pas terminé.
            UiPauser.waitForWindow();
        }
    }

    @Override
    public View getCompPrincipal() {
        return view;
    }

    public final void setParamJauge(int p_iMin, int p_iMax, int p_iValInitiale, boolean p_bOrientationVerticale, boolean p_bAnimation) {
        borneMin = p_iMin;
        // A maximum not above the minimum falls back to 100: min 0 and max 0 give the range
        // 0..100.
        borneMax = (p_iMax <= p_iMin) ? 100 : p_iMax;
        setValeurInitiale(p_iValInitiale);
        setOrientation(p_bOrientationVerticale);
    }

    @Override
    public void setCouleurJauge(int p_iCouleur) {
        setCouleur(p_iCouleur);
    }

    @Override
    protected void onBoundsChanged(int p_iNbPixelParallele, int p_iNbPixelPerpendiculaire) {
        super.onBoundsChanged(p_iNbPixelParallele, p_iNbPixelPerpendiculaire);
        repaintInUIThread();
    }

    @Override
    protected void appliquerCouleur(int p_couleur) {
        view.setCouleurProgression(ColorUtils2.convertirCouleur(p_couleur));
    }

    @Override
    public void release() {
        super.release();

        // Nulling after release means a second release call skips these steps.
        if( view != null ){
            view.release();
            view = null;
        }

        if( animator != null ){
            animator.release();
            animator = null;
        }
    }

    @Override
    public WDEntier4 getCouleurJauge() {
        return getCouleur();
    }

    @Override
    protected void appliquerCouleurFond(int p_couleurFond) {
        int couleur = ColorUtils2.convertirCouleur(p_couleurFond);

        view.setBackgroundColor(couleur);
    }

    public WDJauge(ColumnApi colInfo) {
        super(colInfo);
    }

    @Override
    protected void appliquerTransparent() {
        view.setCouleurProgression(Color.TRANSPARENT);
    }

    @Override
    protected void setParamAnimationChamp(int p_iType, int p_iActive, int p_iDuree) {
        // Only animation type 21 is handled; an existing animator is released first, so repeated
        // calls replace it rather than stack.
        if( p_iType == 21 ) {
            if( animator != null ){
                animator.release();
                animator = null;
            }

            // Si animation activée
            if( p_iActive != 0 ){
                // A zero duration falls back to 300.
                int iDuree = (p_iDuree == 0) ? 300 : p_iDuree;
                animator = new JaugeAnimator(this);
                animator.setDuration(iDuree);
            }
        }
    }

    @Override
    protected View createView(Context p_context) {
        view = new JaugeView(this, p_context);
        return view;
    }

    @Override
    protected void applyBackgroundImage(Drawable bitmapDrawableBackground) {
        view.setBackgroundDrawable(bitmapDrawableBackground);
    }

    @Override
    protected void appliquerCadreInterne( BorderSnapshot borderSnapshot ) {
        view.setCadre(borderSnapshot);
    }

    @Override
    protected void appliquerCouleurFondTransparent() {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void applyProgressImage(Drawable bitmapDrawableProgress) {
        view.setImageProgression(bitmapDrawableProgress);
    }

    public WDJauge() {
    }
}
