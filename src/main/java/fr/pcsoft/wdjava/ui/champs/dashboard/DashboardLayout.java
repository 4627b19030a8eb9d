/*
 * Hosts the dashboard. A ScrollView holding the DashboardContent grid is aligned to the top, and a
 * WidgetToolbar aligned to the bottom stays hidden until focus is gained. For each selected item
 * of the attached model, the layout builds a DashboardCell, loads an internal window by the item's
 * id into it, and runs that window's initialisation. As the model's listener, it adds or removes
 * cells when items change visibility. Position and size changes go to a shown cell's
 * GridLayoutParams, or straight into a hidden item. createViews must run before setModel or
 * addCell, and releaseViews drops every reference.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.ChampContainer;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

public final class DashboardLayout extends RelativeLayout implements WidgetListener {
    private static final String[] MESSAGES;

    static {
        // Index 0 is reported when an item has an empty id, and index 1 when its internal window
        // could not be loaded; each is formatted with one value.
        MESSAGES = new String[]{decrypt(toCharArray("")), decrypt(toCharArray(""))};
    }

    // Constants
    private static final int FLAG_DRAG_HANDLE = 1;
    private static final int FLAG_TOOLBAR = 2;

    private static final int STATE_IDLE = 1;
    private static final int STATE_ACTIVE = 2;

    private static final int MAX_VISIBLE_ITEMS = 4;

    private static final int MODE_NONE = 0;

    // Components
    ScrollView scrollView;
    DashboardContent content;
    WidgetListener2 callback;

    // Configuration
    int spacing = 0;
    boolean focused = false;
    /**
     * Starts with bits 1, 2 and 4 set. Bit 2 shows the trash button in setFocusState, bits 1 and 2
     * allow drags in DashboardCell.startItemDrag, and setFocusState replaces the whole value.
     */
    int visibilityMode = (FLAG_DRAG_HANDLE | FLAG_TOOLBAR | 4);
    int gapX = 0;
    int gapY = 0;
    int rowCount = 0;
    int padding = 0;
    int gap = 0;

    // State
    WidgetCellHolder holder = null;
    View focusedView = null;
    WidgetLayoutManager model = null;
    WidgetToolbar toolbar = null;
    Runnable pendingRunnable = null;
    boolean hasDragHandle = false;

    // Reference
    WDChampTDB champ;
    Rect hitRect;
    Paint paint;

    // Setters
    public final void setDragHandleEnabledFlag(boolean g) {
        hasDragHandle = g;
    }

    public final void setRowCount(int n) {
        rowCount = n;
        // Without attached content the value is only stored, and no layout pass is requested.
        if (content != null && ViewCompat.isAttachedToWindow(content)) {
            content.requestLayout();
        }
    }

    public final void setSpacing(int n) {
        spacing = n;
        if (content != null && ViewCompat.isAttachedToWindow(content)) {
            content.requestLayout();
        }
    }

    public final void setPadding(int n) {
        padding = n;
        if (content != null && ViewCompat.isAttachedToWindow(content)) {
            content.requestLayout();
        }
    }

    public final void setGapValue(int n) {
        gap = n;
        if (content != null && ViewCompat.isAttachedToWindow(content)) {
            content.requestLayout();
        }
    }

    public final void setGap(int n, int n2) {
        gapX = n;
        gapY = n2;
        if (content != null && ViewCompat.isAttachedToWindow(content)) {
            content.requestLayout();
        }
    }

    // Getters
    public final int getContentWidth() {
        // Returns the content's column count, not a width in pixels.
        return content.getColumnCount();
    }

    public int getGapX() {
        return gapX;
    }

    public int getGapY() {
        return gapY;
    }

    public final int getGapValue() {
        return gap;
    }

    public final int getPadding() {
        return padding;
    }

    public final boolean isDragHandleEnabled() {
        return hasDragHandle;
    }

    public final DashboardCell findCellView(DashboardItem dashboardItem) {
        // Linear search by identity over the content's children, skipping any child that is not a
        // cell; returns null if the item has no cell.
        int n = content.getChildCount();
        for (int i = 0; i < n; ++i) {
            View childAt = content.getChildAt(i);
            if (childAt instanceof DashboardCell) {
                DashboardCell child = (DashboardCell) childAt;
                if (child.getItem() == dashboardItem) {
                    return child;
                }
            }
        }
        return null;
    }

    // Decodes an obfuscated string with a rotating XOR key
    private static String decrypt(char[] cArray) {
        for (int i = 0, l = cArray.length; i < l; ++i) {
            int n = 1;
            // The key depends on the position modulo 5; positions with remainder 4 match no case
            // and keep the initial 1.
            switch (i % 5) {
                case 0:
                    n = 3;
                    break;
                case 1:
                    n = 56;
                    break;
                case 2:
                    n = 13;
                    break;
                case 3:
                    n = 17;
                    break;
            }

            cArray[i] = (char) (cArray[i] ^ n);
        }
        // Interned, so equal results share one String instance.
        return new String(cArray).intern();
    }

    private static char[] toCharArray(String s) {
        char[] cArray = s.toCharArray();
        // Only a one-char input is XORed with 1 here, before decrypt sees it.
        if (cArray.length == 1) {
            cArray[0] = (char) (cArray[0] ^ 1);
        }
        return cArray;
    }

    final void disableItem(DashboardItem dashboardItem) {
        dashboardItem.setSelected(false);
        // 4 is DashboardItem.FLAG_FIXED. Deselecting first lets the model's listener remove the
        // cell before the flag is set.
        dashboardItem.addFlag(4);
    }

    public void releaseViews() {
        hitRect = null;
        paint = null;
        champ = null;
        holder = null;
        focusedView = null;
        content = null;
        model = null;
        toolbar = null;
        scrollView = null;
        // The queued callback is removed so it cannot run after the release.
        if (pendingRunnable != null) {
            this.getHandler().removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        callback = null;
    }

    final void createViews() {
        // The content sits inside a ScrollView, so a grid taller than the layout can scroll.
        content = new DashboardContent(this, this.getContext());
        this.scrollView = new ScrollView(this.getContext());
        this.scrollView.addView(content);
        // Stretches the content to at least the scroll view's height.
        this.scrollView.setFillViewport(true);

        LayoutParams scrollParams = new LayoutParams(-1, -1);
        // 10 is ALIGN_PARENT_TOP, and -1 is MATCH_PARENT.
        scrollParams.addRule(10);
        this.addView(this.scrollView, scrollParams);

        toolbar = new WidgetToolbar(this, this.getContext());
        toolbar.setVisibility(View.GONE);

        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(-1, -2);
        // 12 is ALIGN_PARENT_BOTTOM; the width fills and the height wraps (-2).
        toolbarParams.addRule(12);
        this.addView(toolbar, toolbarParams);

        // Touches on the grid go to champ, which the constructor must already have set.
        content.setOnTouchListener(champ);
    }

    public final int getVisibilityMode() {
        return visibilityMode;
    }

    public final void bringToFront(DashboardItem dashboardItem) {
        View view = this.findCellView(dashboardItem);
        // Visibility 0 is VISIBLE; hidden cells and cells without a window tag are skipped.
        if (view != null && view.getVisibility() == 0) {
            WDFenetreInterne fenetre = (WDFenetreInterne) view.getTag();
            if (fenetre != null) {
                fenetre.appelPCode(198);
            }
        }
    }

    public void setCallback(WidgetListener2 callback) {
        this.callback = callback;
    }

    public final void addCell(DashboardItem dashboardItem) {
        DashboardCell cell = new DashboardCell(this, content.getContext(), dashboardItem);
        // The cell joins the grid before its window is created, since createInternalWindow adds
        // the window inside the cell.
        content.addView(cell);

        WDFenetreInterne fenetre = this.createInternalWindow(cell);
        if (fenetre != null) {
            cell.setTag(fenetre);
            GridLayoutParams cellParams = new GridLayoutParams(dashboardItem.getLeft(), dashboardItem.getTop());

            int desiredWidth = dashboardItem.getWidth();
            int desiredHeight = dashboardItem.getHeight();

            // A width or height of 0 or less is derived from the window's requested pixel size
            // through computeCellCount.
            if (desiredWidth <= 0) {
                desiredWidth = computeCellCount(fenetre.getRequestedWidth(), true);
            }
            if (desiredHeight <= 0) {
                desiredHeight = this.computeCellCount(fenetre.getRequestedHeight(), false);
            }

            // A placed item's span is clipped to the columns left, and never goes below 1. With 4
            // columns, column 3 and width 2, 3 + 2 > 4, so the width becomes max(1, 4 - 3) = 1.
            if (GridLayoutParams.readRow(cellParams) >= 0 && GridLayoutParams.readColumn(cellParams) >= 0) {
                int availableColumns = this.getContentWidth();
                if (GridLayoutParams.readColumn(cellParams) + desiredWidth > availableColumns) {
                    desiredWidth = Math.max(1, availableColumns - GridLayoutParams.readColumn(cellParams));
                }
            }

            // The final span is written to both the item and the grid params so they agree.
            dashboardItem.setSize(desiredWidth, desiredHeight);
            GridLayoutParams.writeColumnSpan(cellParams, desiredWidth);
            GridLayoutParams.writeRowSpan(cellParams, desiredHeight);
            cell.setLayoutParams(cellParams);
            cell.setOnLongClickListener(content);

            // An unplaced item (row or column below 0) needs a free spot. Before the content has
            // been laid out, placement is posted to ThreadUtils' handler; otherwise placeCell runs
            // at once.
            if (GridLayoutParams.readRow(cellParams) < 0 || GridLayoutParams.readColumn(cellParams) < 0) {
                if (!ViewCompat.isLaidOut(content)) {
                    ThreadUtils.getHandler().post(new WidgetViewUpdateTask(this, cell));
                } else {
                    DashboardContent.placeCell(content, cell, false, null);
                }
            }

            // The globals receive the item's arguments before the initialisation code runs.
            fenetre.execDeclarationGlobales(dashboardItem.getArguments());
            fenetre.execPCodeInitialisation();
        } else {
            WDErreurManager.reportError(MessageFormatter.format(MESSAGES[1], dashboardItem.getTitle()));
        }
    }

    public DashboardItem getItemAt(int n, int n2) {
        // Returns null when the content finds no child there, or the child is not a cell.
        View view = content.findChildAt(n, n2);
        if (view instanceof DashboardCell) {
            return ((DashboardCell) view).getItem();
        }
        return null;
    }

    public final void setCellPosition(DashboardItem item, int column, int row, boolean skipLayout) {
        // A negative row or column is clamped to 0.
        if (row < 0) row = 0;
        if (column < 0) column = 0;

        // For a shown item only the grid params change and a layout is requested;
        // DashboardCell.onLayout copies the new position into the item once the bounds change. A
        // hidden item is updated directly. skipLayout skips only makeRoom.
        if (item.isSelected()) {
            View view = this.findCellView(item);
            GridLayoutParams params = (GridLayoutParams) view.getLayoutParams();
            params.setRow(row);
            params.setColumn(column);
            if (!skipLayout) {
                content.makeRoom(column, row, item.getWidth(), item.getHeight(), view);
            }
            view.requestLayout();
        } else {
            if (!skipLayout) {
                content.makeRoom(column, row, item.getWidth(), item.getHeight(), null);
            }
            item.setPosition(column, row);
        }
    }

    public final void setCellSize(DashboardItem dashboardItem, int width, int height, boolean skipLayout) {
        // Spans are at least 1; makeRoom gets the item's current left and top.
        if (width < 1) width = 1;
        if (height < 1) height = 1;

        if (dashboardItem.isSelected()) {
            View view = this.findCellView(dashboardItem);
            GridLayoutParams params = (GridLayoutParams) view.getLayoutParams();
            params.setRowSpan(height);
            params.setColumnSpan(width);
            if (!skipLayout) {
                content.makeRoom(dashboardItem.getLeft(), dashboardItem.getTop(), width, height, view);
            }
            view.requestLayout();
        } else {
            if (!skipLayout) {
                content.makeRoom(dashboardItem.getLeft(), dashboardItem.getTop(), width, height, null);
            }
            dashboardItem.setSize(width, height);
        }
    }

    public final void removeCell(DashboardItem dashboardItem) {
        View childView = findCellView(dashboardItem);
        if (childView != null) {
            WDFenetreInterne fenetre = (WDFenetreInterne) childView.getTag();
            // The tag is cleared first. Then appelPCode(2) and sauverValeur run and the window is
            // removed from the parent window, all before the cell leaves the grid.
            if (fenetre != null) {
                childView.setTag(null);
                fenetre.appelPCode(2);
                fenetre.sauverValeur();
                ChampContainer fenetreMere = (ChampContainer) champ.getFenetreMere();
                if (fenetreMere != null) {
                    fenetreMere.supprimerFenetreInterne(fenetre);
                }
            }
            content.removeView(childView);
            // With the drag handle enabled, the remaining cells are packed after a removal.
            if (hasDragHandle) {
                content.packCells();
            }
        }
    }

    public DashboardLayout(Context context, WDChampTDB champElement) {
        super(context);
        champ = champElement;
        hitRect = new Rect();
        paint = new Paint();
    }

    public void setModel(WidgetLayoutManager manager) {
        if (model != null) {
            // Detaching the old model removes every cell view and unsets its listener, so it stops
            // calling into this layout.
            content.removeAllViews();
            model.setListener((WidgetListener) null);
        }
        model = manager;
        if (model != null) {
            model.setListener(this);
            int n = model.size();
            for (int i = 0; i < n; ++i) {
                DashboardItem item = model.getWidget(i);
                // Only selected items get a cell now; others get one later through
                // onWidgetVisibilityChanged.
                if (item.isSelected()) {
                    addCell(item);
                }
            }
        }
    }

    public void setFocusState(boolean focused, int n) {
        // Nothing to do when focus is unchanged and either the mode is the same or focus stays
        // off. Already focused with mode 3 and n = 3 returns here; already unfocused returns for
        // any n.
        if (this.focused == focused && (n == visibilityMode || !focused)) {
            return;
        }
        this.focused = focused;
        // Losing focus forces mode 0, which blocks cell drags.
        visibilityMode = !this.focused ? 0 : n;

        if (!this.focused) {
            focusedView = null;
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            HardwareLayerManager.getInstance().clear(content);
        } else {
            this.requestFocus();
            View view;
            if (toolbar != null) {
                view = WidgetToolbar.readTrashButton(toolbar);
                // With bit 2 clear the trash button is INVISIBLE, which keeps its space in the
                // toolbar.
                view.setVisibility((visibilityMode & 2) > 0 ? View.VISIBLE : View.INVISIBLE);
                toolbar.setVisibility(View.VISIBLE);
            }
            // Transition setup is posted to the view's handler when there is one, and runs at once
            // otherwise.
            if (content.getLayoutAnimation() == null) {
                Handler handler = this.getHandler();
                Runnable r = new TransitionSetupTask(this);
                if (handler != null) {
                    handler.post(r);
                } else {
                    r.run();
                }
            }
        }
        if (content != null) {
            // Both branches end by reapplying edit mode to the content and asking for a new
            // layout.
            content.applyEditMode();
            content.requestLayout();
        }
    }

    @Override
    public void onWidgetAdded(DashboardItem dashboardItem) {
        // Size is set before position, each with makeRoom, so the room made for the position uses
        // the new span.
        this.setCellSize(dashboardItem, dashboardItem.getWidth(), dashboardItem.getHeight(), false);
        this.setCellPosition(dashboardItem, dashboardItem.getLeft(), dashboardItem.getTop(), false);
    }

    @Override
    public void onWidgetRemoved(DashboardItem dashboardItem) {
        removeCell(dashboardItem);
    }

    @Override
    public void onWidgetVisibilityChanged(DashboardItem dashboardItem, boolean visible) {
        if (visible) {
            addCell(dashboardItem);
        } else {
            removeCell(dashboardItem);
        }
    }

    @Override
    public void onChanged() {
        // Model changes repack cells only when the drag handle is enabled.
        if (hasDragHandle) {
            content.packCells();
        }
    }

    // Number of grid cells needed to hold the given size in pixels
    int computeCellCount(int size, boolean horizontal) {
        int count;
        double ratio;

        // The whole cell count is rounded up when the leftover pixels exceed the gaps between
        // those cells. Take a cell width of 100 and gapX of 10: size 250 gives 2.5, and leftover
        // 50 > 10, so 3; size 205 leaves 5, not above 10, so 2; size 40 gives 0 cells, and 40 >
        // -10, so 1.
        if (horizontal) {
            ratio = (double) size / (double) DashboardContent.readCellWidth(content);
            count = (int) ratio;
            if ((ratio - (double) count) * (double) DashboardContent.readCellWidth(content) > (count - 1) * gapX) {
                ++count;
            }
        } else {
            ratio = (double) size / (double) DashboardContent.readCellHeight(content);
            count = (int) ratio;
            if ((ratio - (double) count) * (double) DashboardContent.readCellHeight(content) > (count - 1) * gapY) {
                ++count;
            }
        }
        return count;
    }

    private WDFenetreInterne createInternalWindow(DashboardCell dashboardCell) {
        DashboardItem dashboardItem = dashboardCell.getItem();
        WDFenetre fenetre = (WDFenetre) champ.getFenetreMere();

        // An empty id is reported, but loading is still attempted with it.
        if (StringUtils.isEmpty(dashboardItem.getId())) {
            WDErreurManager.reportError(MessageFormatter.format(MESSAGES[0], champ.getName()));
        }

        WDFenetreInterne fenetreInterne = WDFenetreInterne.load(dashboardItem.getId(), fenetre, null);
        if (fenetreInterne != null) {
            View window = fenetreInterne.getCompConteneur();
            ViewGroup.LayoutParams windowParams = window.getLayoutParams();
            // The window fills the cell (-1 is MATCH_PARENT) and is registered with the parent
            // window; a null result means loading failed, and addCell reports it.
            windowParams.width = -1;
            windowParams.height = -1;
            dashboardCell.addView(window);
            fenetreInterne.appliquerAncrage(0, 0, 0, 0, 0);
            fenetre.ajouterFenetreInterne(fenetreInterne);
            fenetreInterne.setAutoAnchoring(true, true);
        }
        return fenetreInterne;
    }

    public final void setDragHandleEnabled(boolean enabled) {
        setDragHandleEnabledFlag(enabled);
    }

    /** Width of a column (pixels): the "padding" that getPadding gives back. */
    public final void setElementWidth(int width) {
        setPadding(width);
    }

    public final void setEditMode(boolean editing, int options) {
        setFocusState(editing, options);
    }

    /** Takes a widget out of the dashboard (the model tells this layout, which removes its cell). */
    final void deleteWidget(DashboardItem item) {
        model.removeWidget(item);
    }
}
