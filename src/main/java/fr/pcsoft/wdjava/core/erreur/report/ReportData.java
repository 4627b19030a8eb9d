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
	private int action = 0;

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

	/** What the report offers to do (0: nothing but show it). */
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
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
