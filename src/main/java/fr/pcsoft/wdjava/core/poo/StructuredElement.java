package fr.pcsoft.wdjava.core.poo;

public interface StructuredElement {
}
