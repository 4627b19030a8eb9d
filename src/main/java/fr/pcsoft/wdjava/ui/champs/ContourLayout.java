package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;

/**
 * Layout de champ gérant le contour et la découpe du dessin.
 *
 */
class ContourLayout extends ChampAbsoluteLayout
{
    final ChampBase2 champ;

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        Path path = champ.getBorderClipPath();
        
        if(path != null)
        {
        	path.rewind();
        }
        
        // Dessin du décor sous les composants
        if(champ.decor != null)
            champ.decor.dessiner(canvas, this, path);
        
        // Découpe du dessin selon la bordure
        if(path != null)
        {
            // Sauvegarde de l'état du canvas
            canvas.save();
            
            canvas.clipPath(path);
            super.dispatchDraw(canvas);
            
            // Rétablissement de l'état du canvas
            canvas.restore();
        }
        else
        {
            super.dispatchDraw(canvas);
        }
        
        // Dessin du contour externe par-dessus le reste
        champ.dessinerContourCadreExterieur(canvas, champ.typeContour);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        
        if(champ.typeContour == 2 && !DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2) && isHardwareAccelerated())
        {
            HardwareLayerManager.getInstance().ajouterVue((View) this);            
        }

        champ.updateLabelTextColor();
    }

    ContourLayout(ChampBase2 chmp, Context context)
    {
        super(context);
        champ = chmp;
    }

}
