package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfDocument;

/**
 * Runnable applying a document to the hosting {@link PdfPageView} when that
 * document is still the view's current one.
 */
class DocumentRefreshTask implements Runnable {
    private final PdfPageView pageView;
    private final PdfDocument document;

    DocumentRefreshTask(PdfPageView pageView, PdfDocument document) {
        this.pageView = pageView;
        this.document = document;
    }

    @Override
    public void run() {
        if (pageView.document == document) {
            pageView.applyDocument(document);
        }
    }
}
