package fr.pcsoft.wdjava.core;

/**
 * A procedure passed to a function: a WL value naming it (toString() gives the name), or a CallbackProvider.
 */
public interface WDCallback2 {
}
