package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.HFDatabase;
import fr.pcsoft.wdjava.database.hf.HFInfo2;

/**
 * Copies the members of an object from the items of the same name of a file's current record, or the reverse.
 */
class MemberFileBinder implements ElementVisitor<WDClasse.Membre> {

	final WDClasse classe;
	final HFDatabase fichier;
	/** True to read the members from the file, false to write them in it. */
	final boolean depuisFichier;

	MemberFileBinder(WDClasse classe, HFDatabase fichier, boolean depuisFichier) {
		this.classe = classe;
		this.fichier = fichier;
		this.depuisFichier = depuisFichier;
	}

	@Override
	public void visit(WDClasse.Membre m) {
		if (m.m_refMembre == null) {
			return;
		}
		final String nom = m.m_strMapping != null && !m.m_strMapping.isEmpty() ? m.m_strMapping : m.m_strNomMembreWL;
		final HFInfo2 rubrique = fichier.getField(nom);
		if (rubrique != null) {
			if (depuisFichier) {
				m.m_refMembre.setValeur(((WDObjet) rubrique).getValeur());
			} else {
				((WDObjet) rubrique).setValeur(m.m_refMembre);
			}
		}
	}
}
