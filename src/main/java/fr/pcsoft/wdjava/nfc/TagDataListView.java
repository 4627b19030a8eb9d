/*
 * Exposes the records of the parent collection's tag as a java.util.List of WDNFCDonnee. It reads
 * and writes the tag's records list directly instead of keeping its own copy. Each get or remove
 * wraps the record in a new WDNFCDonnee, and add unwraps its argument with getEnregistrement.
 */
package fr.pcsoft.wdjava.nfc;

import java.util.AbstractList;
import java.util.LinkedList;

/**
 * A list that provides a view of the records of an NFC tag.
 */
class TagDataListView extends AbstractList<WDNFCDonnee> {

	private final TagDataCollection tagDataCollection;

	TagDataListView(final TagDataCollection tagDataCollection) {
		this.tagDataCollection = tagDataCollection;
	}

	@Override
	public void add(final int location, final WDNFCDonnee nfcData) {
		// The records list is only created on the first add, so size and clear treat a null list
		// as an empty one.
		if (tagDataCollection.tag.tagNfc.records == null) {
			tagDataCollection.tag.tagNfc.records = new LinkedList<>();
		}
		tagDataCollection.tag.tagNfc.records.add(location, nfcData.getEnregistrement());
	}

	@Override
	public WDNFCDonnee get(final int location) {
		return new WDNFCDonnee(tagDataCollection.tag.tagNfc.records.get(location));
	}

	@Override
	public int size() {
		return (tagDataCollection.tag.tagNfc.records != null) ? tagDataCollection.tag.tagNfc.records.size() : 0;
	}

	@Override
	public void clear() {
		if (tagDataCollection.tag.tagNfc.records != null) {
			tagDataCollection.tag.tagNfc.records.clear();
		}
	}

	@Override
	public WDNFCDonnee remove(final int location) {
		return new WDNFCDonnee(tagDataCollection.tag.tagNfc.records.remove(location));
	}
}
