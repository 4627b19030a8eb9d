package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;

import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.thread.ThreadUtils;

/**
 * Adapteur associé au répétée.
 * 
 * 
 */
public class RepeteeAdapter extends BaseAdapter implements Filterable {
	final WDZoneRepetee repetee;

	public RepeteeAdapter(WDZoneRepetee repetee) {
		super();
		this.repetee = repetee;
	}

	@Override
	public RepetitionItem getItem(int position) {
		return repetee.itemModel.getItem( position );
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item when the data moves.
		return position;
	}

	public void clearPending() {
		pendingRunnable = null;
	}

	static Runnable setPendingRunnable(RepeteeAdapter adapter, Runnable runnable) {
		adapter.pendingRunnable = runnable;
		return runnable;
	}

	@Override
	public int getCount() {
		// In direct access the data source gives the count, and the layout is left unchanged.
		if (repetee.binding != null && repetee.binding.getAccessType() == AccessMode.DIRECT_ACCESS) {
			return repetee.binding.getItemCount();
		}
		else {
			int nCount = repetee.getModelItemCount();

			// In horizontal mode the grid gets one column per item, so all cells sit on a single
			// row.
			if (repetee.isHorizontale()) {
				// En horizontal c'est à ce niveau que l'on présente les bonnes cellules
				if (repetee.listView.getChildCount() != nCount) {
					((GridView) repetee.listView).setNumColumns( nCount );
				}
			}
			return nCount;
		}
	}

	@Override
	public View getView(int position, View convertview, ViewGroup container) {
		if (repetee.binding != null && repetee.binding.getAccessType() == AccessMode.DIRECT_ACCESS) {
			// Position du modèle de donnée à afficher
			position = repetee.convertirIndiceVueVersModele( position );

			// -1 si l'élément n'est pas chargé, dans ce cas, schedule une notification de changement
			if (position < 0 && pendingRunnable == null) {
				// pendingRunnable stops a second notification being posted while one is queued,
				// until clearPending runs.
				pendingRunnable = new NotifyDataChangedTask( this );

				ThreadUtils.getMainHandler().post( pendingRunnable );
			}
		}

		// Réinitialise l'état du swipe
		if (convertview != null) {
			// A recycled view may still show a swipe that was left open for another position.
			WDAbstractZRRenderer.AbstractRepetitionView r = (WDAbstractZRRenderer.AbstractRepetitionView) convertview;
			if (repetee.isSwipeEnabled() && repetee.swipeManager.isOpen( r.getPosition() )) {
				// Le view recyclé a une position ouverte qui n'est pas celle affichée
				if (r.getPosition() != position) {
					// On nettoie l'état
					WDZoneRepetee.clearSwipeState( repetee, r );
				}
			}
		}

		// A view is only created when there is none to recycle. Recycled views are assumed to come
		// from this renderer.
		final WDAbstractZRRenderer.AbstractRepetitionView m = convertview == null ? repetee.renderer.creerVue( repetee.listView.getContext(), false ) : (WDAbstractZRRenderer.AbstractRepetitionView) convertview;

		repetee.renderItem( m, position );

		return m;
	} // getView

	@Override
	public boolean isEnabled(int position) {
		// While touchOutside is set, every item is disabled.
		if (repetee.touchOutside) {
			return false;
		}
		else {
			// The view position is converted to the model position before the item is read. A
			// missing item is disabled.
			RepetitionItem data = getItem( repetee.convertirIndiceVueVersModele( position ) );
			// L'état 4 rend l'élément inactif
			return data != null && data._getEtat() != 4;
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Si le répétée contient des items de ruptures il sera visuellement impossible de les distinguer...
		return !repetee.isAvecRupture();
	}

	@Override
	public void notifyDataSetChanged() {
		// The swipe state is reset before notifying, so no stale open row survives the rebind.
		if (repetee.swipeManager != null) {
			// Réinitialise le swiper
			repetee.swipeManager.reset();
		}
		super.notifyDataSetChanged();
	}

	// -------------------------------------- Filterable ------------------------------------------------------------------

	@Override
	public Filter getFilter() {
		return repetee.itemModel.getFilter();
	}

	// Task qui exécute notifyDataSetChanged sur l'UIThread
	private Runnable	pendingRunnable	= null;
}
