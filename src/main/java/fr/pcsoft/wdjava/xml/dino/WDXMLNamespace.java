/*
 * Holds an XML namespace as a name and URI pair that the runtime reads and writes through the name
 * and URI properties. applyTo writes it onto a DOM element as a declaration attribute, and
 * removeFrom takes it off again. The attribute name is attributePrefix followed by the name, and
 * its value is the URI, so removeFrom only finds what applyTo wrote if the name has not changed in
 * between. Setting properties, calling setValeur or using the package constructor only changes the
 * fields; nothing reaches an element until applyTo is called.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.w3c.dom.Element;

/**
 * Repr\u00e9sente un namespace.
 *
 */
@WDComponentName(name = "xmlNamespace")
public class WDXMLNamespace 
extends WDObjectBase {
	/**
	 * Message 0 is used when the value is read, 1 when a sub-element is requested, and 2 gives the
	 * type name.
	 */
	private static final String[] messages = new String[]{
		decrypt(toChars("")) 
		,decrypt(toChars(""))
		,decrypt(toChars(""))
	};

	/**
	 * Pr\u00e9fixe de l'attribut de d\u00e9claration du namespace.
	 */
	static final String attributePrefix = decrypt(toChars(""));

	/**
	 * Liste des propri\u00e9t\u00e9s du type.
	 */
	public static final EWDPropriete[] properties = {
		EWDPropriete.PROP_NOM
		,EWDPropriete.PROP_URI
	};

	/**
	 * Factory utilis\u00e9 pour la duplication de cette classe.
	 */
	public static final ObjectCreator<WDXMLNamespace> CREATOR = new WDXMLNamespaceCreator();
	
	/**
	 * Uri.
	 */
	private String uri = "";
	/**
	 * Nom du namespace.
	 */
	private String name = "";
	
	/**
	 * Constructeur par d\u00e9faut.
	 */
	public WDXMLNamespace() {
		super();
	}
	/**
	 * Name and URI are stored as given, with no check.
	 */
	WDXMLNamespace(String name,String uri) {
		super();
		this.name = name;
		this.uri = uri;
	}
	
	/**
	 * Red\u00e9cuperer la valeur d'une propri\u00e9t\u00e9.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propertyEnum) {
		// The URI and the name are both returned as new strings built from the current fields.
		switch(propertyEnum) {
			case PROP_URI : {
				return getUriValue();
			}
			case PROP_NOM : {
				return new WDChaine(getNameString());
			}
		}
		return super.getProp(propertyEnum);
	}
	
	/**
	 * D\u00e9finir une propri\u00e9t\u00e9.
	 */
	@Override
	public void setProp(EWDPropriete propertyEnum,WDObjet wdObjetPropValue) {
		// Each value is converted to a string before being stored. Other properties go to the base
		// class.
		switch(propertyEnum) {
			case PROP_URI : {
				setUri(wdObjetPropValue.getString());
			} return;
			case PROP_NOM : {
				setName(wdObjetPropValue.getString());
			} return;
		}
		super.setProp(propertyEnum,wdObjetPropValue);
	}
	
	@Override
	protected void setPropString(EWDPropriete propertyEnum,String strValue) {
		switch(propertyEnum) {
			case PROP_URI : {
				setUri(strValue);
			} return;
			case PROP_NOM : {
				setName(strValue);
			} return;
		}
		super.setPropString(propertyEnum,strValue);
	}
	
	/**
	 * R\u00e9cup\u00e7re la liste des propri\u00e9t\u00e9s du type Attribut.
	 */
	@Override
	public EWDPropriete[] getPropertyList() {
		return WDXMLNamespace.properties;
	}
	
	@Override
	protected int getTypeCode() {
		return 2006;
	}
	@Override
	public WDObjet getValeur() {
		// A namespace has no scalar value, so reading one is reported and returns null.
		WDErreurManager.reportError(
			MessageFormatter.format(WDXMLNamespace.messages[0]
				,getNomType()
			));
		return null;
	}
	@Override
	public WDObjet getElement(String key) {
		// A namespace has no sub-elements, so any lookup is reported and returns null.
		WDErreurManager.reportError(
			MessageFormatter.format(WDXMLNamespace.messages[1]));
		return null;
	}
	@Override
	public boolean isEvaluable() {
		return false;
	}
	@Override
	public String getNomType() {
		return MessageFormatter.translate(WDXMLNamespace.messages[2]);
	}
	@Override
	public void razVariable() {
		
	}
	
	/**
	 * Red\u00e9cuperation de l'uri.
	 * @return
	 */
	String getUri() {
		return this.uri;
	}
	private void setUri(String uri) {
		this.uri = uri;
	}
	private WDChaine getUriValue() {
		return new WDChaine(getUri());
	}
	
	/**
	 * Red\u00e9cuperation du nom du namespace.
	 * @return
	 */
	String getName() {
		return this.name;
	}
	private String getNameString() {
		return getName();
	}
	private void setName(String name) {
		this.name = name;
	}
	
	@Override
	public void release() {
		// Both fields become null rather than empty strings.
		this.name = null;
		this.uri = null;
	}
	
	void removeFrom(Element element) {
		// Suppression du namespace
		element.removeAttribute(WDXMLNamespace.attributePrefix+this.name);

	}
	void applyTo(Element element) {
		// Application du namespace
		element.setAttribute(WDXMLNamespace.attributePrefix+this.name,this.uri);
	}
	
	@Override
	public void setValeur(WDObjet objetWD) {
		// For another namespace, the name and URI are copied. Any other object is handled by the
		// base class.
		final WDXMLNamespace namespace = (WDXMLNamespace)objetWD.checkType(WDXMLNamespace.class);
		if (namespace!=null) {
			this.name = namespace.name;
			this.uri = namespace.uri;
		} else {
			super.setValeur(objetWD);
		}
	}
	
	/**
	 * Same scheme as the document class, but with its own five keys. At position 6, 6 % 5 = 1, so
	 * the key is '{'.
	 */
	private static String decrypt(char[] chars) {
		{
			for (int n=0,len=chars.length;len>n;n++) {
				char ch = chars[n];
				switch(n%5) {
					case 0:
						ch ^= 't';
						break;
					case 1:
						ch ^= '{';
						break;
					case 2:
						ch ^= 'D';
						break;
					case 3:
						ch ^= 'K';
						break;
					default:
						ch ^= '7';
				}
				chars[n] = ch;
			}
			return (new String(chars)).intern();
		}
	}
	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length==1) {
			chars[0] ^= 55;
		}
		return chars;
	}

	/**
	 * The prefix and the name are the same field.
	 */
	String getPrefixe() {
		return getName();
	}
}
