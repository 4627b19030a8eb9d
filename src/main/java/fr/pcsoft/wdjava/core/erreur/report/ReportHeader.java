/*
 * Section title row of the report list; isHeader always returns true, and the list adapter relies
 * on that to cast items back to this type.
 */
package fr.pcsoft.wdjava.core.erreur.report;

final class ReportHeader implements ReportItem {
    private final String text;

    public ReportHeader(String str) {
        this.text = str;
    }

    public final String getText() {
        return this.text;
    }

    @Override // fr.pcsoft.wdjava.core.erreur.report.ReportItem
    public final boolean isHeader() {
        return true;
    }
}
