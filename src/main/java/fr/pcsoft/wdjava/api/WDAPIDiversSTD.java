package fr.pcsoft.wdjava.api;

/**
 * Fonctions diverses standard sur Android : celles de WDAPIDiversSTD_Commun.
 */
public class WDAPIDiversSTD extends WDAPIDiversSTD_Commun
{
}
