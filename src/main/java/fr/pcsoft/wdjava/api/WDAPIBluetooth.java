package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager2;

/**
 * Classe implémentant les accès procédural pour la gestion du bluetooth.
 */
public class WDAPIBluetooth
{
	
    /**
     * Permet d'activer ou pas le bluetooth sur le périphérique.
     * @param bStatusActive
     *            true active le bluetooth. Transmettre la valeur false pour 
     *         désactiver le bluetooth.
     * 
     * @return -1 en cas d'erreur
     */
	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static WDEntier4 btActive(boolean bStatusActive)
	{
    	WDContexte contexte = WDContexteManager.openContexte(strings[6],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDEntier4(BluetoothManager2.getInstance().setActive(bStatusActive));
		} catch (BluetoothException e) {
			WDErreurManager.raiseContextError(contexte,e.getMessage(),e.getDetail());
		} finally {
			contexte.close();
		}
		return new WDEntier4(-1);
	}

	public static WDEntier4 btActive()
	{
		return btActive(true);
	}

    /**
     * Permet de rendre le mobile visible pour la connexion ou pas pour une période de temps donnée.
     * @param bChangeActive
     *            True met à jour le statut de la visibilité.
     * @param dwTimeVisible
     *            Durée accordée en seconde pour avoir le mobile visible au autres périphériques.
     * 
     * @return false en cas d'erreur
     */
	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static WDBooleen btChangeVisibilite(boolean bChangeActive, int dwTimeVisible)
	{
    	WDContexte contexte = WDContexteManager.openContexte(strings[3],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
	    	return new WDBooleen(BluetoothManager2.getInstance().setDiscoverable( bChangeActive, dwTimeVisible));
		} catch (BluetoothException e) {
			WDErreurManager.raiseContextError(contexte,e.getMessage(),e.getDetail());
		} finally {
			contexte.close();
		}
		return new WDBooleen(false);
	}

	public static WDBooleen btChangeVisibilite(boolean bChangeActive)
	{
		return btChangeVisibilite(bChangeActive, 120);
	}

    /**
     * Permet de connaitre si les périphériques peuvent accéder au application qui crée une connexion
     * 
     * @return true si le mobile est accessible pour une autre connexion, sinon false.
     */
	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static WDBooleen btAccepteConnexion()
	{
    	WDContexte contexte = WDContexteManager.openContexte(strings[1],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDBooleen(BluetoothManager2.getInstance().isConnectable());
		} catch (BluetoothException e) {
			WDErreurManager.raiseContextError(contexte,e.getMessage(),e.getDetail());
		} finally {
			contexte.close();
		}
		return new WDBooleen(false);
	}

    /**
     * Permet de connaitre si le mobile peut être trouvé par les autres périphériques
     * 
     * @return true si le mobile peut être trouvé par les autres périphériques, sinon false.
     */
	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static WDBooleen btEstVisible()
	{
    	WDContexte contexte = WDContexteManager.openContexte(strings[2],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
	    	return new WDBooleen(BluetoothManager2.getInstance().isDiscoverable());
		} catch (BluetoothException e) {
			WDErreurManager.raiseContextError(contexte,e.getMessage(),e.getDetail());
		} finally {
			contexte.close();
		}
		return new WDBooleen(false);
	}

    /**
     * La fonction commence une surveillance du statut du bluetooth afin que wdCallback soit appelé à chaque changement d'état. 
     * @param wdCallback
     *            call-back exécuté lors d'un changement d'état
     */
	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static void btEtat(WDCallback2 wdCallback)
	{
    	WDContexte contexte = WDContexteManager.openContexte(strings[5],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
			BluetoothManager2.getInstance().setStateCallback(wdCallback);
		} catch (BluetoothException e) {
			WDErreurManager.raiseContextError(contexte,e.getMessage(),e.getDetail());
		} finally {
			contexte.close();
		}
	}

    /**
     * Permet d'avoir l'état du bluetooth sur le périphérique
     * 
     * @return statut du bluetooth, -1 en cas d'erreur
     */
	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static WDEntier4 btEtat()
	{
    	WDContexte contexte = WDContexteManager.openContexte(strings[5],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDEntier4(BluetoothManager2.getInstance().getState());
		} catch (BluetoothException e) {
			WDErreurManager.raiseContextError(contexte,e.getMessage(),e.getDetail());
		} finally {
			contexte.close();
		}
		return new WDEntier4(-1);
	}

    /**
     * Retourne l'information du périphérique précisé par l'index.
     * @param nIndex
     *            Index du périphérique (dans la liste des périphériques trouvés).
     * @param nCodeInformation
     *            Code de l'information à récupérer sur le périphérique.
     * @return Information demandée.
     */
	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static WDChaine btInfoPeripherique(int nIndex, int nCodeInformation)
	{
    	WDContexte contexte = WDContexteManager.openContexte(strings[0],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDChaine(BluetoothManager2.getInstance().getDeviceField(nIndex,nCodeInformation)); 
		} finally {
			contexte.close();
		}
	}

    /**
     * Liste les pairs Bluetooth auquel est possible de se connecter.
     * 
     * @return la liste des pairs, "" en cas d'erreur 
     */
	public static WDChaine btListePeripherique()
	{
		return btListePeripherique(0, 240, 10, 0);
	}

    /**
     * Liste les pairs Bluetooth auquel est possible de se connecter.
     * 
     * @return la liste des pairs, "" en cas d'erreur 
     */
	public static WDChaine btListePeripherique(int nExpiration)
	{
		return btListePeripherique(nExpiration, 240, 10, 0);
	}

    /**
     * Liste les pairs Bluetooth auquel est possible de se connecter.
     * 
     * @return la liste des pairs, "" en cas d'erreur 
     */
	public static WDChaine btListePeripherique(int nExpiration, int nService)
	{
		return btListePeripherique(nExpiration, nService, 10, 0);
	}

    /**
     * Liste les pairs Bluetooth auquel est possible de se connecter.
     * 
     * @param nNombreMaxPeripherique
     *            Nombre maximum de périphériques à rechercher.
     * 
     * @return la liste des pairs, "" en cas d'erreur 
     */
	public static WDChaine btListePeripherique(int nExpiration, int nService, int nNombreMaxPeripherique)
	{
		return btListePeripherique(nExpiration, nService, nNombreMaxPeripherique, 0);
	}

    /**
     * Liste les pairs Bluetooth auquel est possible de se connecter.
     * 
     * @param nNombreMaxPeripherique
     *            Nombre maximum de périphériques à rechercher.
     * @param bChangeActive
     *            n'est plus utilisé.
     * 
     * @return la liste des pairs, "" en cas d'erreur 
     */
	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static WDChaine btListePeripherique(int nExpiration, int nService, int nNombreMaxPeripherique, int bChangeActive)
	{
    	WDContexte contexte = WDContexteManager.openContexte(strings[4],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDChaine(BluetoothManager2.getInstance().listDevices(( nExpiration==1), nService, nNombreMaxPeripherique));
		} catch (BluetoothException e) {
			WDErreurManager.raiseContextError(contexte,e.getMessage(),e.getDetail());			
		} finally {
			contexte.close();
		}
		return new WDChaine("");
	}
	
	// Décode une chaîne chiffrée par XOR
	private final static String decodeChars(final char cars[]) {
		for(int i=cars.length;--i>=0;) {
			switch(i%5) {
				case 0:cars[i]=(char)(cars[i]^35);break;
				case 1:cars[i]=(char)(cars[i]^55);break;
				case 2:cars[i]=(char)(cars[i]^6);break;
				case 3:cars[i]=(char)(cars[i]^107);break;
				default:cars[i]=(char)(cars[i]^26);break;
			}
		}
		return new String(cars).intern();
	}

	private final static char[] toChars(String plain)
	{
		char cars[] = plain.toCharArray();
		if (cars.length==1) 
			cars[0] ^= 26;
		return cars;
	}
	
	private final static String strings[] = {
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
	};
	
}
