package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFSession;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Description of a predefined query (a generated GWDRREQ_* class): the query tree (initArbre), its SQL text
 * (getCodeSQLOriginal) and its compiled form, the raw resource getIdWDR() (the SQL text that the HF engine runs,
 * with its {Parameter#n} markers).
 */
public abstract class WDDescRequeteWDR implements WDRequeteSource
{
	/** Builds the query tree that the SQL code generator turns into SQL. */
	public abstract Requete initArbre() throws WDInvalidSQLException;

	@Override
	public byte[] getExecWDR() throws IOException
	{
		InputStream in = ApplicationRuntime2.getInstance().getResources().openRawResource(getIdWDR());
		try
		{
			return StreamUtils.readAllBytes(in);
		}
		finally
		{
			StreamUtils.closeQuietly(in);
		}
	}

	@Override
	public void release()
	{
	}

	/** An element of the query tree. */
	public static abstract class Element
	{
		private String alias = null;
		private final EnumMap<EWDOptionRequete, String> options = new EnumMap<EWDOptionRequete, String>(EWDOptionRequete.class);

		/** The SQL code of the element, made by the generator (null when the element is left out). */
		public abstract String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException;

		public boolean isNumerique()
		{
			return false;
		}

		public void setAlias(String alias)
		{
			this.alias = alias;
		}

		public String getAlias()
		{
			return alias;
		}

		public void ajouterOption(EWDOptionRequete option, String valeur)
		{
			options.put(option, valeur);
		}

		public String getOption(EWDOptionRequete option)
		{
			return options.get(option);
		}
	}

	/** An element made of other elements. */
	public static abstract class ListeElements extends Element
	{
		private final ArrayList<Element> elements = new ArrayList<Element>();

		public void ajouterElement(Element element)
		{
			elements.add(element);
		}

		public int getNbElement()
		{
			return elements.size();
		}

		public Element getElementAt(int i)
		{
			return elements.get(i);
		}
	}

	/** A clause of a query (SELECT, FROM, WHERE...). */
	public static abstract class Clause extends ListeElements
	{
	}

	public static class Select extends Clause
	{
		private int type = 0;

		public void setType(int type)
		{
			this.type = type;
		}

		public int getType()
		{
			return type;
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererSelect(this);
		}
	}

	public static class From extends Clause
	{
		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererFrom(this);
		}
	}

	public static class Where extends Clause
	{
		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererWhere(this);
		}
	}

	public static class GroupBy extends Clause
	{
		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererGroupBy(this);
		}
	}

	public static class Having extends Clause
	{
		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererHaving(this);
		}
	}

	public static class OrderBy extends Clause
	{
		private int positionDebut = -1;
		private int positionFin = -1;

		public void setPositionDebut(int position)
		{
			positionDebut = position;
		}

		public int getPositionDebut()
		{
			return positionDebut;
		}

		public void setPositionFin(int position)
		{
			positionFin = position;
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererOrderBy(this);
		}
	}

	/** LIMIT clause: type 0 none, 1 first n records, 2 engine-specific, 3 and 4 n records from an offset. */
	public static class Limit extends Clause
	{
		private int type = 0;
		private long nbEnregs = 0;
		private long offset = 0;
		private Parametre paramNbEnregs = null;
		private Parametre paramOffset = null;

		public void setType(int type)
		{
			this.type = type;
		}

		public int getType()
		{
			return type;
		}

		public void setNbEnregs(long nbEnregs)
		{
			this.nbEnregs = nbEnregs;
		}

		public long getNbEnregs()
		{
			return nbEnregs;
		}

		public void setOffset(long offset)
		{
			this.offset = offset;
		}

		public long getOffset()
		{
			return offset;
		}

		public Parametre getParamNbEnregs()
		{
			return paramNbEnregs;
		}

		public Parametre getParamOffset()
		{
			return paramOffset;
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererLimit(this);
		}
	}

	public static class Insert extends Clause
	{
		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererInsert(this);
		}
	}

	public static class Update extends Clause
	{
		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererUpdate(this);
		}
	}

	public static class Delete extends Clause
	{
		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererDelete(this);
		}
	}

	public static class Set extends Clause
	{
		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererSet(this);
		}
	}

	/** A query: type 1 or 2 SELECT, 3 UPDATE, 4 INSERT, 5 DELETE; its clauses and the queries in UNION with it. */
	public static class Requete extends Element
	{
		private final int type;
		private final ArrayList<Clause> clauses = new ArrayList<Clause>();
		private final ArrayList<Requete> unions = new ArrayList<Requete>();
		private boolean unionAvecDoublons = false;
		private Element operande = null;

		public Requete(int type)
		{
			this.type = type;
		}

		public int getType()
		{
			return type;
		}

		public void ajouterClause(Clause clause)
		{
			clauses.add(clause);
		}

		public <T> T getClause(Class<T> classe)
		{
			for (Clause c : clauses)
				if (classe.isInstance(c))
					return classe.cast(c);
			return null;
		}

		public int getNbRequetesUnion()
		{
			return unions.size();
		}

		public Requete getRequeteUnionAt(int i)
		{
			return unions.get(i);
		}

		public boolean isUnionAvecDoublons()
		{
			return unionAvecDoublons;
		}

		public Element getOperande()
		{
			return operande;
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererRequete(this, null);
		}
	}

	/** A field of a file of the query. */
	public static class Rubrique extends Element
	{
		private String nom;
		private String nomFichier;
		private String aliasFichier;
		private int indice = -1;

		public void setNom(String nom)
		{
			this.nom = nom;
		}

		public String getNom()
		{
			return nom;
		}

		public void setNomFichier(String nomFichier)
		{
			this.nomFichier = nomFichier;
		}

		public String getNomFichier()
		{
			return nomFichier;
		}

		public void setAliasFichier(String aliasFichier)
		{
			this.aliasFichier = aliasFichier;
		}

		public String getAliasFichier()
		{
			return aliasFichier;
		}

		public void setIndice(int indice)
		{
			this.indice = indice;
		}

		public int getIndice()
		{
			return indice;
		}

		/** The field of the data description, or null when its file is not known. */
		public HFField getRubriqueAnalyse()
		{
			HFSession fichier = WDHF_Contexte.getContexteCourantPrincipal().getOuCreerContexte(nomFichier);
			if (fichier == null)
				return null;
			String n = nom.indexOf('.') >= 0 ? nom.substring(nom.lastIndexOf('.') + 1) : nom;
			return (HFField) fichier.getField(n);
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur)
		{
			return generateur.genererRubrique(this);
		}
	}

	/** A constant value; typeWL is its WLanguage type (8 integer, 12 real...). */
	public static class Literal extends Element
	{
		private String valeur;
		private int typeWL;

		public void setValeur(String valeur)
		{
			this.valeur = valeur;
		}

		public String getValeur()
		{
			return valeur;
		}

		public void setTypeWL(int typeWL)
		{
			this.typeWL = typeWL;
		}

		public int getTypeWL()
		{
			return typeWL;
		}

		@Override
		public boolean isNumerique()
		{
			switch (typeWL)
			{
				case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12: case 13:
					return true;
				default:
					return false;
			}
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur)
		{
			return valeur;
		}
	}

	/** A parameter of the query ({Name} in its SQL text). */
	public static class Parametre extends Element
	{
		private String nom;

		public void setNom(String nom)
		{
			this.nom = nom;
		}

		public String getNom()
		{
			return nom;
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererParametre(this);
		}
	}

	/** A file of the FROM clause. */
	public static class Fichier extends Element
	{
		private String nom;

		public void setNom(String nom)
		{
			this.nom = nom;
		}

		public String getNom()
		{
			return nom;
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur)
		{
			return generateur.genererFichier(this);
		}
	}

	/**
	 * An operator or a function (its code, its operator or function name, its text) over its elements, e.g.
	 * Expression(9, "=", "A = B") or Expression(121, "SPACE", "SPACE(20)").
	 */
	public static class Expression extends ListeElements
	{
		private final int type;
		private final String operateur;
		private final String expression;

		public Expression(int type, String operateur, String expression)
		{
			this.type = type;
			this.operateur = operateur;
			this.expression = expression;
		}

		public int getTypeOperateurOuFonction()
		{
			return type;
		}

		public String getOperateurOuFonction()
		{
			return operateur;
		}

		public String getExpression()
		{
			return expression;
		}

		/** A function call, NAME(...), as opposed to an operator: its literal and parameter operands are formatted as strings. */
		public boolean isFonctionChaine()
		{
			return operateur != null && expression != null
					&& expression.trim().toUpperCase().startsWith(operateur.toUpperCase() + "(");
		}

		/** An operator over numbers only. */
		@Override
		public boolean isNumerique()
		{
			if (isFonctionChaine() || getNbElement() == 0)
				return false;
			for (int i = 0; i < getNbElement(); i++)
				if (!getElementAt(i).isNumerique())
					return false;
			return true;
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererExpression(this);
		}
	}

	/** A join of two files (or joins) with its ON condition; type is the join kind. */
	public static class Jointure extends Element
	{
		private final int type;
		private final Element partieGauche;
		private final Element partieDroite;
		private final Expression conditionON;

		public Jointure(int type, Element partieGauche, Element partieDroite, Expression conditionON)
		{
			this.type = type;
			this.partieGauche = partieGauche;
			this.partieDroite = partieDroite;
			this.conditionON = conditionON;
		}

		public int getType()
		{
			return type;
		}

		public Element getPartieGauche()
		{
			return partieGauche;
		}

		public Element getPartieDroite()
		{
			return partieDroite;
		}

		public boolean isTableGauche()
		{
			return partieGauche instanceof Fichier;
		}

		public boolean isTableDroite()
		{
			return partieDroite instanceof Fichier;
		}

		public Expression getConditionON()
		{
			return conditionON;
		}

		@Override
		public String getCodeSQL(SqlCodeGenerator generateur) throws WDInvalidSQLException
		{
			return generateur.genererJointure(this);
		}
	}
}
