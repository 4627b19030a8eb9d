/*
 * Declares an empty package-private class with no members or behavior.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

class Marker2 {
}
