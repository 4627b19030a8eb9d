/*
 * Stores key-value entries twice: in an ordered list, used for iteration and XML output, and in a
 * map from key to entry, used for lookup. Both are created by initCollection, so it must run
 * before any other call. Subclasses create entries through newItem and may supply another map
 * through createMap. razVariable and release drop both structures.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.KeyValueEntry;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.binary.BinaryDeserializer;
import fr.pcsoft.wdjava.core.serialization.binary.BinarySerializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlDeserializer;
import fr.pcsoft.wdjava.core.serialization.xml.XmlSerializer;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class WDKeyValueCollection<K, V extends WDObjet, T extends WDObjet & KeyValueEntry<K,V>>
	extends WDCollectionBase<T>
	implements WDSerializable
{
	private List<T> items;
	Map<K, T> index;

	/**
	 * Only the index changes; the entry keeps its place in the list. If newKey equals prvKey it is
	 * already present, so this throws. If prvKey is absent, null is stored under newKey.
	 */
	protected void changeKey(K prvKey, K newKey)
	{
		if(index.containsKey(newKey))
		{
			throw new IllegalArgumentException();
		}
		T item = index.remove(prvKey);
		index.put(newKey, item);
	}

	@Override
	public void initCollection()
	{
		items = new KeyValueItemList(this);
		index = createMap();
	}

	@Override
	public List<T> getElements()
	{
		return items;
	}

	/**
	 * The default HashMap gives no key order; the list alone keeps the order of the entries.
	 */
	protected Map<K, T> createMap()
	{
		return new HashMap<>();
	}

	@Override
	public void release()
	{
		razVariable();
	}

	/**
	 * Once this runs, both fields are null until initCollection runs again.
	 */
	@Override
	public void razVariable()
	{
		// Le map est vidé avant la liste
		if(index!=null)
		{
			index.clear();
			index = null;
		}

		if(items!=null)
		{
			items.clear();
			items = null;
		}
	}

	@Override
	public void serialize(XmlSerializer writer)
		throws IOException, SerializationException
	{
		writer.begin();
		
		// On ajoute les éléments sérialisables qui ont une valeur.
		for (T item : items)
		{
			if(item.isSerializable())
			{
				if(item.hasValue())
				{
					writer.write(item.getKey().toString(), item.getValue());
				}
			}
		}
		writer.end();
	}

	@Override
	public WDObjet getClone()
	{
		// On fait le clonage classique.
		WDKeyValueCollection<K, V, T> thiz = (WDKeyValueCollection<K, V, T>) super.getClone();
		// Et on reconstruit l'index à partir de la liste clonée.
		thiz.index.clear();
		// The index is refilled from the clone's own list; if two entries share a key, the later
		// one wins.
		Iterator<T> iter = thiz.items.iterator();
		while(iter.hasNext())
		{
			T var = iter.next();
			thiz.index.put(var.getKey(), var);
		}
		return thiz;
	}

	@Override
	public int getTypeVar()
	{
		return 143;
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

	/**
	 * Returns null when no entry has this key.
	 */
	public final T getByKey(K key)
	{
		return (T)index.get(key);
	}

	public abstract T newItem(K key);

	@Override
	public void deserialize(XmlDeserializer reader)
		throws SerializationException
	{
	}

	@Override
	public void serialize(BinarySerializer output)
		throws IOException
	{
	}

	@Override
	public void deserialize(BinaryDeserializer binaryReader)
		throws SerializationException
	{
	}
}
