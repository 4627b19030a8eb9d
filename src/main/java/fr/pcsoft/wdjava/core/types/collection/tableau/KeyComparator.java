/*
 * Compares two elements key by key: the first extractor giving them different values decides, its
 * croissant flag keeping or flipping the sign; null extractors are skipped, and elements equal on
 * every key give 0.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Comparator;

/**
 * Orders elements by several members or properties, each ascending or descending.
 */
class KeyComparator implements Comparator<WDObjet> {

	private final ValueExtractor[] extracteurs;
	private final boolean[] croissant;

	KeyComparator(ValueExtractor[] extracteurs, boolean[] croissant) {
		this.extracteurs = extracteurs;
		this.croissant = croissant;
	}

	@Override
	public int compare(WDObjet a, WDObjet b) {
		for (int i = 0; i < extracteurs.length; i++) {
			if (extracteurs[i] == null) {
				continue;
			}
			WDObjet x = extracteurs[i].extract(a), y = extracteurs[i].extract(b);
			// Only opInf and opSup are asked, so values neither lower nor higher count as equal
			// and the next key decides.
			int r = x.opInf(y) ? -1 : (x.opSup(y) ? 1 : 0);
			if (r != 0) {
				return croissant[i] ? r : -r;
			}
		}
		return 0;
	}
}
