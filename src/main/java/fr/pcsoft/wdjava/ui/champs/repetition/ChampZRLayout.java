/*
 * Holds the cloned field controls shown in one band of a repetition list and binds them to a row.
 * A subclass's populate passes source fields to fillChamps, which clones each, prepares it through
 * owner.zone and adds its view. refreshChamps triggers this lazily on the first visible bind, then
 * binds each clone to the item and copies every attribute value into it. The loaded flag limits
 * cloning to one pass, and focus requests go to the clone of the field being edited on the edited
 * row.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.LinkedList;

import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

public abstract class ChampZRLayout extends ChampAbsoluteLayout
{
	protected LinkedList<ChampBase> champs 		= new LinkedList<ChampBase>();
	
	protected boolean loaded = false;
	final RuptureRenderer owner;
	
	protected final void fillChamps(final Iterator<ChampBase> pIterator)
	{
		// Guarded by loaded so later populate calls add no duplicate clones; the flag is set even
		// when the iterator was empty.
		if(!loaded)
		{
			while(pIterator.hasNext())
			{
				ChampBase lChamp = pIterator.next().cloneChampForZR(false, true);
				owner.zone.initChampPourAffichageDansZR(lChamp);			
				
				addChamp(lChamp);
			}				
			loaded = true;
		}
	}
	
	public void refreshChamps(RepetitionItem pItem, final boolean pModeEdit)
	{
		// A hidden band returns at once, so its fields stay unloaded until a bind happens while it
		// is visible.
		if(getVisibility() != VISIBLE)
		{
			return;
		}
		
		if(!loaded)
		{
			populate();
		}
		ChampBase lChampSource;
		ChampBase lChampSansLibelle;
		AttributeBinding lAttributToSet;
		Iterator<ChampBase> lIterator = champs.iterator();
		while(lIterator.hasNext())
		{
			lChampSource = lIterator.next();
			try
			{
				// Flag 256 stays set only while this edit-mode bind runs; the finally block
				// removes it even if binding or copying throws.
				if(pModeEdit)
				{
					lChampSource.addFlag(256);
				}
				owner.zone.bindChampToItem(lChampSource,pItem,pModeEdit);
				lChampSansLibelle = lChampSource.getChampSourceClone();
				// Attributes are listed on the source field, but values are written into the
				// clone, each read from the item by that attribute's index.
				for (int idx = 0, imax = lChampSansLibelle.getNbAttributs(); imax > idx; idx++)
				{
					lAttributToSet = lChampSansLibelle.getAttributAt(idx);
					lAttributToSet.affecterValeurChampAssocie(lChampSource, pItem.getValeurAttribut(lAttributToSet.getIndiceAttribut()));
				}
			}
			finally
			{
				if(pModeEdit)
				{
					lChampSource.removeFlag(256);
				}
			}
		}
	}
	
	public ChampZRLayout(RuptureRenderer pOwner, Context context)
	{
		super(context);
		owner 	= pOwner;

		setBackgroundDrawable(null);
	}
	
	protected abstract void populate();
	
	// Donne le focus au champ en cours d'édition si cette ligne est celle éditée
	@Override
	protected boolean onRequestFocusInDescendants(int procinlist,Rect rect)
	{
	 // The parent is cast to ListRepetitionView, so this layout has to sit directly inside one for
	 // the row comparison to work.
	 if(owner.zone.isEditing() && owner.zone.getEditor().getRow()==((ListRepetitionView) getParent()).getRow()){
	  Iterator<ChampBase> iterator = champs.iterator();
	  ChampBase champbase;
	  do{
	  if(!iterator.hasNext())break;
	  champbase = iterator.next();
	  // The first clone whose source is the edited field and can take focus receives the request;
	  // if none matches, the loop ends and the default search runs.
	  if(champbase.getChampSourceClone()==owner.zone.getEditor().getEditedChamp()&& champbase.isChampFocusable())
	  return champbase.getCompPrincipal().requestFocus(procinlist, rect);
	  }while(true);
	  }
	  return super.onRequestFocusInDescendants(procinlist,rect);
	}

	
	protected void addChamp(ChampBase pChamp)
	{
		// The container view and the field are added together, keeping layout children and champs
		// in the same order.
		addView(pChamp.getCompConteneur());
		champs.add(pChamp);		
	} 
	
	
	public final Iterator<ChampBase> champIterator()
	{
		return champs!=null ? champs.iterator() : null;
	}
	
	public ChampBase getChampForSource(ChampBase pChamp)
	{
  	  Iterator<ChampBase> lIterator = champs.iterator();
  	  ChampBase lChamp = null;
      while(lIterator.hasNext())
      {
    	lChamp = lIterator.next();
        // Matches by identity against the source field and returns null when no clone came from
        // pChamp.
        if(lChamp.getChampSourceClone()==pChamp)
        {
          return lChamp;
        }
      }
      return null;		
	}

	public final Iterator<ChampBase> getChampIterator()
	{
		return champIterator();
	}

	public final void bindItem(RepetitionItem pItem, boolean pModeEdit)
	{
		// Goes through refreshChamps, so a subclass override of that method also changes this
		// final entry point.
		refreshChamps(pItem, pModeEdit);
	}
}
