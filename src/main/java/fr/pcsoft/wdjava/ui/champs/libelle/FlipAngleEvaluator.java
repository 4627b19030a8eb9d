/*
 * Interpolates a flip angle linearly and, from the halfway point on, shifts it by 180 degrees so
 * the second half runs toward zero. It calls libelle.onHalfTurn once per run, and the once-flag is
 * cleared only when a frame arrives with fraction exactly 0.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.animation.FloatEvaluator;

/**
 * <p>
 * Gestion de l'animation du flip d'un label
 * </p>
 * 
 */
/* package */ class FlipAngleEvaluator extends FloatEvaluator {

    final WDLibelle libelle;

    private boolean halfTurnDone = false;

    FlipAngleEvaluator(WDLibelle libelle) {
        this.libelle = libelle;
    }

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        if (fraction == 0f) {
            halfTurnDone = false;
        }

        float value = super.evaluate(fraction, startValue, endValue);

        if (fraction >= 0.5) {
            // Example: going from 0 to 180, fraction 0.75 gives 135, which becomes -45; going from
            // 0 to -180 it gives -135, which becomes 45.
            if (value > 0f) {
                value = -1f * (180f - value);
            } else {
                value += 180f;
            }

            if (!halfTurnDone) {
                libelle.onHalfTurn();
                halfTurnDone = true;
            }
        }

        return value;
    }

}
