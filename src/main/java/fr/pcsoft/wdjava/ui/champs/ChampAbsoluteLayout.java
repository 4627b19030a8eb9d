package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

/**
 * Layout de champ permettant de positionner les composants WM de façon absolue.
 *
 */
public class ChampAbsoluteLayout extends AbsoluteLayout
{
	public ChampAbsoluteLayout(Context context)
	{
		super(context);
	}
	
    /**
    * Retourne la hauteur minimale suggérée de la vue.
    *
    * @return the minimum height that the view should be.
    */
    public final int getHauteurMinSuggeree()
    {
        return getSuggestedMinimumHeight();
    }
   
    /**
    * Retourne la largeur minimale suggérée de la vue.
    *
    * @return the minimum width that the view should be.
    */
    public final int getLargeurMinSuggeree()
    {
        return getSuggestedMinimumWidth();
    }
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new ParamsLayoutAbsolu(0, 0, 0, 0);
	}

}
