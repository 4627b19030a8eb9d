/*
 * Keeps the ordered list of dashboard widgets, writes their positions, spans, flags and selection
 * to tab-separated text, reads that text back, and reports changes to an optional listener.
 * Selected widgets are the shown ones, so the hidden count is the total minus the selected count.
 * Each layout line applies to the widget at the same index. A parse error or an ID mismatch throws
 * LayoutParseException and puts back copies taken before the load. After release the list is null,
 * so no other method may be called on the instance.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

public class WidgetLayoutManager {
   /**
    * List order is the index used by getWidget, indexOf and the line matching in loadLayout.
    */
   private ArrayList<DashboardItem> widgets;
   WidgetListener listener = null;
   private static final String[] MESSAGES = {decode(toChars("")),
           decode(toChars("")),
           decode(toChars("")),
           decode(toChars("")),
           decode(toChars(""))};

   /**
    * Clears each widget's data and then drops the list; a second call does nothing because of the
    * null check.
    */
   public void release() {
      if (this.widgets != null) {
         Iterator<DashboardItem> iterator = this.widgets.iterator();

         while(iterator.hasNext()) {
            DashboardItem widget = iterator.next();
            widget.clearData();
         }

         this.widgets.clear();
         this.widgets = null;
      }

   }

   /**
    * Returns null instead of throwing for any index outside 0 to size - 1.
    */
   public final DashboardItem getWidget(int indexWidget) {
      if (indexWidget >= 0 && indexWidget < this.widgets.size()) {
         return this.widgets.get(indexWidget);
      } else {
         return null;
      }
   }

   /**
    * Each record is id, left, top, width, height, flags, and 1 or 0 for selected, joined by tabs.
    * MESSAGES[2] goes only between records. Example: a selected widget "w1" at 2,3 spanning 1x2
    * with flags 0 gives "w1\t2\t3\t1\t2\t0\t1".
    */
   public final String serialize() {
      StringBuilder builder = new StringBuilder();
      Iterator<DashboardItem> iterator = this.widgets.iterator();

      while(iterator.hasNext()) {
         DashboardItem widget = iterator.next();
         if (builder.length() > 0) {
            builder.append(MESSAGES[2]);
         }

         builder.append(widget.id);
         builder.append("\t");
         builder.append(widget.left);
         builder.append("\t");
         builder.append(widget.top);
         builder.append("\t");
         builder.append(widget.width);
         builder.append("\t");
         builder.append(widget.height);
         builder.append("\t");
         builder.append(widget.flags);
         builder.append("\t");
         builder.append(widget.selected?1:0);
      }

      return builder.toString();
   }

   public final DashboardItem addWidget(String widgetID, String widgetTitle, WDObjet... params) {
      DashboardItem widget = new DashboardItem(this);
      widget.id = widgetID;
      widget.title = widgetTitle;
      WDObjet[] values = params;
      int length = params.length;

      // Each argument is replaced in the caller's own array by its clone, and that array then
      // becomes the widget's arguments.
      for(int index = 0; index < length; ++index) {
         WDObjet value = values[index];
         values[index] = value.getClone();
      }

      widget.arguments = params;
      this.widgets.add(widget);
      return widget;
   }

   public final void loadLayout(String layout) throws LayoutParseException {
      // An empty layout does nothing, so the listener is not notified in that case.
      if (!StringUtils.isEmpty(layout)) {
         String normalized = StringUtils.normalize(layout);
         int size = this.widgets.size();
         // Copies are taken before any field changes, so a failed load can put back the earlier
         // state.
         ArrayList<DashboardItem> backup = new ArrayList<>(size);
         Iterator<DashboardItem> iterator = this.widgets.iterator();

         while(iterator.hasNext()) {
            DashboardItem widget = iterator.next();
            backup.add(widget.copy());
         }

         // Restores the previous widgets if the layout cannot be applied
         boolean failed = false;

         try {
            // Set to true first inside the try, so any exception, checked or not, leaves it true
            // and triggers the restore in finally.
            failed = true;
            String[] lines = StringUtils.splitLines(normalized);
            int lineCount = lines.length;

            for(int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
               String line = lines[lineIndex];
               String[] fields = StringUtils.splitFields(line);

               try {
                  String widgetID = this.selectByID(fields, 0);
                  // Column and row accept -1 to 1000, spans 0 to 1000, flags any non-negative int,
                  // and selected only 0 or 1. Any other value throws ParseException with the field
                  // index as its offset.
                  int column = this.readInt(fields, 1, -1, 1000);
                  int row = this.readInt(fields, 2, -1, 1000);
                  int columnSpan = this.readInt(fields, 3, 0, 1000);
                  int rowSpan = this.readInt(fields, 4, 0, 1000);
                  int flags = this.readInt(fields, 5, 0, Integer.MAX_VALUE);
                  boolean selected = this.readInt(fields, 6, 0, 1) > 0;
                  // Line i always targets widget i. Lines beyond the widget count stop the loop
                  // without an error.
                  DashboardItem widget = this.getWidget(lineIndex);
                  if (widget == null) {
                     break;
                  }

                  // An ID that does not match the widget at the same position aborts the whole
                  // load.
                  if (StringUtils.compare(widget.getId(), widgetID, 20) != 0) {
                     String message = MessageFormatter.formatMessage(MESSAGES[3], new String[0]);
                     throw new LayoutParseException(this, message);
                  }

                  widget.left = column;
                  widget.top = row;
                  widget.width = columnSpan;
                  widget.height = rowSpan;
                  widget.flags = flags;
                  widget.setSelected(selected);
                  if (this.listener != null) {
                     this.listener.onWidgetAdded(widget);
                  }
               } catch (ParseException e) {
                  String[] args = new String[2];
                  int argIndex = 0;
                  args[argIndex] = line;
                  ++argIndex;
                  // The offset is the zero-based field index set by readInt or selectByID. It
                  // passes through incrementIfNonNegative and is formatted into the message
                  // together with the line.
                  int errorOffset = e.getErrorOffset();
                  args[argIndex] = String.valueOf(ValueConverter.incrementIfNonNegative(errorOffset));
                  String message = MessageFormatter.formatMessage(MESSAGES[4], args);
                  throw new LayoutParseException(this, message);
               }
            }

            // Reached when every line applied or the loop broke early, so the backup replaces the
            // list only on failure.
            failed = false;
         } finally {
            if (failed) {
               this.widgets = backup;
            }
         }

         // Fires once after a successful load, after the per-widget onWidgetAdded calls.
         if (this.listener != null) {
            this.listener.onChanged();
         }

      }
   }

   /**
    * Removing through the iterator avoids ConcurrentModificationException, and the listener hears
    * of each widget right after it leaves the list.
    */
   public final void removeAll() {
      Iterator<DashboardItem> iterator = this.widgets.iterator();

      while(iterator.hasNext()) {
         DashboardItem widget = iterator.next();
         iterator.remove();
         if (this.listener != null) {
            this.listener.onWidgetRemoved(widget);
         }
      }

   }

   /**
    * The listener is notified even when the widget was not in the list.
    */
   public final void removeWidget(DashboardItem widget) {
      this.widgets.remove(widget);
      if (this.listener != null) {
         this.listener.onWidgetRemoved(widget);
      }

   }

   public final int indexOf(DashboardItem widget) {
      return this.widgets.indexOf(widget);
   }

   private String selectByID(String[] data, int index) throws ParseException {
      // A line with too few fields throws, using the missing index as the offset.
      if (data.length <= index) {
         throw new ParseException(MESSAGES[1], index);
      } else {
         return data[index];
      }
   }

   public final int getWidgetCount() {
      return this.widgets.size();
   }

   /**
    * Example: 5 widgets with 3 selected gives 2 hidden.
    */
   public final int getHiddenCount() {
      return this.getWidgetCount() - this.getSelectedCount();
   }

   public WidgetLayoutManager() {
      this.widgets = new ArrayList<>();
   }

   public void setListener(WidgetListener listener) {
      this.listener = listener;
   }

   private int readInt(String[] data, int index, int min, int max) throws ParseException {
      // A missing field and an out-of-range value raise the same error.
      if (data.length > index) {
         int value = ValueConverter.parseLenientInt(data[index]);
         if (value >= min && value <= max) {
            return value;
         }
      }

      throw new ParseException(MESSAGES[0], index);
   }

   public final int getSelectedCount() {
      int count = 0;

      for(Iterator<DashboardItem> iterator = this.widgets.iterator(); iterator.hasNext(); ) {
         DashboardItem widget = iterator.next();
         if (widget.selected) {
            ++count;
         }
      }

      return count;
   }

   // Decodes an obfuscated string literal
   private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         // The key depends on the character's position modulo 5, so it repeats every five
         // characters.
         int position = i % 5;
         int key = 1;
         if (position != 0) {
            if (position != 1) {
               key = position != 2 ? position != 3 ? 18 : 81 : 114;
            }
         } else {
            key = 82;
         }
         chars[i] = (char) (c ^ key);
      }
      // Interning returns the pooled instance, so equal strings share one object.
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x12;
      }
      return chars;
   }

   /**
    * Same result as getWidgetCount.
    */
   public final int size() {
      return getWidgetCount();
   }

   /** The widgets that show (selected). */
   public final int getTotalWidgetCount() {
      return getSelectedCount();
   }

   /**
    * Delegates to serialize, so the format is the same.
    */
   public final String saveConfiguration() {
      return serialize();
   }

   /**
    * Delegates to loadLayout, with the same handling of empty input and the same restore on
    * failure.
    */
   public final void loadConfiguration(String configuration) throws LayoutParseException {
      loadLayout(configuration);
   }
}
