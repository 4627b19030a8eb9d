/*
 * Common type for report list rows; isHeader separates header rows from the others.
 */
package fr.pcsoft.wdjava.core.erreur.report;

interface ReportItem {
    boolean isHeader();
}
