package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.api.WDAPIBluetoothLE;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.util.List;
import java.util.UUID;

/**
 * Charactéristique de Bluetooth Low Energy.
 */
@WDComponentName(name="btleCaractéristique")
@WDAPIClass(api=WDAPIBluetoothLE.class)
public class WDBTLECaracteristique extends BluetoothDeviceObject
{
	private static final String[] keys=new String[]{decryptString(toCharKey("")), decryptString(toCharKey("")), decryptString(toCharKey("")), decryptString(toCharKey(""))};
	// Les propriétés gérées par un BTleCaractéristique
	public final static EWDPropriete[] properties=new EWDPropriete[]{
		EWDPropriete.PROP_UUID,
		EWDPropriete.PROP_PERMISSION,
		EWDPropriete.PROP_DESCRIPTEUR,
		EWDPropriete.PROP_PROPRIETE};
	/**
	 * L'objet correspondant à la caractéristique GATT.
	 */
	private BluetoothGattCharacteristic gattCharacteristic=null;
	/**
	 * L'objet correspondant au device.
	 */
	BluetoothDevice device=null;
	/**
	 * Collection {@link DescriptorCollection} dynamique des descripteurs de la caractéristique.
	 */
	private DescriptorCollection descripteurs=null;
	/**
	 * Constructeur 
	 */
	public WDBTLECaracteristique() {
		super();
	}
	/**
	 * Constructeur par copie.
	 * @param btleCarac La classe correspondant à la caractéristique.
	 */
	WDBTLECaracteristique(BluetoothDevice device,BluetoothGattCharacteristic btleCarac)
	{
		super();
		gattCharacteristic=btleCarac;
		this.device=device;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getClone()
	 */
	@Override
	public WDObjet getClone() {
		return new WDBTLECaracteristique(device,gattCharacteristic);
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getProp(fr.pcsoft.wdjava.core.EWDPropriete)
	 */
	@Override
	public WDObjet getProp(EWDPropriete idProp) {
		switch(idProp) {
		case PROP_UUID:
			return WDObjectFactory.createChaine(getUuidString());
		case PROP_PERMISSION:
			return WDObjectFactory.createEntier4(getPermissions());
		case PROP_DESCRIPTEUR:
			return this.getDescriptorList();
		case PROP_PROPRIETE:
			return WDObjectFactory.createEntier4(this.getPropertyFlags());
		default:
			return super.getProp(idProp);
		}
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getValeur()
	 */
	@Override
	public WDObjet getValeur() {
		return WDObjectFactory.createChaine(getUuidString());
	}
	@Override
	public boolean isEvaluable() {
		return true;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getSupportedProperties()
	 */
	@Override
	public EWDPropriete[] getSupportedProperties() {
		return properties;
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getTypeId()
	 */
	@Override
	protected int getTypeId() {
		return 2036;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#razVariable()
	 */
	@Override
	public void razVariable() {
		gattCharacteristic=null;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#release()
	 */
	@Override
	public void release() {
		gattCharacteristic=null;
		if (descripteurs!=null)
		{
			descripteurs.release();
			descripteurs=null;
		}
		device=null;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setPropInt(fr.pcsoft.wdjava.core.EWDPropriete, int)
	 */
	@Override
	protected void setPropInt(EWDPropriete idProp, int valeur) {
		switch(idProp) {
		case PROP_PERMISSION:
		case PROP_PROPRIETE:
			// On lance une erreur, on ne peut pas modifier la valeur
			WDErreurManager.raiseError(MessageFormatter.formatError(keys[0],idProp.getNom()));
			break;
		default:
			super.setPropInt(idProp, valeur);
			break;
		}
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setPropString(fr.pcsoft.wdjava.core.EWDPropriete, java.lang.String)
	 */
	@Override
	protected void setPropString(EWDPropriete idProp, String valeur) {
		switch(idProp) {
		case PROP_UUID:
			// On lance une erreur, on ne peut pas modifier la valeur
			WDErreurManager.raiseError(MessageFormatter.formatError(keys[0],idProp.getNom()));
			break;
		default:
			super.setPropString(idProp, valeur);
			break;
		}
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setProp(fr.pcsoft.wdjava.core.EWDPropriete, fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setProp(EWDPropriete idProp, WDObjet wdValeur) {
		switch(idProp) {
		case PROP_UUID:
		case PROP_PERMISSION:
		case PROP_DESCRIPTEUR:
		case PROP_PROPRIETE:
			// On lance une erreur, on ne peut pas modifier la valeur
			WDErreurManager.raiseError(MessageFormatter.formatError(keys[0],idProp.getNom()));
			break;
		default:
			super.setProp(idProp, wdValeur);
			break;
		}
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setValeur(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setValeur(WDObjet wdVal) {
		WDBTLECaracteristique wdBTLECarac=wdVal.checkType(WDBTLECaracteristique.class);
		if (wdBTLECarac!=null)
		{
			gattCharacteristic=wdBTLECarac.gattCharacteristic;
			device=wdBTLECarac.device;
		}
		else
			super.setValeur(wdVal);
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getNomType()
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.format(keys[1]);
	}
	/**
	 * Retourne les permission sur la caractéristique.
	 * @return La permission sur la caractéristique.
	 */
	public int getPermissions() {
		return gattCharacteristic!=null?gattCharacteristic.getPermissions():0;
	}
	/**
	 * Retourne les propriétés sur la caractéristique.
	 * @return La propriété sur la caractéristique.
	 */
	private final int getPropertyFlags() {
		return gattCharacteristic!=null?gattCharacteristic.getProperties():0;
	}
	/**
	 * Retourne le BluetoothGattCharacteristic utilisé par la caractéristique Bluetooth du device.
	 * @return Le {@link BluetoothGattCharacteristic} de la caractéristique. 
	 */
	public final BluetoothGattCharacteristic getGattCharacteristic() {
		return gattCharacteristic;
	}
	private String getUuidString() {
		return gattCharacteristic!=null?gattCharacteristic.getUuid().toString():"";
	}

	/**
	 * Retourne la collection des descripteurs de la caractéristique.
	 * <br>
	 * @return La collection des descripteurs.
	 */
	public WDObjet getDescriptorList()
	{
		if (descripteurs==null)
			descripteurs=new DescriptorCollection(this);
		return descripteurs;
	}
	/**
	 * Retourne la liste des descripteurs GATT de la caractéristique.
	 * @return Les descripteurs GATT.
	 */
	public List<BluetoothGattDescriptor> getDescriptors() {
		if (gattCharacteristic==null) {
			WDErreurManager.raiseError(MessageFormatter.formatError(keys[2]));
		}
		return gattCharacteristic.getDescriptors();
	}
	/**
	 * Recherche un descripteur de la caractéristique par son UUID.
	 * @param strUuid L'UUID du descripteur.
	 * @return Le descripteur trouvé.
	 */
	public final WDBTLEDescripteur findDescriptor(String strUuid) throws BluetoothException
	{
		if (gattCharacteristic==null) {
			WDErreurManager.raiseError(MessageFormatter.formatError(keys[2]));
		}
		WDBTLEDescripteur descriptor=null;
		UUID uuid=null;
		try
		{
			uuid=UUID.fromString(strUuid);
		}
		catch(IllegalArgumentException e)
		{
		}
		if (uuid!=null)
		{
			BluetoothGattDescriptor btleDescriptor=gattCharacteristic.getDescriptor(uuid);
			if (btleDescriptor!=null)
				descriptor=new WDBTLEDescripteur(device,btleDescriptor);
		}
		if (descriptor==null)
		{
			throw new BluetoothException(MessageFormatter.formatError(keys[3], strUuid));
		}
		return descriptor;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.net.bluetooth.BluetoothDeviceObject#getDevice()
	 */
	@Override
	public BluetoothDevice getDevice() {
		return device;
	}
    private static String decryptString(char[] cValue) {
        int nLength=cValue.length;
        for(int i=0;nLength>i;i++)
        {
        	char cCrypt=0;
			switch(i%5)
			{
				case 0:	cCrypt=80; break;
				case 1:	cCrypt=62; break;
				case 2:	cCrypt=97; break;
				case 3:	cCrypt=92; break;
				default:cCrypt=98; break;
			}
			cValue[i]^=cCrypt;
        }
        return new String(cValue).intern();
    }
    private static char[] toCharKey(String key)
    {
    	char[] keys=key.toCharArray();
        if (keys.length==1) {
            keys[0]^=0x62;
        }
        return keys;
    }

	public final BluetoothGattCharacteristic getCharacteristic() {
		return getGattCharacteristic();
	}

	public final WDBTLEDescripteur getDescripteur(String strUuid) throws BluetoothException {
		return findDescriptor(strUuid);
	}
}
