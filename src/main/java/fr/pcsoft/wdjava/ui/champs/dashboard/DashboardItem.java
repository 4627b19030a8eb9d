/*
 * Holds the description of one dashboard widget: the id used to load its internal window, a title,
 * call arguments, its grid column, row and spans, bit flags, and whether it is shown. Selecting it
 * clears the fixed and hidden flags. Every change of the shown state is reported to the owning
 * manager's listener, which in the layout adds or removes the matching cell.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.WDObjet;

public final class DashboardItem implements Cloneable {

    // Component
    final WidgetLayoutManager manager;

    // State
    String id;
    String title;
    WDObjet[] arguments;

    // Position, size, flags and selection
    int top;
    int left;
    int width;
    int height;
    int flags;
    boolean selected;

    // Getter
    public final String getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public WDObjet[] getArguments() {
        return arguments;
    }

    public final int getTop() {
        return top;
    }

    public final int getLeft() {
        return left;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public static final int DEFAULT_FLAG_MASK = 1;
    public static final int FLAG_RESIZABLE = 2;
    public static final int FLAG_FIXED = 4;
    public static final int FLAG_HIDDEN = 8;

    // Constructor
    DashboardItem(WidgetLayoutManager manager) {
        this.manager = manager;

        // Default configuration
        top = -1;
        left = -1;
        width = 0;
        height = 0;
        flags = 0;
        selected = false;
        title = "";
        id = "";
        arguments = null;
    }

    // Setter
    public final void setId(String id) {
        this.id = id;
    }

    public final void setSelected(boolean selection) {
        // Setting the same value again does nothing, so the listener only hears about real
        // changes.
        if (selected == selection) return;
        selected = selection;
        if (selected) {
            // Clears both FLAG_FIXED and FLAG_HIDDEN in a single call.
            removeFlag(FLAG_FIXED | FLAG_HIDDEN);
        }
        if (manager.listener != null) {
            // selected is already updated when the listener runs, so the listener sees the new
            // state.
            manager.listener.onWidgetVisibilityChanged(this, selected);
        }
    }

    public final void setPosition(int x, int y) {
        // x is the column (left) and y is the row (top).
        top = y;
        left = x;
    }

    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public final boolean isSelected() {
        return selected;
    }

    public DashboardItem copy() {
        try {
            // Object.clone gives a shallow copy, so the manager and the arguments array are shared
            // with the original. The catch cannot fire because the class implements Cloneable.
            return (DashboardItem) clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void removeFlag(int flag) {
        flags &= ~flag;
    }

    public final void clearData() {
        // After this, the getters return null rather than the empty defaults set by the
        // constructor.
        title = null;
        id = null;
        arguments = null;
    }
}
