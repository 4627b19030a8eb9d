package fr.pcsoft.wdjava.core.application;

/**
 * A resource of the application (a class of the project) that the runtime may look up.
 */
public interface ApplicationResource {
}
