package fr.pcsoft.wdjava.api;

/**
 * The HTML control's functions of the language (the control names this class as its API; the app calls none).
 */
public class WDAPIHTML
{
}
