package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;

import java.util.List;

/**
 * A collection of {@link WDNFCDonnee} objects which represents the records of an NFC tag.
 */
public class TagDataCollection extends WDCollectionBase<WDNFCDonnee> {

	final WDNFCTag tag;

	/**
	 * The list of the NFC tag data records.
	 */
	private List<WDNFCDonnee> items;

	/**
	 * Creates a new instance as a part of an {@code WDNFCTag} instance.
	 *
	 * @param tag The parent NFC tag instance.
	 */
	public TagDataCollection(final WDNFCTag tag) {
		this.tag = tag;
	}

	@Override
	public void initialize() {
		// Initialize a list view for the underlying records collection.
		this.items = new TagDataListView(this);
	}

	@Override
	public Class getElementClass() {
		return WDNFCDonnee.class;
	}

	/**
	 * Returns a new empty element.
	 *
	 * @return a new empty {@link WDNFCDonnee}.
	 */
	@Override
	protected WDNFCDonnee createElement() {
		return new WDNFCDonnee();
	}

	@Override
	public void release() {
		if (this.items != null) {
			this.items = null;
		}
	}

	@Override
	public List<WDNFCDonnee> getList() {
		return this.items;
	}

	@Override
	public int getCollectionTypeId() {
		return 2023;
	}
}
