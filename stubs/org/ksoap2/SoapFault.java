/*
 * Stands in for the SOAP library ksoap2 (org.ksoap2), which is not served here: a SOAP fault that a
 * service answered (its code and text), read from the response's body.
 */
package org.ksoap2;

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
