/*
 * Places each child at an absolute position: onLayout reads every visible child's
 * AbsoluteLayout.LayoutParams (x, y, width, height), measures the child again with those exact
 * sizes when its measured size differs, and lays it out at x, y.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

/**
 * The view of a control that holds controls: each child stands at the place and size of its ParamsLayoutAbsolu.
 */
public class ChampViewGroup extends ViewGroup
{
	public ChampViewGroup(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean change, int gauche, int haut, int droite, int bas)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View fils = getChildAt(i);
			if (fils.getVisibility() == GONE)
			{
				continue;
			}
			AbsoluteLayout.LayoutParams place = (AbsoluteLayout.LayoutParams) fils.getLayoutParams();
			// A negative width or height (MATCH_PARENT or WRAP_CONTENT) falls back to the measured
			// size; e.g. width 120 is used as is, while -2 keeps a measured 80.
			int largeur = place.width >= 0 ? place.width : fils.getMeasuredWidth();
			int hauteur = place.height >= 0 ? place.height : fils.getMeasuredHeight();
			if (fils.getMeasuredWidth() != largeur || fils.getMeasuredHeight() != hauteur)
			{
				fils.measure(MeasureSpec.makeMeasureSpec(largeur, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hauteur, MeasureSpec.EXACTLY));
			}
			fils.layout(place.x, place.y, place.x + largeur, place.y + hauteur);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new ParamsLayoutAbsolu(0, 0, 0, 0);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params)
	{
		// Params of another kind are replaced through generateLayoutParams when a child is added,
		// keeping their width and height and placing the child at 0, 0.
		return params instanceof AbsoluteLayout.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params)
	{
		return new ParamsLayoutAbsolu(0, 0, params.width, params.height);
	}
}
