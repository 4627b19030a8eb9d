/*
 * Exposes XML document operations to the runtime: opening a document, saving it, and looking up a
 * node's namespace by prefix or by URI. Each public operation opens a context named from the
 * string table, with a minimum Android version on that platform, then runs the operation. Any
 * XMLException is passed to the error manager, and the context is closed in a finally block.
 * Arguments are checked through getTypedObject, which raises a formatted error when the object is
 * not of the expected container type.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.xml.XMLException;
import fr.pcsoft.wdjava.xml.dino.WDXMLContainer;
import fr.pcsoft.wdjava.xml.dino.WDXMLDocument;
import fr.pcsoft.wdjava.xml.dino.WDXMLNamespace;
import fr.pcsoft.wdjava.xml.dino.WDXMLNoeud;

public class WDAPIXmlDINO
{
	/**
	 * Built once when the class loads. Index 3 names the open context, 1 the save context, 0 the
	 * prefix lookup, 4 the URI lookup, and 2 is the format for type errors.
	 */
	private static final String[] tabChaine = {decode(splitChars("")) // Chaîne vide
		, decode(splitChars("")) // Chaîne vide
		, decode(splitChars("")) // Chaîne vide
		, decode(splitChars("")) // Chaîne vide
		, decode(splitChars("")) // Chaîne vide
	};

	public static WDXMLDocument xmlOuvre(final WDObjet pWDObjet)
	{
		// Uses file option 2 when the caller gives none.
		return xmlOuvre(pWDObjet, 2);
	}

	@MinAndroidVersion(version = AndroidVersion.FROYO)
	public static WDXMLDocument xmlOuvre(final WDObjet pWDObjet, final int pFileOptions)
	{
		// On Android the context requires the Froyo version number; on other platforms -1 is
		// passed instead.
		final int versionMin = (DeviceInfo.getPlatform() == PlatformType.ANDROID ? AndroidVersion.FROYO.getNumero() : -1);
		final WDContexte cxt = WDContexteManager.openContexte(tabChaine[3], true, false, versionMin);
		WDXMLDocument doc = new WDXMLDocument();
		try
		{
			// If loading throws, the error is reported but the partly loaded document is still
			// returned below.
			doc.load(pWDObjet, pFileOptions);
		}
		catch (final XMLException e)
		{
			WDErreurManager.reportError(cxt, e.getMessage(), e.getDetails());
		}
		finally
		{
			// Runs on every exit path, so each opened context is closed exactly once.
			cxt.close();
		}
		return doc;
	}

	public static void xmlSauve(WDObjet pWDDocument)
	{
		// Passes an empty file name and options 0, so saveToFile receives true as its second
		// argument.
		xmlSauve(pWDDocument, "", 0);
	}

	public static void xmlSauve(WDObjet pWDDocument, String pNomFichier)
	{
		xmlSauve(pWDDocument, pNomFichier, 0);
	}

	@MinAndroidVersion(version = AndroidVersion.FROYO)
	public static void xmlSauve(final WDObjet pWDDocument, final String pNomFichier, final int options)
	{
		final int versionMin = (DeviceInfo.getPlatform() == PlatformType.ANDROID ? AndroidVersion.FROYO.getNumero() : -1);
		final WDContexte cxt = WDContexteManager.openContexte(tabChaine[1], true, false, versionMin);
		try
		{
			// Bit 2 of options selects false for saveToFile's second argument. For example,
			// options 3 gives 3 & 2 = 2, so false; options 1 gives 0, so true.
			getTypedObject(pWDDocument, 1, WDXMLDocument.class).saveToFile(pNomFichier, ((options & 2) == 2 ? false : true));
		}
		catch (final XMLException e)
		{
			WDErreurManager.reportError(cxt, e.getMessage(), e.getDetails());
		}
		finally
		{
			cxt.close();
		}
	}

	@MinAndroidVersion(version = AndroidVersion.FROYO)
	public static WDXMLNamespace xmlChercheNamespaceParNom(final WDObjet pWDXMLNoeud, final String pPrefixe)
	{
		final int versionMin = (DeviceInfo.getPlatform() == PlatformType.ANDROID ? AndroidVersion.FROYO.getNumero() : -1);
		final WDContexte cxt = WDContexteManager.openContexte(tabChaine[0], true, false, versionMin);
		try
		{
			WDXMLNoeud noeud = getTypedObject(pWDXMLNoeud, 1, WDXMLNoeud.class);
			return noeud.getNamespaceParPrefixe(pPrefixe);
		}
		catch (final XMLException e)
		{
			WDErreurManager.reportError(cxt, e.getMessage(), e.getDetails());
		}
		finally
		{
			cxt.close();
		}
		// Reached only when the lookup threw an XMLException that was reported.
		return null;
	}

	@MinAndroidVersion(version = AndroidVersion.FROYO)
	public static WDXMLNamespace xmlChercheNamespaceParURI(WDObjet pWDXMLNoeud, String pURI)
	{
		final int versionMin = (DeviceInfo.getPlatform() == PlatformType.ANDROID ? AndroidVersion.FROYO.getNumero() : -1);
		final WDContexte cxt = WDContexteManager.openContexte(tabChaine[4], true, false, versionMin);
		try
		{
			WDXMLNoeud noeud = getTypedObject(pWDXMLNoeud, 1, WDXMLNoeud.class);
			return noeud.getNamespaceParUri(pURI);
		}
		catch (final XMLException e)
		{
			WDErreurManager.reportError(cxt, e.getMessage(), e.getDetails());
		}
		finally
		{
			cxt.close();
		}
		return null;
	}

	private static final <T extends WDXMLContainer> T getTypedObject(WDObjet pWDObjet, int pPosition, Class<T> pSubClass)
	{
		WDXMLContainer obj = null;
		if (pWDObjet != null)
		{
			// checkType is given the expected class, so a non-null result is of that type, which
			// makes the later cast hold.
			obj = pWDObjet.checkType(pSubClass);
		}
		if (obj == null)
		{
			// The message is built from table entry 2 and the argument's type name.
			WDErreurManager.raiseError(MessageFormatter.format(tabChaine[2], pWDObjet.getNomType()));
		}
		return (T)obj;
	}


	/**
	 * Opaque way of decoding strings.
	 */
	private static String decode(char[] chars)
	{
		for (int i = 0, charsLength = chars.length; i < charsLength; ++i)
		{
			// The XOR key repeats every five characters; for example, indices 0 and 5 use the same
			// key.
			final int keyIndex = i % 5;
			chars[i] = (char)(chars[i] ^ (keyIndex == 0 ? 71 : keyIndex == 1 ? 77 : keyIndex == 2 ? 58 : keyIndex == 3 ? 104 : 115));
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Returns a character array from a string.
	 */
	private static char[] splitChars(String s)
	{
		char[] chars = s.toCharArray();
		// Only single-character inputs get this extra XOR before decode runs.
		if (chars.length == 1)
		{
			chars[0] ^= 0x73; // s
		}
		return chars;
	}
}
