/*
 * Base for keys that test a PackedDate through accepts(). Matchers with equal value strings are
 * equal and share a hash.
 */
package fr.pcsoft.wdjava.core.utils;

abstract class KeyedMatcher
{
	protected String	value	= "";

	@Override
	public int hashCode()
	{
		return value.hashCode();
	}

	public KeyedMatcher(
			String _sValue)
	{
		value = _sValue;
	}

	@Override
	public boolean equals(
			Object _oKey)
	{
		if (_oKey instanceof KeyedMatcher)
		{
			return ((KeyedMatcher)_oKey).value.equals(value);
		}
		return super.equals(_oKey);
	}

	/**
	 * La clef accepte - t- elle une date.
	 * 
	 * @param _oDate
	 */
	public abstract boolean accepts(
			PackedDate _oDate);
}
