/*
 * Declares no members, so implementing it only tags a class with this type.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

public interface RepetitionMarker {
        
}
