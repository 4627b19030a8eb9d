/*
 * Orders fields for the order attributes by putting navigable fields before non-navigable ones,
 * then sorting navigable ones by tab number and the others by altitude, ascending.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.Comparator;

/**
 * Classe permettant de comparer des champs pour les attributs d'ordre.
 */
class OrdreComparator implements Comparator<ChampBase>
{
    final ChampWindowHandler champWindowHandler;

    @Override
    public int compare(ChampBase champ1, ChampBase champ2)
    {
    	// A null on either side makes the pair compare as equal.
    	if(champ1 == null || champ2 == null)
    		return 0;
    	
        boolean bNavigable1 = champ1.estNavigable(true);
        if(bNavigable1 != champ2.estNavigable(true))
        {
            // Example: a navigable field against a non-navigable one gives -1, so the navigable
            // field sorts first.
            return (bNavigable1 ? -1 : 1);
        }
        
        // The ascending altitude comparison applies only when both fields are non-navigable.
        if(!bNavigable1)
        {
            // On compare l'altitude.
            int iCompAltitude = champ1._getAltitude();
            int iCompAltitude2 = champ2._getAltitude();

            if(iCompAltitude > iCompAltitude2)
            {
                return 1;
            } else if(iCompAltitude < iCompAltitude2)
            {
                return -1;
            }
            return 0;
        }
        
        // On compare le N° de tabulation.
        int iCompNumTab = champ1._getNumTab();
        int iCompNumTab2 = champ2._getNumTab();
        if(iCompNumTab > iCompNumTab2)
        {
            return 1;
        } else if(iCompNumTab < iCompNumTab2)
        {
            return -1;
        }
        
        return 0;
    }
    
    OrdreComparator(ChampWindowHandler aChampWindowHandler)
    {
        champWindowHandler = aChampWindowHandler;
    }
}
