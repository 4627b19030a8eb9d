package fr.pcsoft.wdjava.core;

/**
 * An object that declares procedures of its own (a window, a control with local procedures): a procedure named in its
 * code is looked up on it first.
 */
public interface ProcedureContainer {
}
