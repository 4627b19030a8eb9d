package fr.pcsoft.wdjava.etat;

/**
 * A block of a report (header, body, footer...): generated code derives its blocks from it.
 */
public class WDBlocEtat extends ElementEtat
{
}
