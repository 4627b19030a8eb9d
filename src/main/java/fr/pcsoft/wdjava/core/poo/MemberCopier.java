/*
 * Copies each visited member's value into the field of the same name on the target object, looking
 * the field up by reflection on its runtime class. In homonymous mode the field name may come from
 * a mapping, and allocated values are copied into the existing field object. Otherwise the field
 * is rebound to a clone. Non-local, non-associative arrays are shared as is, except when the
 * target is a structured element. Unallocated sources free the target field's object.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauSource;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.Field;

class MemberCopier implements ElementVisitor<WDClasse.Membre>
{
	private static final String	messageErreurPrefixe	= decodeString(prepareChars(""));		//$NON-NLS-1$

	private static final String	messageChampPrefixe	= decodeString(prepareChars(""));			//$NON-NLS-1$

	private static final String	messageErreurSuffixe	= decodeString(prepareChars(""));			//$NON-NLS-1$

	private static final String	messageChampSuffixe	= decodeString(prepareChars(""));			//$NON-NLS-1$

	private static final String	argumentMapping	= decodeString(prepareChars(""));			//$NON-NLS-1$

	/**
	 * Target object whose fields receive the copied values; its runtime class is searched for each
	 * field name.
	 */
	final WDClasse classe;

	/**
	 * When true, target names go through mappings and allocated values are copied into the
	 * existing field object with opCopie instead of replacing it.
	 */
	final boolean bCopieHomonymique;

	MemberCopier(WDClasse classe, boolean bCopieHomonymique)
	{
		super();
		this.classe = classe;
		this.bCopieHomonymique = bCopieHomonymique;
	}

	@Override
	public void visit(WDClasse.Membre m)
	{
		final WDObjet valeur = m.m_refMembre;
		String nom = m.m_strNomMembre;

		if (bCopieHomonymique)
		{
			// An explicit mapping string gives the target name after conversion to an identifier.
			// Otherwise the target is asked for a name mapped to the member's WL name, and the
			// plain member name is kept when that comes back empty.
			if (!StringUtils.isEmpty(m.m_strMapping))
			{
				nom = ValueConverter.toIdentifier(m.m_strMapping,MemberCopier.argumentMapping);
			}
			else
			{
				String nomMapping = this.classe.getMemberNameFromMapping(m.m_strNomMembreWL);
				if (!StringUtils.isEmpty(nomMapping))
					nom = nomMapping;
			}
		}

		final Field membre = ReflectionUtils.findFieldDefault(classe.getClass(),nom);
		// A missing field only triggers the debug assertion; the null check below then skips the
		// member.
		DebugLog.assertNotNull(membre,MemberCopier.messageChampPrefixe + nom + MemberCopier.messageChampSuffixe);
		if (membre != null)
		{
			try
			{
				// Only a non-local, non-associative array is bound to the field by reference, and
				// only when the target is not a structured element; structured targets fall
				// through to the cloning branch.
				if ((valeur instanceof TableauSource) && !((TableauSource)valeur).isInstanceLocale() && !(classe instanceof StructuredElement) && !((TableauSource)valeur).isTableauAssociatif())
				{
					// le tableau est partagé tel quel
					membre.set(classe,valeur);
				}
				else if (valeur != WDVarNonAllouee.ref)
				{
					// A null or unallocated source frees the object currently held by the target
					// field instead of copying anything.
					if (valeur != null && valeur.isAllloue())
					{
						final WDObjet copie = valeur.getClone();
						// In homonymous mode the target field keeps its own object and receives
						// the clone's content; otherwise the field is set to the clone itself.
						if (bCopieHomonymique)
							((WDObjet)membre.get(classe)).opCopie(copie);
						else
							membre.set(classe,copie);
					}
					else
						((WDObjet)membre.get(classe)).liberer();
				}
			}
			catch (IllegalAccessException ise)
			{
				// An access failure is logged with the field name and the visit returns without
				// rethrowing.
				DebugLog.logError(MemberCopier.messageErreurPrefixe + nom + MemberCopier.messageErreurSuffixe,ise);
			}

		}
	}

	// Décode une chaîne chiffrée
	private static String decodeString(char[] chars)
	{
		final int len = chars.length;
		for (int i = 0; len > i; i++)
		{
			final int pos = i % 5;
			chars[i] = (char)(chars[i] ^ (pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 44 : 112 : 77 : 8 : 72));
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String str)
	{
		final char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x2c;
		return chars;
	}
}
