package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.HFSession;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the data description (<analyse><fichier nom physique><rubrique nom type taille cle/>...) into the HF
 * context: one file object per file, with its fields (ids in their order, from 1).
 */
public class ContexteSaxHandler extends DefaultHandler
{
	private WDHF_Contexte contexte;
	private HFSession fichier = null;
	private int rang = 0;

	public ContexteSaxHandler(WDHF_Contexte contexte)
	{
		this.contexte = contexte;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributs)
	{
		String nom = attributs.getValue("nom");
		if (qName.equals("fichier"))
		{
			fichier = new HFRequest(nom);
			String physique = attributs.getValue("physique");
			fichier.setNomPhysique(physique != null ? physique : nom.toLowerCase());
			rang = 0;
		}
		else if (qName.equals("rubrique") && fichier != null)
		{
			String taille = attributs.getValue("taille");
			String cle = attributs.getValue("cle");
			HFField champ = new HFField(nom, type(attributs.getValue("type")), taille != null ? Integer.parseInt(taille) : 0, ++rang,
					"unique".equals(cle) ? 2 : "doublons".equals(cle) ? 1 : 0);
			fichier.registerItem(champ);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (qName.equals("fichier") && fichier != null)
		{
			// The files of the data description are local HF files until a connection is given to them.
			fichier.onConnexion(new WDHF_Connexion("", WDHF_Connexion.CODE_HF_CLASSIC));
			contexte.ajouterContexte(fichier);
			fichier = null;
		}
	}

	/** The field type code of a type name of the description. */
	static int type(String type)
	{
		switch (type == null ? "" : type)
		{
			case "entier":
				return HFField.TYPE_ENTIER;
			case "reel":
				return HFField.TYPE_REEL;
			case "booleen":
				return HFField.TYPE_BOOLEEN;
			case "date":
				return HFField.TYPE_DATE;
			case "heure":
				return HFField.TYPE_HEURE;
			default:
				return HFField.TYPE_TEXTE;
		}
	}

	public void release()
	{
		contexte = null;
		fichier = null;
	}
}
