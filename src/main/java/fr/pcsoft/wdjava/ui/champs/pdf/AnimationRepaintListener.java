/*
 * Repaints only the page view's message overlay area on each frame of an animation, and does
 * nothing while no overlay is attached.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.ValueAnimator;

class AnimationRepaintListener implements ValueAnimator.AnimatorUpdateListener {
    private final PdfPageView pageView;

    AnimationRepaintListener(PdfPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (pageView.messageOverlay != null) {
            pageView.invalidate(pageView.messageOverlay.getBounds());
        }
    }
}
