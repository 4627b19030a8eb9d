/*
 * Decides whether a group break falls before or after a row of a repetition list by comparing one
 * attribute's value between that row and its neighbour in owner. A break is reported at the first
 * or last row, when both values exist and opDiff says they differ, or when exactly one is null.
 * With pRecursif, an unchanged value defers to the previous entry in owner.ruptures, so a break
 * found by an earlier pair also counts for this one.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;

public class AttributRuptureZR extends RuptureZRPair
{
	private WDAttributZR 	attribut				= null;
	final ListChampBase owner;

	@Override
	public boolean isBreakAfter(RepetitionItem pItem, int pItemIndex, boolean pRecursif)
	{
		// The last row, or any index past it, always closes a group, which also keeps
		// getItemAt(pItemIndex+1) in range.
		if(pItemIndex>=(owner.getItemCount()-1))
		{
			return true;
		}
		
		int lIndice = attribut.getIndiceAttribut();
		WDObjet lObjetForActual 	= pItem.getValeurAttribut(lIndice);
		WDObjet lObjetForNext 	= owner.getItemAt(pItemIndex+1).getValeurAttribut(lIndice);
		
		// Two nulls count as equal and null against a value counts as a change: 3 then 3 gives no
		// break, 3 then null gives one.
		if(lObjetForActual!=null && lObjetForNext!=null && lObjetForActual.opDiff(lObjetForNext) || (lObjetForActual==null||lObjetForNext==null) && lObjetForActual!=lObjetForNext)
		{
			return true;
		}
		if(pRecursif)
		{
			int idx = owner.ruptures.indexOf(this);
			// Index 0 has no earlier pair to ask, and -1 (this pair not in the list) also stops
			// here with false.
			if(idx>0)
			{
				return owner.ruptures.get(idx-1).isBreakAfter(pItem, pItemIndex,pRecursif);
			}
		}
		return false;
	}
	
	@Override
	public boolean isBreakBefore(RepetitionItem pItem, int pItemIndex, boolean pRecursif)
	{
		// The first row always opens a group, so getItemAt(pItemIndex-1) is never asked for index
		// -1.
		if(pItemIndex==0)
		{
			return true;
		}
		
		int lIndice = attribut.getIndiceAttribut();
		WDObjet lObjetForActual 	= pItem.getValeurAttribut(lIndice);
		WDObjet lObjetForPrevious 	= owner.getItemAt(pItemIndex-1).getValeurAttribut(lIndice);
		
		if(lObjetForActual!=null && lObjetForPrevious!=null && lObjetForActual.opDiff(lObjetForPrevious) || (lObjetForActual==null||lObjetForPrevious==null) && lObjetForActual!=lObjetForPrevious)
		{
			return true;
		}
		if(pRecursif)
		{
			int idx = owner.ruptures.indexOf(this);
			if(idx>0)
			{
				return owner.ruptures.get(idx-1).isBreakBefore(pItem, pItemIndex,pRecursif);
			}
		}
		return false;
	}
	
	public AttributRuptureZR(ListChampBase pOwner,WDRuptureZR pRuptureStart,WDRuptureZR pRuptureEnd,WDAttributZR pAttribut)
	{
		super(pRuptureStart, pRuptureEnd);
		
		owner 		 = pOwner;
		attribut 	 = pAttribut;
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// Both isBreak methods and getIndiceAttribut read attribut, so they need it non-null and
		// must not run after reset.
		attribut = null;
	}
	
	public final int getIndiceAttribut()
	{
		return attribut.getIndiceAttribut();
	}
}
