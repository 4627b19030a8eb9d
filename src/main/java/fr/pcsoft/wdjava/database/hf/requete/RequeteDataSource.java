package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringDataInputStream;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDRequeteSource;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A query used as a data source: an SQL text (hExécuteRequêteSQL) or a predefined query of the project
 * (hExécuteRequête, a generated WDDescRequeteWDR whose compiled form is its raw resource). Executing it hands its
 * SQL text and its parameters to the HF engine; its rows are then read like the records of a file.
 */
public class RequeteDataSource extends HFRequest
{
	private static final Pattern PARAMETRE = Pattern.compile("\\{\\s*(\\w+)(?:#(\\d+))?\\s*\\}");

	private final WDRequeteSource source;
	private String texte = null;
	private String template = "";
	/** Parameter values by name. */
	private final LinkedHashMap<String, WDObjet> parametres = new LinkedHashMap<String, WDObjet>();

	public RequeteDataSource(String nom)
	{
		super(nom);
		source = null;
	}

	public RequeteDataSource(WDRequeteSource source)
	{
		super(source.getNomLogique());
		this.source = source;
	}

	@Override
	public boolean isRequete()
	{
		return true;
	}

	public WDRequeteSource getSource()
	{
		return source;
	}

	public void setQueryText(String texte)
	{
		this.texte = texte;
	}

	/** The SQL text of the query: the text given, or the compiled form of the predefined query. */
	public String getQueryText()
	{
		if (texte == null && source != null)
		{
			try
			{
				texte = new String(source.getExecWDR(), StandardCharsets.UTF_8);
			}
			catch (IOException e)
			{
				texte = source.getCodeSQLOriginal();
			}
		}
		return texte;
	}

	public String getTemplate()
	{
		return template;
	}

	/** Sets a parameter of the query by its name (ParamCODE_MRC...). */
	public void setParametre(String nom, WDObjet valeur)
	{
		parametres.put(nom.toLowerCase(), valeur);
	}

	/** Sets the parameters in the order of their numbers in the query text ({Name#0}, {Name#1}...). */
	public void setParametres(WDObjet[] valeurs)
	{
		Matcher m = PARAMETRE.matcher(getQueryText());
		int i = 0;
		while (m.find())
		{
			int n = m.group(2) != null ? Integer.parseInt(m.group(2)) : i;
			if (n < valeurs.length)
				setParametre(m.group(1), valeurs[n]);
			i++;
		}
	}

	public Map<String, WDObjet> getParametres()
	{
		return parametres;
	}

	/** Runs the query with its parameters (the ones given, else the ones set before). */
	public boolean execute(String template, int flags, Map<String, WDObjet> params, boolean reutiliser)
	{
		if (reutiliser && isOpened())
			return true;
		this.template = template != null ? template : "";
		if (params != null)
			for (Map.Entry<String, WDObjet> e : params.entrySet())
				setParametre(e.getKey(), e.getValue());
		LinkedHashMap<String, Object> valeurs = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, WDObjet> e : parametres.entrySet())
		{
			WDObjet v = e.getValue() != null ? e.getValue().getValeur() : null;
			valeurs.put(e.getKey(), v == null || v.isValeurNull() ? null : v.isNumerique() ? (Object) v.getDouble() : v.getString());
		}
		WDHF hf = getHfSession();
		try
		{
			handle = hf.executerRequete(getNom(), getQueryText(), valeurs);
			if (handle < 0)
			{
				WDHF_Manager.reportHandleError(hf);
				return false;
			}
			chargerRubriques(hf.fetchBytesByHandle(handle));
			return true;
		}
		catch (WDJNIException e)
		{
			WDHF_Manager.handleException(e, hf);
			return false;
		}
	}

	/** Runs the query if it isn't open yet (a query named where a file is expected). */
	public boolean executer()
	{
		return isOpened() || execute(template, 0, (Map<String, WDObjet>) null, false);
	}

	/** The result's fields, as the engine describes them. */
	private void chargerRubriques(byte[] description) throws WDJNIException
	{
		columns.clear();
		try
		{
			StringDataInputStream dis = new StringDataInputStream(description);
			dis.readString();
			dis.readString();
			dis.readString();
			dis.readBoolean();
			int n = dis.readInt();
			for (int i = 0; i < n; i++)
				registerItem(HFField.charger(dis));
		}
		catch (IOException e)
		{
			throw new WDJNIException(e.getMessage());
		}
	}

	/** Closes the query: its rows are released. */
	public void close(boolean effacer)
	{
		if (handle >= 0)
		{
			WDHF hf = getHfSession();
			try
			{
				hf.fermer(handle);
			}
			catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e, hf);
			}
		}
		handle = -1;
		if (effacer)
			parametres.clear();
	}

	public void reset()
	{
		texte = null;
		template = "";
	}

	@Override
	public void release()
	{
		close(true);
		super.release();
	}

	// ---- a stored procedure or normalised query called by name ----

	private boolean reutilisable = false;

	public boolean isReusable()
	{
		return reutilisable;
	}

	public void setReused(boolean reutilisee)
	{
		reutilisable = !reutilisee;
	}

	/** Runs the query with positional parameters. */
	public boolean execute(String nom, int nombre, WDObjet[] valeurs, boolean reutiliser)
	{
		if (valeurs != null)
			setParametres(valeurs);
		return execute(getTemplate(), nombre, (Map<String, WDObjet>) null, reutiliser);
	}

	// The names the chart's query binder uses: a query with rows selected, and running it
	public boolean hasSelection()
	{
		return isOpened();
	}

	public boolean select(String template, int flags, Map<String, WDObjet> params, boolean reutiliser)
	{
		return execute(template, flags, params, reutiliser);
	}
}
