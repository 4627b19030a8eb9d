/*
 * Adds the type size of each non-null member to a shared one-element total, which the caller reads
 * after visiting all members.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.utils.TypeUtils;

class MemberSizeSum implements ElementVisitor<WDClasse.Membre>
{
	final WDClasse classe;

	final int[] taille;

	MemberSizeSum(WDClasse classe, int[] taille)
	{
		super();
		this.classe = classe;
		this.taille = taille;
	}

	@Override
	public void visit(WDClasse.Membre m)
	{
		if (m.m_refMembre != null)
		{
			taille[0] += TypeUtils.getTailleType(m.m_refMembre.getTypeVar());
		}
	}
}
