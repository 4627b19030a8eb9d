/*
 * Generates the limit clause through the same flow as the row-limit builder, but uses its own
 * string table and XOR keys. Types 3 and 4 are rejected with an exception. Type 1 produces a
 * prefix plus a count, either fixed or taken from a parameter. Every other type defers to the base
 * generator.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.SqlFormatter;

public class TopLimitSqlBuilder
  extends SqlCodeGenerator
{
  /**
   * Filled once in the static block. Slot 0 is the exception text and slot 1 is the prefix joined
   * to the count.
   */
  private static final String[] limitMessages;
  
  public TopLimitSqlBuilder(SqlFormatter formatter)
  {
    super(formatter);
  }
  
  @Override
  public String genererLimit(WDDescRequeteWDR.Limit limit)
    throws WDInvalidSQLException
  {
    switch (limit.getType())
    {
    case 3: 
    case 4: 
      throw new WDInvalidSQLException(limitMessages[0]);
    case 1: 
      setClause(limit);
      WDDescRequeteWDR.Parametre limitParam;
      String expr;
      // When a parameter exists, its SQL code replaces the stored count after lenient parsing to a
      // long. Empty code yields null, so the caller gets no limit text.
      if ((limitParam = limit.getParamNbEnregs()) != null)
      {
        expr = limitParam.getCodeSQL(this);
        if (StringUtils.isEmpty(expr)) {
          return null;
        }
        expr = String.valueOf(ValueConverter.parseLenientLong(expr));
      }
      else
      {
        expr = String.valueOf(limit.getNbEnregs());
      }
      return limitMessages[1] + expr;
    case 2: 
    default: 
      return super.genererLimit(limit);
    }
  }
  
  static
  {
    limitMessages = new String[] { dechiffrer(preparerChaine("")), dechiffrer(preparerChaine("")) };
  }
  
  // XORs each char with a key cycling on the index modulo 5
  private static String dechiffrer(char[] chiffrement)
  {
    int long__chiffrement = chiffrement.length;
    for (int i = 0; long__chiffrement > i; i++)
    {
      int cle = i % 5;
      switch (i % 5)
      {
      case 1: 
        cle = 114;
        break;
      case 2: 
        cle = 22;
        break;
      case 3: 
        cle = 108;
        break;
      case 4: 
        cle = 92;
        break;
      default: 
        cle = 102;
      }
      chiffrement[i] = ((char)(chiffrement[i] ^ cle));
    }
    return new String(chiffrement).intern();
  }
  
  // Single-char strings get their char pre-XORed before decoding
  private static char[] preparerChaine(String chaine)
  {
    char[] retour = chaine.toCharArray();
    // A lone character ends up XORed with 0x5C ^ 102 = 58, because index 0 then uses key 102.
    if (retour.length == 1)
    {
      int indice = 0;
      retour[indice] = ((char)(retour[indice] ^ 0x5C));
    }
    return retour;
  }
}
