/*
 * Binds a chart series to the elements of an array source, or to one named field of each element.
 * `initialize` resolves the array from the first source object, directly or through
 * `WDIndirection` by name. It creates a traversal with the array's own traversal type, and takes a
 * field name from the second source object. `getCurrentValue` returns the current element, or that
 * field of it. `getValueType` maps the field's type code, or the array's element type code, to a
 * date or time chart value type.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauSource;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType;

public class TableModel extends ChartModel{
  private String fieldName = null;
  private static final String logTag = unscramble(toScrambledChars(""));

  @Override
  public ChartValueType getValueType(){
    if( traversal == null ){
      return null;
    }

    WDObjet _datas = traversal.getSource();

    int typeVar;

    // With a field name, the type comes from that field of the current traversal variable.
    // Otherwise it is the array's element type, and 0 if the traversal source is not a
    // `TableauSource`.
    if(!StringUtils.isEmpty(fieldName)) {
      typeVar = traversal.getVariableParcours().getElement(fieldName).getTypeVar();
    } else {
      TableauSource table = null;
      if(_datas != null) {
        table = _datas.checkType(TableauSource.class);
      }

      if(table != null) {
        typeVar = table.getElementType();
      } else {
        typeVar = 0;
      }
    }

    // Only four codes are mapped: 24 gives DATE, 25 TIME, 26 DATETIME and 27 DURATION. For
    // example, an element type of 26 yields DATETIME. Any other code, including 0, falls through
    // to null.
    if( typeVar != 0 ){
      if (typeVar == 26)
      {
        return ChartValueType.DATETIME;
      }
      else if (typeVar == 27 )
      {
        return ChartValueType.DURATION;
      }
      else if (typeVar == 24 )
      {
        return ChartValueType.DATE;
      }
      else if (typeVar == 25 )
      {
        return ChartValueType.TIME;
      }
    }

    return null;
  }

  @Override
  protected void initialize() {
    if(sourceObjects == null || sourceObjects.length < 1) {
      return;
    }

    try {
      TableauSource e = this.sourceObjects[0].checkType(TableauSource.class);
      // If the first source is not an array itself, its string is resolved by indirection. The
      // result is kept only if it is a `TableauSource`; otherwise `initialize` ends with no
      // traversal.
      if(e == null) {
        WDObjet e2 = WDIndirection.get(this.sourceObjects[0].getString());
        if(e2 instanceof TableauSource) {
          e = (TableauSource)e2;
        }
      }

      if(e == null) {
        return;
      }

      this.traversal = WDParcoursFactory.pourTout((WDObjet)e,e.getTraversalType(),2);
      if(sourceObjects.length >= 2) {
        // For a two-dimensional array this returns before `fieldName` is set, so the second source
        // is ignored and whole elements are charted.
        if(e.getDimensionCount() == 2) {
          return;
        }

        this.fieldName = this.sourceObjects[1].getString();
      }
    } catch (Exception e) {
      DebugLog.logException(logTag,e);
    }

  }

  @Override
  protected WDObjet getCurrentValue() {
    WDObjet _var = traversal.getVariableParcours();
    // With no field name, or a null traversal variable, the variable itself is returned as the
    // value.
    return StringUtils.isEmpty(fieldName) || _var == null ? _var : _var.getElement(fieldName);
  }

  @Override
  public void release() {
    super.release();
    // Clearing the field name after `super.release()` means a reused instance reads whole elements
    // unless `initialize` sets the field again.
    this.fieldName = null;
  }

  TableModel(WDObjet... _sources) {
    super(_sources);
  }

  @Override
  public int getKind() {
    return 3;
  }

  @Override
  public String getSourceName(){
    return "";
  }

  private static String unscramble(char[] chars) {
    int i = 0;
    int length = chars.length;
    while(length > i) {
      char key;
      switch(i % 5) {
        case 0:
          key = 'K';
          break;
        case 1:
          key = 'P';
          break;
        case 2:
          key = 'u';
          break;
        case 3:
          key = ' ';
          break;
        default:
          key = '`';
      }

      chars[i] = (char)(chars[i] ^ key);
      ++i;
    }

    return new String(chars).intern();
  }

  private static char[] toScrambledChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 96);
    }

    return chars;
  }
}
