package fr.pcsoft.wdjava.core.poo;

import java.lang.reflect.Constructor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * The objects that a native object holds in one of its properties (the emails of an email session): read-only,
 * each element is an object of {@link #getWDClass()} bound to the native object at that position.
 */
public abstract class JniObjectCollection extends WDCollectionBase {

	protected final JniClassHandle owner;

	protected JniObjectCollection(JniClassHandle owner) {
		super();
		this.owner = owner;
	}

	/** Index of the property of the owner that holds the objects. */
	protected abstract int getEmailPropertyIndex();

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public long getSize() {
		try {
			return WDJNIHelper.getArraySize(owner.handle, getEmailPropertyIndex(), false);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
			return 0;
		}
	}

	@Override
	public WDObjet getByKey(long indice) {
		if (indice < 0 || indice >= getSize()) {
			return null;
		}
		try {
			long objet = WDJNIHelper.getObject(owner.handle, getEmailPropertyIndex(), false, (int) indice + 1);
			Constructor<?> constructeur = getWDClass().getConstructor(long.class);
			return (WDObjet) constructeur.newInstance(objet);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		} catch (ReflectiveOperationException e) {
			WDErreurManager.raiseException(e);
		}
		return null;
	}
}
