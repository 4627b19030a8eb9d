/*
 * Draws a rupture header inside a cached row by painting the renderer's template view for that
 * rupture, found by name in ruptureViews. It reports the row's position as its rupture index.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;

public class RuptureDrawView extends RuptureHeaderView {

    final CachedRepetitionView cachedView;

    @Override
    public int getRuptureIndex() {
        return this.cachedView.position;
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        CachedRepetitionRenderer rendu = this.cachedView.renderer;
        ChildContainerView container = rendu.ruptureViews.get(this.rupture.getName());
        // With no cache, the border, the template, the separator and the children are all drawn.
        // While the cache is pending, only the template is drawn. Otherwise, only the border, the
        // separator and the children are drawn.
        boolean asyncDraw = rendu.cache == null || !rendu.cache.isPending();
        BorderSnapshot snapshot = this.rupture.getCadre();
        if (asyncDraw && snapshot != null) {
            snapshot.drawBorder(canvas, container, null);
        }
        if( rendu.cache == null || rendu.cache.isPending()) {
            container.draw(canvas);
        }
        if (asyncDraw) {
            rendu.dessinerSeparateurHorizontal( canvas, container.getWidth(), container.getHeight() );
            super.dispatchDraw(canvas);
        }
    }

    public RuptureDrawView(CachedRepetitionView vue, Context context, WDRuptureZR rupture) {
        super(vue.getRenderer(), context, rupture);
        this.cachedView = vue;
    }



}
