/*
 * Reads each visited member back from a binary deserializer into the member's existing object. The
 * key is the serialization name when set, otherwise the WL name.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.binary.BinaryDeserializer;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.UndeclaredThrowableException;

class MemberDeserializer implements ElementVisitor<WDClasse.Membre>
{
	final WDClasse classe;

	final BinaryDeserializer deserialiseur;

	MemberDeserializer(WDClasse classe, BinaryDeserializer deserialiseur)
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
		catch (SerializationException e)
		{
			// The checked SerializationException is wrapped because visit cannot declare it, so
			// callers must unwrap UndeclaredThrowableException to see the cause.
			throw new UndeclaredThrowableException(e);
		}
	}
}
