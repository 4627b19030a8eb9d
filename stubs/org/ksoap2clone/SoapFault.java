/*
 * Stands in for the renamed copy of a SOAP library (org.ksoap2clone), which is not served: a SOAP fault that a
 * service answered (its code and text), read from the response's body.
 */
package org.ksoap2clone;

import java.io.IOException;

public class SoapFault extends IOException
{
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring)
	{
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
