/*
 * Checked error raised while applying a saved layout; it carries the manager whose load failed.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public final class LayoutParseException extends Exception {
   final WidgetLayoutManager model;

   public LayoutParseException(WidgetLayoutManager model, String message) {
      super(message);
      this.model = model;
   }
}
