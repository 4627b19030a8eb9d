/*
 * Callback interface that receives a WDHF_Connexion through onConnexion.
 */
package fr.pcsoft.wdjava.database.hf;

public interface ConnexionListener
{
  void onConnexion( WDHF_Connexion connexion);

}
