package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * A WLangage object whose value lives in the native library (an email, an email session, an HTTP request...): it
 * keeps the handle of its native object and reads or writes its properties there, by the index that the subclass
 * gives to each property. The native object is created with the kind, sub-kind and class code of the subclass.
 * <p>
 * The codes are known under several names (getKindCode/getJniClassId/getSessionKind, getSubKind/getAttributeCount/
 * getSessionSubKind, getClassCode/getFlags/getTypeId); the class code is also the type code of the object.
 */
public abstract class JniClassHandle extends WDObjectBase {

	/** Handle of the native object. */
	protected long handle;

	/** A new object, with a new native object. */
	protected JniClassHandle() {
		handle = WDJNIHelper.createObject(getKindCode(), getSubKind(), getClassCode());
	}

	/** An object bound to an existing native object. */
	protected JniClassHandle(long handle) {
		this.handle = handle;
	}

	public final long getIdentifiantJNI() {
		return handle;
	}

	protected int getKindCode() {
		return getJniClassId();
	}

	protected int getJniClassId() {
		return getSessionKind();
	}

	protected int getSessionKind() {
		return 0;
	}

	protected int getSubKind() {
		return getAttributeCount();
	}

	protected int getAttributeCount() {
		return getSessionSubKind();
	}

	protected int getSessionSubKind() {
		return 0;
	}

	protected int getClassCode() {
		return getFlags();
	}

	protected int getFlags() {
		return getTypeId();
	}

	@Override
	protected int getClassId() {
		return getClassCode();
	}

	/** Index of a property in the native object. */
	protected abstract int getPropertyIndex(EWDPropriete propriete);

	@Override
	protected void setPropString(EWDPropriete propriete, String valeur) {
		try {
			WDJNIHelper.setStringProperty(handle, getPropertyIndex(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
	}

	@Override
	protected void setPropInt(EWDPropriete propriete, int valeur) {
		try {
			WDJNIHelper.setIntProperty(handle, getPropertyIndex(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
	}

	@Override
	protected void setPropBooleen(EWDPropriete propriete, boolean valeur) {
		try {
			WDJNIHelper.setBooleanProperty(handle, getPropertyIndex(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
	}

	protected void setPropByteArray(EWDPropriete propriete, byte[] valeur) {
		try {
			WDJNIHelper.setByteArrayProperty(handle, getPropertyIndex(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
	}
}
