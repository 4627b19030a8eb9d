package fr.pcsoft.wdjava.core.allocation;

/**
 * Makes the objects of a class backed by the native library: a new one, or the one of a native handle.
 */
public interface Allocator<T>
{
	T create();

	T create(long handle);
}
