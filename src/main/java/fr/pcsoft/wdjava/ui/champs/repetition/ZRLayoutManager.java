/*
 * Grid layout manager for a repeated zone that packs items into rows from their image sizes.
 * rebuildRows copies the model's items and calls buildRow until none remain. buildRow adds items
 * one at a time, sizes each from its image info, and keeps growing the row while every height
 * stays at least the control's initial height and fitRow succeeds. fitRow then stretches or
 * shrinks the widths through distributeSpan. RowSpanSizeLookup and getRow read the shared rows
 * list, so they reflect the items only as of the last rebuild.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.image.ImageInfo;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Classe permettant le paramétrage du {@link GridLayoutManager}
 * </p>
 *
 */
public class ZRLayoutManager extends GridLayoutManager {
	WDZoneRepeteeEx zoneRepetee = null;
	/**
	 * Rows in item order. Each row keeps, per item, a primary width and a secondary height, plus a
	 * current index that holds the row's tallest height.
	 */
	List<IndexedItemList> rows = new ArrayList<>();
	/**
	 * Largest number of items in any row after the last rebuild.
	 */
	private int maxRowSize = 0;

	public ZRLayoutManager(Context context, WDZoneRepeteeEx _zoneRepetee) {
		// Starts with one span. RowSpanSizeLookup turns the row widths into spans through the
		// zone.
		super(context, 1);
		this.zoneRepetee = _zoneRepetee;
		SpanSizeLookup spanSizeLookup = new RowSpanSizeLookup(this);
		// The span index cache spares repeated lookups, since each lookup walks the rows from the
		// start.
		spanSizeLookup.setSpanIndexCacheEnabled(true);
		this.setSpanSizeLookup(spanSizeLookup);
	}
    
    // Permet de calculer l'imbrication ligne/éléments de la ligne
    private final IndexedItemList buildRow( int maxWidth , List<RepetitionItem> remainingElements ) {
    	// Takes items from the head of remainingElements and changes that list in place. An item
    	// that does not fit goes back to the front of the list.
    	final IndexedItemList row = new IndexedItemList();
		int iCurPrimaryIndex;
		int iMinSecondary;
		final int iCellWidth = zoneRepetee.getCellWidth();
		final ChampBase c = zoneRepetee.getChampPrincipal();
		// The main control's initial width and height act as the smallest size given to any item.
		final int _zoneWidth = c._getLargeurInitiale();
		final int _zoneHeight = c._getHauteurInitiale();
		int iRowWidth;
		int iRemainingAxisSize;
		int iSecondaryDimension;
		double sumRatio;
		
		while(remainingElements.size()>0 ) { // Construction de la ligne 
			iSecondaryDimension = 0;
			row.add(remainingElements.remove(0));

			// Espace disponible sur l'axe principal en fonction du nombre d'éléments de la ligne
			iRowWidth = maxWidth-(iCellWidth-c._getLargeurInitiale())*row.size();
			// iRowWidth is maxWidth minus, per item, the gap between the cell width and the
			// initial width. Example: maxWidth 1000, cell 220, initial 200 and 3 items give 1000 -
			// 60 = 940.
			final int _rowSize = row.size();
			
			// 1ère phase : on détermine la taille de chaque élément de la ligne
			sumRatio = 0;
			iRemainingAxisSize = iRowWidth;
			
			for( int iCurRow=0; iCurRow<_rowSize; iCurRow++ ) {
				ImageInfo elementInfos = (ImageInfo)row.get(iCurRow).getProperty(lookupKey);
				if (elementInfos!=null) {
					iCurPrimaryIndex = elementInfos.getWidth();
					iSecondaryDimension = elementInfos.getHeight();
				}
				else {
					iCurPrimaryIndex = 0;
				}

				// An item with image info at least the initial size keeps its own size and adds
				// its width/height ratio to sumRatio. Any other item takes the initial size, which
				// is also subtracted from the width left to share.
				if( elementInfos!=null && iCurPrimaryIndex>=_zoneWidth && iSecondaryDimension>=_zoneHeight ) {
					row.mapPrimary(iCurPrimaryIndex, iCurRow);
					row.mapSecondary(iSecondaryDimension, iCurRow);

					// Calcul du ratio -> Largeur / Hauteur
					sumRatio += (double)elementInfos.getWidth() / elementInfos.getHeight();
				}
				else {
					// Taille initiale
					row.mapPrimary(_zoneWidth, iCurRow);
					row.mapSecondary(_zoneHeight, iCurRow);
					
					// Mise à jour de l'espace restant
					iRemainingAxisSize -= _zoneWidth; 
				}
				iSecondaryDimension = 0;
			}

			// Distribution ligne 
			iMinSecondary = iCurPrimaryIndex = Integer.MAX_VALUE;
			int iFinalPrimaryIndex = 0, iMaxSecondary = 0;
			for( int iCurIndex = 0; iCurIndex<_rowSize; iCurIndex++ ) { // Distribution du reste sur la ligne 
				int iWidth = row.getPrimaryIndex(iCurIndex); 
				iSecondaryDimension = row.getSecondaryIndexAt(iCurIndex);
				
				// Si on peut distribuer le reste sur la ligne 
				if( iWidth>_zoneWidth && iSecondaryDimension>_zoneHeight ) {
					// Only items strictly larger than the initial size in both axes share the
					// remaining width. Each share is the item's ratio over sumRatio, the aspect is
					// kept, and the width never drops below the initial width. Example: remaining
					// 600, sumRatio 3 and a 400x200 item give 400 wide and 200 high.
					final double ratio = (double)iSecondaryDimension / (double)iWidth;
					iWidth = (int)Math.floor((double)iWidth/(double)iSecondaryDimension / sumRatio * iRemainingAxisSize);
					if( iWidth<_zoneWidth )
						iWidth = _zoneWidth;
					
					iSecondaryDimension = (int)Math.floor(iWidth * ratio);
					
					row.mapPrimary(iWidth, iCurIndex);
					row.mapSecondary(iSecondaryDimension, iCurIndex);
				}

				if( iWidth<iCurPrimaryIndex )
					iCurPrimaryIndex = iWidth;
				
				if( iWidth>iFinalPrimaryIndex )
					iFinalPrimaryIndex = iWidth;
				
				if( iSecondaryDimension<iMinSecondary )
					iMinSecondary = iSecondaryDimension;
				
				if( iSecondaryDimension>iMaxSecondary )
					iMaxSecondary = iSecondaryDimension;
				
				// The current index is set to the tallest height seen so far, so it ends as the
				// row height.
				row.setCurrentIndex(iMaxSecondary);
			}

			// Ajustement de la ligne à la largeur disponible
			boolean bRowFit = fitRow( row, remainingElements.size() , iRowWidth );
			
			// The row keeps growing only while every height is at least the initial height and
			// fitRow succeeded. Otherwise the last item goes back, unless it is alone, and the row
			// is closed.
			if( iMinSecondary>=_zoneHeight && bRowFit ) {
				continue;
			}
			else {
				if( _rowSize>1 ) {
					// Le dernier élément retourne dans la liste des éléments restants
					remainingElements.add(0, row.remove(_rowSize-1));
				}
				break;
			}
		}
		
		// After the loop, the row is refitted to the width for its final item count, since putting
		// an item back changes that width.
		iRowWidth = maxWidth-(iCellWidth-c._getLargeurInitiale())*row.size();
		fitRow( row, remainingElements.size() , iRowWidth );

		return row;
    }
    
    // Distribue le resserrement ou la dilatation de la ligne en cours...
	// On va d'abord distribuer le nombre désiré sur chaque élément directement en fonction de son poids respectif
	// et va ensuite ajuster cette valeur d'une unité afin d'exploiter au mieux tout l'espace disponible 
	// si cela s'avèrer nécessaire 
	private final int[] distributeSpan( IndexedItemList row , int iTotalSurface , int iSpanToDistribute , boolean bShrink ) {
		// Splits iSpanToDistribute over the items in proportion to their widths. It returns the
		// amount to add to each item, or to remove when bShrink is set, or null if the whole span
		// cannot be placed. When shrinking, no item may go below the control's initial width.
		int iRemainingAxisSize = iSpanToDistribute;
		int iCurPrimaryIndex   = 0;
		int iLowSideAxisDimension = 0;
		int[] distributed = new int[row.size()];
		int iSecondaryDimension;
		int iTotalSurfaceToDistribute = iTotalSurface;
		int iDiff;
		final int nRowLength = row.size();
		iLowSideAxisDimension =	zoneRepetee.getChampPrincipal()._getLargeurInitiale();
		
		// 1ère phase : répartition selon le ratio de chaque élément de la ligne 
		while(iTotalSurfaceToDistribute>0 && iRemainingAxisSize>0 ) {
			iDiff = 0;
			int iNextTotalSurface = iTotalSurfaceToDistribute;
			for( int iCurRowZR=0,_nRowLength = nRowLength; iCurRowZR<_nRowLength; iCurRowZR++ ) {
				iCurPrimaryIndex = row.getPrimaryIndex(iCurRowZR);

				iSecondaryDimension = distributed[iCurRowZR];
				// Example: widths 300 and 100, total 400, span 40. The first pass gives 30 and 10,
				// so the diff is 40 and nothing is left to place.
				distributed[iCurRowZR] += Math.floor( ((double)iCurPrimaryIndex / (double)iTotalSurfaceToDistribute) * iRemainingAxisSize); 
				
				// On s'assure que l'élément à distribuer doit rester au-dessus de la taille minimum 
				if( bShrink && iCurPrimaryIndex - distributed[iCurRowZR]<iLowSideAxisDimension ) { 
					// The cut is capped so the item ends at exactly the minimum width, and the
					// next pass's total is reduced by that minimum.
					distributed[iCurRowZR] = iCurPrimaryIndex-iLowSideAxisDimension;
					iNextTotalSurface -= iLowSideAxisDimension;
				}
				iDiff += distributed[iCurRowZR]-iSecondaryDimension;
			}

			// A pass that places nothing ends phase one, so floor rounding cannot loop forever.
			if( iDiff==0 )
				break;
			
			iRemainingAxisSize -= iDiff;
			iTotalSurfaceToDistribute = iNextTotalSurface;
		}

		// 2ème phase : si nécessaire, distribution unité par unité
		while(iRemainingAxisSize>0 ) {
			iDiff = 0;
			for( int iCurRowZR=0,_nRowLength = nRowLength; iCurRowZR<_nRowLength; iCurRowZR++ ) {
				iCurPrimaryIndex = row.getPrimaryIndex(iCurRowZR);
				if( ! bShrink || iCurPrimaryIndex - distributed[iCurRowZR]>iLowSideAxisDimension ) {
					++distributed[iCurRowZR];
					++iDiff;
					--iRemainingAxisSize;
				}
				else
					continue;
				
				if( iRemainingAxisSize<=0 ) {
					break;
				}
			}

			if( iDiff==0 )
				break;
		}
		
		// A leftover span means the minimum widths blocked the cut. fitRow then returns false, and
		// buildRow treats that as a row that does not fit.
		if( iRemainingAxisSize>0 ) // On n'a pas pu répartir correctement l'espace ?!!!!!! 
			return null;

		return distributed;
	}

    /**
     * Resets rows and maxRowSize, then packs a copy of the model's items. If the main component's
     * width is zero, no rows are built, so RowSpanSizeLookup gives every position the full span.
     */
    public void rebuildRows(){
    	this.maxRowSize = 0;
    	this.rows.clear();
    	ZRDataModel mdl = this.zoneRepetee.getDataModel();
        final List<RepetitionItem> remainingElements = new ArrayList<>(mdl.getItemCount());
        mdl.getItemList().copyTo(remainingElements);
        int iWidth = EditTextUtils.getWidth(this.zoneRepetee.getCompPrincipal());
    	if (iWidth==0) return;
    	int iRowLen;
        IndexedItemList ril;
        // Each buildRow call keeps at least one item in its row, so remainingElements shrinks on
        // every pass and the loop ends.
        while(!remainingElements.isEmpty()) {
        	ril = this.buildRow(iWidth, remainingElements);
        	if (this.rows.add(ril)) {
        		iRowLen = ril.size();
        		if (iRowLen>this.maxRowSize) this.maxRowSize = iRowLen;
        	}
        }
    }

    
	/**
	 * Makes the row's widths add up to iRemainingAxisSize, and returns false only when
	 * distributeSpan cannot shrink it. For the last row, when earlier rows exist, it first matches
	 * the item sizes to those earlier rows.
	 */
	private final boolean fitRow( IndexedItemList row , int iRemainingRow , int iRemainingAxisSize ) {
		int iCurRowLength;
		int iTotalLineWidth;
		double dBestRowRatio;
		
		int[] distributed;

		// Last row only. If every row so far holds a single item, this single item takes the full
		// width with its height scaled. Otherwise, if this row is taller than every earlier row,
		// each height is set to that tallest earlier height, and each width is kept between the
		// control's initial width and the available width.
		if( iRemainingRow==0 && !rows.isEmpty() ) {
			boolean bJustOneElement = false;
			bJustOneElement = row.size()==1;
			
			if( bJustOneElement )
			{
				for( int iRowIndex=0,_rowsSize=rows.size(); iRowIndex<_rowsSize; iRowIndex++ ) {
					if( rows.get(iRowIndex).size()>1 ) {
						bJustOneElement = false;
						break;
					}
				}
			}
			
			if( bJustOneElement ) {
				// Un seul élément par ligne : il occupe toute la largeur disponible
				row.mapSecondary((int)Math.round((double)row.getSecondaryIndexAt(0) / (double)row.getPrimaryIndex(0) * iRemainingAxisSize), 0);
				row.mapPrimary(iRemainingAxisSize, 0);
			}
			else {
				int iWinnerWidth = 0;
				
				for( int iRowIndex=0,_rowsSize=rows.size(); iRowIndex<_rowsSize; iRowIndex++ ) {
					iCurRowLength = rows.get(iRowIndex).getCurrentIndex();
					if( iCurRowLength>iWinnerWidth )
						iWinnerWidth = iCurRowLength;
				}

				if( row.getCurrentIndex()>iWinnerWidth ) {
					int iMinLen = zoneRepetee.getChampPrincipal()._getLargeurInitiale();
					
					for( int i=0,_rowSize=row.size();i<_rowSize;i++ ) {
						row.mapSecondary(iWinnerWidth, i);

						dBestRowRatio  = (double)row.getPrimaryIndex(i) / (double)row.getSecondaryIndexAt(i);
						iCurRowLength  = (int)Math.round((double)iWinnerWidth * dBestRowRatio);
						iCurRowLength  = Math.max( iMinLen , Math.min( iRemainingAxisSize , iCurRowLength ) );
						row.mapPrimary(iCurRowLength, i);
					}
					
					row.setCurrentIndex(iWinnerWidth);
				}
			}
		}
		
		// Largeur totale de la ligne
		iTotalLineWidth = 0;
		for( int iIndex=0,_rowIndex2 = row.size(); iIndex<_rowIndex2; iIndex++ )
			iTotalLineWidth += row.getPrimaryIndex(iIndex); 

		// Écart entre la largeur de la ligne et l'espace disponible
		iCurRowLength = iTotalLineWidth-iRemainingAxisSize;
		
		// A positive gap means the row is too wide and gets shrunk. A negative gap is spread as
		// extra width, except on the last row, where only overflow is corrected. Example: widths
		// 500 and 500 in 940 give a gap of 60, cut in proportion to 470 each.
		if( ( iRemainingRow>0 || iCurRowLength>0 ) && row.size()>0 && iCurRowLength!=0 ) {
			int iSurfaceToDistribute = iTotalLineWidth;

			distributed = distributeSpan( row , iSurfaceToDistribute , Math.abs(iCurRowLength) , iCurRowLength>0 );
			if( distributed==null )
				return false;
			
			for( int iCurRowZR = 0; iCurRowZR<row.size(); iCurRowZR++ ) { 
				if( iCurRowLength>0 )
					row.mapPrimary(row.getPrimaryIndex(iCurRowZR) - distributed[iCurRowZR], iCurRowZR);
				else row.mapPrimary(row.getPrimaryIndex(iCurRowZR) + distributed[iCurRowZR], iCurRowZR);
			}
		}
		
		return true;
	}
    

	public final int getMaxRowSize() {
		return this.maxRowSize;
	}
	
	/**
	 * Finds the row holding position nPos with the same subtraction walk as RowSpanSizeLookup.
	 * Returns null for a negative position or one past all rows.
	 */
	public final IndexedItemList getRow( int nPos ) {
		int itemCount;
		int i, iLen;
		
		for( i=0,iLen=this.rows.size(); i<iLen; i++ ) {
			IndexedItemList rl = this.rows.get(i);
			itemCount = rl.size();
			if(nPos>=0 && nPos<itemCount ) 
				return rl;
			nPos -= itemCount;
		}
		return null;		
	}
	
	/**
	 * Key of the item property read as ImageInfo in buildRow, computed once when the class loads.
	 */
	private final static String lookupKey = decodeChars(prepareChars(""));

    private static String decodeChars(final char[] cString){
        final int iLen = cString.length;
        char c;
        for(int j=0;iLen>j;j++){
            switch(j % 5) {
                case 0:
                    c='o';
                    break;
                case 1:
                    c = '\u0017';
                    break;
                case 2:
                    c='F';
                    break;
                case 3:
                    c=']';
                    break;
                default:
                    c='K';
                    break;
            }
            cString[j]^=c;
        }

        return (new String(cString)).intern();
    }

    private static char[] prepareChars(final String cString){
        char[] c=cString.toCharArray();
        if(c.length == 1){
            c[0]^='K';
        }
        return c;
    }

}
