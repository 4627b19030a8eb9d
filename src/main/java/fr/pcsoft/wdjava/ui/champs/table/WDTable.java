/*
 * A table control built on the repeated-zone machinery: each row is a repetition item, and each
 * column maps a control onto one attribute of that item. Columns are registered by normalized name
 * in a LinkedHashMap, so iteration follows creation order. terminerInitialisation copies them into
 * orderedColumns, which holds display order and drives positions, widths and display-index
 * lookups. createUI wraps the list view in a TableHeader that shows the column titles and search
 * editors. Sorting is stored as signed 1-based column numbers, and width changes are absorbed
 * either by one anchored column or by anchoring rates. The Table* functions at the end convert
 * 1-based WL row numbers and tab-separated strings into calls on the repetition model.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.api.WDAPITable;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.core.binding.Binding;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.MessageDispatcher;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.binding.ItemBinding;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.binding.BindingManager;
import fr.pcsoft.wdjava.ui.binding.datafile.DataFileBindingManager;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampException;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.champs.TableContract;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.champs.repetition.AttributRuptureZR;
import fr.pcsoft.wdjava.ui.champs.repetition.CellEditor;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem;
import fr.pcsoft.wdjava.ui.champs.repetition.RuptureZRPair;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repetition.WDRuptureZR;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.image.ImageOptions;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

@WDAPIClass(api = WDAPITable.class)
public abstract class WDTable extends WDZoneRepetee implements TableCellSource, TableContract, AbstractTable {
   private static final int SORT_DESCENDING = 2;
   private static final int SORT_ASCENDING = 1;
   private static final int SORT_NONE = 0;
   /**
    * Bit values of stateFlags: 1 is set after a sort started from a column header and cleared by
    * trierZR; 2 is set when the header line count is given as -1, and it stops tableView.rebuild
    * from running.
    */
   private static final int SIZING_BIT = 2;
   private static final int USER_SORT_BIT = 1;
   /**
    * Message keys for MessageFormatter, picked by index: 0 for filtering in direct access, 1 for
    * the type name, 2 for an out-of-range index, 3 for a multi-column sort in direct access.
    */
   private static final String[] MESSAGES = {decode(prepare("")),
         decode(prepare("")),
         decode(prepare("")),
         decode(prepare(""))};
   /**
    * Created in createUI around the list view and set to null by release, so any method that reads
    * it needs createUI to have run first.
    */
   TableHeader tableView;
   private int cellBottomMargin;
   private int cellLeftMargin;
   private int cellTopMargin;
   int headerMarginLeft;
   /**
    * Only visible multiline columns; created on first need and read by measureRowHeightForItem to
    * size rows.
    */
   private LinkedList<AbstractTableColumn> multilineColumns;
   /**
    * Display order of every column, hidden ones included. It is null until terminerInitialisation
    * fills it, so getColumnByIndex, updateColumnPositions and the display-order helpers depend on
    * that step.
    */
   private ArrayList<AbstractTableColumn> orderedColumns;
   int headerMarginRight;
   int headerMarginBottom;
   int headerMarginTop;
   private int cellRightMargin;
   /**
    * Sum of the widths of the visible columns, recomputed by updateColumnPositions; it also serves
    * as the row's cell width.
    */
   private int columnsWidth = 0;
   Style headerStyle = null;
   /**
    * Height of the header in pixels.
    */
   int headerHeight = 64;
   /**
    * The column whose edge is being dragged; getResizeLimit measures from its left edge.
    */
   AbstractTableColumn resizingColumn = null;
   AbstractTableColumn anchoredColumn = null;
   /**
    * Height added by setTailleChamp to keep the header visible, subtracted again on the next
    * resize that sets flag bit 1.
    */
   private int heightOffset = 0;
   /**
    * 0-based creation index set by setNumColonneAncree, or -1 for none; onColumnInitialized
    * matches it to find anchoredColumn.
    */
   private int anchoredColumnIndex = -1;
   /**
    * Anchoring rates of the visible columns added together; when it is positive, rate-based sizing
    * replaces the single anchored column.
    */
   private int anchorRateSum = 0;
   boolean headerVisible = true;
   private int maxLines = 0;
   private int magnifierMode = 1;
   /**
    * 1-based column creation numbers, negative for descending, in sort priority order; null means
    * not sorted.
    */
   private int[] sortedColumnIndices = null;
   BorderSnapshot border = null;
   private int stateFlags = 0;
   private FontImpl columnFont = null;
   private int cellLeftIndent = 0;
   /**
    * Keys are names passed through StringUtils.normalize, so getColumnByName finds a column by any
    * form that normalizes the same way. Insertion order is creation order.
    */
   HashMap<String, AbstractTableColumn> columnsByName = new LinkedHashMap<>();

   /**
    * During a layout change only the header font is replaced and the control repainted; otherwise
    * the whole header style is rebuilt.
    */
   protected final void setStyleEnteteColonne(int height, int headerLines, BorderSnapshot headerBorder, Font font, int color,
         boolean visible, String imagePath) {
      if (this.isChangementAgencementEnCours()) {
         this.headerStyle.setAttribute(4, font);
         this.repeindreChamp();
      } else {
         // A line count of -1 sets the sizing bit, so header rebuilds are skipped, and the header
         // is styled with one line.
         if (headerLines == -1) {
            this.stateFlags |= 2;
            headerLines = 1;
         }

         // With display unit 1 the height is doubled before conversion: a height of 20 becomes 40
         // units and is then converted with unit 2.
         this.headerHeight = UnitConverter.toPixels(this.getDisplayUnitWL() == 1 ? height * 2 : height, 2);
         this.headerStyle = new Style();
         this.headerStyle.setAttribute(1, headerBorder);
         this.headerStyle.setAttribute(2, ColorUtils2.createColor(color));
         this.headerStyle.setAttribute(4, font);
         this.headerStyle.setAttribute(6, headerLines);
         ImageOptions options = ImageLoader.createOptions();
         options.inScaled = true;
         Drawable drawable = ImageLoader.loadDrawable(imagePath, options);
         // Only a bitmap drawable becomes the header icon painter; any other drawable type, or a
         // missing image, leaves the painter as it was.
         if (drawable != null && drawable instanceof BitmapDrawable) {
            TableHeader.setIconPainter(this.tableView, new BitmapIconPainter((BitmapDrawable) drawable));
         }

         this.headerVisible = visible;
      }
   }

   /**
    * Takes signed 1-based column creation numbers (for example {2, -1}: column 2 ascending, then
    * column 1 descending). It returns false for null or empty input, and returns true only when a
    * sort was applied.
    */
   public final boolean sort(int[] columnNumbers) {
      boolean sorted = false;
      if (columnNumbers == null) {
         return false;
      }

      if (columnNumbers.length == 0) {
         return false;
      }

      // Closes the cell editor first, so no editor stays open on a row while the rows are
      // reordered.
      if (this.isEditing()) {
         this.editor.stopEdit();
      }

      int length = columnNumbers.length;
      // A table in direct access is sorted by browsing the file on the bound item instead of
      // reordering rows in memory.
      if (this.binding != null && this.binding.getAccessMode() == AccessMode.DIRECT_ACCESS) {
         // in direct access, only one column can be sorted, through the browsed item
         if (length > 1) {
            WDErreurManager.throwError(MessageFormatter.format(MESSAGES[3], this.getName()));
         } else {
            int columnNumber = columnNumbers[0];
            // The sign gives only the direction, so the column comes from the absolute value: -3
            // gives creation index 2.
            AbstractTableColumn column = this.getColumnByIndex(ValueConverter.toJavaIndex(Math.abs(columnNumber)), true);
            if (column != null) {
               Binding liaison = column.getLiaisonDataBinding();
               if (liaison instanceof ItemBinding && liaison.isActive()) {
                  String itemName = ((ItemBinding) liaison).getItemName();
                  if (itemName != null) {
                     this.setRubriqueParcourue(columnNumber < 0 ? "" + itemName : itemName);
                     this.sortedColumnIndices = columnNumbers;
                     // The header cells are refreshed only while the user-sort bit is clear.
                     if ((this.stateFlags & 1) == 0) {
                        this.tableView.refreshCells();
                     }

                     return true;
                  }
               }
            }
         }

         return false;
      }

      // Converts each column number into an attribute criterion for trierZR: the attribute's
      // 1-based number, plus 4096 when the column holds numbers, negated for descending. A
      // descending numeric column on attribute index 0 gives -(1 + 4096) = -4097.
      int[] criteria = new int[length];
      int i = 0;
      while (i < length) {
         int columnNumber = columnNumbers[i];
         boolean ascending = columnNumber >= 0;
         AbstractTableColumn column = this.getColumnByIndex(ValueConverter.toJavaIndex(Math.abs(columnNumber)), true);
         // The loop stops at the first column that is missing or has no value attribute, so only
         // the valid leading part of the request is used.
         if (column == null) {
            break;
         }

         AttributeBinding attribute = column.getAttibuteForValue();
         if (attribute == null) {
            break;
         }

         int criterion = ValueConverter.toWLIndex(attribute.getIndiceAttribut());
         if (column.isWithNumericValues()) {
            criterion += 4096;
         }

         if (!ascending) {
            criterion *= -1;
         }

         criteria[i] = criterion;
         i++;
      }

      // Both arrays are cut to that valid prefix, so sortedColumnIndices keeps only the columns
      // that were actually sorted. If nothing is valid, the stored sort stays unchanged and false
      // is returned.
      length = i;
      if (length < criteria.length && length > 0) {
         int[] truncated = new int[length];
         System.arraycopy(criteria, 0, truncated, 0, length);
         criteria = truncated;
      }

      if (length < columnNumbers.length && length > 0) {
         int[] truncated = new int[length];
         System.arraycopy(columnNumbers, 0, truncated, 0, length);
         columnNumbers = truncated;
      }

      if (length > 0) {
         this.sortedColumnIndices = columnNumbers;
         sorted = this.trierZR(criteria, true, true);
      }

      if (sorted && (this.stateFlags & 1) == 0) {
         this.tableView.refreshCells();
      }

      return sorted;
   }

   /**
    * Sorts on every visible column in creation order, passing their 1-based creation numbers to
    * sort(int[]). With columns A (visible), B (hidden) and C (visible), descending gives {-1, -3}.
    */
   public final boolean sort(boolean ascending) {
      int[] criteria;
      // In direct access the array holds one slot, and the loop stops after the first column
      // whatever its visibility; a hidden first column therefore gives an empty array, and nothing
      // is sorted.
      if (this.binding != null && this.binding.getAccessMode() == AccessMode.DIRECT_ACCESS) {
         criteria = new int[1];
      } else {
         criteria = new int[this.columnsByName.size()];
      }

      int count = 0;
      int position = 0;
      for (AbstractTableColumn column : this.columnsByName.values()) {
         if (column.isVisible()) {
            int criterion = ValueConverter.toWLIndex(column.getCreationIndex());
            if (!ascending) {
               criterion *= -1;
            }

            criteria[count] = criterion;
            count++;
         }

         position++;
         if (position == criteria.length) {
            break;
         }
      }

      int[] visibleCriteria;
      if (count < criteria.length) {
         visibleCriteria = new int[count];
         System.arraycopy(criteria, 0, visibleCriteria, 0, count);
      } else {
         visibleCriteria = criteria;
      }

      return this.sort(visibleCriteria);
   }

   @Override
   public ObjetFils getFilsDirect(String name) {
      // A column with the requested name takes precedence over any other child of that name.
      AbstractTableColumn column = this.getColumnByName(name);
      if (column != null) {
         return column;
      }

      return super.getFilsDirect(name);
   }

   @Override
   public int getHorizontalScrollPosition() {
      return this.tableView.getScrollOffset();
   }

   /**
    * Sorts on one column, given as its signed 1-based creation number. For a user sort on a table
    * with breaks, the current sort is kept only if its leading entries match the break attributes
    * in order. It is then cut to the break count, and the clicked column is updated in place or
    * appended. Example: breaks on column 1, current sort {1, 3}, descending click on column 2: {1}
    * becomes {1, -2}.
    */
   final boolean applySortOnColumn(AbstractTableColumn column, boolean ascending, boolean programmatic) {
      int criterion = ValueConverter.toWLIndex(column.getCreationIndex());
      if (!ascending) {
         criterion *= -1;
      }

      int[] columnNumbers;
      if (!programmatic && this.isAvecRupture() && this.sortedColumnIndices != null) {
         // the current sort is kept only if it starts with the break criteria
         boolean matchesRuptures = false;
         if (this.ruptures.size() <= this.sortedColumnIndices.length) {
            matchesRuptures = true;
            int i = 0;
            for (RuptureZRPair link : this.ruptures) {
               if (link instanceof AttributRuptureZR) {
                  int attributeIndex = ((AttributRuptureZR) link).getIndiceAttribut();
                  if (i >= this.sortedColumnIndices.length
                        || ValueConverter.toJavaIndex(Math.abs(this.sortedColumnIndices[i])) != attributeIndex) {
                     matchesRuptures = false;
                     break;
                  }
               }

               i++;
            }
         }

         if (matchesRuptures) {
            // When no cut is needed, columnNumbers is the stored array itself, so a direction
            // change writes into sortedColumnIndices before sort stores it again.
            columnNumbers = this.sortedColumnIndices;
            if (this.ruptures.size() < columnNumbers.length) {
               columnNumbers = new int[this.ruptures.size()];
               System.arraycopy(this.sortedColumnIndices, 0, columnNumbers, 0, columnNumbers.length);
            }

            boolean found = false;
            for (int i = 0; i < columnNumbers.length; i++) {
               if (columnNumbers[i] == Math.abs(criterion)) {
                  columnNumbers[i] = criterion;
                  found = true;
                  break;
               }
            }

            if (!found) {
               int[] extended = new int[columnNumbers.length + 1];
               System.arraycopy(columnNumbers, 0, extended, 0, columnNumbers.length);
               extended[extended.length - 1] = criterion;
               columnNumbers = extended;
            }
         } else {
            columnNumbers = null;
         }
      } else {
         columnNumbers = null;
      }

      boolean sorted = this.sort(columnNumbers == null ? new int[]{criterion} : columnNumbers);
      // Setting the user-sort bit after a header sort makes isSortedProgrammatically report false
      // until the next trierZR.
      if (sorted && !programmatic) {
         this.stateFlags = 1 | this.stateFlags;
      }

      return sorted;
   }

   /**
    * Called for each column during initialization. It records the anchored column by creation
    * index and counts only visible columns toward the anchoring rates and multiline list;
    * terminerInitialisation may still discard the anchored column.
    */
   public final void onColumnInitialized(AbstractTableColumn column) {
      if (this.anchoredColumnIndex == column.getCreationIndex()) {
         this.anchoredColumn = column;
      }

      if (column.isVisible()) {
         this.anchorRateSum += column.getAnchroRateWidth();
         if (column.isMultiline()) {
            if (this.multilineColumns == null) {
               this.multilineColumns = new LinkedList<>();
            }

            this.multilineColumns.add(column);
         }
      }
   }

   @Override
   public void parcourirObjetAPCode(ChampVisitor visitor, boolean deep) {
      super.parcourirObjetAPCode(visitor, deep);
      for (AbstractTableColumn column : this.columnsByName.values()) {
         visitor.visit(column);
      }
   }

   /**
    * Appends the copy at the end of the display order and recomputes positions. The rows are then
    * emptied (unbound table) or reloaded from the binding, because existing items have no values
    * for the new column.
    */
   public final void onColumnCloned(AbstractTableColumn column) {
      this.orderedColumns.add(column);
      if ((this.stateFlags & 2) == 0) {
         this.tableView.rebuild();
      }

      this.updateColumnPositions();
      if (this.binding == null) {
         this.supprimerTout();
      } else {
         this.listeAffiche("");
      }

      // Setting the same adapter again makes the list drop its row views and build new ones that
      // include the new column.
      this.listView.setAdapter(this.listView.getAdapter());
   }

   public WDTable() {
      // The rendering mode is set before createBindingManager, and createBindingManager runs
      // inside this constructor. A subclass override therefore runs before the subclass's own
      // field initializers.
      this.renderingMode = RenderingMode.VIEWS_RECYCLING;
      this.createBindingManager();
   }

   /** Creates the table's binding (the tables bound to a data file: WDTableFichierEnMemoire...). */
   protected void createBindingManager() {
   }

   /** A table bound to a file: its columns' links find their items before the rows are read. */
   @Override
   protected void postInit() {
      if (this.binding != null) {
         this.initLiaisonsBinding();
      }
      super.postInit();
   }

   /**
    * After the rows are cleared, an active filter is removed by hiding its editor. The method then
    * pumps messages until the filter task stops, so it returns with the model idle.
    */
   @Override
   public void supprimerTout() {
      super.supprimerTout();
      if (this.itemModel.isFilterActive()) {
         this.deactivateSearchOrFilter(null);
         while (this.itemModel.isFilterRunning()) {
            MessageDispatcher.processMessages();
         }
      }
   }

   /**
    * Once the window exists, a visible anchored column placed after the resized column absorbs
    * that column's change. Double-buffered row images drawn with the old widths are then discarded
    * for every row.
    */
   public final void onColunnSizeChanged(AbstractTableColumn column, int oldWidth, int newWidth) {
      if (this.isFenetreCree()) {
         AbstractTableColumn anchored = this.anchoredColumn;
         if (anchored != null && anchored.isVisible()) {
            // compareColumnDisplayOrder returns 1 when the resized column comes before the
            // anchored one.
            if (anchored != column && this.compareColumnDisplayOrder(anchored, column) == 1) {
               int width = this.computeColumnWidth(oldWidth, newWidth);
               if (this.anchoredColumn.getWidth() != width) {
                  this.anchoredColumn.setWidth(width, true);
                  if (this.renderingMode.isDoubleBufferedRendering() && this.renderer instanceof TableRowRenderer) {
                     ((TableRowRenderer) this.renderer).getCache().invalidate(0, Integer.MAX_VALUE);
                  }
               }
            }
         }

         this.updateSizes();
      }
   }

   /**
    * Clears the stored sort and calls trierZR with null criteria, which also clears the user-sort
    * bit; it returns false when no sort was stored.
    */
   public boolean cancelSort() {
      if (this.sortedColumnIndices != null) {
         this.sortedColumnIndices = null;
         return this.trierZR(null, true, false);
      }

      return false;
   }

   /**
    * Margins and indent are converted to pixels with unit 2, but the row height adds the top and
    * bottom margins as given: 40 + 2 + 2 gives 44 before setHauteurLigne.
    */
   protected final void setTailleCellule(int rowHeight, int leftMargin, int topMargin, int rightMargin, int bottomMargin,
         int leftIndent) {
      this.cellLeftMargin = UnitConverter.toPixels(leftMargin, 2);
      this.cellTopMargin = UnitConverter.toPixels(topMargin, 2);
      this.cellRightMargin = UnitConverter.toPixels(rightMargin, 2);
      this.cellBottomMargin = UnitConverter.toPixels(bottomMargin, 2);
      this.cellLeftIndent = UnitConverter.toPixels(leftIndent, 2);
      this.setHauteurLigne(rowHeight + topMargin + bottomMargin);
   }

   /**
    * headerHeight is converted from the display unit, but each column title view gets the raw
    * height, floored at 0. Nothing is laid out while the header view does not exist.
    */
   public void setHauteurTitre(int height) {
      this.headerHeight = UnitConverter.toPixels(height, this.getDisplayUnit());
      View headerView = TableHeader.getHeaderView(this.tableView);
      if (headerView != null) {
         for (AbstractTableColumn column : this.columnsByName.values()) {
            View columnView = TableHeader.getColumnView(this.tableView, column);
            if (columnView != null) {
               columnView.getLayoutParams().height = Math.max(0, height);
            }
         }

         headerView.requestLayout();
      }
   }

   /**
    * Builds tab-separated column names in sort priority order, with '-' before descending ones:
    * {2, -1} gives "B\t-A". Numbers whose column no longer exists are skipped, and an unsorted
    * table gives "".
    */
   public String getSortedColumnsList() {
      int[] indices = this.sortedColumnIndices;
      if (indices != null && indices.length != 0) {
         StringBuilder builder = new StringBuilder();
         for (int i = 0; i < this.sortedColumnIndices.length; i++) {
            int columnNumber = this.sortedColumnIndices[i];
            AbstractTableColumn column = this.getColumnByIndex(ValueConverter.toJavaIndex(Math.abs(columnNumber)), true);
            if (column != null) {
               if (builder.length() > 0) {
                  builder.append("\t");
               }

               if (columnNumber < 0) {
                  builder.append('-');
               }

               builder.append(column.getName());
            }
         }

         return builder.toString();
      }

      return "";
   }

   /**
    * Property 10 of the item is a fixed row height that overrides measuring. Otherwise the row
    * starts from its view's layout height (or cellHeight without a view) and grows to the tallest
    * visible multiline cell.
    */
   public final int measureRowHeightForItem(RepetitionItem item, View view) {
      Integer fixedHeight = (Integer) item.getProperty(10);
      if (fixedHeight != null) {
         return fixedHeight;
      }

      int height;
      if (view != null) {
         height = view.getLayoutParams().height;
      } else {
         height = this.cellHeight;
      }

      LinkedList<AbstractTableColumn> columns = this.multilineColumns;
      if (columns != null && !columns.isEmpty()) {
         for (AbstractTableColumn column : this.multilineColumns) {
            WDAttributZR attribute = column.getAttibuteForValue();
            View cellView;
            // With recycled views the row's own cell is measured. Otherwise the row's value is
            // loaded into the column's shared control, and that control is measured.
            if (view != null && this.renderingMode == RenderingMode.VIEWS_RECYCLING) {
               cellView = ((TableRowView) view).findCellForColumn(column).getCompPrincipal();
            } else {
               ChampBase champ = column.getChamp();
               cellView = column.getView();
               attribute.affecterValeurChampAssocie(champ, item.getAttributeValue(attribute.getIndiceAttribut()));
            }

            // exact width (MeasureSpec.EXACTLY), unconstrained height
            cellView.measure(column.getWidth() + 1073741824, 0);
            int measuredHeight = cellView.getMeasuredHeight();
            if (measuredHeight > height) {
               height = measuredHeight;
            }
         }
      }

      // The result is capped by maxCellHeight when it is positive: cellHeight 48, a measured cell
      // of 90 and a cap of 80 give 80.
      return this.maxCellHeight > 0 && height > this.maxCellHeight ? this.maxCellHeight : height;
   }

   protected void setCouleursLigne(int lineColor, int lineBackgroundColor, int alternateLineColor,
         int alternateLineBackgroundColor) {
      this.evenCellTextColor = ColorUtils2.convertColor(lineColor);
      this.oddCellTextColor = ColorUtils2.convertColor(alternateLineColor);
      this.evenCellBackgroundColor = ColorUtils2.convertColor(lineBackgroundColor);
      this.oddCellBackgroundColor = ColorUtils2.convertColor(alternateLineBackgroundColor);
   }

   @Override
   public void release() {
      super.release();
      HashMap<String, AbstractTableColumn> columns = this.columnsByName;
      if (columns != null) {
         for (AbstractTableColumn column : columns.values()) {
            column.release();
         }

         this.columnsByName.clear();
         this.columnsByName = null;
      }

      ArrayList<AbstractTableColumn> displayedColumns = this.orderedColumns;
      if (displayedColumns != null) {
         displayedColumns.clear();
         this.orderedColumns = null;
      }

      TableHeader header = this.tableView;
      if (header != null) {
         header.release();
         this.tableView = null;
      }

      Style style = this.headerStyle;
      if (style != null) {
         style.release();
         this.headerStyle = null;
      }

      BorderSnapshot tableBorder = this.border;
      if (tableBorder != null) {
         tableBorder.release();
         this.border = null;
      }

      this.resizingColumn = null;
      this.anchoredColumn = null;
      this.sortedColumnIndices = null;
      this.columnFont = null;
   }

   @Override
   protected boolean isInvalidateCacheOnPressed() {
      // Cached row images are rebuilt on press only in selection mode 99;
      // isInvalidateCacheOnSelectionChanged covers the other modes.
      return this.selectionModel.getSelectionMode() == 99;
   }

   @Override
   protected void appliquerCadreInterne(BorderSnapshot border) {
      this.border = border;
      BorderSnapshot tableBorder = this.border;
      if (tableBorder != null) {
         int thickness = tableBorder.getThickness();
         if (thickness > 0) {
            this.tableView.setPadding(thickness, thickness, thickness, thickness);
         }
      }
   }

   /**
    * With no column given, the first editable column in creation order is edited; nothing happens
    * when no column is editable or the table is not editable.
    */
   public final boolean editCell(int rowIndex, ColumnApi columnApi) {
      if (this.isEditable()) {
         if (columnApi == null) {
            for (ColumnApi candidate : this.columnsByName.values()) {
               if (candidate.isEditable()) {
                  columnApi = candidate;
                  break;
               }
            }

            if (columnApi == null) {
               return false;
            }
         }

         // Only bit 0x40 of stateFlags is kept while the column edits, so the user-sort and sizing
         // bits read as clear during the call. The finally block restores every bit, even if
         // editing throws.
         int previousFlags = this.stateFlags;
         int editFlags = previousFlags & 0x40;
         try {
            this.stateFlags = editFlags;
            if (columnApi.editCell(rowIndex)) {
               this.tableView.scrollToColumn((AbstractTableColumn) columnApi);
            }
         } finally {
            this.stateFlags = previousFlags;
         }
      }

      return false;
   }

   /**
    * Describes the search or filter editor as "name;mode;value" when it is shown in a mode other
    * than 1 and holds text; otherwise it returns "". It holds at most one entry, since there is
    * one editor.
    */
   public String getFilteredColumnsList() {
      StringBuilder builder = new StringBuilder();
      TableEditorView editorView = this.tableView.getEditor();
      AbstractTableColumn column;
      if (editorView != null) {
         column = editorView.getColumn();
      } else {
         column = null;
      }

      if (column != null && editorView.isShown() && editorView.getMode() != 1) {
         String value = editorView.getTextValue(false);
         if (!value.equals("")) {
            builder.append(column.getName());
            builder.append(';');
            builder.append(editorView.getMode());
            builder.append(';');
            builder.append(value);
         }
      }

      return builder.toString();
   }

   @Override
   public void initLiaisonsBinding() {
      // Each column links its own binding to the table's manager, after the base class has set up
      // its links.
      super.initLiaisonsBinding();
      BindingManager bindingManager = this.binding;
      if (bindingManager != null) {
         for (AbstractTableColumn column : this.columnsByName.values()) {
            column.initLiaison(bindingManager);
         }
      }
   }

   @Override
   protected boolean onSizeChanged(int width, int height) {
      // Only a change of width matters here; a height-only change returns false with no column
      // resized.
      int delta = width - this.lastSize.x;
      if (delta == 0) {
         return false;
      }

      // The break bands are widened or narrowed by the same amount before the columns are resized.
      this.anchorBreakBands(delta);
      AbstractTableColumn anchored = this.anchoredColumn;
      if (anchored != null) {
         int previousWidth = anchored.getWidth();
         // The anchored column takes the whole change. The return value tells whether setWidth
         // actually changed the width, since the width may be clamped.
         this.anchoredColumn.setWidth(this.anchoredColumn.getWidth() + delta, true);
         return previousWidth != this.anchoredColumn.getWidth();
      }

      // Each visible column gets rate * delta / anchorRateSum, truncated. The fractions add up and
      // are rounded onto the last visible column. With delta 10 and three rates of 1, the columns
      // get 3, 3 and 3 and the remainder 1.0 goes to the last, for a total of 10.
      if (this.anchorRateSum > 0) {
         // spread the width change over the visible columns by anchoring rate
         AbstractTableColumn lastVisible = null;
         double remainder = 0.0;
         for (AbstractTableColumn column : this.orderedColumns) {
            if (column.isVisible()) {
               double share = (double) column.getAnchroRateWidth() * delta / this.anchorRateSum;
               int added = (int) share;
               remainder += share - added;
               column.setWidth(column.getWidth() + added, true);
               lastVisible = column;
            }
         }

         if (lastVisible != null && remainder != 0.0) {
            lastVisible.setWidth(lastVisible.getWidth() + (int) Math.round(remainder), true);
         }

         return true;
      }

      return false;
   }

   @Override
   public void terminerInitialisation() {
      // Display order starts as creation order. Anchoring rates take precedence, so with any rate
      // the single anchored column is dropped.
      this.orderedColumns = new ArrayList<>(this.columnsByName.values());
      if (this.anchorRateSum > 0) {
         this.anchoredColumn = null;
         this.anchoredColumnIndex = -1;
      }

      AbstractTableColumn anchored = this.anchoredColumn;
      if (anchored != null && anchored.isVisible()) {
         int totalWidth = 0;
         for (AbstractTableColumn column : this.orderedColumns) {
            if (column.isVisible()) {
               totalWidth += column.getWidth();
            }
         }

         // The anchored column fills the gap between the control's width and the visible columns'
         // total, unless that would take it under its minimum. Width 400 with columns 100 + 150 +
         // 120 and the 150 column anchored gives 180.
         int delta = this._getLargeur() - totalWidth;
         if (delta != 0) {
            int newWidth = this.anchoredColumn.getWidth() + delta;
            if (newWidth >= this.anchoredColumn.getMinWidth()) {
               this.anchoredColumn.setWidth(newWidth, true);
            }
         }
      }

      super.terminerInitialisation();
      if ((this.stateFlags & 2) == 0) {
         this.tableView.rebuild();
      }
   }

   @Override
   protected void updateSizes() {
      // Column positions are recomputed first, because the base class reads columnsWidth through
      // getCellWidth and getLargeurColonneZR.
      this.updateColumnPositions();
      super.updateSizes();
   }

   protected final void setMargeInterneEnteteColonne(int left, int top, int right, int bottom) {
      this.headerMarginLeft = UnitConverter.toPixels(left, this.getDisplayUnit());
      this.headerMarginRight = UnitConverter.toPixels(right, this.getDisplayUnit());
      this.headerMarginTop = UnitConverter.toPixels(top, this.getDisplayUnit());
      this.headerMarginBottom = UnitConverter.toPixels(bottom, this.getDisplayUnit());
   }

   /**
    * A table in direct access cannot be filtered and raises an error. Otherwise the filter runs on
    * the column's value attribute, comparing as numbers for numeric columns.
    */
   public final void filter(AbstractTableColumn column, int mode, String expression, boolean wait) {
      DataFileBindingManager bindingManager = this.getBindingManager(DataFileBindingManager.class);
      if (bindingManager != null && bindingManager.getAccessMode() == AccessMode.DIRECT_ACCESS) {
         WDErreurManager.throwError(MessageFormatter.format(MESSAGES[0], this.getName()));
      }

      WDAttributZR attribute = column.getAttibuteForValue();
      this.itemModel.applyFilter(expression, attribute, mode, column.isWithNumericValues());
      // With wait set, messages are pumped until the filter task finishes, so the caller sees the
      // filtered rows on return.
      if (wait) {
         while (this.itemModel.isFilterRunning()) {
            MessageDispatcher.processMessages();
         }
      }
   }

   /**
    * Assigns each visible column its x from the running sum of the widths before it, in display
    * order; hidden columns keep their old x.
    */
   final void updateColumnPositions() {
      int previousWidth = this.columnsWidth;
      this.columnsWidth = 0;
      Paint separatorPaint = this.getPaintVerticalSeparator();
      if (separatorPaint != null) {
         separatorPaint.getStrokeWidth();
      }

      int x = 0;
      for (AbstractTableColumn column : this.orderedColumns) {
         if (!column.isVisible()) {
            continue;
         }

         int width = column.getWidth();
         if ((ParamsLayoutAbsolu) column.getView().getLayoutParams() == null) {
            new ParamsLayoutAbsolu(0, 0, 0, 0);
         }

         column.setColumnX(x);
         x += width;
         this.columnsWidth += width;
      }

      // When the total width changes, the header is resynced and a non-zero scroll offset moves by
      // the same amount: offset 200 with a total going from 900 to 850 becomes 150.
      if (previousWidth != this.columnsWidth && this.isFenetreCree()) {
         this.tableView.syncWidths();
         int scrollOffset = this.tableView.getScrollOffset();
         if (scrollOffset != 0) {
            this.tableView.setScrollOffset(scrollOffset - (previousWidth - this.columnsWidth));
         }
      }
   }

   /**
    * The index is 0-based and checked against the full column count. byCreationIndex searches by
    * creation index; otherwise the index is the position in display order. Anything out of range
    * gives null.
    */
   public final AbstractTableColumn getColumnByIndex(int index, boolean byCreationIndex) {
      if (index >= 0 && index < this.getColumnCount()) {
         if (byCreationIndex) {
            for (AbstractTableColumn column : this.orderedColumns) {
               if (column.getCreationIndex() == index) {
                  return column;
               }
            }
         } else if (index < this.orderedColumns.size()) {
            return this.orderedColumns.get(index);
         }
      }

      return null;
   }

   /**
    * Keeps anchorRateSum and multilineColumns matching the visible columns once the window exists;
    * before that, onColumnInitialized does this counting.
    */
   public final void onColumnVisibilityChanged(AbstractTableColumn column) {
      if (this.isFenetreCree()) {
         if (column.isVisible()) {
            this.anchorRateSum += column.getAnchroRateWidth();
            if (column.isMultiline()) {
               if (this.multilineColumns == null) {
                  this.multilineColumns = new LinkedList<>();
               }

               this.multilineColumns.add(column);
            }
         } else {
            this.anchorRateSum -= column.getAnchroRateWidth();
            if (column.isMultiline()) {
               LinkedList<AbstractTableColumn> columns = this.multilineColumns;
               if (columns != null) {
                  columns.remove(column);
               }
            }
         }

         this.updateSizes();
      }
   }

   @Override
   public WDEntier4 _tableOccurrence(int kind) {
      // Kind 2 counts columns; any other kind counts rows.
      if (kind == 2) {
         return new WDEntier4(this.getColumnCount());
      }

      return new WDEntier4(this.getItemCount());
   }

   /** Sorted by the program (TableTrie...), not by the user clicking a header. */
   public final boolean isSortedProgrammatically() {
      return this.isSorted() && (this.stateFlags & 1) == 0;
   }

   public final void ajouterColonne(String name, AbstractTableColumn column) {
      // The name is stored normalized, as getColumnByName looks it up; a second column with the
      // same normalized name replaces the first in the map. The column's control also becomes a
      // child of the table.
      this.columnsByName.put(StringUtils.normalize(name, 20, 0), column);
      column.setPere(this);
      column.onColumnAdded(this);
      ChampBase champ = column.getChamp();
      this.ajouterChamp(champ.getName(), champ);
   }

   @Override
   protected WDObjet executerTraitement(int traitement) {
      // Action 243 runs clicValidationSaisie and 244 runs clicAnnulationSaisie, hooks left empty
      // for subclasses; any other action goes to the base class.
      if (traitement != 243) {
         if (traitement != 244) {
            return super.executerTraitement(traitement);
         }

         this.clicAnnulationSaisie();
         return null;
      }

      this.clicValidationSaisie();
      return null;
   }

   public final AbstractTableColumn getColumnAtPoint(int x, int y, boolean recursive) {
      // getChampAtPoint already adds the horizontal scroll, so x and y are in view coordinates.
      ChampBase champAtPoint = this.getChampAtPoint(x, y, recursive);
      return (AbstractTableColumn) (champAtPoint != null ? champAtPoint.getTableColumn() : null);
   }

   @Override
   public boolean setTailleChamp(int width, int height, int flags) {
      // The height is floored at the header's measured height, so the header always fits. With
      // flag bit 1 the amount added is kept and removed on the next such resize. With a minimum of
      // 60, a request of 40 gives 60 and an offset of 20; a later request of 100 becomes 80.
      if (height != this._getHauteur()) {
         int keepOffset = flags & 1;
         if (keepOffset > 0) {
            int offset = this.heightOffset;
            if (offset != 0) {
               height -= offset;
            }
         }

         int minHeight = 0;
         this.heightOffset = 0;
         if (TableHeader.getHeaderView(this.tableView) != null) {
            minHeight = EditTextUtils.measureHeight(TableHeader.getHeaderView(this.tableView));
         }

         if (height < minHeight) {
            if (keepOffset > 0) {
               this.heightOffset = minHeight - height;
            }

            height = minHeight;
         }
      }

      return super.setTailleChamp(width, height, flags);
   }

   @Override
   protected RuptureZRPair creerLiaisonRupture(WDRuptureZR header, WDRuptureZR footer, String name) {
      // A break named after a column is tied to the first attribute of that column's control, not
      // to the column name.
      AbstractTableColumn column = this.getColumnByName(name);
      if (column != null) {
         AttributeBinding firstAttribute = column.getChamp().getPremierAttribut();
         if (firstAttribute != null) {
            return super.creerLiaisonRupture(header, footer, firstAttribute.getName());
         }
      }

      return super.creerLiaisonRupture(header, footer, name);
   }

   @Override
   protected WDAbstractZRRenderer createRenderer() {
      WDAbstractZRRenderer tableRenderer;
      // Double-buffered modes draw rows through TableRowRenderer, with a cache only for
      // DOUBLE_BUFFERING_WITH_CACHE; the break views are built before the renderer is returned.
      if (this.renderingMode.isDoubleBufferedRendering()) {
         tableRenderer = new TableRowRenderer(this, this.renderingMode == RenderingMode.DOUBLE_BUFFERING_WITH_CACHE);
      } else {
         tableRenderer = new TableRenderer(this);
      }

      tableRenderer.creerVueRuptures();
      return tableRenderer;
   }

   public final FontImpl getColumnFont() {
      return this.columnFont;
   }

   public final void activateSearchOrFilter(AbstractTableColumn column, int mode, String value) {
      // Hidden columns and columns without search and filter are ignored.
      if (column.isVisible() && column.isWithSearchAndFilter()) {
         this.tableView.showEditor(column, mode, value);
      }
   }

   /**
    * Gives the anchored column's new width after another column changes from oldWidth to newWidth.
    * If the columns fit the view, the anchored column moves by the opposite of the change: +30
    * elsewhere gives -30 to it. If they overflow by some amount, it stays put unless a shrink is
    * larger than that amount, and it then grows by the excess: overflow 20 and a change of -50
    * give +30.
    */
   final int computeColumnWidth(int oldWidth, int newWidth) {
      int delta = newWidth - oldWidth;
      int overflow = this.columnsWidth - this.tableView.getWidth() - this.tableView.getPaddingLeft()
            - this.tableView.getPaddingRight();
      if (overflow > 0) {
         if (delta < 0 && Math.abs(delta) > overflow) {
            return this.anchoredColumn.getWidth() + (Math.abs(delta) - overflow);
         }

         return this.anchoredColumn.getWidth();
      }

      return this.anchoredColumn.getWidth() + delta * -1;
   }

   protected final void setModeLoupe(boolean enabled) {
      this.magnifierMode = enabled ? 1 : 31980;
   }

   @Override
   protected int getLargeurColonneZR() {
      return this.columnsWidth;
   }

   @Override
   protected void activerEcouteurTouch() {
      super.activerEcouteurTouch();
      // The table itself handles touches on the list, besides the listeners the base class
      // installs.
      this.getListView().setOnTouchListener(this);
   }

   @Override
   public final WDObjet getCellAt(int row, int columnIndex) {
      ColumnApi column = this.getColumnByIndex(columnIndex, true);
      if (column == null) {
         WDErreurManager.throwError(MessageFormatter.format(MESSAGES[2], String.valueOf(ValueConverter.toWLIndex(columnIndex)),
               this.getName(), "", String.valueOf(this.getColumnCount())));
      }

      return column.getProxy(row);
   }

   public final int getCellLeftMargin() {
      return this.cellLeftMargin;
   }

   public void setRetraitGauche(int indent) {
      this.cellLeftIndent = UnitConverter.toPixels(indent, this.getDisplayUnit());
      // Invalidating the list's views redraws the visible rows with the new indent.
      this.listView.invalidateViews();
   }

   /**
    * During a layout change the font goes straight to every column; otherwise it is stored for the
    * columns to read through getColumnFont.
    */
   protected void setPoliceColonne(FontImpl font) {
      if (this.isChangementAgencementEnCours()) {
         for (AbstractTableColumn column : this.columnsByName.values()) {
            column.setFont(font);
         }

         this.repeindreChamp();
      } else {
         this.columnFont = font;
      }
   }

   protected final void setNbMaxLignes(int maxLines) {
      this.maxLines = maxLines;
   }

   /**
    * Returns -1 when first comes before second in display order, 1 when second comes first, and 0
    * when either is null or hidden or the order is not built yet. The same column passed twice
    * gives -1.
    */
   public final int compareColumnDisplayOrder(AbstractTableColumn first, AbstractTableColumn second) {
      if (first != null && second != null && this.orderedColumns != null && first.isVisible() && second.isVisible()) {
         for (AbstractTableColumn column : this.orderedColumns) {
            if (column == first) {
               return -1;
            }

            if (column == second) {
               return 1;
            }
         }
      }

      return 0;
   }

   public final int getCellRightMargin() {
      return this.cellRightMargin;
   }

   @Override
   public void notifModifChamp(ChampBase field) {
      // After the base handling, the column that owns the changed control runs its code 17.
      super.notifModifChamp(field);
      ColumnApi column = field.getTableColumn();
      if (column != null) {
         ((ObjetFils) column).appelPCode(17);
      }
   }

   protected void setScrollRapideTable(boolean enabled, AbstractTableColumn column) {
      this.setScrollRapide(enabled, column != null ? column.getAttibuteForValue() : null);
   }

   public final TableHeader getTableView() {
      return this.tableView;
   }

   /**
    * Only the image name and text color come from the arguments; the background color is converted
    * from 0.
    */
   protected void setStyleSelectionMode9Images(int textColor, String selectionImage, int[] borders, int[] margins,
         int mode, FontImpl font) {
      this.selectionImageName = selectionImage;
      this.selectedCellBackgroundColor = ColorUtils2.convertColor(0);
      this.selectedCellTextColor = ColorUtils2.convertColor(textColor);
   }

   @Override
   protected void applyState(int state) {
      ArrayList<AbstractTableColumn> columns = this.orderedColumns;
      if (columns != null) {
         for (AbstractTableColumn column : columns) {
            column.onTableStateChanged(state);
         }

         this.repeindreChamp();
      }
   }

   @Override
   public void init() {
      // Each column runs its code 14 before the table's own initialization.
      for (AbstractTableColumn column : this.columnsByName.values()) {
         column.appelPCode(14);
      }

      super.init();
   }

   public WDObjet getRetraitGauche() {
      return new WDEntier4(UnitConverter.fromPixels(this.cellLeftIndent, 1, this.getDisplayUnit()));
   }

   /**
    * Returns the width the resized column would get at the current drag position, floored at its
    * minimum: drag x 250, column x 100 and a minimum of 40 give 150. It returns 0 when no column
    * is being resized.
    */
   final int getResizeLimit() {
      if (this.resizingColumn != null) {
         int width = this.tableView.getDragX() - this.resizingColumn.getColumnX();
         int minWidth = this.resizingColumn.getMinWidth();
         return width < minWidth ? minWidth : width;
      }

      return 0;
   }

   @Override
   public boolean isEditable() {
      // A table in selection mode 99 or bound to a data file cannot be edited.
      return super.isEditable() && this.selectionModel.getSelectionMode() != 99
            && this.getBindingManager(DataFileBindingManager.class) == null;
   }

   // 0: not sorted, 1: ascending, 2: descending
   final int getSortDirection(AbstractTableColumn column) {
      int[] indices = this.sortedColumnIndices;
      int count = indices != null ? indices.length : 0;
      for (int i = 0; i < count; i++) {
         int columnNumber = this.sortedColumnIndices[i];
         if (column.getCreationIndex() == ValueConverter.toJavaIndex(Math.abs(columnNumber))) {
            return columnNumber > 0 ? 1 : 2;
         }
      }

      return 0;
   }

   public final int getCellTopMargin() {
      return this.cellTopMargin;
   }

   @Override
   protected boolean isCanEditChamp(int row, ChampBase champ) {
      ColumnApi column = champ.getTableColumn();
      if (super.isCanEditChamp(row, champ) && column.isEditable()) {
         // A column that toggles its value on click edits at once. Others edit only while the
         // inline sizer is shown, or when the row is the one and only selected row.
         if (column.isToggleValueOnClick()) {
            return true;
         }

         TableInlineEditor sizer = this.tableView.getSizer();
         return (sizer != null && sizer.isShown())
               || (this.selectionModel.isSelected(row) && this.selectionModel.getSelectedCount() == 1);
      }

      return false;
   }

   @Override
   public String getNomType() {
      return MessageFormatter.getMessage(MESSAGES[1], new String[0]);
   }

   public final int getEditingColumnIndex() {
      // The cast holds because createEditor always makes a TableEditController; -1 means no column
      // is being edited.
      ColumnApi column = ((TableEditController) this.editor).getEditedColumn();
      return column != null ? ((AbstractTableColumn) column).getCreationIndex() : -1;
   }

   @Override
   protected void createUI(Context context) {
      super.createUI(context);
      // the header holds the list under its column titles, in the control's container in the list's place
      ViewGroup conteneur = (ViewGroup) this.getCompConteneur();
      ViewGroup.LayoutParams params = this.listView.getLayoutParams();
      conteneur.removeView(this.listView);
      // From here on tableView exists, which the header, sizing and search methods need.
      this.tableView = new TableHeader(this, context, this.listView);
      conteneur.addView(this.tableView, 0, params);
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      super.onItemClick(parent, view, position, id);
      View editorView = this.tableView.getEditor();
      // Clicking a row hides the keyboard opened by the search editor when that editor still has
      // focus.
      if (editorView != null && editorView.isShown() && editorView.hasFocus()) {
         EditTextUtils.hideKeyboard();
      }
   }

   @Override
   public View getCompPrincipal() {
      return this.getTableView();
   }

   public final void setColumnTitle(AbstractTableColumn column, String title) {
      // A column without a title view keeps its old text.
      TableColumnHeaderView headerView = TableHeader.getColumnView(this.tableView, column);
      if (headerView != null) {
         headerView.setCellText(title);
      }
   }

   public final AbstractTableColumn getResizingColumn() {
      return this.resizingColumn;
   }

   public final Iterator<AbstractTableColumn> getColumnsInDisplayOrderIterator() {
      // A live iterator over the display order: changing the list while iterating throws
      // ConcurrentModificationException.
      return this.orderedColumns.iterator();
   }

   public final void cancelFilter() {
      this.itemModel.applyFilter(null, null, 0, false);
   }

   public final int getColumnCount() {
      // Counts every column, hidden ones included.
      return this.columnsByName.size();
   }

   @Override
   public ChampBase getChampAtPoint(int x, int y, boolean recursive) {
      // Adds the horizontal scroll to x, so the lookup runs in content coordinates.
      return super.getChampAtPoint(x + this.tableView.getScrollOffset(), y, recursive);
   }

   public final int getColumnDisplayIndex(AbstractTableColumn column) {
      // -1 when the column is not in the display order.
      return this.orderedColumns.indexOf(column);
   }

   public WDObjet getHauteurTitre() {
      return new WDEntier4(UnitConverter.fromPixels(this.headerHeight, 1, this.getDisplayUnit()));
   }

   public final int getNbMaxLines() {
      return this.maxLines;
   }

   protected final void setNumColonneAncree(int columnNumber) {
      // 1-based column number to 0-based creation index; 0 or negative means no anchored column.
      this.anchoredColumnIndex = columnNumber > 0 ? ValueConverter.toJavaIndex(columnNumber) : -1;
   }

   @Override
   protected void setModeSelection(int mode) {
      super.setModeSelection(mode);
   }

   /**
    * @param criteria the attributes to sort on, numbered from 1 (+4096 for a numeric sort), negative to sort down
    *        (null: the order they were added in)
    */
   @Override
   public final boolean trierZR(int[] criteria, boolean refresh, boolean keepSelection) {
      // Every call clears the user-sort bit, so a sort applied through here counts as programmatic
      // even when criteria is null.
      this.stateFlags &= ~1;
      if (criteria == null) {
         return false;
      }
      // the looper's criteria: the attribute's index from 0, -(index + 1) to sort down
      int[] attributes = new int[criteria.length];
      for (int i = 0; i < criteria.length; i++) {
         // Example: -4099 gives 4099, then 3 once the numeric flag is removed, so index 2, and -(2
         // + 1) = -3 because it was negative.
         int number = Math.abs(criteria[i]);
         if (number > 4096) {
            number -= 4096;
         }
         int index = ValueConverter.toJavaIndex(number);
         attributes[i] = criteria[i] < 0 ? -(index + 1) : index;
      }
      return super.trierZR(attributes, refresh, keepSelection);
   }

   @Override
   protected final void setStyleSeparateurVerticaux(boolean visible, int color) {
      // With visible false the existing separator paint is left as it was.
      if (visible) {
         this.paintVerticalSeparator = this.creerPaintSeparateur(ColorUtils2.convertColor(color), false);
      }
   }

   public WDEntier4 getNombreColonne() {
      return new WDEntier4(this.getColumnCount());
   }

   @Override
   protected boolean isInvalidateCacheOnSelectionChanged() {
      return this.selectionModel.getSelectionMode() != 99;
   }

   @Override
   protected int getCellWidth() {
      return this.columnsWidth;
   }

   public final AbstractTableColumn getAnchoredColumn() {
      return this.anchoredColumn;
   }

   public final int getCellBottomMargin() {
      return this.cellBottomMargin;
   }

   public final void deactivateSearchOrFilter(AbstractTableColumn column) {
      TableEditorView editorView = this.tableView.getEditor();
      // A null column hides the editor whatever column it belongs to.
      if (editorView != null && (column == editorView.getColumn() || column == null)) {
         editorView.hide();
      }
   }

   public final int getCellLeftIndent() {
      return this.cellLeftIndent;
   }

   @Override
   protected void setStyleSelection(int textColor, int backgroundColor, FontImpl font) {
      this.selectedCellBackgroundColor = ColorUtils2.convertColor(backgroundColor);
      this.selectedCellTextColor = ColorUtils2.convertColor(textColor);
   }

   public final AbstractTableColumn getColumnByName(String name) {
      // Looked up with the normalization ajouterColonne used when storing.
      String key = StringUtils.normalize(name, 20, 0);
      return this.columnsByName.get(key);
   }

   @Override
   protected CellEditor createEditor() {
      // getEditingColumnIndex and getCloneForEdition rely on the editor being a
      // TableEditController.
      return new TableEditController(this);
   }

   /**
    * XORs each character in place with a key chosen by its position modulo 5, then interns the
    * string.
    */
   private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 1:
               key = 88;
               break;
            case 2:
               key = 17;
               break;
            case 3:
               key = 23;
               break;
            default:
               key = 84;
               break;
         }

         chars[i] = (char) (c ^ key);
      }

      return new String(chars).intern();
   }

   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      // For a one-character array, this XOR with 0x54 and decode's position-0 key of 84 (0x54)
      // cancel out, leaving the character as it was.
      if (chars.length == 1) {
         chars[0] ^= 0x54;
      }

      return chars;
   }

   protected void clicAnnulationSaisie() {
   }

   protected void clicValidationSaisie() {
   }

   protected abstract int getIdEnteteAt(int col, int kind);

   protected abstract String getLibelleEnteteFromId(int idTitre);

   @Override
   protected int getNbColonneZR() {
      // A table row is one repeated-zone column wide, its columns being laid out inside it.
      return 1;
   }

   public boolean isNoeud() {
      return true;
   }

   @Override
   public boolean isTable() {
      return true;
   }

   // ---- the Table* functions (TableContract): rows numbered from 1, -1 for the current row ----

   private String browsedFile = "";
   private String browsedItem = "";
   private String filterCondition = "";

   /** The copy of a column's control that edits the current cell. */
   @Override
   public ChampBase getCloneForEdition(ChampBase model) {
      return this.editor instanceof TableEditController ? ((TableEditController) this.editor).getCloneFor(model) : null;
   }

   @Override
   public AbsListView getListView() {
      return this.listView;
   }

   @Override
   public boolean isSorted() {
      return this.sortedColumnIndices != null;
   }

   /** The item a table in direct access is browsed (and so sorted) on. */
   final void setRubriqueParcourue(String item) {
      // In direct access, sort(int[]) sets this to the bound item of the sorted column.
      this.browsedItem = item;
   }

   public final String getRubriqueParcourue() {
      return this.browsedItem;
   }

   /** The file the table browses: its bound source's, else the one named by the program. */
   public WDChaine getFichierParcouru() {
      DataFileBindingManager bindingManager = this.getBindingManager(DataFileBindingManager.class);
      return new WDChaine(bindingManager != null ? bindingManager.getSourceName() : this.browsedFile);
   }

   public void setFichierParcouru(String file) {
      this.browsedFile = file != null ? file : "";
   }

   /** The filter condition of the browsed file (..Filtre). */
   public WDChaine getFiltre() {
      return new WDChaine(this.filterCondition);
   }

   public void setFiltre(WDObjet filter) {
      this.filterCondition = filter != null ? filter.getString() : "";
   }

   /** While the program moves the selection (TableCherche, TableModifie on a column), the selection event doesn't run. */
   public final void setSelectionParProgrammation(boolean programmatic) {
      // valueAdjusting is the base class's flag for selection changes made by the program.
      this.valueAdjusting = programmatic;
   }

   /** The break bands span the table: they follow a change of its width. */
   private void anchorBreakBands(int delta) {
      for (Iterator<WDRuptureZR> it = this.getRuptureIterator(); it.hasNext(); ) {
         WDRuptureZR band = it.next();
         // Widths are floored at 0, so a band never gets a negative size.
         band.setTailleChamp(Math.max(0, band._getLargeur() + delta), band._getHauteur(), 0);
      }
   }

   /** Sorts on a column from its header (or its popup menu): see {@link #applySortOnColumn}. */
   final void sortFromHeader(AbstractTableColumn column, boolean ascending) {
      this.applySortOnColumn(column, ascending, false);
   }

   /**
    * Converts a column value into a WL value. WDObjet values are cloned, so the row holds its own
    * value. Integer, Short and Byte become WDEntier4; Long becomes WDEntier8; other numbers become
    * WDReel; null becomes an empty WDChaine.
    */
   private static WDObjet toValue(Object value) {
      if (value instanceof WDObjet) {
         return ((WDObjet) value).getValeur().getClone();
      }
      if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
         return new WDEntier4(((Number) value).intValue());
      }
      if (value instanceof Long) {
         return new WDEntier8((Long) value);
      }
      if (value instanceof Number) {
         return new WDReel(((Number) value).doubleValue());
      }
      if (value instanceof Boolean) {
         return new WDBooleen((Boolean) value);
      }
      return new WDChaine(value != null ? String.valueOf(value) : "");
   }

   /** The attribute values of a row from values given column by column (in the columns' creation order). */
   private WDObjet[] rowValues(Object[] values) {
      // Values are matched to columns in creation order and stored at each column's attribute
      // index. Extra values are ignored, and columns past the last value leave null. A column
      // without a value attribute still uses up its value: with values {"a", "b"} and a first
      // column without an attribute, only "b" is stored.
      WDObjet[] row = new WDObjet[this.getNbAttribut()];
      int i = 0;
      for (AbstractTableColumn column : this.columnsByName.values()) {
         if (i >= values.length) {
            break;
         }
         WDAttributZR attribute = column.getAttibuteForValue();
         if (attribute != null) {
            row[attribute.getIndiceAttribut()] = toValue(values[i]);
         }
         i++;
      }
      return row;
   }

   /** A row given as a string: its column values separated by tabs. */
   private static Object[] splitRow(String row) {
      // The limit of -1 keeps trailing empty fields: "a\t\t" gives three values, "a", "" and "".
      // Null or an empty string gives no values.
      return row == null || row.isEmpty() ? new Object[0] : row.split("\t", -1);
   }

   /** @return the index (from 0) of the row of that number, the current row for -1 */
   private int rowIndex(int position) {
      if (position == -1) {
         position = this.getIndiceElementCourant();
      }
      // checkIndice turns the 1-based number into a 0-based index.
      return this.checkIndice(position, false);
   }

   @Override
   public int _tablePosition() {
      // The first visible row as a 1-based number, or -1 for an empty table.
      return this.isVide() ? -1 : this.getFirstVisibleElement() + 1;
   }

   @Override
   public void _tablePosition(int position) {
      this.setFirstVisibleElement(this.checkIndice(position, false));
   }

   @Override
   public int _tableSelect(int rank) {
      int[] selected = this.selectionModel.getSelectedIndices();
      // Both the rank and the result are 1-based: with rows 3 and 7 (indices 2 and 6) selected,
      // rank 2 gives 7. A rank out of range gives -1.
      return rank >= 1 && rank <= selected.length ? selected[rank - 1] + 1 : -1;
   }

   @Override
   public int _tableSelect() {
      return this._tableSelect(1);
   }

   @Override
   public WDEntier4 _tableSelectOccurrence() {
      return new WDEntier4(this.selectionModel.getSelectedCount());
   }

   @Override
   public void _tableSelectPlus() {
      int current = this.getIndiceElementCourant();
      // Nothing is selected when there is no current row.
      if (current > 0) {
         this._tableSelectPlus(new int[]{current});
      }
   }

   @Override
   public void _tableSelectPlus(int[] rows) {
      // Only in multiple-selection mode 4 are the rows added to the selection. Otherwise the last
      // given row becomes the single selection through setValeur.
      if (this.selectionModel.getMode() == 4) {
         this.ajouterSelection(rows);
      } else if (rows.length > 0) {
         this.setValeur(rows[rows.length - 1]);
      }
   }

   @Override
   public void _tableSelectMoins() {
      this.selectionModel.clear();
      // All rows are redrawn so no selection highlight remains.
      this.redessinerCellules(0, this.getItemCount() - 1, true);
   }

   @Override
   public void _tableSelectMoins(int[] rows) {
      for (int row : rows) {
         // Each row is deselected and redrawn alone; the selection of the other rows stays.
         int index = this.checkIndice(row, false);
         this.selectionModel.deselect(index, index);
         this.redessinerCellule(index, true);
      }
   }

   @Override
   public void _tableAffiche(int position) {
      this.listeAffiche(position);
   }

   @Override
   public void _tableAffiche(String mode) {
      this.listeAffiche(mode);
   }

   @Override
   public WDBooleen _tableAjoute(String row) {
      // True when ajouterElement reported a positive row number.
      return new WDBooleen(this._tableAjouteLigne(splitRow(row)).getInt() > 0);
   }

   @Override
   public WDEntier4 _tableAjouteLigne(Object[] values) {
      return new WDEntier4(this.ajouterElement(this.rowValues(values)));
   }

   @Override
   public WDBooleen _tableInsere(String row, int position) {
      this._tableInsereLigne(position, splitRow(row));
      // Reports true once insererElement has returned.
      return new WDBooleen(true);
   }

   @Override
   public void _tableInsereLigne(int position, Object[] values) {
      if (position == -1) {
         // before the current row, else at the top
         position = Math.max(1, this.getIndiceElementCourant());
      }
      this.insererElement(this.rowValues(values), position);
   }

   @Override
   public void _tableModifie(String row, int position) {
      this._tableModifieLigne(position, splitRow(row));
   }

   @Override
   public void _tableModifieLigne(int position, Object[] values) {
      // The row number is resolved in view order and then mapped to the model, since sorting or
      // filtering can make the two differ.
      int index = this.rowIndex(position);
      int model = this.convertirIndiceVueVersModele(index);
      RepetitionItem item = this.getItemAt(model);
      WDObjet[] row = this.rowValues(values);
      for (int i = 0; i < row.length; i++) {
         // Only the given values overwrite the row; columns past the last value keep their
         // content.
         if (row[i] != null) {
            item.setValue(i, row[i]);
         }
      }
      // The model is notified before the row is redrawn, so the redraw reads the new values.
      this.itemModel.notifyItemsChanged(model, model);
      this.redessinerCellule(index, true);
   }

   @Override
   public void _tableSupprimeTout() {
      this.supprimerTout();
   }

   @Override
   public void _tableSupprime(int position, boolean keepValue) {
      this.supprimerElementA(position, keepValue);
   }

   @Override
   public WDEntier4 _tableDeplaceLigne(int row, WDObjet target, int destination) throws ChampException {
      // The row is a 1-based number; an invalid one throws a ChampException whose message includes
      // the row count.
      if (!this.isIndiceValide(row)) {
         throw new ChampException(MessageFormatter.format(MESSAGES[2], String.valueOf(row), this.getName(), "",
               String.valueOf(this.getItemCount())));
      }
      int from = row - 1;
      // Integer.MIN_VALUE as the destination makes this a swap with the row whose number target
      // holds; the result is that row's number.
      if (destination == Integer.MIN_VALUE) {
         // TableEchangeLigne: the target is the other row
         int other = target.getInt();
         if (!this.isIndiceValide(other)) {
            throw new ChampException(MessageFormatter.format(MESSAGES[2], String.valueOf(other), this.getName(), "",
                  String.valueOf(this.getItemCount())));
         }
         this.echangerLigne(from, other - 1, true);
         return new WDEntier4(other);
      }
      WDObjet table = target.getValeur();
      if (table instanceof WDTable && table != this) {
         // to another table: the row's values go there column by column, at that row (the end for 0)
         WDTable other = (WDTable) table;
         // The row's values are read in column creation order and added to the other table at the
         // destination, or at the end when the destination is 0 or past its last row. The row is
         // then deleted here, and the result is its number in the other table.
         RepetitionItem item = this.getItemAt(this.convertirIndiceVueVersModele(from));
         ArrayList<Object> values = new ArrayList<>();
         for (AbstractTableColumn column : this.columnsByName.values()) {
            WDAttributZR attribute = column.getAttibuteForValue();
            values.add(attribute != null ? item.getValeur(attribute.getIndiceAttribut()) : null);
         }
         int position;
         if (destination <= 0 || destination > other.getItemCount()) {
            position = other._tableAjouteLigne(values.toArray()).getInt();
         } else {
            other._tableInsereLigne(destination, values.toArray());
            position = destination;
         }
         this.supprimerElementA(row, false);
         return new WDEntier4(position);
      }
      // within the table: before the row of that number (the end for 0)
      int to = destination > 0 ? destination : table.getInt();
      // A destination out of range moves the row to the end. With 5 rows, a destination of 0 and a
      // target of 0 give index 4 and a result of 5; a destination of 2 gives index 1 and a result
      // of 2.
      to = to <= 0 || to > this.getItemCount() ? this.getItemCount() - 1 : to - 1;
      this.deplacerLigne(from, to, true);
      return new WDEntier4(to + 1);
   }
}
