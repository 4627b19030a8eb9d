package fr.pcsoft.wdjava.crypto;

public class WDCryptoJNI {
	/**
	 * Permet d'ajouter un certificat SSL en tant que certificat de confiance
	 */
	public static native boolean jniCertificatDeConfianceAjouteBuffer(String p_nom, byte[] p_certificat);

	/**
	 * Permet de signer le buffer Contenu avec les paramètres fournis.
	 * 
	 * @param p_contenu
	 *            Contenu à signer
	 * @param p_aliasClePrivee
	 *            Nom de l'alias fournissant la clé privé
	 * @param p_keystore
	 *            Keystore contenant la clé privé
	 * @param p_motDePasse
	 *            Mot de passe si besoin
	 * @return Un byte[] contenant la signature du certificat.
	 */
	public static native byte[] jniCertificatSigneBuffer(byte[] p_contenu, String p_aliasClePrivee, byte[] p_keystore,
			String p_motDePasse, int p_algorithme);

	/**
	 * Permet de vérifier la signature des données fournis
	 * 
	 * @param p_contenu
	 *            Contenu à vérifier
	 * @param p_entete
	 *            Signature des données
	 * @param p_aliasClePublic
	 *            Nom de l'alias fournissant la clé public
	 * @param p_keystore
	 *            Keystore contenant le certificat assiocié
	 * @param p_motDePasse
	 *            Mot de passe si besoin
	 * @return Le code résultat de la vérification.
	 */
	public static native int jniCertificatVerifieSignatureBuffer(byte[] p_contenu, byte[] p_entete,
			String p_aliasClePublic, byte[] p_keystore, String p_motDePasse, String[] p_cnEntites,
			byte[][] p_chaineCertificats, int p_verifierDateValiditeUniquement);
}
