package fr.pcsoft.wdjava.core.navigation;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.IGestionVariablesGlobales;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

/**
 * Reads one binding path into its segment: the variable it starts from (a global variable of the given scope, else
 * of the project), the steps down to the bound value (".member" or ":member", "[index]") and the bound property
 * ("..Property", the value by default). Example: ":gClient.Adresse[2]..Libelle".
 */
final class PathParser {

	private final PathSegment segment;
	private final IGestionVariablesGlobales portee;

	PathParser(PathSegment segment, IGestionVariablesGlobales portee) {
		this.segment = segment;
		this.portee = portee;
	}

	void parse(String chemin) throws ParseException {
		int position = chemin.startsWith(":") ? 1 : 0;
		int fin = finNom(chemin, position);
		if (fin == position) {
			throw new ParseException(chemin, position);
		}
		WDObjet racine = chercher(chemin.substring(position, fin));
		segment.target = racine != null ? new WeakReference<WDObjet>(racine) : null;
		LinkedList<Step> etapes = new LinkedList<Step>();
		position = fin;
		while (position < chemin.length()) {
			char c = chemin.charAt(position);
			if (chemin.startsWith("..", position)) {
				EWDPropriete propriete = EWDPropriete.fromName(chemin.substring(position + 2));
				if (propriete == null) {
					throw new ParseException(chemin, position);
				}
				segment.property = propriete;
				break;
			} else if (c == '.' || c == ':') {
				fin = finNom(chemin, position + 1);
				if (fin == position + 1) {
					throw new ParseException(chemin, position);
				}
				etapes.add(new ElementStep(chemin.substring(position + 1, fin)));
				position = fin;
			} else if (c == '[') {
				fin = chemin.indexOf(']', position);
				if (fin < 0) {
					throw new ParseException(chemin, position);
				}
				try {
					etapes.add(new IndexStep(Integer.parseInt(chemin.substring(position + 1, fin).trim())));
				} catch (NumberFormatException e) {
					throw new ParseException(chemin, position);
				}
				position = fin + 1;
			} else {
				throw new ParseException(chemin, position);
			}
		}
		segment.steps = etapes.isEmpty() ? null : etapes;
	}

	private static int finNom(String chemin, int debut) {
		int fin = debut;
		while (fin < chemin.length() && (Character.isLetterOrDigit(chemin.charAt(fin)) || chemin.charAt(fin) == '_')) {
			fin++;
		}
		return fin;
	}

	/** The variable of the given name in the scope, else among the project's global variables. */
	private WDObjet chercher(String nom) {
		if (portee != null) {
			return portee.chercherVariableGlobale(nom);
		}
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		return runtime != null && runtime.getMainProject() != null ? runtime.getMainProject().chercherVariableGlobale(nom) : null;
	}
}
