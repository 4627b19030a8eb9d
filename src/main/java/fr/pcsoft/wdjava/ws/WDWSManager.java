package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ws.wsdl.DocumentWSDL;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The WSDL documents of the web services, read once each: by address (http...), by path, or from the application's
 * assets (the name, with .wsdl added when it has no extension).
 */
public final class WDWSManager
{
	private static final Map<String, DocumentWSDL> documents = new HashMap<String, DocumentWSDL>();

	private WDWSManager()
	{
	}

	public static synchronized DocumentWSDL getDocumentWSDL(String nom)
	{
		DocumentWSDL document = documents.get(nom);
		if (document == null)
		{
			try (InputStream flux = ouvrir(nom))
			{
				document = new DocumentWSDL(flux);
			}
			catch (Exception e)
			{
				throw new WDException("Document WSDL illisible : " + nom, e.toString());
			}
			documents.put(nom, document);
		}
		return document;
	}

	private static InputStream ouvrir(String nom) throws Exception
	{
		if (nom.contains("://"))
		{
			return new URL(nom).openStream();
		}
		if (new File(nom).isFile())
		{
			return new FileInputStream(nom);
		}
		return ApplicationRuntime2.getInstance().getContext().getAssets().open(nom.contains(".") ? nom : nom + ".wsdl");
	}
}
