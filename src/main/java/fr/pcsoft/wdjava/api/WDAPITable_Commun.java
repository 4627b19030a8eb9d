/*
 * Static entry points for table operations, each working on a field object that it resolves to a
 * table or a column before delegating to TableContract, WDTable or AbstractTableColumn. Every
 * method that does work opens a WDContexte named by an entry of lookupStrings, resolves its target
 * through findTypedObject or findColumn, calls the table or column, and releases the context in a
 * finally block so it is freed even when the delegate throws. Lookup failures go to
 * WDErreurManager with a formatted message built from lookupStrings. The short overloads only fill
 * in default arguments and call the full form. The sort methods turn column specifications, with
 * optional '+' or '-' prefixes, into signed one-based creation indexes for WDTable.sort.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.exception.ComponentTypeException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ChampException;
import fr.pcsoft.wdjava.ui.champs.TableContract;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

public class WDAPITable_Commun {
   
   /**
    * Passed as the second argument to WDContexteManager.openContexte by every operation except the
    * tablePosition getter, which opens its context by name only.
    */
   protected static final int      contextType                             = 12;
   
   /**
    * Built once at class initialisation by running each literal through toCharBuffer and then
    * buildString; the methods read entries by fixed index, both as context names and as message
    * templates for MessageFormatter.
    */
   private static final String[] lookupStrings = {
      buildString(toCharBuffer("")), buildString(toCharBuffer("")), buildString(toCharBuffer("")),
      buildString(toCharBuffer("")), buildString(toCharBuffer("")), buildString(toCharBuffer("")),
      buildString(toCharBuffer("")), buildString(toCharBuffer("")), buildString(toCharBuffer("")),
      buildString(toCharBuffer("")), buildString(toCharBuffer("")), buildString(toCharBuffer("")),
      buildString(toCharBuffer("")), buildString(toCharBuffer("")), buildString(toCharBuffer("")),
      buildString(toCharBuffer("")), buildString(toCharBuffer("")), buildString(toCharBuffer("")),
      buildString(toCharBuffer("")), buildString(toCharBuffer("")), buildString(toCharBuffer("")),
      buildString(toCharBuffer("")), buildString(toCharBuffer("")), buildString(toCharBuffer("")),
      buildString(toCharBuffer("")), buildString(toCharBuffer("")), buildString(toCharBuffer(""))
   };
   /**
    * Resolves champ to an object of type clazz through WindowLookup; tb stays null when either
    * lookup exception is caught, so the result is non-null only when the lookup succeeded. The
    * info number is formatted into the first error line so the message can name the argument
    * position.
    */
   protected static final <T extends TableContract> T findTypedObject(WDObjet champ, int info, Class<T> clazz)
   {
      T tb = null;
      try
      {
         tb = WindowLookup.getObjectOfType(champ, clazz);
           
      }
      catch (ObjectLookupException e)
      {
         // Two-line error: a header built from lookupStrings[4] with the argument position, then
         // the lookup exception's own text.
         WDErreurManager.raiseError(new String[] {MessageFormatter.format(lookupStrings[4], String.valueOf(info)), e.getMessage()});
      }
      catch (ComponentTypeException e)
      {
         // A type mismatch uses the exception's formatMessage with code 1016, whereas findColumn
         // passes 1004 for the same case.
         WDErreurManager.raiseError(new String[] {MessageFormatter.format(lookupStrings[4], String.valueOf(info)), e.formatMessage(1016)});
      }
      return tb;
   }
   
   /**
    * Same resolution and error reporting as findTypedObject, but fixed to AbstractTableColumn; it
    * returns null when either exception is caught.
    */
   static final AbstractTableColumn findColumn(WDObjet champ, int info)
   {
      AbstractTableColumn colonne = null;
      try
      {
         colonne = WindowLookup.getObjectOfType(champ, AbstractTableColumn.class);
        
      }
      catch (ObjectLookupException e)
      {
         WDErreurManager.raiseError(new String[] {MessageFormatter.format(lookupStrings[4], String.valueOf(info)), e.getMessage()});
      }
      catch (ComponentTypeException e)
      {
         // Only the code passed to formatMessage differs from the table lookup.
         WDErreurManager.raiseError(new String[] {MessageFormatter.format(lookupStrings[4], String.valueOf(info)), e.formatMessage(1004)});
      }
      return colonne;
   }
   
   /**
    * Read-only variant: the context is opened with a name alone, and the method is not
    * synchronized, unlike the setter below.
    */
   public static WDEntier4 tablePosition(WDObjet champ)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[0]);
      try
      {
         TableContract table = findTypedObject(champ, 1, TableContract.class);
         return new WDEntier4(table._tablePosition());
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Static synchronized methods lock on the class object, so all synchronized operations here run
    * one at a time across threads.
    */
   public static synchronized void tablePosition(WDObjet champ, int position)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[0], contextType);
      try
      {
         findTypedObject(champ, 1, TableContract.class)._tablePosition(position);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Defaults both the column argument and the direction to 1.
    */
   public static WDEntier4 tableCherche(WDObjet champ, String s)
   {
      return tableCherche(champ, s, 1, 1);
   }
   
   public static WDEntier4 tableCherche(WDObjet champ, String s, int colonne)
   {
      return tableCherche(champ, s, colonne, 1);
   }
   
   /**
    * The third argument travels as the position parameter of seek, although the three-argument
    * overload calls it a column.
    */
   public static synchronized WDEntier4 tableCherche(WDObjet champ, String s, int position, int direction)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[9], contextType);
      AbstractTableColumn colonne = null;
      try
      {
         // The target must resolve to a column; the search runs on that column and the owning
         // table is reached through getTable.
         colonne = findColumn(champ, 1);
         // The programmatic-selection flag is raised only around seek, so any selection change the
         // search makes is flagged as coming from code.
         colonne.getTable().setSelectionParProgrammation(true);         
         return new WDEntier4(colonne.seek(s, position, direction));
      }
      finally
      {
         // The flag is cleared only if the column was found, since otherwise there is no table to
         // reset, and this is done before the context is released.
         if (colonne!=null)
            colonne.getTable().setSelectionParProgrammation(false);
         contexte.release();
      }
   }
   
   /**
    * Resolves a column and asks its table to activate search or filter on it, passing mode 1 and a
    * null third argument.
    */
   public static synchronized void tableSaisieLoupe(WDObjet champ)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[2], contextType);
      try
      {
         AbstractTableColumn colonne = findColumn(champ, 1);
         colonne.getTable().activateSearchOrFilter(colonne, 1, null);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Both tableSelect overloads share the context name lookupStrings[23]; this one forwards a
    * position to _tableSelect.
    */
   public static synchronized WDEntier4 tableSelect(WDObjet champ, int position)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[23], contextType);
      try
      {
         TableContract table = findTypedObject(champ, 1, TableContract.class);
         return new WDEntier4(table._tableSelect(position));
      }
      finally
      {
         contexte.release();
      }
   }
   
   public static synchronized WDEntier4 tableSelect(WDObjet champ)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[23], contextType);
      try
      {
         TableContract table = findTypedObject(champ, 1, TableContract.class);
         return new WDEntier4(table._tableSelect());
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * The WDEntier4 comes straight from the table, with no wrapping here.
    */
   public static synchronized WDEntier4 tableSelectOccurrence(WDObjet champ)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[25], contextType);
      try
      {
         return findTypedObject(champ, 1, TableContract.class)._tableSelectOccurrence();
      }
      finally
      {
         contexte.release();
      }
   }
   
   public static synchronized void tableSelectPlus(WDObjet champ)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[6], contextType);
      try
      {
         findTypedObject(champ, 1, TableContract.class)._tableSelectPlus();
      }
      finally
      {
         contexte.release();
      }
   }
   
   public static synchronized void tableSelectPlus(WDObjet champ, int[] colonne)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[6], contextType);
      try
      {
         findTypedObject(champ, 1, TableContract.class)._tableSelectPlus(colonne);
      }
      finally
      {
         contexte.release();
      }
   }
   
   public static synchronized void tableSelectMoins(WDObjet champ)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[10], contextType);
      try
      {
         findTypedObject(champ, 1, TableContract.class)._tableSelectMoins();
      }
      finally
      {
         contexte.release();
      }
   }
   
   public static synchronized void tableSelectMoins(WDObjet champ, int[] colonne)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[10], contextType);
      try
      {
         findTypedObject(champ, 1, TableContract.class)._tableSelectMoins(colonne);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * The column number is passed through unchanged; the one-argument overload below supplies 1.
    */
   public static synchronized WDEntier4 tableOccurrence(WDObjet champ, int colonne)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[18], contextType);
      try
      {
         return findTypedObject(champ, 1, TableContract.class)._tableOccurrence(colonne);
      }
      finally
      {
         contexte.release();
      }
   }
   
   public static WDEntier4 tableOccurrence(WDObjet champ)
   {
      return tableOccurrence(champ, 1);
   }
   
   /**
    * The branch is decided by the runtime value: numeric positions use the int overload of
    * _tableAffiche, anything else is passed as text.
    */
   public static synchronized void tableAffiche(WDObjet champ, WDObjet position)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[15], contextType);
      try
      {
         TableContract table = findTypedObject(champ, 1, TableContract.class);
         if (position.isNumerique())
            table._tableAffiche(position.getInt());
         else
            table._tableAffiche(position.getString());
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Passes a new WDChaine("") as position, so the branch taken in tableAffiche depends on that
    * object's isNumerique.
    */
   public static void tableAffiche(WDObjet champ)
   {
      tableAffiche(champ, new WDChaine(""));
   }
   
   public static synchronized WDBooleen tableAjoute(WDObjet champ, String s)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[26], contextType);
      try
      {
         return findTypedObject(champ, 1, TableContract.class)._tableAjoute(s);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Adds with an empty string as the row text.
    */
   public static WDBooleen tableAjoute(WDObjet champ)
   {
      return tableAjoute(champ, "");
   }
   
   public static synchronized WDEntier4 tableAjouteLigne(WDObjet champ, Object[] valeurs)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[17], contextType);
      try
      {
         return findTypedObject(champ, 1, TableContract.class)._tableAjouteLigne(valeurs);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Passes an empty value array, so the table receives a row with no explicit values.
    */
   public static WDEntier4 tableAjouteLigne(WDObjet champ)
   {
      return tableAjouteLigne(champ, new Object[0]);
   }
   
   public static synchronized WDBooleen tableInsere(WDObjet champ, String s, int i)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[16], contextType);
      try
      {
         return findTypedObject(champ, 1, TableContract.class)._tableInsere(s, i);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Both short overloads insert at position 1; the no-argument one also uses an empty row text.
    */
   public static WDBooleen tableInsere(WDObjet champ, String s)
   {
      return tableInsere(champ, s, 1);
   }
   
   public static WDBooleen tableInsere(WDObjet champ)
   {
      return tableInsere(champ, "", 1);
   }
   
   public static synchronized void tableInsereLigne(WDObjet champ, int i, Object[] valeurs)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[1], contextType);
      try
      {
         findTypedObject(champ, 1, TableContract.class)._tableInsereLigne(i, valeurs);
      }
      finally
      {
         contexte.release();
      }
   }
   
   public static void tableInsereLigne(WDObjet champ, int i)
   {
      tableInsereLigne(champ, i, new Object[0]);
   }
   
   /**
    * Passes -1 as the insertion index; its meaning is decided by _tableInsereLigne.
    */
   public static void tableInsereLigne(WDObjet champ)
   {
      tableInsereLigne(champ, -1, new Object[0]);
   }
   
   /**
    * Handles both a column target and a table target, with the programmatic-selection flag used
    * only on the column path.
    */
   public static synchronized void tableModifie(WDObjet champ, String s, int i)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[5], contextType);
      AbstractTableColumn colonne = null;
      try{     
        // A column target is cast directly and its cell at index i is written, setting the flag on
        // its table first; otherwise the target is resolved as a table and _tableModifie is
        // called.
        if (champ.isColonne())
        {
          colonne = (AbstractTableColumn)champ;
          colonne.getTable().setSelectionParProgrammation(true);
          colonne.setCellValue(s, i);
        }
        else
          findTypedObject(champ, 1, TableContract.class)._tableModifie(s, i);
      }
      finally
      {
         // colonne is set only on the column path, so the flag is reset only when it was raised.
         if (colonne!=null)
             colonne.getTable().setSelectionParProgrammation(false);

         contexte.release();
      
      }
   }
   
   /**
    * Defaults the row index to -1 and leaves its meaning to the column or table.
    */
   public static void tableModifie(WDObjet champ, String s)
   {
      tableModifie(champ, s, -1);
   }
   
   public static synchronized void tableModifieLigne(WDObjet champ, int position, Object[] valeurs)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[8], contextType);
      try
      {
         findTypedObject(champ, 1, TableContract.class)._tableModifieLigne(position, valeurs);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Modifies the row at position with an empty value array.
    */
   public static void tableModifieLigne(WDObjet champ, int position)
   {
      tableModifieLigne(champ, position, new Object[0]);
   }
   
   public static synchronized void tableSupprimeTout(WDObjet champ)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[19], contextType);
      try
      {
         findTypedObject(champ, 1, TableContract.class)._tableSupprimeTout();
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * The false argument is passed with every call from this class.
    */
   public static synchronized void tableSupprime(WDObjet champ, int colonne)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[14], contextType);
      try
      {
         findTypedObject(champ, 1, TableContract.class)._tableSupprime(colonne, false);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Forwards -1 as the index to remove.
    */
   public static void tableSupprime(WDObjet champ)
   {
      tableSupprime(champ, -1);
   }
   
   /**
    * Moves row ligneS of table toward eTable at ligneDest; a ChampException from the table is
    * reported instead of propagated.
    */
   public static synchronized WDEntier4 tableDeplaceLigne(WDObjet table, int ligneS, WDObjet eTable, int ligneDest)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[7], contextType);
      try
      {
         return findTypedObject(table, 1, TableContract.class)._tableDeplaceLigne(ligneS, eTable, ligneDest);
      }
      catch (ChampException e)
      {
         // When the error is reported and control returns here, the finally block still releases
         // the context and -1 is returned below.
         WDErreurManager.raiseError(e.getMessage());
      }
      finally
      {
         contexte.release();
      }
      // Reached only after a ChampException was caught, because the try block returns on success.
      return new WDEntier4(-1);
   }
   
   /**
    * Defaults the destination line to 0; the nested call takes the class lock again, which Java
    * permits because monitors are reentrant.
    */
   public static synchronized WDEntier4 tableDeplaceLigne(WDObjet table, int ligneS, WDObjet eTable)
   {
      return tableDeplaceLigne(table, ligneS, eTable, 0);
   }
   
   /**
    * Swapping reuses the move operation instead of a separate table method.
    */
   public static synchronized void tableEchangeLigne(WDObjet champ, int ligne1, int ligne2)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[3], contextType);
      try
      {
         // The second line is wrapped as the destination object, and Integer.MIN_VALUE is passed
         // as the destination line.
         findTypedObject(champ, 1, TableContract.class)._tableDeplaceLigne(ligne1, new WDEntier4(ligne2), Integer.MIN_VALUE);
      }
      catch (ChampException e)
      {
         WDErreurManager.raiseError(e.getMessage());
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Looks up a column of a WDTable by name and returns its index converted with
    * ValueConverter.incrementIfNonNegative.
    */
   public static synchronized WDEntier4 tableIndiceColonne(WDObjet champ, String s, int type)
   {
      
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[21], contextType);
      try
      {
         WDTable table = findTypedObject(champ, 1, WDTable.class);
         AbstractTableColumn col = table.getColumnByName(s);
         if (col!=null)
         {
            // Type 0 selects the display index; any other type selects the creation index.
            if (type==0)
            {
               // A hidden column reports 0 in display mode instead of a position.
               if (col.isVisible()==false)
                  return new WDEntier4(0);
               return new WDEntier4(ValueConverter.incrementIfNonNegative(col.getDisplayIndex()));
            }
            return new WDEntier4(ValueConverter.incrementIfNonNegative(col.getCreationIndex()));
         }
         // Unknown name: the message from lookupStrings[20] is formatted with the column name and
         // the table name.
         WDErreurManager.raiseError(MessageFormatter.format(lookupStrings[20], s,table.getName()));
      }
      finally
      {
         contexte.release();
      }
      // Reached only after the error call for an unknown column has returned.
      return null;
   }
   
   /**
    * Enumerates column names by position, so a caller can loop until an empty result comes back.
    */
   public static synchronized WDChaine tableEnumereColonne(WDObjet champ, int index)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[13], contextType);
      try
      {
         WDTable table = findTypedObject(champ, 1, WDTable.class);
         // The index is passed through ValueConverter.decrementIfPositive, and true is the second
         // argument to getColumnByIndex.
         AbstractTableColumn colonne = table.getColumnByIndex(ValueConverter.decrementIfPositive(index), true);
         if (colonne==null)
         {
            int nbColonne = table.getColumnCount();
            // Asking for exactly one past the last column ends the enumeration: with 3 columns,
            // index 4 returns an empty WDChaine rather than an error.
            if (index == nbColonne + 1)
               return new WDChaine();
            
            // Any other out-of-range index raises two lines: one naming argument 2, and one
            // stating the range from 1 to the column count.
            WDErreurManager.raiseError(new String[] {
                     MessageFormatter.format(lookupStrings[12], String.valueOf(2)),
                     MessageFormatter.format(lookupStrings[11], String.valueOf(1), String.valueOf(nbColonne))});
         }
         return new WDChaine(colonne.getName());
      }
      finally
      {
         contexte.release();
      }
      
   }
   
   /**
    * Returns the table's sorted-column list as a single WDChaine.
    */
   public static synchronized WDChaine tableColonnesTriees(WDObjet champ)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[22], contextType);
      try
      {
         WDTable table = findTypedObject(champ, 1, WDTable.class);
         return new WDChaine(table.getSortedColumnsList());
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * tableTri and tableTrie are interchangeable names; each tableTri overload only forwards.
    */
   public static WDBooleen tableTri(WDObjet colSpec, String[] sens)
   {
      return tableTrie(colSpec, sens);
   }
   
   /**
    * Sorts the table resolved from colSpec using textual column specs, one per array entry.
    */
   public static synchronized WDBooleen tableTrie(WDObjet colSpec, String[] sens)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[24], contextType);
      try{
      WDTable table = findTypedObject(colSpec, 1, WDTable.class);
      if (sens.length == 1)
      {
         String colonne = sens[0];
         // A single entry whose text equals the decimal string produced by
         // ValueConverter.parseLenientInt for it is handled by sorting the table as a whole
         // instead of by named column.
         if (colonne.equals(String.valueOf(ValueConverter.parseLenientInt(colonne))))
         {
            if (sens[0].equals("") == true)
            {
               return new WDBooleen(table.cancelSort());
            }
            return new WDBooleen(table.sort(true));
         }
      }
      // All other cases go through parseColumnIndices, with argument position 2 reported on lookup
      // errors.
      int[] allSens = parseColumnIndices(sens, 2);
      return new WDBooleen(table.sort(allSens));
      
      }
      finally
      {
         contexte.release();
         
      }
     
   }
   
   /**
    * Converts each spec into a signed column number for WDTable.sort: the sign gives the direction
    * and the magnitude is creation index plus 1. For example, specs "-A" and "B" for columns with
    * creation indexes 0 and 2 give [-1, 3].
    */
   static int[] parseColumnIndices(String[] sens, int errorIndex)
   {

      // One result slot per spec, in the same order, so the sort keys keep the caller's priority.
      int[] allSens = new int[sens.length];
      WDChaine s = new WDChaine();
      // isAsc is reassigned only for non-empty specs, so an empty entry keeps the direction of the
      // entry before it.
      boolean isAsc = true;

      for (int i = 0; i < sens.length; i++)
      {
         String col = sens[i];
         // Only the first character is checked; a leading '-' or '+' is stripped before the
         // remaining text is resolved.
         if (col.length() > 0)
         {
            char c = col.charAt(0);
            switch (c)
            {
               case '-':
               {
                  col = col.substring(1, col.length());
                  isAsc = false;
                  break;
               }
               case '+':
               {
                  col = col.substring(1, col.length());
                  isAsc = true;
                  break;
               }
               default:
               {
                  isAsc = true;
                  break;
               }
            }
         }

         s.setValeur(col);

         // The reused WDChaine holds the stripped name; findColumn reports an unknown name with
         // errorIndex as the argument position.
         int colNum = findColumn(s, errorIndex).getCreationIndex();
         // lorsqu'une col est définie par son nom, le tri se fait par le numéro
         // de création !
         colNum++;
         // Negating after the increment keeps the key non-zero, so a descending sort on the
         // first-created column is -1 rather than 0.
         if (isAsc == false)
         {
            colNum *= -1;
         }
         allSens[i] = colNum;
      }
      return allSens;
   }

   /**
    * Accepts a table object, a single name that resolves to a table, or a tab-separated list of
    * column specs.
    */
   public static synchronized WDBooleen tableTrie(WDObjet colSpec)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[24], contextType);
      try
      {
        // A table object sorts ascending as a whole, with no column list.
        if (colSpec.isTable())
        {
          WDTable table = (WDTable)colSpec;
          return new WDBooleen(table.sort(true));
        }

        String col = colSpec.getString();

        // Specs are tab-separated, so "-A\tB" yields two entries.
        String[] s = col.split("\t");
        // String.split drops trailing empty strings, so input consisting only of tabs yields no
        // entries and the sort is refused.
        if (s.length == 0)
        {
           return new WDBooleen(false);
        }
      
        boolean isAsc = true;

        WDTable table = null;

        // A single spec may name a table instead of a column, so it is resolved by indirection
        // before being treated as a column.
        if (s.length == 1)
        {
           col = s[0];
           
           if (col.length() > 0)
           {
             char c = col.charAt(0);
             switch (c)
             {
               // '-' deliberately falls through into the '+' case, so both prefixes are stripped
               // and only '-' sets descending.
               case '-':
                isAsc = false;
               case '+':
               {
                col = col.substring(1, col.length());
               }
              }
           }

           // The text after the prefix is resolved with WDIndirection.get2 using mode 4; only a
           // result that checkType accepts as a WDTable sorts the whole table here.
           WDObjet o = WDIndirection.get2(col, 4);
           if (o != null)
           {
            // If the name resolves to something other than a table, table stays null and the spec
            // is handled as a column below.
            table = o.checkType(WDTable.class);
            if (table!=null)
               return new WDBooleen(table.sort(isAsc));
           }
        }

        // Shared path for column specs: the single-spec case arrives here too, and its prefix is
        // read again from s[0].
        int[] allSens = new int[s.length];

        for (int i = 0; i < s.length; i++)
        {
          col = s[i];
   
          if (col.length() > 0)
          {
            char c = col.charAt(0);

            // Unlike parseColumnIndices, the direction here is taken directly from the first
            // character for each non-empty spec.
            if (c == '-' || c == '+')
            {
             col = col.substring(1, col.length());
            }

            // For an empty spec the direction is left over from the previous entry.
            isAsc = (c != '-');
          }

          WDChaine colName = new WDChaine(col);

          AbstractTableColumn colonne = findColumn(colName, 1);
 
          // The table to sort is taken from the first resolved column, so every later column is
          // assumed to belong to that same table.
          if (table == null)
          {
           
            table = colonne.getTable();
          }

          // Same key rule as parseColumnIndices: creation index plus 1, negated for descending.
          int colNum = colonne.getCreationIndex();
          colNum++;
          if (!isAsc)
          {
            colNum *= -1;
          }
          allSens[i] = colNum;
        }
        return new WDBooleen(table.sort(allSens));
      }
      finally
      {
        contexte.release();
      } 
     }
   
   public static WDBooleen tableTri(WDObjet colSpec)
   {
      return tableTrie(colSpec);
   }
   
   /**
    * isAsc is either a boolean direction for the table named by colSpec, or a text column spec
    * forwarded to the array form.
    */
   public static synchronized WDBooleen tableTrie(WDObjet colSpec, WDObjet isAsc)
   {
      WDContexte contexte = WDContexteManager.openContexte(lookupStrings[24], contextType);
      try
      {
         boolean isASC = true;
         WDTable champ = null;
         
         // For a string colSpec the adjusted text is stored back into colSpec with setValeur
         // before the table lookup, so the caller's object is modified.
         if (colSpec.isChaine())
         {
            String col = colSpec.getString();
            if (col.startsWith(""))
            {
               col = col.substring(1, col.length());
               isASC = false;
            }
            else
            {
               if (col.startsWith(""))
                  col = col.substring(1, col.length());
            }
            colSpec.setValeur(col);
            champ = findTypedObject(colSpec, 1, WDTable.class);
         }
         else
         {
            champ = findTypedObject(colSpec, 1, WDTable.class);
         }
	
         // A boolean false cancels the current sort instead of sorting descending; true sorts the
         // table in the direction held in isASC.
         if (isAsc.isBooleen())
         {
            if (isAsc.getBoolean()==false)
               return new WDBooleen(champ.cancelSort());
            return new WDBooleen(champ.sort(isASC));
         }
         // A non-boolean isAsc is read as one column spec; the nested call opens its own context
         // and takes the class lock again, which is allowed because the monitor is reentrant.
         return tableTrie(champ, new String[] {isAsc.getString()});
      }
      finally
      {
         contexte.release();
      }
   }

   public static WDBooleen tableTri(WDObjet colSpec, WDObjet isAsc)
   {
      return tableTrie(colSpec, isAsc);
   }


   /**
    * Copies the literal into a new array; only a one-character array has its single character
    * XORed with 0x6e.
    */
   private static final char[] toCharBuffer(String value) {
      char[] buffer = value.toCharArray();
      // Strings longer than one character pass through unchanged here and are only transformed by
      // buildString.
      if (buffer.length == 1)
         buffer[0] ^= 0x6e;
      return buffer;
   }
   /**
    * Transforms the array in place and builds the resulting string from it; the array passed in is
    * overwritten.
    */
   private static final String buildString(final char[] enc) {
      final int length = enc.length;
      for(int i=0;length>i;++i)
      {
         final char ch = enc[i];
         final int bft = i%5;
         // The constant XORed into each character cycles through five values selected by the index
         // modulo 5, so index 5 uses the same value as index 0.
         final int bf = (bft==0?0x49:(bft==1?0x2e:(bft==2?0x70:(bft==3?0x4a:0x6e))));
         enc[i] = (char)(ch^bf);
      }   
      // intern returns the canonical pooled instance, so equal entries share one String object.
      return new String(enc).intern();
   }
}
