/*
 * Holds a form's text parameters and its files in two insertion-ordered maps keyed by name. They
 * are read back through name iterators and lookups by name.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDObjet;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** Un formulaire HTTP : ses paramètres et ses fichiers, dans l'ordre où ils ont été ajoutés. */
class WDHTTPForm
{
	/**
	 * LinkedHashMap keeps first-insertion order. Adding a, then b, then a again replaces a's
	 * value, but a stays first. The same name may appear both here and in files.
	 */
	private final LinkedHashMap<String, WDObjet> params = new LinkedHashMap<String, WDObjet>();
	private final LinkedHashMap<String, WDHttpFile> files = new LinkedHashMap<String, WDHttpFile>();

	final void addParam(String name, WDObjet value)
	{
		params.put(name, value);
	}

	final void addFile(String name, File file, String sentName)
	{
		files.put(name, new WDHttpFile(file, sentName));
	}

	final int getNbParams()
	{
		return params.size();
	}

	final int getNbFiles()
	{
		return files.size();
	}

	final Iterator<String> getParamIterator()
	{
		return params.keySet().iterator();
	}

	final WDObjet getParamByName(String name)
	{
		return params.get(name);
	}

	final Iterator<String> getFileIterator()
	{
		return files.keySet().iterator();
	}

	final WDHttpFile getFileByName(String name)
	{
		return files.get(name);
	}

	final void reset()
	{
		params.clear();
		files.clear();
	}

	/**
	 * Releasing only empties both maps, so the form can still be filled again.
	 */
	final void release()
	{
		reset();
	}
}
