/*
 * Holds a strong reference to an HFSession object together with its class. For InstantiableClass
 * subclasses, razVariable replaces the object with a fresh one built by the default constructor.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;

import java.lang.reflect.Constructor;

public class WDInstance extends InstanceBase
{
	private static final String	logTag	= decodeString(prepareChars(""));

	/**
	 * Strong reference to the wrapped object, read by getReference and replaced by setReference
	 * and razVariable.
	 */
	protected HFSession			reference;

	public WDInstance(HFSession obj)
	{
		// The class comes from obj's runtime type, so obj cannot be null here.
		this(obj,obj.getClass());
	}

	public WDInstance(Class classe)
	{
		super(null,classe);
	}

	protected WDInstance(HFSession obj,Class<?> classe)
	{
		super(obj,classe);
	}

	@Override
	public void razVariable()
	{
		// Only subclasses of InstantiableClass are rebuilt; any other class, or a null class, gets
		// the inherited reset.
		if (classe != null && InstantiableClass.class.isAssignableFrom(classe))
		{
			// Cleared first, so the reference stays null when there is no default constructor or
			// construction fails.
			reference = null;
			try
			{
				Constructor ctor = ReflectionUtils.getDefaultConstructor(classe);
				if (ctor != null)
				{
					reference = (HFSession)ctor.newInstance();
				}
			}
			catch (WDException e)
			{
				// A WDException from construction goes to the error manager; any other failure,
				// reflection errors included, is only logged.
				WDErreurManager.handleException(e);
			}
			catch (Exception ise)
			{
				DebugLog.logError(logTag,ise);
			}
		}
		else
		{
			super.razVariable();
		}
	}

	@Override
	protected HFSession getReference()
	{
		return reference;
	}

	@Override
	public void setReference(HFSession context)
	{
		reference = context;
	}

	@Override
	public InstanceBase creerInstanceNonAllouee()
	{
		// The new instance keeps the class but holds no object.
		return new WDInstance(null,classe);
	}

	// Décode une chaîne chiffrée
	private static String decodeString(char[] chars)
	{
		final int len = chars.length;
		for (int i = 0; len > i; i++)
		{
			final int pos = i % 5;
			int cle = 1;
			if (pos != 0)
			{
				if (pos != 1)
				{
					cle = pos != 2 ? pos != 3 ? 61 : 13 : 80;
				}
			}
			else
			{
				cle = 66;
			}
			chars[i] = (char)(chars[i] ^ cle);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String str)
	{
		final char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x3d;
		return chars;
	}

}
