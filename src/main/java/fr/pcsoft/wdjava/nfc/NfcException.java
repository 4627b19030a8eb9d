/*
 * Exception for NFC operations that adds an integer error code to WDBaseException. The code stays
 * -1 unless one of the two constructors that take an int is used; the constants name the values -9
 * to -1.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class NfcException extends WDBaseException
{
    
    /**
     * The default of -1 equals ERROR_CODE_NEG1, so the constructors without a code report that
     * value from getErrorCode.
     */
    private int errorCode = -1;
    public static final int ERROR_CODE_NEG9 = -9;
    public static final int ERROR_CODE_NEG8 = -8;
    public static final int ERROR_CODE_NEG7 = -7;
    public static final int ERROR_CODE_NEG6 = -6;
    public static final int ERROR_CODE_NEG5 = -5;
    public static final int ERROR_CODE_NEG4 = -4;
    public static final int ERROR_CODE_NEG3 = -3;
    public static final int ERROR_CODE_NEG2 = -2;
    public static final int ERROR_CODE_NEG1 = -1;
    
    @Override
    public final int getErrorCode()
    {
        return this.errorCode;
    }
    
    public NfcException(String s)
    {
        super(s);
    }
    
    public NfcException(String url, String text, int error)
    {
        super(url, text);
        errorCode = error;
    }
    
    public NfcException(String s, String s1)
    {
        super(s, s1);
    }
    
    public NfcException(String url, int error)
    {
        super(url);
        errorCode = error;
    }
}
