package fr.pcsoft.wdjava.core.navigation;

// Marker interface with no members.
public interface Marker2 {
}
