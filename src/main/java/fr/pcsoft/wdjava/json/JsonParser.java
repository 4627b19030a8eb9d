package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * Reads a JSON text into a WLangage value: an object's members by name, an array's elements from index 1, and the
 * strings, numbers and booleans as such.
 */
public class JsonParser {

	private final String texte;

	public JsonParser(String texte) {
		this.texte = texte;
	}

	/** Fills the given value with the JSON text. */
	public void parse(WDObjet cible) throws JSONException {
		remplir(cible, new JSONTokener(texte).nextValue());
	}

	private static void remplir(WDObjet cible, Object valeur) throws JSONException {
		if (valeur instanceof JSONObject) {
			JSONObject objet = (JSONObject) valeur;
			for (Iterator<String> cles = objet.keys(); cles.hasNext();) {
				String cle = cles.next();
				remplir(cible.get(cle), objet.get(cle));
			}
		} else if (valeur instanceof JSONArray) {
			JSONArray tableau = (JSONArray) valeur;
			for (int i = 0; i < tableau.length(); i++) {
				remplir(cible.get(i + 1), tableau.get(i));
			}
		} else if (valeur instanceof Boolean) {
			cible.setValeur(((Boolean) valeur).booleanValue());
		} else if (valeur instanceof Integer) {
			cible.setValeur(((Integer) valeur).intValue());
		} else if (valeur instanceof Long) {
			cible.setValeur(((Long) valeur).longValue());
		} else if (valeur instanceof Number) {
			cible.setValeur(((Number) valeur).doubleValue());
		} else if (valeur == JSONObject.NULL) {
			cible.razVariable();
		} else {
			cible.setValeur(String.valueOf(valeur));
		}
	}
}
