package fr.pcsoft.wdjava.database.hf.requete.parsing;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.database.hf.dialect.BackslashEscapingSqlFormatter;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Element;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Expression;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Literal;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR.Parametre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SQL code of the expressions of a query's tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class SqlCodeGeneratorTest
{
	private static Expression expression(int type, Element... elements)
	{
		Expression expression = new Expression(type, "CASE", "CASE");
		for (Element element : elements)
			expression.ajouterElement(element);
		return expression;
	}

	private static Literal nombre(String valeur)
	{
		Literal literal = new Literal();
		literal.setValeur(valeur);
		literal.setTypeWL(8);
		return literal;
	}

	@Test
	public void aCaseWhoseValueIsAnUnsetParameterLeavesOutThatCaseAndItsResult() throws Exception
	{
		SqlCodeGenerator generateur = new SqlCodeGenerator(new BackslashEscapingSqlFormatter(null));
		// CASE 1 WHEN {p} THEN 11 WHEN 2 THEN 22 ELSE 99 END and CASE WHEN {p} THEN 11 WHEN 1 THEN 22 ELSE 99 END, {p}
		// unset: the SQL words are blank in this build, so only the values kept are seen, 11 is not among them
		assertEquals(" 12" + "22" + "99", generateur.genererExpression(expression(106, nombre("1"), new Parametre(), nombre("11"), nombre("2"), nombre("22"), nombre("99"))));
		assertEquals("1" + "22" + "99", generateur.genererExpression(expression(107, new Parametre(), nombre("11"), nombre("1"), nombre("22"), nombre("99"))));
	}
}
