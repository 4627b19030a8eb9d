package fr.pcsoft.wdjava.core.poo;

/**
 * An object of the WLangage object model (an instance of a WL class, a runtime object such as a marker or a
 * position): what an object variable (WDInstance) designates.
 */
public interface HFSession {
}
