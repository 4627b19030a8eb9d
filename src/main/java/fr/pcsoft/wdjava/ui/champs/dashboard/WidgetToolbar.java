/*
 * Builds the edit-mode bar with three buttons: restore on the left, delete centred and close on
 * the right. The delete button works on click, removing the focused widget, and also as a drop
 * target for a dragged widget cell. In both cases the layout deletes the widget and its callback
 * hears of the removal. Close leaves edit mode, and restore asks the field to reload its initial
 * configuration.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public final class WidgetToolbar extends RelativeLayout implements View.OnDragListener, View.OnClickListener {
   final DashboardLayout layout;
   private ImageButton deleteButton = null;
   private Button restoreButton = null;
   private Button closeButton = null;
   /**
    * Index 1 names the delete icon, index 2 the restore label and index 0 the close label.
    */
   private static final String[] STRINGS = {decode(toChars("")),
           decode(toChars("")), decode(toChars(""))};

   @Override
   public boolean onDrag(View v, DragEvent evt) {
      // Actions 3, 4, 5 and 6 are DragEvent ACTION_DROP, ACTION_DRAG_ENDED, ACTION_DRAG_ENTERED
      // and ACTION_DRAG_EXITED.
      int action = evt.getAction();
      if (action != 3) {
         if (action != 4) {
            if (action == 5) {
               // The pressed look and a virtual-key haptic tick signal that the drag is over the
               // delete target.
               deleteButton.setPressed(true);
               performHapticFeedback(1);
               return true;
            }
            if (action != 6) {
               // Returning true for every other event, drag start included, keeps the button
               // receiving drag events.
               return true;
            }
         }
         // Reached on drag ended and drag exited, and clears the pressed look.
         deleteButton.setPressed(false);
      } else {
         // The local state comes from whoever started the drag; only a DashboardCell held in it is
         // deleted.
         ViewLayoutBackup localState = (ViewLayoutBackup) evt.getLocalState();
         if (localState != null) {
            View draggedView;
            if (localState != null) {
               draggedView = localState.view;
            } else {
               draggedView = null;
            }
            if (draggedView instanceof DashboardCell) {
               DashboardItem widget = ((DashboardCell) draggedView).getItem();
               this.layout.deleteWidget(widget);
               if (this.layout.callback != null) {
                  this.layout.callback.onWidgetRemoved(widget);
               }
            }
         }
      }
      return true;
   }

   @Override
   public void onClick(View v) {
      if (v == restoreButton) {
         this.layout.champ.restoreInitialConfiguration();
      } else if (v == deleteButton) {
         // Only a focused DashboardCell can be deleted; any other focused view is ignored.
         if (this.layout.focusedView != null && this.layout.focusedView instanceof DashboardCell) {
            DashboardItem widget = ((DashboardCell) this.layout.focusedView).getItem();
            this.layout.deleteWidget(widget);
            if (this.layout.callback != null) {
               this.layout.callback.onWidgetRemoved(widget);
            }
         }
      } else if (v == closeButton) {
         this.layout.setEditMode(false, 0);
      }
   }

   public WidgetToolbar(DashboardLayout dashboardLayout, Context ctx) {
      super(ctx);
      this.layout = dashboardLayout;
      // 0x7D000000 is black with alpha 125 of 255, about half opacity.
      setBackgroundColor(2097152000);
      deleteButton = new ImageButton(getContext());
      deleteButton.setBackgroundDrawable(null);
      deleteButton.setImageDrawable(FontLoader.getDrawable(STRINGS[1]));
      deleteButton.setOnClickListener(this);
      // -2 is WRAP_CONTENT, and rule 14 is CENTER_HORIZONTAL.
      RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(-2, -2);
      deleteParams.addRule(14);
      addView(deleteButton, deleteParams);
      deleteButton.setOnDragListener(this);
      restoreButton = new Button(getContext());
      restoreButton.setBackgroundDrawable(null);
      restoreButton.setText(MessageFormatter.getMessage(STRINGS[2]));
      // -1 is opaque white.
      restoreButton.setTextColor(-1);
      restoreButton.setAllCaps(true);
      restoreButton.setOnClickListener(this);
      RelativeLayout.LayoutParams restoreParams = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 9 is ALIGN_PARENT_LEFT.
      restoreParams.addRule(9);
      addView(restoreButton, restoreParams);
      closeButton = new Button(getContext());
      closeButton.setBackgroundDrawable(null);
      closeButton.setText(MessageFormatter.getMessage(STRINGS[0]));
      closeButton.setTextColor(-1);
      closeButton.setAllCaps(true);
      closeButton.setOnClickListener(this);
      RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 11 is ALIGN_PARENT_RIGHT.
      closeParams.addRule(11);
      addView(closeButton, closeParams);
   }

   // Decodes an obfuscated string literal
   private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int position = i % 5;
         chars[i] = (char) (c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 113 : 67 : 123 : 36 : 44));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x71;
      }
      return chars;
   }

   /**
    * Static accessor that gives other code in the package the delete button view.
    */
   static View readTrashButton(WidgetToolbar toolbar) {
      return toolbar.deleteButton;
   }
}
