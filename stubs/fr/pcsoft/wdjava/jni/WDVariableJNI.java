/*
 * Stand-in for a variable of the runtime's native library (the library can't be had here), such as a member of
 * the Email structure: it keeps its value in memory, typed by its WL type (1 boolean, 8 integer, otherwise
 * string), and its elements (Email.Destinataire[n]...) as strings from 1 up.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;
import java.util.List;

public class WDVariableJNI extends WDObjet
{
	private final int type;
	private WDObjet valeur;
	private final List<WDObjet> elements = new ArrayList<>();

	public WDVariableJNI(int groupe, int identifiant, int type)
	{
		this.type = type;
		razVariable();
	}

	@Override
	public void razVariable()
	{
		valeur = type == 1 ? new WDBooleen(false) : type == 8 ? new WDEntier4(0) : new WDChaine("");
		elements.clear();
	}

	@Override
	public WDObjet getValeur()
	{
		return valeur;
	}

	@Override
	public void setValeur(WDObjet v)
	{
		valeur.setValeur(v);
	}

	/** The n-th element (from 1), made empty when first asked for. */
	@Override
	public WDObjet get(int n)
	{
		while (elements.size() < n)
		{
			elements.add(new WDChaine(""));
		}
		return elements.get(n - 1);
	}

	@Override
	public String getString()
	{
		return valeur.getString();
	}

	@Override
	public int getInt()
	{
		return valeur.getInt();
	}

	@Override
	public boolean getBoolean()
	{
		return valeur.getBoolean();
	}

	@Override
	public double getDouble()
	{
		return valeur.getDouble();
	}
}
