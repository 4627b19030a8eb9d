package fr.pcsoft.wdjava.core.allocation;

/**
 * Makes the objects of a class backed by the native library: a new one, or the one of a native handle.
 * Some allocators give them under the names allocate()/allocate(long): one chain, the name overridden wins.
 */
public interface Allocator<T>
{
	default T create()
	{
		return allocate();
	}

	default T create(long handle)
	{
		return allocate(handle);
	}

	default T allocate()
	{
		return create();
	}

	default T allocate(long handle)
	{
		return create(handle);
	}

	/** A string value (WDObjectFactory.createChaine). */
	static fr.pcsoft.wdjava.core.types.WDChaine createString(String valeur)
	{
		return WDObjectFactory.createChaine(valeur);
	}

	/** A value of a WL type, set from a text. */
	static fr.pcsoft.wdjava.core.WDObjet create(int type, String valeur)
	{
		fr.pcsoft.wdjava.core.WDObjet objet = WDObjectFactory.createDefault(type);
		objet.setValeur(valeur);
		return objet;
	}
}
