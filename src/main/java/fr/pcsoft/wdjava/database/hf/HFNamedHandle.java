/*
 * HFHandle that also carries a title and subtitle, both empty by default.
 */
package fr.pcsoft.wdjava.database.hf;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class HFNamedHandle extends HFHandle 
{
	@Override
	public void writeExternal(ObjectOutput o) throws IOException 
	{
		super.writeExternal(o);
		// Written after the base fields; readExternal reads them back in the same order, so the
		// two methods must change together.
		o.writeUTF( title );
		o.writeUTF( subtitle );
	}

	@Override
	public void readExternal(ObjectInput i) throws IOException,ClassNotFoundException 
	{
		super.readExternal(i);
		title = i.readUTF();
		subtitle = i.readUTF();
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public HFNamedHandle(long hf) {
		super(hf);
	}

	private String title="",subtitle="";
	public String getTitle() {   return title; }
	public final void setSubtitle(String w) {   subtitle = w; }
	public void setTitle(String t) {   title = t;  }
}
