package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.api.WDAPIBluetoothLE;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Descripteur de Bluetooth Low Energy.
 */
@WDComponentName(name="btleDescripteur")
@WDAPIClass(api=WDAPIBluetoothLE.class)
public class WDBTLEDescripteur extends BluetoothDeviceObject
{
	private static final String[] keys=new String[]{decryptString(toCharKey("")), decryptString(toCharKey(""))};
	// Les propriétés gérées par un BTleDescripteur
	public final static EWDPropriete[] properties=new EWDPropriete[]{
		EWDPropriete.PROP_UUID,
		EWDPropriete.PROP_PERMISSION};
	private BluetoothDevice device=null;
	/**
	 * L'attribut contenant le descripteur
	 */
	private BluetoothGattDescriptor descriptor=null;
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.net.bluetooth.BluetoothDeviceObject#getDevice()
	 */
	@Override
	BluetoothDevice getDevice() {
		return device;
	}
	/**
	 * Constructeur
	 * 
	 */
	public WDBTLEDescripteur() {
		super();
	}
	/**
	 * Constructeur par copie.
	 * @param desc L'attribut contenant le descripteur Android associé à ce descripteur (sous-jacent)
	 */
	WDBTLEDescripteur(BluetoothDevice device,BluetoothGattDescriptor desc)
	{
		super();
		descriptor=desc;
		this.device=device;
	}
	@Override
	public boolean isEvaluable() {
		return true;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getClone()
	 */
	@Override
	public WDObjet getClone() {
		return new WDBTLEDescripteur(device,descriptor);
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
		return 2037;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#razVariable()
	 */
	@Override
	public void razVariable() {
		descriptor=null;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#release()
	 */
	@Override
	public void release() {
		descriptor=null;
		device=null;
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setPropInt(fr.pcsoft.wdjava.core.EWDPropriete, int)
	 */
	@Override
	protected void setPropInt(EWDPropriete idProp, int valeur) {
			switch(idProp) {
			case PROP_PERMISSION:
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
		WDBTLEDescripteur wdBTLEDesc=wdVal.checkType(WDBTLEDescripteur.class);
		if (wdBTLEDesc!=null)
		{
			descriptor=wdBTLEDesc.descriptor;
			device=wdBTLEDesc.device;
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
	 * Retourne les permission sur le descripteur.
	 * @return La permission sur le descripteur.
	 */
	public int getPermissions()
	{
		return descriptor!=null?descriptor.getPermissions():0;
	}
	/**
	 * Retourne le {@link BluetoothGattDescriptor} du descipteur.
	 * @return La valeur de l'attribut.
	 */
	public BluetoothGattDescriptor getGattDescriptor() {
		return descriptor;
	}
	private String getUuidString() {
		return descriptor!=null?descriptor.getUuid().toString():"";
	}
    private static String decryptString(char[] cValue) {
        int nLength=cValue.length;
        for(int i=0;nLength>i;i++)
        {
        	char cCrypt=0;
			switch(i%5)
			{
				case 0:	cCrypt=54; break;
				case 1:	cCrypt=3; break;
				case 2:	cCrypt=46; break;
				case 3:	cCrypt=90; break;
				default:cCrypt=11; break;
			}
			cValue[i]^=cCrypt;
        }
        return new String(cValue).intern();
    }
    private static char[] toCharKey(String key)
    {
    	char[] keys=key.toCharArray();
        if (keys.length==1) {
            keys[0]^=0xB;
        }
        return keys;
    }

	public BluetoothGattDescriptor getDescriptor() {
		return getGattDescriptor();
	}
}
