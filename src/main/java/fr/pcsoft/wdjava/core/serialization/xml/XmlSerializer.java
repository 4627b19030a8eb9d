package fr.pcsoft.wdjava.core.serialization.xml;

import fr.pcsoft.wdjava.core.WDObjet;

import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;

import java.io.IOException;
import java.util.IdentityHashMap;

/**
 * Writes values as XML text: each value writes its element (named by the element name the writer gives) with
 * write(); structures and classes nest their members, indented; an object written twice gets one identifier.
 */
public class XmlSerializer {

	private final StringBuilder texte = new StringBuilder();
	private final IdentityHashMap<Object, Integer> identifiants = new IdentityHashMap<Object, Integer>();
	private String nomElement;
	private int niveau = 0;

	public XmlSerializer(String nomElement) {
		this.nomElement = nomElement;
	}

	/** The name of the element being written. */
	public String getElementName() {
		return nomElement;
	}

	public String getPrefix() {
		return getElementName();
	}

	public void setElementName(String nom) {
		nomElement = nom;
	}

	/** The name of the member being written (null after it). */
	public void setCurrentName(String nom) {
		setElementName(nom);
	}

	/** Writes text at the current indentation. */
	public void write(String xml) {
		for (int i = 0; i < niveau; i++) {
			texte.append('\t');
		}
		texte.append(xml).append('\n');
	}

	/** Writes an element holding the value's text (a value that serializes itself writes its own element). */
	public void write(String nom, WDObjet valeur) throws IOException {
		WDSerializable serialisable = valeur.checkType(WDSerializable.class);
		if (serialisable != null) {
			String precedent = getElementName();
			setCurrentName(nom);
			try {
				serialisable.serialize(this);
			} catch (SerializationException e) {
				throw new IOException(e.getMessage());
			} finally {
				setElementName(precedent);
			}
			return;
		}
		write("<" + nom + ">" + echapper(valeur.getString()) + "</" + nom + ">");
	}

	public void indent() {
		niveau++;
	}

	public void unindent() {
		niveau = Math.max(0, niveau - 1);
	}

	public void begin() {
		write("<" + nomElement + ">");
		indent();
	}

	public void end() {
		unindent();
		write("</" + nomElement + ">");
	}

	public void beginStructure() {
		begin();
	}

	public void endStructure() {
		end();
	}

	/** The identifier attribute of an object (the same object gets the same identifier). */
	public String getIdAttribute(Object objet, boolean reference) {
		Integer id = identifiants.get(objet);
		if (id == null) {
			id = identifiants.size() + 1;
			identifiants.put(objet, id);
		}
		return "id=\"" + id + "\"";
	}

	static String echapper(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		return texte.toString();
	}
}
