/*
 * Posted by WDSuperChamp.setTailleUtile to scroll the super-champ back to its top and, when its
 * content is a horizontal scroll view, to its left edge.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

class ScrollToStartTask implements Runnable {
    final WDSuperChamp superChamp;

    @Override
    public void run() {
        // The task can run after release has cleared scrollView, in which case it does nothing.
        if (superChamp.scrollView != null) {
            superChamp.scrollView.fullScroll(ScrollView.FOCUS_UP);
            View v = superChamp.scrollView.getChildAt(0);
            if (v instanceof HorizontalScrollView) {
                // On décale la vue à gauche
                ((HorizontalScrollView) v).fullScroll(ScrollView.FOCUS_LEFT);
            }
        }
    }

    ScrollToStartTask(WDSuperChamp superChamp) {
        this.superChamp = superChamp;
    }
}
