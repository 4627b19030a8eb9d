package fr.pcsoft.wdjava.core.exception;

/** A runtime error that carries a WL error code. */
public class WDException2 extends WDBaseException
{
	private final int code;

	public WDException2(String message)
	{
		this(message, 0);
	}

	public WDException2(String message, int code)
	{
		super(message);
		this.code = code;
	}

	public WDException2(String message, String detail)
	{
		super(message, detail);
		this.code = 0;
	}

	@Override
	public int getCode()
	{
		return code;
	}
}
