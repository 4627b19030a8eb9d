package fr.pcsoft.wdjava.core.types.collection.tableau;

public interface TableauSource {
}
