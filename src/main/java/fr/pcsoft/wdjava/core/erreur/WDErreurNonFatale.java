/*
 * Carries a non-fatal error as an Error subclass: message, message key, optional detail, code,
 * extra, a conditional flag and a return value slot. getValeurRetour throws the error itself while
 * pendingRetries is positive, lowering the count each time, and only afterwards returns the stored
 * value.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public class WDErreurNonFatale extends Error {
	public int pendingRetries = 0;

	private String messageKey = "";
	private String detail = null;
	private String extra = null;
	private boolean conditional = false;
	private WDObjet returnValue = null;

	private int code = 0;

	public final void setPendingRetries(int pendingRetries) {
		this.pendingRetries = pendingRetries;
	}

	/**
	 * Chains through the detail constructor and the basic constructor, so code stays 0 and extra
	 * stays null.
	 */
	public WDErreurNonFatale(String msg, String messageKey, String detail, boolean conditional) {
		this(msg, messageKey, detail);
		this.conditional = conditional;
	}

	public WDErreurNonFatale(String msg, String messageKey, String detail) {
		this(msg, messageKey);
		this.detail = detail;
	}
	
	public WDErreurNonFatale( String msg, String messageKey, String detail, int code ){
		this(msg, messageKey);
		this.detail = detail;
		this.code = code;
	}
	
	public WDErreurNonFatale(String msg, String messageKey) {
		super(msg);
		this.messageKey = messageKey;
	}

	public WDErreurNonFatale(String msg, String messageKey, String detail, int code, String extra ){
		this(msg, messageKey);
		this.detail = detail;
		this.code = code;
		this.extra = extra;
	}
	
	/**
	 * Sets the code with no detail; the detail stays null and reads as empty.
	 */
	public WDErreurNonFatale(String msg, String messageKey, int code ){
		super(msg);
		this.messageKey = messageKey;
		this.code = code;
	}

    /**
     * The key is formatted only when it is non-empty; an empty key gives empty text.
     */
    public final String getMessageText(){
	     if(!messageKey.equals(""))
		     return MessageFormatter.formatMessage(messageKey);
		 return "";
	}    

    public final boolean isConditional(){
	     return conditional;
	}    

	public final String getExtra() {
		return extra;
	}

	/**
	 * A null detail reads as empty, so callers can test it with equals.
	 */
	public final String getDetail( ) {
		if(detail == null)
			return "";
		return detail;
	}

	/**
	 * With pendingRetries at 2, the first two calls throw this error and the third returns the
	 * stored value.
	 */
	public WDObjet getValeurRetour() {
		if ( pendingRetries > 0 ){
			pendingRetries--;
			throw this;
		}
		return returnValue;
	}

	public void setValeurRetour(WDObjet v) {
		returnValue = v;
	}

	public final int getCode(){
	     return code;
	}    

    public final int getPendingRetries(){
	     return pendingRetries;
	} 
}
