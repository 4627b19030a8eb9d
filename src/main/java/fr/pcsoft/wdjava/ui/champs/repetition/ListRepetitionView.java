/*
 * Displays one row of a list-style repeated control: creerGroupe builds a RepetitionRowView, and
 * lierItem sizes it through the zone (or the full-screen view when centred) before refreshing it
 * with the item. setPosition records whether the row now shows another item, commits any editor
 * still open on the old row, and onRecycle later passes that flag to bind. creerChamp hit-tests
 * the row's editable fields to find the one under a touch. Expanding or collapsing rows refreshes
 * the fields held in nested break views.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;

/**
 * Classes d'implementation des vues du Programmeable(<b>Liste</b>)<br>
 * Les vues internes sert a afficher les ligne de la repetition.
 *
 */
public class ListRepetitionView extends WDAbstractZRRenderer.AbstractRepetitionView
{
	/**
	 * Renderer that owns this view; its zone supplies the editor, the layout parameters and the
	 * edit rules, and it is also the outer instance for the super call in the constructor.
	 */
	final RuptureRenderer owner;

	/**
	 * Flag indiquant si la position a ete modifiee
	 */
	private boolean selectionChanged = false;

	/**
	 * Reused on every bind: lierItem fills it with the row's layout and hands it to refresh, so no
	 * new object is made per row.
	 */
	private PageSize cellCache = new PageSize();
	
	/**
	 * Passes the action to setAgencement of every field in the row group; nothing happens when
	 * there is no group.
	 */
	@Override
	public void onCellAction(int action)
	{
		RepetitionRowView cell = (RepetitionRowView) getCellGroup();
		if (cell != null)
		{
			Iterator<ChampBase> childIT = cell.getChampIterator();
			ChampBase child;
			while (childIT.hasNext())
			{
				child = childIT.next();
				child.setAgencement(action);
			}
		}
	}

	@Override
	public void lierItem(RepetitionItem model)
	{
		RepetitionRowView cell = (RepetitionRowView) getCellGroup(); 
		if (cell!=null 
		 && cell.getVisibility() == View.VISIBLE)
		{
			if(centre)
			{
				owner.zone.getFullScreenView().initLayoutParams(cellCache, model);
			}
			else
			{
				owner.zone.initCellLayoutParams(cellCache,model);
			}
			
			cell.refresh(model, cellCache);
		}
	}

	/**
	 * The flag is computed before super.setPosition, while position still holds the old value.
	 */
	@Override
	public void setPosition(int newPosition)
	{
		// On note que la position a changee
		selectionChanged = (position != newPosition);

		if (selectionChanged)
		{
			CellEditor editor = owner.zone.getEditor();
			if (owner.zone.isEditing() && editor.getEditorType()==1)
			{
				// Commits and hides the keyboard only when the open editor sits on the row this
				// view is leaving.
				if(owner.zone.convertirIndiceVueVersModele(editor.getCurrentIndex())==position)
				{
					editor.tryCommit();
					EditTextUtils.hideKeyboard();				
				}
			}
		}
		super.setPosition(newPosition);
	}

	/**
	 * Rebinds the current item, telling the row through selectionChanged whether it now shows
	 * another item; skipped when there is no item.
	 */
	@Override
	protected void onRecycle()
	{
		RepetitionItem currentItem = getCurrentItem();
		if(currentItem != null)
			((RepetitionRowView) getCellGroup()).bind(currentItem,selectionChanged);	
	}
	
	/**
	 * Only direct children that are break views are refreshed, each through its content view, with
	 * the current item.
	 */
	private final void refreshChildrenData()
	{
		RepetitionItem currentItem = getCurrentItem();
		if(currentItem!=null)
		{
			int childCount = getChildCount();
			View child;
			ChampZRLayout wrapper;
			for (int posChild = 0; posChild < childCount; posChild++)
			{
				child = getChildAt(posChild);
				if(child instanceof AbstractRuptureView)
				{
					wrapper = ((AbstractRuptureView)child).getContentView();
					if(wrapper!=null)
					{
						wrapper.refreshChamps(currentItem,false);						
					}
				}
			}
		}
	}
	
	/**
	 * Touch coordinates are in the row's space. The container's hit rect is tested first; when the
	 * main component differs, its hit rect is relative to the container and is shifted by the
	 * container's left and top, e.g. a rect of (0,0,50,30) in a container at (10,20) becomes
	 * (10,20,60,50). Later matches override earlier ones, and a touched field that cannot be
	 * edited resets the result to null.
	 */
	@Override
	public ChampBase creerChamp(int x, int y)
	{
		RepetitionRowView lineAtX = (RepetitionRowView) getCellGroup();
		Rect rectTmp = new Rect();
		ChampBase champ;
		ChampBase champFound = null;
		View viewWrap;
		View viewField;

		for (Iterator<ChampBase> iterator = lineAtX.getChampIterator(); iterator
				.hasNext();)
		{
			champ = iterator.next();

			if (champ.isChampEditableDansZR())
			{
				viewField = champ.getCompPrincipal();
				viewWrap = champ.getCompConteneur();
				viewWrap.getHitRect(rectTmp);

				if (rectTmp.contains(x, y))
				{
					boolean containsTouch = true;

					if (viewField != viewWrap)
					{
						viewField.getHitRect(rectTmp);
						rectTmp.bottom += viewWrap.getTop();
						rectTmp.top += viewWrap.getTop();
						rectTmp.right += viewWrap.getLeft();
						rectTmp.left += viewWrap.getLeft();

						containsTouch = rectTmp.contains(x, y);
					}

					if (containsTouch)
					{
						if (champ._isVisible())
						{
							if(owner.zone.isCanEditChamp(position, champ))
								champFound = champ;
							else
								// Un champ touche non editable annule le champ trouve jusque-la
								champFound = null;
						}
					}
				}
			}
		}
		// The caller receives a clone of the field's source, not the shared field.
		return champFound!=null ? champFound.getChampSourceClone() : null;
	}

	@Override
	protected ViewGroup creerGroupe(Context context)
	{
		return new RepetitionRowView((RuptureRenderer) getRenderer(),context);
	}

	@Override
	protected ViewGroup creerGroupeRupture(Context context,
			WDRuptureZR rupture)
	{
		return new NestedRuptureView(this,context, rupture);
	}

	@Override
	public void setRowExpanded(int indice, boolean etat)
	{
		// The base class changes the expansion first, so the refresh sees the new row state.
		super.setRowExpanded(indice, etat);
		
		// Si la ligne est etendue ou retrecie on recalcule les donnees des lignes enfants
		refreshChildrenData();
	}
	
	@Override
	public void expandReversedRow(int indice)
	{
		super.expandReversedRow(indice);

		refreshChildrenData();
	}
	
	public ListRepetitionView(RuptureRenderer owner, Context context,boolean modeEditor)
	{
		owner.super(context, modeEditor);
		this.owner = owner;
	}
}
