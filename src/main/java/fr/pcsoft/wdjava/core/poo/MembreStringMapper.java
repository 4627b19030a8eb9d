/*
 * Contract for types whose members convert to and from strings, map names to members and report a
 * size.
 */
package fr.pcsoft.wdjava.core.poo;

public interface MembreStringMapper extends TypeDescriptor, fr.pcsoft.wdjava.core.element.Element, fr.pcsoft.wdjava.core.Releasable, fr.pcsoft.wdjava.core.application.ApplicationResource {
    void chaineVersMembre(String[] valeurs);

    String getMemberNameFromMapping(String nomMapping);

    int getSizeOf();

    String membresVersChaine(String separateur);
}
