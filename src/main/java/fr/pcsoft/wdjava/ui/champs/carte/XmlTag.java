/*
 * Pairs an element name with its mask bit; toString gives the name.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

class XmlTag
{
	String	label	= "";
	int		flag	= 0;

	XmlTag(String str, int flag)
	{
		this.label = str;
		this.flag = flag;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
