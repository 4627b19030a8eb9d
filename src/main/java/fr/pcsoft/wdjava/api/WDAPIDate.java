package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ChaineVersDate : la date d'un texte, rendue sous la forme "AAAAMMJJ".
 */
public class WDAPIDate
{
	/** Le texte est lu dans l'ordre année-mois-jour si le premier nombre a 4 chiffres, jour-mois-année sinon. */
	public static WDChaine chaineVersDate(String date)
	{
		List<String> nombres = new ArrayList<>();
		Matcher m = Pattern.compile("\\d+").matcher(date);
		while (m.find())
		{
			nombres.add(m.group());
		}
		if (nombres.size() == 1 && nombres.get(0).length() == 8)
		{
			return new WDChaine(nombres.get(0));
		}
		if (nombres.size() != 3)
		{
			WDErreurManager.raiseError("Date invalide : " + date);
			return new WDChaine();
		}
		boolean anneeDabord = nombres.get(0).length() == 4;
		int annee = Integer.parseInt(nombres.get(anneeDabord ? 0 : 2));
		int mois = Integer.parseInt(nombres.get(1));
		int jour = Integer.parseInt(nombres.get(anneeDabord ? 2 : 0));
		return new WDChaine(String.format("%04d%02d%02d", annee, mois, jour));
	}
}
