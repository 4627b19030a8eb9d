package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.ui.popup.OnActionClickListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * A small floating bar of actions (such as "copy", "select all") shown above a place of a view.
 */
public class PopupMenuView
{
	private final PopupWindow popup;
	private final LinearLayout barre;
	private OnActionClickListener ecouteur = null;

	public PopupMenuView(Context context, MenuOrientation orientation, boolean focusable)
	{
		this.barre = new LinearLayout(context);
		this.barre.setOrientation(orientation == MenuOrientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		this.popup = new PopupWindow(this.barre, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
	}

	public final void setPopupBackgroundColor(int couleur)
	{
		this.popup.setBackgroundDrawable(new ColorDrawable(couleur));
	}

	public final void setMenuColor(int couleur)
	{
		setPopupBackgroundColor(couleur);
	}

	/**
	 * Adds an action as a button.
	 * @param tailleTexte the size of its caption (sp)
	 * @param couleurTexte the colour of its caption, -1 for white
	 */
	public final void addAction(Context context, final MenuAction action, int tailleTexte, int couleurTexte)
	{
		TextView bouton = new TextView(context);
		bouton.setText(action.getLibelle());
		bouton.setTextSize(TypedValue.COMPLEX_UNIT_SP, tailleTexte);
		bouton.setTextColor(couleurTexte == -1 ? Color.WHITE : couleurTexte);
		bouton.setCompoundDrawablesWithIntrinsicBounds(action.getIcone(), null, null, null);
		int marge = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
		bouton.setPadding(marge, marge, marge, marge);
		bouton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				hide();
				if (ecouteur != null)
				{
					ecouteur.onActionClick(action);
				}
			}
		});
		bouton.setTag(action.getId());
		this.barre.addView(bouton);
	}

	public final void addAction(Context context, MenuAction action)
	{
		addAction(context, action, 14, -1);
	}

	/** The button of the action of that id, or null. */
	public final View getActionView(int id)
	{
		return this.barre.findViewWithTag(id);
	}

	public final void setOnActionClickListener(OnActionClickListener ecouteur)
	{
		this.ecouteur = ecouteur;
	}

	public final void setListener(OnActionClickListener ecouteur)
	{
		setOnActionClickListener(ecouteur);
	}

	/**
	 * Shows the bar above the zone (screen coordinates), centred on x, not higher than yMin.
	 */
	public void show(View parent, WDGraphicObjects.Rect zone, int x, int yMin)
	{
		this.barre.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int haut = Math.max(yMin, zone.getTop() - this.barre.getMeasuredHeight());
		int gauche = zone.getLeft() + x - this.barre.getMeasuredWidth() / 2;
		if (this.popup.isShowing())
		{
			this.popup.update(gauche, haut, -1, -1);
		}
		else
		{
			this.popup.showAtLocation(parent, Gravity.NO_GRAVITY, gauche, haut);
		}
	}

	public final boolean isShowing()
	{
		return this.popup.isShowing();
	}

	public void hide()
	{
		this.popup.dismiss();
	}

	/** The selection that the bar acts on is empty: the bar goes. */
	public void onSelectionCleared()
	{
		hide();
	}

	public void release()
	{
		hide();
		this.ecouteur = null;
		this.barre.removeAllViews();
	}
}
