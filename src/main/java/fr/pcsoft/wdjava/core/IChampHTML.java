package fr.pcsoft.wdjava.core;

/**
 * A control that shows an HTML page.
 */
public interface IChampHTML
{
}
