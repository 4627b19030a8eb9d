package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.beacon.BeaconException;
import fr.pcsoft.wdjava.beacon.BeaconTableConverter;
import fr.pcsoft.wdjava.beacon.WDBeaconGroupe;
import fr.pcsoft.wdjava.beacon.WDBeaconManager;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.LinkedList;
import java.util.List;

/**
 * Classe implémentant l'accès au  API WL pour la gestion des beacons-BLE
 */
public class WDAPIBeacon {
	
	// Décode une chaîne chiffrée par XOR
	private final static String decodeChars(final char cars[]) {
		for(int i=cars.length;--i>=0;) {
			switch(i%5) {
				case 0:cars[i]=(char)(cars[i]^29);break;
				case 1:cars[i]=(char)(cars[i]^89);break;
				case 2:cars[i]=(char)(cars[i]^50);break;
				case 3:cars[i]=(char)(cars[i]^53);break;
				default:cars[i]=(char)(cars[i]^15);break;
			}
		}
		return new String(cars).intern();
	}

	private final static char[] toChars(String plain)
	{
		char cars[] = plain.toCharArray();
		if (cars.length==1) 
			cars[0] ^= 15;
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
		decodeChars(toChars(""))
	};

	
	private final static int defaultLevel = 1;
		
	// Convertit l'objet en groupe de beacons, signale une erreur de paramètre sinon
	private static final WDBeaconGroupe toBeaconGroupe( WDObjet source, int iParamNum )
	{
		WDBeaconGroupe beaconGroupe = (source!=null ? source.checkType(WDBeaconGroupe.class) : null);
		if (beaconGroupe==null)
			WDErreurManager.raiseError(new String[]{
				MessageFormatter.formatMessage( strings[4],  String.valueOf(iParamNum) ),
				MessageFormatter.formatMessage( strings[3], 
					(source!=null?source.getNomType():""), 
					MessageFormatter.getMessage(strings[5]) ) 
				});		
		return beaconGroupe;		
	}
	
	/**
	 * Commence à détecter en arrière plan le groupe de beacon ou les groupes spécifiés.
	 * 
	 * @param wdObjet
	 *            objet identifiant le groupe ou un tableau de groupe.
	 * @param wdCallback
	 *            callback attaché à l'événement déclencheur à la détection.
	 * @return true si l'enregistrement est effectif, sinon false.
	 *           
	 */
	public static final WDObjet beaconDetecteEnArrierePlan(WDObjet wdObjet, WDCallback2 wdCallback)
	{
		WDContexte contexte = WDContexteManager.openContexte(strings[2],defaultLevel,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			List<WDBeaconGroupe> beaconGroupes = new LinkedList<WDBeaconGroupe>();		
			WDBeaconGroupe beaconGroupe;
			ObjetCollection	tbGroupe = wdObjet.checkType(ObjetCollection.class);
			if (tbGroupe!=null) {
				for(int i=0,len=(int)tbGroupe.getSize();i<len;i++) {
					beaconGroupe = tbGroupe.getElement(i).checkType(WDBeaconGroupe.class);
					if (beaconGroupe!=null)
						beaconGroupes.add(beaconGroupe);
				}				
			} else {
				beaconGroupes.add(toBeaconGroupe(wdObjet,defaultLevel));
			}
			
			WDBeaconManager.startMonitoring(beaconGroupes,wdCallback);						
			return new WDBooleen(true);
		} catch (BeaconException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getReturnValue());
		} finally {
			contexte.close();
		}
	}

	/**
	 * Commence à détecter précisément le beacon spécifié.
	 * 
	 * @param wdBeaconGroupe
	 *            beacon à détecter. Est un objet de type "WDBeaconGroupe".
	 * @param wdCallback
	 *            callback attaché à  l'événement déclencheur à  la détection.
	 * @return true si la surveillance est effective, sinon false.
	 */
	public static final WDObjet beaconDetectePrecis(WDObjet wdBeaconGroupe, WDCallback2 wdCallback)
	{
		WDContexte contexte = WDContexteManager.openContexte(strings[6],defaultLevel,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBeaconManager.startRanging(toBeaconGroupe(wdBeaconGroupe,defaultLevel),wdCallback);
			return new WDBooleen(true);
		} catch (BeaconException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getReturnValue());
		} finally {
			contexte.close();
		}
	}

	/**
	 * Liste les groupes de beacon déclarés par beaconDetecteEnArrierePlan().
	 * 
	 * @return la liste des groupes surveillés.
	 *         
	 */
	public static final WDObjet beaconListeDetectionEnArrierePlan( )
	{
		WDContexte contexte = WDContexteManager.openContexte(strings[7],defaultLevel,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			List<WDBeaconGroupe> beaconGroupes = WDBeaconManager.getGroupes();
			return new WDTableauSimple(beaconGroupes,new BeaconTableConverter());			
		} finally {
			contexte.close();
		}
	}

	/**
	 * Stoppe la détection précise des beacons engendrée par beaconDetectePrecis().
	 * @return true si l'arrêt est effectif, sinon false.
	 *           
	 */
	public static final WDObjet beaconArreteDetectionPrecise()
	{
		WDContexte contexte = WDContexteManager.openContexte(strings[0],defaultLevel,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBeaconManager.stopRanging();
			return new WDBooleen(true);
		} catch (BeaconException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getReturnValue());
		} finally {
			contexte.close();
		}	
	}

	/**
	 * Stoppe la détection ciblée préalablement mise en place par beaconDetecteEnArrierePlan(). Si l'objet est une collection, tous ceux de la collection sont supprimés, sinon seulement le groupe concerné. 
	 * @param wdObjet
	 *            Objet à supprimer peut être du type WDBeaconGroupe ou une collection de ces types.
	 * @return true si la suppression est effective, sinon false.
	 *         
	 */
	public static final WDObjet beaconArreteDetectionEnArrierePlan( WDObjet wdObjet )
	{
		WDContexte contexte = WDContexteManager.openContexte(strings[1],defaultLevel,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			List<WDBeaconGroupe> beaconGroupes = null;
			if (wdObjet!=null) {
				beaconGroupes = new LinkedList<WDBeaconGroupe>();		
				WDBeaconGroupe beaconGroupe;
				ObjetCollection	tbGroupe = wdObjet.checkType(ObjetCollection.class);
				if (tbGroupe!=null) {
					for(int i=0,len=(int)tbGroupe.getSize();i<len;i++) {
						beaconGroupe = tbGroupe.getElement(i).checkType(WDBeaconGroupe.class);
						if (beaconGroupe!=null)
							beaconGroupes.add(beaconGroupe);
					}				
				} else {
					beaconGroupes.add(toBeaconGroupe(wdObjet,defaultLevel));
				}				
			}
			WDBeaconManager.stopMonitoring(beaconGroupes);
			return new WDBooleen(true);
		} catch (BeaconException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getReturnValue());
		} finally {
			contexte.close();
		}		
	}

	/**
	 * Stoppe la détection ciblée préalablement mise en place par beaconDetecteEnArrierePlan().
	 * 
	 * @return true si la suppression est effective, sinon false.
	 *         
	 */
	public static final WDObjet beaconArreteDetectionEnArrierePlan( )
	{
		return beaconArreteDetectionEnArrierePlan(null);
	}

}
