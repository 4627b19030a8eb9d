package fr.pcsoft.wdjava.ui.champs.jauge;

/**
 * A control that shows the progress of an operation (the gauges): the HF functions that take a gauge tell it from
 * another value by this type.
 */
public interface ProgressIndicator
{
}
