package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.core.utils.DoubleUtils;

public class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ZoomImageView zoomImageView;


    /**
     * Initialise le gestionnaire de gestures
     * @param zoomImageView le champ zoomImage sur lequel on attache le gestionnaire de gestures
     */
    public ZoomGestureListener(final ZoomImageView zoomImageView){
        super();

        this.zoomImageView = zoomImageView;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        // Contrôle de l'activation du champ
        if (!zoomImageView.isEnabled()){
            return false;
        }

        try {
            // Traitement particulier uniquement si le champ est contraint
            if(zoomImageView.restricted) {
                final Drawable drawable = zoomImageView.getDrawable();

                if (drawable == null){
                    return false;
                }

                // Détermination du facteur de zoom à appliquer : on revient au zoom "intérieur" si le zoom courant
                // le dépasse, sinon on applique un zoom à 100% (=1.0)
                float targetScale = 1.f;
                float currentScale = zoomImageView.getCurrentScale();

                if (currentScale > zoomImageView.fitScale
                        && ! DoubleUtils.approxEquals(currentScale, zoomImageView.fitScale)) {
                    targetScale = zoomImageView.fitScale;
                }

                // On mémorise le nouveau zoom "de base"
                zoomImageView.baseScale = targetScale;

                // On applique l'animation de zoom
                zoomImageView.animateZoom(targetScale, e.getX(), e.getY(), 300);

                // On invalide l'affichage pour prendre en compte la gesture du  zoom
                zoomImageView.invalidate();
            }

            return super.onDoubleTap(e);
        }finally {
            if( zoomImageView.gestureListener != null ){
                zoomImageView.gestureListener.onDoubleTap((int) e.getX(), (int) e.getY());
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Contrôle de l'activation du champ
        if (!zoomImageView.isEnabled()){
            return false;
        }

        try{
            // Vérification du déplacement valide (vitesse suffisante).
            if (zoomImageView.scrollable && (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800)) {
                if (zoomImageView.getDrawable() == null){
                    return false;
                }

                if (e1 == null){
                    return false;
                }

                // On n'effectue un traitement que si les deux MotionEvent proviennent du même toucher
                if (zoomImageView.getTouchMode(e1) != zoomImageView.getTouchMode(e2) || zoomImageView.isGestureDisabled()){
                    return false;
                }

                // On démarre l'animation du fling
                zoomImageView.fling((e2.getX() - e1.getX()) / 2, (e2.getY() - e1.getY()) / 2, 300);

                // On invalide l'affichage pour prendre en compte la gesture du fling
                zoomImageView.invalidate();
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }finally {
            if( zoomImageView.gestureListener != null ){
                zoomImageView.gestureListener.onFling((int) velocityX, (int) velocityY);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Contrôle de l'activation du champ
        if (!zoomImageView.isEnabled()){
            return false;
        }

        try{
            // Le scroll n'est traité que si le champ est scrollable
            if (zoomImageView.scrollable) {
                Drawable drawable = zoomImageView.getDrawable();

                if (drawable == null){
                    return false;
                }

                if (e1 == null || e2 == null){
                    return false;
                }

                // On ne répond qu'aux scrolls dont les deux MotionEvent proviennent du même toucher
                if (zoomImageView.getTouchMode(e1) != zoomImageView.getTouchMode(e2) || zoomImageView.isGestureDisabled()){
                    return false;
                }

                // On effectue le scroll suivant le déplacement détecté (les distances renvoyées par Android sont les inverses des déplacement de la position tactile
                // en x et y)
                zoomImageView.clampTranslation(-distanceX, -distanceY);

                // On invalide l'affichage pour prendre en compte la gesture du scroll
                zoomImageView.invalidate();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }finally {
            if( zoomImageView.gestureListener != null ){
                zoomImageView.gestureListener.onScroll((int)distanceX, (int) distanceY);
            }
        }
    }
}
