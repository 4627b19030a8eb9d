package fr.pcsoft.wdjava.pdf;

/**
 * Told when a document that PdfLoader.openAsync loads is open, or could not be.
 */
public interface PdfCallback
{
	void onDocumentLoaded(PdfDocument document);

	void onLoadFailed(LoadException error);

	default void onLoaded(PdfDocument document)
	{
		onDocumentLoaded(document);
	}

	default void onError(LoadException error)
	{
		onLoadFailed(error);
	}
}
