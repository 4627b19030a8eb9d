/*
 * Exposes one array field of a native-side object as a collection: the owner's handle, the
 * subclass's field id and its static flag together pick the array for each WDJNIHelper call.
 * getValueType maps the collection's element type to one of seven value kinds. writeValue and
 * setValue switch on that kind to convert the value and call the matching native add or set. Reads
 * go through IndexedJniProxy and NamedJniProxy. Most operations that reshape the collection only
 * raise an error, and a native exception is raised as an error while the method returns 0 or
 * nothing.
 */
package fr.pcsoft.wdjava.core.poo;

import java.lang.reflect.Constructor;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

public abstract class JniPropertyCollection extends WDCollectionBase
{
	/**
	 * Filled once in the static block; index 0 is the error for unsupported operations, 1 the
	 * error for a value of the wrong object type, 2 the text logged when an element cannot be
	 * built.
	 */
	private static final String[] MESSAGES = new String[3];

	static {
		MESSAGES[0] = decodeChars(toDecodableChars(""));
		MESSAGES[1] = decodeChars(toDecodableChars(""));
		MESSAGES[2] = decodeChars(toDecodableChars(""));
	}

	/**
	 * Its handle is passed as the first argument of every native call, so every method here needs
	 * a non-null owner.
	 */
	final JniObject owner;

	protected JniPropertyCollection(JniObject v)
	{
		super();
		this.owner = v;
	}

	/**
	 * Chooses between the static and the instance form of the field in every native call.
	 */
	protected abstract boolean isStatic();

	protected abstract int getFieldId();

	/**
	 * Value kinds returned by getValueType and switched on by writeValue and setValue; they must
	 * stay distinct for those switches to work.
	 */
	private static final int TYPE_BOOLEAN = 4;
	private static final int TYPE_INT = 2;
	private static final int TYPE_LONG = 3;
	private static final int TYPE_STRING = 1;
	private static final int TYPE_DOUBLE = 5;
	private static final int TYPE_BINARY = 6;
	private static final int TYPE_OBJECT = 7;

	// Type de valeur JNI correspondant au type des éléments
	final int getValueType()
	{
		// Each listed element code maps to one kind and every other code falls to TYPE_OBJECT; for
		// example, code 12 gives TYPE_DOUBLE (5) and code 5 gives TYPE_LONG (3).
		final int iType = getElementType();

		switch (iType) {
			case 1:
				return TYPE_BOOLEAN;
			case 28:
			case 30:
				return TYPE_BINARY;
			case 16:
			case 17:
			case 19:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 81:
				return TYPE_STRING;
			case 12:
				return TYPE_DOUBLE;
			case 5:
			case 9:
				return TYPE_LONG;
			case 4:
			case 8:
			case 14:
				return TYPE_INT;
			default:
				// Types classe et autres types : objet
				return TYPE_OBJECT;
		}
	}

	@Override
	public int writeValue(final WDObjet vValue, final int param)
	{
		// Stays 0 when the native call throws, because the assignment never happens.
		int iIndice = 0;
		try {
			switch (getValueType()) {
				case TYPE_BOOLEAN:
					iIndice = WDJNIHelper.addBoolean(owner.handle, getFieldId(),
							isStatic(), vValue.getBoolean());
					break;
				case TYPE_INT:
					iIndice = WDJNIHelper.addInt(owner.handle, getFieldId(),
							isStatic(), vValue.getInt());
					break;
				case TYPE_LONG:
					iIndice = WDJNIHelper.addLong(owner.handle, getFieldId(),
							isStatic(), vValue.getLong());
					break;
				case TYPE_DOUBLE:
					iIndice = WDJNIHelper.addDouble(owner.handle, getFieldId(),
							isStatic(), vValue.getDouble());
					break;
				case TYPE_STRING:
					iIndice = WDJNIHelper.addString(owner.handle, getFieldId(),
							isStatic(), vValue.getString());
					break;
				case TYPE_BINARY:
					iIndice = WDJNIHelper.addBinary(owner.handle, getFieldId(),
							isStatic(), vValue.getDonneeBinaire());
					break;
				case TYPE_OBJECT:
					// checkType gives null when the value is not of the element class; then an
					// error with the value's type name is raised and 0 is returned with no native
					// call.
					JniObject propertyClass =
							(JniObject)vValue.checkType(getElementClass());
					if (propertyClass != null) {
						// Bit 0 of param selects the direct variant: param 3 gives 3&1 = 1 and
						// addObjectDirect, while param 2 gives 0 and addObject.
						if ((param&1) > 0) {
							iIndice = WDJNIHelper.addObjectDirect(owner.handle, getFieldId(), isStatic(), propertyClass.handle);
						}
						else {
							iIndice = WDJNIHelper.addObject(owner.handle, getFieldId(), isStatic(), propertyClass.handle);
						}
					} else {
						WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[1], vValue.getNomType()));
						return 0;
					}
					break;
			}
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
		return iIndice;
	}

	@Override
	public void deleteAll()
	{
		WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], getNomType()));
	}

	@Override
	public WDObjet getItem(final long _i)
	{
		// The size is read from the native array on each call. An index outside 0 to size-1,
		// including any index when the size query failed and returned 0, gives null rather than an
		// error.
		long lSize = getSize();
		if (_i >= 0 && _i < lSize) {
			// The proxy keeps the index after toWLIndex conversion, not the caller's raw index.
			int iIdx = ValueConverter.toWLIndex((int)_i);
			return new IndexedJniProxy(
					this, iIdx);
		}
		return null;
	}

	private WDObjet createObject()
	{
		try {
			// Needs a public no-argument constructor; any failure is logged and null is returned.
			return (WDObjet)getElementClass().newInstance();
		} catch (Exception e) {
			String msg = MESSAGES[2];
			DebugLog.logError(msg, e);
		}
		return null;
	}

	WDObjet createObjectWithId(long id)
	{
		try {
			// Needs a public constructor taking a boxed Long; the primitive id is autoboxed to
			// match it.
			Constructor<?> constructor = getElementClass().getConstructor(Long.class);
			return (WDObjet)constructor.newInstance(id);
		} catch (Exception e) {
			String msg = MESSAGES[2];
			DebugLog.logError(msg, e);
		}
		return null;
	}

	@Override
	public WDObjet getDefaultValue()
	{
		final int iType = getElementType();
		// Element type 111 builds an instance of the element class itself; every other type goes
		// through the factory.
		if (iType==111) {
			return createObject();
		}
		return WDObjectFactory.createForType(iType);
	}

	@Override
	public void setValue(final WDObjet vType, final WDObjet vIndice, final int param)
	{
		// The index is passed to the native side as given, with no bounds check or toWLIndex
		// conversion here, unlike in getItem.
		int iIndice = vIndice.getInt();
		try {
			switch (getValueType()) {
				case TYPE_BOOLEAN:
					WDJNIHelper.setBoolean(owner.handle, getFieldId(), isStatic(), iIndice, vType.getBoolean());
					break;
				case TYPE_INT:
					WDJNIHelper.setInt(owner.handle, getFieldId(), isStatic(), iIndice, vType.getInt());
					break;
				case TYPE_LONG:
					WDJNIHelper.setLong(owner.handle, getFieldId(), isStatic(), iIndice, vType.getLong());
					break;
				case TYPE_DOUBLE:
					WDJNIHelper.setDouble(owner.handle, getFieldId(), isStatic(), iIndice, vType.getDouble());
					break;
				case TYPE_STRING:
					WDJNIHelper.setString(owner.handle, getFieldId(), isStatic(), iIndice, vType.getString());
					break;
				case TYPE_BINARY:
					WDJNIHelper.setBinary(owner.handle, getFieldId(), isStatic(), iIndice, vType.getDonneeBinaire());
					break;
				case TYPE_OBJECT:
					// Same type check and bit-0 choice between the direct and normal setter as in
					// writeValue.
					JniObject propertyClass = (JniObject)vType.checkType(getElementClass());
					if (propertyClass != null) {
						if ((param&1) > 0) {
							WDJNIHelper.setObjectDirect(owner.handle, getFieldId(), isStatic(), iIndice, propertyClass.handle);
						}
						else {
							WDJNIHelper.setObject(owner.handle, getFieldId(), isStatic(), iIndice, propertyClass.handle);
						}
					} else {
						WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[1], vType.getNomType()));
						return;
					}
					break;
			}
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
	}

	@Override
	public void setIndexed(final int _ii, final int _i)
	{
		WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], getNomType()));
	}

	@Override
	public void clearValue()
	{
		try {
			// Empties the native array; razVariable also resets through this call.
			WDJNIHelper.clearArray(owner.handle, getFieldId(), isStatic());
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		}
	}

	@Override
	public int removeAt(final WDObjet vIndice)
	{
		int iIndice = vIndice.getInt();
		try {
			// Returns the native helper's result, or 0 after a JNI failure has been raised.
			return WDJNIHelper.removeElement(owner.handle, getFieldId(), isStatic(), iIndice);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
			return 0;
		}
	}

	@Override
	public long getSize()
	{
		try {
			// The native int size is widened to long.
			return (long)WDJNIHelper.getArraySize(owner.handle, getFieldId(), isStatic());
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
			return 0;
		}
	}

	@Override
	public void clear()
	{
		WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], getNomType()));
	}

	@Override
	public void setCallback(final int _ii, final WDCallback2 _cb)
	{
		WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], getNomType()));
	}

	@Override
	public void razVariable()
	{
		clearValue();
	}

	@Override
	public void setIndexedRange(final int _start, final int _end)
	{
		WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], getNomType()));
	}

	@Override
	public boolean isValid()
	{
		// Always true; the owner handle is not checked.
		return true;
	}

	@Override
	public IWDParcours creerParcours(final WDObjet _debut, final WDObjet _fin, final WDObjet _vStartPos, final WDObjet _vEndPos, final boolean _bForward, final boolean _hasSelection)
	{
		// Iteration is handed to TypeCheckTask, built over this collection.
		return new TypeCheckTask(
				this, this, _debut, _fin, _vStartPos, _bForward, _hasSelection);
	}

	@Override
	public int invokeCallback(final WDCallback2 _cb, final int _param1, final int _param2, final WDObjet[] _paramN)
	{
		WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], getNomType()));
		return 0;
	}

	@Override
	public WDObjet getNamedProperty(final String _sName, final boolean _bCreate)
	{
		// Each call builds a new proxy, and the name is not checked against the field here.
		return new NamedJniProxy(this, _sName);
	}

	@Override
	public int callMethod(final int _iMethodId, final WDObjet[] _params)
	{
		WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], getNomType()));
		return 0;
	}

	// Décodage des messages : XOR avec une clé de 5 caractères
	private static String decodeChars(char[] _chars)
	{
		// XORs each character in place, so the array passed in is changed, and the result is
		// interned.
		for (int i = 0, nLengthBuff = _chars.length; nLengthBuff > i; ++i) {
			char c = _chars[i];
			_chars[i] = (char)(c ^ (i%5 == 0 ? 97 : i%5 == 1 ? 55 : i%5 == 2 ? 72 : i%5 == 3 ? 53 : 86));
		}
		return new String(_chars).intern();
	}

	private static char[] toDecodableChars(String _str)
	{
		char[] bResult = _str.toCharArray();
		// A one-character input gets an extra XOR before decoding; longer inputs pass through
		// unchanged.
		if (bResult.length==1) {
			bResult[0] ^= 86;
		}
		return bResult;
	}

	/**
	 * Does nothing here; the owner object is left untouched.
	 */
	@Override
	public void release()
	{
	}
}
