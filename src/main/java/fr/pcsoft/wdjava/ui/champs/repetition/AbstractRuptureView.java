/*
 * A header view for a rupture that puts a ChampZRLayoutDefault filling the whole view, aligned to
 * the top, before the parent's own button setup runs. It draws the rupture's border under its
 * children and the renderer's horizontal separator over them.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;

public abstract class AbstractRuptureView extends RuptureHeaderView {
    
    public ChampZRLayout getContentView() {
        return this.contentView;
    }
        
    @Override
    protected void initButton(Context context) {
        this.contentView = new ChampZRLayoutDefault(this,context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(this.contentView, params );
        // The content view is added first, so any views that super.initButton adds come after it
        // in child order.
        super.initButton(context);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        BorderSnapshot snapshot = this.rupture.getCadre();
        if( snapshot != null ){
            snapshot.drawBorder(canvas,this, null);
        }
        // The order matters: the border is drawn first, then the children, then the separator, so
        // the separator lies on top of the children.
        super.dispatchDraw(canvas);
    	this.renderer.dessinerSeparateurHorizontal( canvas, getWidth(), getHeight() );
    }    
    
    private ChampZRLayout contentView;
    
    final RuptureRenderer renderer;

    public AbstractRuptureView(RuptureRenderer renderer,Context context, WDRuptureZR rupture ) {
        super(renderer,context,rupture);
        this.renderer = renderer;
    }
}
