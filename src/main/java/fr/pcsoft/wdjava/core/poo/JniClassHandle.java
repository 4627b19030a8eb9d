package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * An object of a class of the native library (an e-mail, a mail session...): made there from its kind, its
 * properties read and written there by their index.
 */
public abstract class JniClassHandle extends JniObject
{
	protected JniClassHandle()
	{
		super(0);
		handle = WDJNIHelper.createObject(getKindCode(), getSubKind());
	}

	protected JniClassHandle(long handle)
	{
		super(handle);
	}

	// kind, sub-kind and class code of the native class, under the names the subclasses use (one overridden)
	protected int getKindCode()
	{
		return getSessionKind();
	}

	protected int getSessionKind()
	{
		return getJniClassId();
	}

	protected int getJniClassId()
	{
		return getKindCode();
	}

	protected int getSubKind()
	{
		return getSessionSubKind();
	}

	protected int getSessionSubKind()
	{
		return getAttributeCount();
	}

	protected int getAttributeCount()
	{
		return getSubKind();
	}

	protected int getClassCode()
	{
		return getFlags();
	}

	protected int getFlags()
	{
		return getClassCode();
	}

	protected abstract int getPropertyIndex(EWDPropriete propriete);

	@Override
	protected int getTypeCode()
	{
		return getClassCode();
	}

	@Override
	protected void setPropString(EWDPropriete propriete, String valeur)
	{
		try
		{
			WDJNIHelper.setStringProperty(handle, getPropertyIndex(propriete), valeur);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
		}
	}

	@Override
	protected void setPropInt(EWDPropriete propriete, int valeur)
	{
		try
		{
			WDJNIHelper.setIntProperty(handle, getPropertyIndex(propriete), valeur);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
		}
	}

	@Override
	protected void setPropBooleen(EWDPropriete propriete, boolean valeur)
	{
		try
		{
			WDJNIHelper.setBooleanProperty(handle, getPropertyIndex(propriete), valeur);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
		}
	}

	protected void setPropByteArray(EWDPropriete propriete, byte[] valeur)
	{
		try
		{
			WDJNIHelper.setByteArrayProperty(handle, getPropertyIndex(propriete), valeur);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
		}
	}

	@Override
	public void release()
	{
		WDJNIHelper.releaseObject(handle);
		handle = 0;
		super.release();
	}
}
