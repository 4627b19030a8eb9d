package fr.pcsoft.wdjava.core.allocation;

/**
 * An Allocator of objects of the native library (the name its users give it).
 */
public interface JniAllocator<T> extends Allocator<T>
{
}
