package fr.pcsoft.wdjava.core.poo;

import java.lang.reflect.Field;

import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Gives the copy of an object its own copy of each member (the copy first shares the members of the original).
 */
class MemberCloner implements ElementVisitor<WDClasse.Membre> {

	final WDClasse classe;
	final WDObjet copie;

	MemberCloner(WDClasse classe, WDObjet copie) {
		this.classe = classe;
		this.copie = copie;
	}

	@Override
	public void visit(WDClasse.Membre m) {
		final WDObjet valeur = m.m_refMembre;
		if (valeur == null || valeur == WDVarNonAllouee.ref) {
			return;
		}
		final Field membre = ReflectionUtils.findFieldDefault(classe.getClass(), m.m_strNomMembre);
		if (membre != null) {
			try {
				membre.set(copie, valeur.getClone());
			} catch (IllegalAccessException e) {
				DebugLog.logError(m.m_strNomMembre, e);
			}
		}
	}
}
