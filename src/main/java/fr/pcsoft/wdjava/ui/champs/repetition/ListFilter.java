package fr.pcsoft.wdjava.ui.champs.repetition;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;

/**
 * performFiltering runs on the Filter worker thread and publishResults runs on the UI thread.
 * Shared lists are copied under itemList.lock.
 */
public class ListFilter extends Filter {
	private int operator;
	private WDAttributZR attribute;
	private boolean numeric;

	final ItemList itemList;

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		// Initiate our results object
		FilterResults results = new FilterResults();

		// This stays true until publishResults clears it in its finally block.
		itemList.filtering = true;

		// A null or empty prefix resets the filter instead of filtering.
		final String sPrefix = prefix != null ? prefix.toString() : null;

		// No prefix is used to reset a filter
		if (StringUtils.isNullOrEmpty( sPrefix )) {
			ArrayList<RepetitionItem> filter;
			if (itemList.filteredItems != null) {
				synchronized (itemList.lock) {
					// The snapshot is copied before it is cleared, so the restored list keeps its
					// items.
					filter = new ArrayList<RepetitionItem>( itemList.filteredItems );
				}
				// On libère le tableau de copies
				itemList.filteredItems.clear();
				itemList.filteredItems = null;
			}
			else {
				// No filter was active, so the current items are returned as they are.
				filter = itemList.items;
			}

			results.values = filter;
			results.count = filter.size();
		}
		else {
			// The first filter takes a snapshot of the full list. Later filters run against that
			// snapshot, not against the result of the previous filter.
			if (itemList.filteredItems == null) {
				synchronized (itemList.lock) {
					itemList.filteredItems = new ArrayList<RepetitionItem>( itemList.items );
				}
			}

			ArrayList<RepetitionItem> filteredItems;
			synchronized (itemList.lock) {
				filteredItems = new ArrayList<RepetitionItem>( itemList.filteredItems );
			}

			// The loop works on a private copy, so the lock is not held while comparing.
			final int count = filteredItems.size();

			final ArrayList<RepetitionItem> newItems = new ArrayList<RepetitionItem>();
			WDObjet data = null;
			RepetitionItem item = null;
			String sItem = null;
			double itemAsDouble = 0;
			double prefixAsDouble = 0;
			String sPrefixLowerCase = null;
			// The prefix is parsed or lowercased once, outside the loop.
			if (numeric) {
				// Filtering on a numeric value
				prefixAsDouble = ValueConverter.parseLenientDouble( sPrefix );
			}
			else {
				// Filtering on a string value
				// Pour max perfo on va le faire ici plutôt que dans la boucle
				sPrefixLowerCase = sPrefix.toLowerCase();
			}

			for (int i = 0; i < count; i++) {
				item = filteredItems.get( i );

				data = item.getAttributeValue( attribute.getIndiceAttribut() );
				if (numeric) {
					// Filtering on a numeric value
					if (data != null) {
						// A null value counts as 0. Values that are not NumericValue are read
						// through getInt, so any fraction is lost.
						if (data instanceof NumericValue) {
							itemAsDouble = data.getDouble();
						}
						else {
							itemAsDouble = data.getInt();
						}
					}
					else {
						itemAsDouble = 0;
					}

					// Codes d'opération du filtre numérique
					boolean addItem = false;
					// Operator codes pick the comparison. Any unknown code falls back to equality.
					switch (this.operator) {
						case 31982:
							addItem = prefixAsDouble != itemAsDouble;
							break;
						case 31986:
							addItem = itemAsDouble > prefixAsDouble;
							break;
						case 31987:
							addItem = itemAsDouble >= prefixAsDouble;
							break;
						case 31988:
							addItem = itemAsDouble < prefixAsDouble;
							break;
						case 31989:
							addItem = itemAsDouble <= prefixAsDouble;
							break;
						default:
							addItem = prefixAsDouble == itemAsDouble;
							break;
					}

					if (addItem) {
						newItems.add( item );
					}
				}
				else {
					// Filtering on a string value
					sItem = data != null ? data.getString().toLowerCase() : "";

					// Codes d'opération du filtre texte
					boolean addItem = false;

					// Both sides are lowercased, so text comparisons ignore case. A null value
					// compares as "".
					switch (this.operator) {
						case 31979:
							addItem = sItem.startsWith( sPrefixLowerCase );
							break;
						case 31981:
							addItem = sItem.endsWith( sPrefixLowerCase );
							break;
						case 31982:
							addItem = !sItem.equals( sPrefixLowerCase );
							break;
						case 31983:
							addItem = !sItem.startsWith( sPrefixLowerCase );
							break;
						case 31985:
							addItem = !sItem.endsWith( sPrefixLowerCase );
							break;
						case 31984:
							addItem = sItem.indexOf( sPrefixLowerCase ) < 0;
							break;
						case 31978:
							addItem = sItem.equals( sPrefixLowerCase );
							break;
						// This code ignores the prefix and keeps only empty values.
						case 31000:
							addItem = sItem.length() == 0;
							break;

						// Any unknown code falls back to "contains".
						default:
							addItem = sItem.indexOf( sPrefixLowerCase ) >= 0;
							break;
					}

					if (addItem) {
						newItems.add( item );
					}
				}
			}

			results.values = newItems;
			results.count = newItems.size();
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence prefix, FilterResults results) {
		try {
			// An empty reset result still replaces the list, which leaves the zone empty.
			itemList.items = (ArrayList<RepetitionItem>) results.values;

		}
		finally {
			// The flag is cleared even if the assignment throws.
			itemList.filtering = false;
		}
	}

	/**
	 * Filtre les données avec un attribut, une valeur et une opération.<br>
	 * 
	 * @param itemList
	 *        Les données à filtrer
	 * @param attributZR
	 *        L'attribut de la ZR associé au filtre
	 * @param traitement
	 *        Le code de l'opération de filtrage
	 * @param bNumeric
	 *        Vrai si la comparaison est numérique
	 */
	public ListFilter(ItemList itemList, WDAttributZR attributZR, int traitement, boolean bNumeric) {
		super();
		this.itemList = itemList;
		configure( attributZR, traitement, bNumeric );
	}

	/**
	 * Configure le filtre
	 * 
	 * @param acc
	 *        L'attribut de la zr associée au filtre
	 * @param traitement
	 *        Le code de l'opération de filtrage
	 * @param bNumeric
	 *        Vrai si la comparaison est numérique
	 */
	public final void configure(WDAttributZR acc, int traitement, boolean bNumeric) {
		this.attribute = acc;
		this.operator = traitement;
		this.numeric = bNumeric;
	}

	/**
	 * Libère l'attribut
	 */
	public void clearAttribute() {
		attribute = null;
	}

	/**
	 * Modifie l'attribut associé à ce filtre
	 * 
	 * @param attribut
	 */
	public final void setAttribute(WDAttributZR attribut) {
		this.attribute = attribut;
	}


	public void release() {
		clearAttribute();
	}
}
