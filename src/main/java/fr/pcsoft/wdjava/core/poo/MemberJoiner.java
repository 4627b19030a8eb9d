/*
 * Appends the text of each non-null member to a shared buffer, with the separator placed between
 * appended values.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;

class MemberJoiner implements ElementVisitor<WDClasse.Membre>
{
	final WDClasse classe;

	/**
	 * One-element counter shared with the caller, so it persists across visits. Example: members
	 * a, null, b with separator "," yield "a,b".
	 */
	final int[] index;

	final StringBuffer buffer;

	final String separator;

	MemberJoiner(WDClasse classe, int[] index, StringBuffer buffer, String separator)
	{
		super();
		this.classe = classe;
		this.index = index;
		this.buffer = buffer;
		this.separator = separator;
	}

	@Override
	public void visit(WDClasse.Membre m)
	{
		if (m.m_refMembre != null)
		{
			if (index[0] > 0)
				buffer.append(separator);
			buffer.append(m.m_refMembre);
			index[0]++;
		}
	}
}
