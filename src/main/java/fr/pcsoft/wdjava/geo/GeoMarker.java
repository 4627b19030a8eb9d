/*
 * Declares no members; it serves only as a shared type.
 */
package fr.pcsoft.wdjava.geo;

public interface GeoMarker {
}
