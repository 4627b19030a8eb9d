package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ws.data.DataNode;
import fr.pcsoft.wdjava.ws.data.SimpleDataNode;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.math.BigDecimal;

/**
 * A type of a WSDL's schema. This class is a simple type: its values are texts (xsd:string, xsd:int, xsd:boolean...,
 * or a restriction of one of them, whose base says how a value converts); ComplexTypeDefinition holds child elements.
 */
public class TypeDefinition
{
	private final QualifiedName nom;
	private final String base;

	/**
	 * @param base the XML Schema type the values are written as (its local name: "int", "boolean"...)
	 */
	public TypeDefinition(QualifiedName nom, String base)
	{
		this.nom = nom;
		this.base = base;
	}

	public String getName()
	{
		return nom.getName();
	}

	/** The type's name with its namespace. */
	public String getTypeName()
	{
		return nom.toString();
	}

	public boolean isScalar()
	{
		return true;
	}

	/** A type that takes no value from the caller (a complex type without members). */
	public boolean isImplicit()
	{
		return false;
	}

	/** The values of the other type can be put in this one: the same type, or two simple types (texts). */
	public boolean isCompatible(TypeDefinition autre)
	{
		return autre != null && (getTypeName().equals(autre.getTypeName()) || isScalar() && autre.isScalar());
	}

	/** An empty value of this type. */
	public DataNode createDataNode()
	{
		return new SimpleDataNode(this);
	}

	public DataNode createValue()
	{
		return createDataNode();
	}

	/** The text that writes a value. */
	public String toText(WDObjet valeur)
	{
		switch (base)
		{
			case "boolean":
				return valeur.getBoolean() ? "true" : "false";
			case "int":
			case "integer":
			case "long":
			case "short":
			case "byte":
			case "unsignedInt":
			case "unsignedShort":
			case "unsignedByte":
			case "unsignedLong":
			case "nonNegativeInteger":
			case "positiveInteger":
				return String.valueOf(valeur.getLong());
			case "double":
			case "float":
				return String.valueOf(valeur.getDouble());
			case "decimal":
				String decimal = String.valueOf(valeur.getDouble());
				return decimal.indexOf('E') < 0 ? decimal : new BigDecimal(decimal).toPlainString();
			default:
				return valeur.getString();
		}
	}

	/** The value a text writes. */
	public WDObjet toWDObjet(String texte)
	{
		switch (base)
		{
			case "boolean":
				return new WDBooleen("true".equals(texte.trim()) || "1".equals(texte.trim()));
			case "int":
			case "short":
			case "byte":
			case "unsignedShort":
			case "unsignedByte":
				return new WDEntier4(Integer.parseInt(texte.trim()));
			case "integer":
			case "long":
			case "unsignedInt":
			case "unsignedLong":
			case "nonNegativeInteger":
			case "positiveInteger":
				return new WDEntier8(Long.parseLong(texte.trim()));
			case "double":
			case "float":
			case "decimal":
				return new WDReel(Double.parseDouble(texte.trim()));
			default:
				return new WDChaine(texte);
		}
	}
}
