/*
 * Empty package-private class with no fields or methods.
 */
package fr.pcsoft.wdjava.core.erreur.report;

class ReportHolder {
}
