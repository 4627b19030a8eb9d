/*
 * Immutable record of one positioning result: found flag, active flag, values read, bounding
 * filter and whether bounds are active. One shared EMPTY instance stands for no result. The
 * French-named accessors return the same fields under other names, for example isFound returns
 * valid and estPositionnement returns the negation of empty.
 */
package fr.pcsoft.wdjava.database.hf;

public  class QueryResult 
{
	
	private final boolean valid;
	private final boolean modified;
	private final Object[] values;
	private final Filtre cursor;
	private final boolean done;
	private final boolean empty;
	/**
	 * Used only for EMPTY, so every flag except empty is false and values and cursor are null.
	 */
	private QueryResult( boolean isEmpty ) {
		valid = false;
		modified = false;
		values = null;
		cursor = null;
		done = false;
		empty = isEmpty;
	}
	
	public boolean isDone() {	return done;	}
	
	public boolean isValid() {		return valid;	}
	public Filtre getCursor() { 	return cursor;	}
	
	/**
	 * request is not stored, and empty is always false for results built here.
	 */
	public QueryResult( HFSession request , boolean isValid , boolean isModified , Object[] data , Filtre filter , boolean bIsDone )
	{
		valid = isValid;
		modified = isModified;
		values = data;
		cursor = filter;
		done = bIsDone;
		empty = false;
	}
	

	private static final QueryResult EMPTY = new QueryResult( true );
	
	public static QueryResult getEmptyResult() {		return EMPTY;		}


	public Object[] getValues() {		return values;	}
	
	public boolean isEmpty() {		return empty;	}
	public boolean isModified() {		return modified;	}
	public void setOffset(int offset) {	}
	public void setFilter(HFField filter) {	}

	// ---- names under which the HF classes read a saved state ----

	public static QueryResult getInstanceVide() {		return getEmptyResult();		}

	public boolean isFound() {		return valid;	}

	public boolean isActif() {		return modified;	}

	public Object[] getValeurs() {		return values;	}

	public Filtre getBorne() {		return cursor;	}

	public boolean isBornesActives() {		return done;	}

	/**
	 * True for every result from the public constructor and false for EMPTY.
	 */
	public boolean estPositionnement() {		return !empty;	}
}
