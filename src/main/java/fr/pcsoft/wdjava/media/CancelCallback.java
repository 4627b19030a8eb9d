package fr.pcsoft.wdjava.media;

/**
 * Tells a long drawing (a barcode's bitmap) whether it is still wanted.
 */
public interface CancelCallback
{
	boolean isActive();
}
