package fr.pcsoft.wdjava.ui.cache;

/**
 * A view whose picture a RepetitionCache keeps (a looper's row drawn from its template controls).
 */
public interface CacheableView
{
}
