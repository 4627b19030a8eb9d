/*
 * A list filter that, after publishing its filtered items, clears the data model's pending-filter
 * flag and reports the outcome to the model's listener.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

class ListFilterWithNotify extends ListFilter {
	final ZRDataModel dataModel;

	/* package */ListFilterWithNotify(ZRDataModel datamodel, ItemList itemList, WDAttributZR attr, int traitement, boolean bNumeric) {
		super( itemList, attr, traitement, bNumeric );
		this.dataModel = datamodel;
	}

	@Override
	protected void publishResults(CharSequence prefix, FilterResults results) {

		try {
			super.publishResults( prefix, results );
		}
		finally {
			// Placed in finally so filterPending is reset even when storing the results throws.
			dataModel.filterPending = false;
		}
		if (dataModel.listener != null) {
			// A result with at least one item reports a change, and an empty one invalidates the
			// data set. In both cases onFilterData then receives the count.
			if (results.count > 0) {
				dataModel.listener.onDataSetChanged();
			}
			else {
				dataModel.listener.onDataSetInvalidated();
			}

			// Envoi un feedback sur la valeur filtrée
			dataModel.listener.onFilterData( results.count );
		}

	}
}
