/*
 * Writes each serializable, non-null member to an XML serializer. It sets the serializer's current
 * name for the duration of each write.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.serialization.xml.XmlSerializer;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;

class MemberSerializer implements ElementVisitor<WDClasse.Membre>
{
	final WDClasse classe;

	final boolean bInheritance;

	final Class<?> classWL;

	final XmlSerializer serialiseur;

	/**
	 * One-element slot where a write failure is stored, since visit cannot throw it; a later
	 * failure overwrites an earlier one.
	 */
	final IOException[] exception;

	MemberSerializer(WDClasse classe, boolean bInheritance, Class<?> classWL, XmlSerializer serialiseur, IOException[] exception)
	{
		super();
		this.classe = classe;
		this.bInheritance = bInheritance;
		this.classWL = classWL;
		this.serialiseur = serialiseur;
		this.exception = exception;
	}

	@Override
	public void visit(WDClasse.Membre membre)
	{
		if (membre.m_refMembre != null)
		{
			if (membre.m_bSerialisable == false)
				return;
			String nom = membre.m_strNomMembre;
			// getDeclaredField sees only fields declared directly on classWL, so members from
			// parent classes fail the lookup and are skipped.
			if (bInheritance)
			{
				// seuls les membres déclarés dans la classe WL sont sérialisés
				try
				{
					classWL.getDeclaredField(membre.m_strNomMembre);
				}
				catch (NoSuchFieldException e)
				{
					return;
				}
			}
			// Without an explicit serialization name, the field name with its prefix stripped is
			// written.
			String nomOut = StringUtils.isEmpty(membre.m_strNomSerialisation) ? ReflectionUtils.stripFieldPrefix(nom) : membre.m_strNomSerialisation;
			try
			{
				serialiseur.setCurrentName(nomOut);
				serialiseur.write(nomOut,membre.m_refMembre);
			}
			catch (IOException e1)
			{
				this.exception[0] = e1;
			}
			finally
			{
				// Clearing the name in finally keeps a failed write from leaving this member's
				// name set for the next one.
				serialiseur.setCurrentName(null);
			}
		}
	}
}
