package fr.pcsoft.wdjava.core.erreur.report;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * An error report: its items (see ReportKey) and what the user may do with it.
 */
public class ReportData {

	private final EnumMap<ReportKey, String> items = new EnumMap<ReportKey, String>(ReportKey.class);

	public void put(ReportKey cle, String valeur) {
		if (valeur != null) {
			items.put(cle, valeur);
		}
	}

	public String get(ReportKey cle) {
		return items.get(cle);
	}

	/** The error's message. */
	public String getMessage() {
		String message = items.get(ReportKey.ERROR_MESSAGE);
		return message != null ? message : "";
	}

	/** What the report offers to open (the home-screen widget shows it when its error is touched): its text, one item a line. */
	public String getAction() {
		StringBuilder texte = new StringBuilder();
		for (Map.Entry<ReportKey, String> e : items.entrySet()) {
			texte.append(e.getKey().name()).append(" : ").append(e.getValue()).append('\n');
		}
		return texte.toString();
	}

	/** The report as a JSON object, one member per item. */
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<ReportKey, String> e : items.entrySet()) {
			json.put(e.getKey().name(), e.getValue());
		}
		return json.toString();
	}

	public String getValue(ReportKey cle) {
		return get(cle);
	}
}
