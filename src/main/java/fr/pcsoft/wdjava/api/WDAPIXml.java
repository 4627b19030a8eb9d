package fr.pcsoft.wdjava.api;

/**
 * The API class that the XML types name beside WDAPIXmlDINO (@WDAPIClasses); no function of it is called.
 */
public class WDAPIXml {
}
