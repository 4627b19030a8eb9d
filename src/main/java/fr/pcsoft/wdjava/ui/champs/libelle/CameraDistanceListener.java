/*
 * Sets the label's flipView camera distance from the view's height whenever a layout pass changes
 * that height. A height at most half of both screen dimensions gets the converted distance, and a
 * taller one gets 8000. The value is written only when it differs from the current one.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.util.DisplayMetrics;
import android.view.View;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

/**
 * <p>
 * Ajuste la distance de la camera suivant la taille du libelle.
 * </p>
 * 
 */
/* package */ class CameraDistanceListener implements View.OnLayoutChangeListener {

    final WDLibelle libelle;

    CameraDistanceListener(WDLibelle libelle) {
        this.libelle = libelle;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int newHeight = bottom - top;
        int oldHeight = oldBottom - oldTop;
        // Layout changes that keep the same height, such as width-only or move-only changes, leave
        // the camera distance untouched.
        if (newHeight != oldHeight) {
            float cameraDistance = 0;
            // Below Jelly Bean the current distance is taken as 0, so the target is always
            // written.
            if (DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN)) {
                cameraDistance = libelle.flipView.getCameraDistance();
            }

            float newCameraDistance;

            DisplayMetrics metrics = UnitConverter.getDisplayMetrics();
            // Example: on a 1080×1920 screen the limit is 540 px for both tests, so a 500 px view
            // takes the converted value and a 600 px view gets 8000.
            if ((newHeight <= (metrics.heightPixels / 2)) && (newHeight <= (metrics.widthPixels / 2))) {
                newCameraDistance = UnitConverter.convert(1280f, 2);
            } else {
                newCameraDistance = 8000;
            }

            if (cameraDistance != newCameraDistance) {
                libelle.flipView.setCameraDistance(newCameraDistance);
            }

        }
    }
}
