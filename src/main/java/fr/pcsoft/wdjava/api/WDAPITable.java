package fr.pcsoft.wdjava.api;

/**
 * The API class of the table control (the Table* functions of the WL language, in WDAPITable_Commun),
 * named by WDTable's @WDAPIClass.
 */
public class WDAPITable extends WDAPITable_Commun
{
}
