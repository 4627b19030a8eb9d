package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.lang.reflect.Constructor;

/**
 * The objects that a native object holds in one of its array properties, each of the class getWDClass() made
 * from its native handle.
 */
public abstract class JniObjectCollection extends JniParcoursCollection
{
	protected final JniObject owner;

	protected JniObjectCollection(JniObject owner)
	{
		this.owner = owner;
	}

	/** Index of the owner's property that holds the objects. */
	protected abstract int getEmailPropertyIndex();

	public abstract Class getWDClass();

	public abstract int getTypeCode();

	@Override
	public long getNbElements()
	{
		try
		{
			return WDJNIHelper.getArraySize(owner.handle, getEmailPropertyIndex(), false);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
			return 0;
		}
	}

	@Override
	public WDObjet getElementAt(long indice)
	{
		try
		{
			long handle = WDJNIHelper.e(owner.handle, getEmailPropertyIndex(), false, (int) indice + 1);
			Constructor<?> constructeur = getWDClass().getConstructor(long.class);
			return (WDObjet) constructeur.newInstance(handle);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseException(e);
		}
		catch (ReflectiveOperationException e)
		{
			WDErreurManager.raiseException(e);
		}
		return null;
	}
}
