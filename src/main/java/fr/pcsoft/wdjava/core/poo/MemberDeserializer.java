package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.serialisation.lecture.Deserialiseur;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.UndeclaredThrowableException;

class MemberDeserializer implements ElementVisitor<WDClasse.Membre>
{
	final WDClasse classe;

	final Deserialiseur deserialiseur;

	MemberDeserializer(WDClasse classe, Deserialiseur deserialiseur)
	{
		super();
		this.classe = classe;
		this.deserialiseur = deserialiseur;
	}

	@Override
	public void visit(WDClasse.Membre m)
	{
		try
		{
			final String nom = !StringUtils.isEmpty(m.m_strNomSerialisation) ? m.m_strNomSerialisation : m.m_strNomMembreWL;
			deserialiseur.read(nom,m.m_refMembre);
		}
		catch (SerialisationException e)
		{
			throw new UndeclaredThrowableException(e);
		}
	}
}
