/*
 * Exposes one dashboard widget to the runtime as a child object. Visibility maps to the widget's
 * selected state, the label to its ID and the name to its title. The value is a new WDChaine on
 * each read, and assigning a value has no effect. The project element comes from the owning
 * dashboard field, so the adapter reports the same element as that field.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ObjetFils;

final class WidgetPropertyAdapter extends ObjetFils {
   final WDChampTDB champ;
   private DashboardItem widget;
   private static final String TYPE_NAME = decode(toChars(""));

   @Override
   public WDObjet getValeur() {
      // A new WDChaine on each call, independent of the widget; setValeur below ignores its
      // argument.
      return new WDChaine();
   }

   @Override
   public void setValeur(WDObjet value) {
   }

   @Override
   public String getNomType() {
      return TYPE_NAME;
   }

   @Override
   public WDBooleen getVisible() {
      return new WDBooleen(this.widget.isSelected());
   }

   @Override
   public void setVisible(boolean visible) {
      // Hiding also adds flag 8 to the widget; showing leaves the existing flags as they are.
      this.widget.setSelected(visible);
      if (!visible) {
         this.widget.addFlag(8);
      }

   }

   @Override
   public WDChaine getLibelle() {
      return new WDChaine(this.widget.getId());
   }

   @Override
   public void setLibelle(String id) {
      // The label and the ID are the same value, so setting the label renames the widget's ID.
      this.widget.setId(id);
   }

   @Override
   public String getName() {
      // Returns an empty name when no widget is attached.
      return this.widget != null ? this.widget.getTitle() : "";
   }

   @Override
   public ElementProjet getElementProjet() {
      return this.champ.getElementProjet();
   }

   public WidgetPropertyAdapter(WDChampTDB champTDB, DashboardItem item) {
      super();
      this.champ = champTDB;
      this.widget = item;
   }

   // Decodes an obfuscated string literal
   private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int position = i % 5;
         chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 8 : 91 : 109 : 76 : 61));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 8;
      }
      return chars;
   }
}
