/*
 * Scroll listener that records the first visible item of a list as the adapter's offset, reports
 * row-level scrolling to the window and then refreshes the adapter.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener
{
    final ComboListAdapter comboListAdapter;
    final ChampFenetre fenetre;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // L'utilisateur vient de faire defiler des elements.
        if (firstVisibleItem != comboListAdapter.offset)
        {
            boolean valueChanged = false;
            // Change notifications stay off while the offset is updated and are always turned back
            // on in the finally block.
            comboListAdapter.setNotifyOnChange(false);
            try
            {
                if(fenetre.suiviDefilement.estActif())
                {
                    // Item indexes are turned into row indexes; example: 3 items per row,
                    // firstVisibleItem 7 and offset 3 report row 2 after row 1.
                    int _valeurComposante = firstVisibleItem / fenetre.getMaxItemCountPerRow();
                    int _derniereValeur = comboListAdapter.offset / fenetre.getMaxItemCountPerRow();
                    fenetre.suiviDefilement.notifierDefilement(_valeurComposante, _derniereValeur);
                }

                // Mise à jour du champ.
                valueChanged = true;
                comboListAdapter.offset = firstVisibleItem;
            }
            finally
            {
                comboListAdapter.setNotifyOnChange(true);
                // If scroll tracking throws, the offset is left unchanged and no data change is
                // sent.
                if(valueChanged)
                	comboListAdapter.notifyDataSetChanged();
            }

        }
    }

    ScrollListener(ComboListAdapter aComboListAdapter, ChampFenetre aFenetre)
    {
        comboListAdapter = aComboListAdapter;
        fenetre = aFenetre;
    }
}
