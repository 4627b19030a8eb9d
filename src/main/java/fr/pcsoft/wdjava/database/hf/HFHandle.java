/*
 * Serializable description of a named HF entity, holding a cached native handle where -1 means
 * unresolved. getOrFetchHandle returns the cached value or asks the WDHF session to resolve the
 * name and stores the result, while fetchHandle always resolves again. writeExternal and
 * readExternal handle name, flags, count and handle in the same order, and subclasses append their
 * own fields after these.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class HFHandle implements Externalizable 
{
	private String name;
	private int flags = 0;
	private int count = 0;
	private long handle = -1l;
	
	
	private static final long serialVersionUID = 1L;

	@Override
	public void writeExternal(ObjectOutput o) throws IOException 
	{
		// writeUTF cannot write null, so name must be set before the object is serialized.
		o.writeUTF( name );
		o.writeInt( flags );
		o.writeInt( count );
		o.writeLong( handle );
	}

	@Override
	public void readExternal(ObjectInput i) throws IOException,ClassNotFoundException 
	{
		name = i.readUTF();
		flags = i.readInt();
		count = i.readInt();
		handle = i.readLong();
	}

	public long getHandle() {		return handle;	}

	public int getCount() {		return count;	}
	public void setFlags(int flags) {		this.flags = flags;	}
	public long getOrFetchHandle( WDHF h , long id ) throws WDJNIException {
		// -1 is the default unresolved mark, so a handle built with -1 resolves on its first call.
		if (  handle!=-1l ) return handle;
		return fetchHandle( h , id );
	}

	public long fetchHandle( WDHF h , long id ) throws WDJNIException {
		handle = h.resolveHandle( id , name );
		return handle;
	}

	public void setName(String name) {    this.name = name;	}
	public int getFlags() {		return flags;	}
	public void setCount(int count) {   this.count = count;	}
	public HFHandle( long hf ) {   handle = hf;	}
	public String getName() {  return name; }
}
