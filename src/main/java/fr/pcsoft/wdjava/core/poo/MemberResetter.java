/*
 * Resets each visited member through razVariable; unlike the other member visitors, it has no null
 * check on the member's reference.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;

class MemberResetter implements ElementVisitor<WDClasse.Membre>
{
	final WDClasse classe;

	MemberResetter(WDClasse classe)
	{
		super();
		this.classe = classe;
	}

	@Override
	public void visit(WDClasse.Membre m)
	{
		m.m_refMembre.razVariable();
	}
}
