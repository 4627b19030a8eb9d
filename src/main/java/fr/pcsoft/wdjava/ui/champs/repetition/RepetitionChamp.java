/*
 * Wraps a field for a single row of a repeated list, so property reads and writes go to that row's
 * attribute values rather than to the shared field. A read tries the row's ZR attribute value,
 * then the attribute's default, then the field's own property. A write stores the value in the row
 * item, notifies the list and redraws the cell; when no ZR attribute exists and useZRAttributes is
 * off, it goes to the field itself.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.ParentRenderer;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampWrapper;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;

public class RepetitionChamp extends ChampWrapper
{

	private static String xorDecode(char[] cArr)
  {
   int length = cArr.length;
   for (int i = 0; length > i; i++)
   {
    char c = cArr[i];
    int i2 = i % 5;
    cArr[i] = (char) (c ^ (i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 111 : 47 : 74 : 98 : 58));
   }
   return new String(cArr).intern();
  }
 
  private static char[]     stringToChars( String str)
  {
   char[] cArr = str.toCharArray();
   if (cArr.length == 1)
    cArr[0] = (char) (cArr[0] ^ 111);
   return cArr;
  }


	private final static String keyPrefix = xorDecode(stringToChars(""));

	/**
	 * Owning list: supplies row items, attribute creation, change notification, redraw, the
	 * project element and the parent renderer.
	 */
	private ListChampBase champListRow = null;

	/**
	 * When true (the default), a write for a property without a ZR attribute creates one on demand
	 * instead of changing the shared field.
	 */
	private boolean useZRAttributes = true;

	public RepetitionChamp(ListChampBase champListRow, ChampBase champBase, int index)
	{
		super(champBase, index);
		this.champListRow = champListRow;
	}
	
	/**
	 * Focus is taken by editing this row's cell in the field's table column; nothing happens when
	 * the field has no column.
	 */
	@Override
	public void prendreFocus() throws WDException
	{
		ColumnApi column = champ.getTableColumn();
		if(column!=null)
			column.editCell(indice);
	}
	
	@Override
	protected WDObjet getPropertyValue(EWDPropriete propriete)
	{
		AttributeBinding attribut = champ.getAttribut(propriete);
		if(attribut!=null && attribut instanceof WDAttributZR)
		{
			// A missing row or a null row value falls through to the attribute default.
			RepetitionItem currentItem = getRowData();
			if (currentItem != null)
			{
				WDObjet value = currentItem.getValeurAttribut(((WDAttributZR)attribut).getIndiceAttribut());
				if (value != null)
					return value;
			}
		}
		
		if(attribut!=null)
		{
			WDObjet valueDefaut = attribut.getValeurDefautAttribut();
			if(valueDefaut!=null)
				return valueDefaut;
		}
		
		return champ.getValeurPropriete(propriete);
	}

	@Override
	protected void applyPropertyValue(EWDPropriete propriete,
			WDObjet valeurPropriete)
	{
		AttributeBinding attr = champ.getAttribut(propriete);
		if(useZRAttributes && (attr == null || !(attr instanceof WDAttributZR)))
		{ // creation d'attributs si non existant
			// The key joins the prefix, the field name and the property ordinal, so each
			// field/property pair maps to one attribute.
			attr = champListRow.creerAttribut(keyPrefix + champ.getName() + propriete.ordinal(), propriete, champ);
		}
		if (attr != null)
		{
			RepetitionItem currentItem = getRowData();
			// When the row is not found, nothing is stored or redrawn.
			if (currentItem != null)
			{
				currentItem.setValeurAttribut(((WDAttributZR)attr).getIndiceAttribut(), valeurPropriete);
				champListRow.notifModifValeurAttribut((WDAttributZR) attr, indice, valeurPropriete);
				champListRow.redessinerCellule(indice, true);	
			}
		}
		else
		{
			champ.affecterPropriete(propriete, valeurPropriete);
			champListRow.onChampPropertyValueChanged(champ, propriete, valeurPropriete);
		}
	}
	
	@Override
	public ElementProjet getElementProjet()
	{
		return champListRow!=null ? champListRow.getElementProjet() : null;
	}

	/**
	 * indice is adjusted with ValueConverter.incrementIfNonNegative before the lookup; the cast
	 * assumes the list holds RepetitionItem entries.
	 */
	protected RepetitionItem getRowData() 
	{
		return (RepetitionItem)champListRow.get(ValueConverter.incrementIfNonNegative(indice));
	}

	@Override
	public ParentRenderer getParentRenderer()
	{
		return champListRow;
	}

	public final void setUseZRAttributes(boolean useZRAttributes) 
	{
		this.useZRAttributes = useZRAttributes;
	}




}
