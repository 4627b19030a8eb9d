/*
 * Implements the behaviour shared by the repeating-row list controls on Android. Subclasses supply
 * layout, hit-testing, selector drawing and view lookup through abstract methods. Rows come either
 * from the in-memory item model or from a binding manager. Many methods branch on whether a
 * binding exists and on its access mode: in DIRECT_ACCESS, model indices are offset by the first
 * visible element, and in MEMORY the whole source may be loaded on demand. The constructor
 * registers the model listener and builds the UI. terminerInitialisation then creates the renderer
 * and editor, which release later discards. Touch-to-edit, break header and footer layout during
 * rendering, incremental loading at the list end, pull-to-refresh, and swipe and drag events
 * routed through executerTraitement all work on the fields declared here.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.core.binding.Binding;
import fr.pcsoft.wdjava.core.binding.MemberBinding;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.binding.ItemBinding;
import fr.pcsoft.wdjava.integration.scroll.ScrollRegistry;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.binding.BindingManager;
import fr.pcsoft.wdjava.ui.binding.datafile.DataFileBindingManager;
import fr.pcsoft.wdjava.ui.binding.object.ObjectBindingManager;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.cadre.ImageBorder;
import fr.pcsoft.wdjava.ui.champs.BindingItem;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.champs.SelectionRange;
import fr.pcsoft.wdjava.ui.champs.SourceBoundItem;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.table.AbstractTable;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.pulltorefresh.DefaultRefreshView;
import fr.pcsoft.wdjava.ui.pulltorefresh.PullLockable;
import fr.pcsoft.wdjava.ui.pulltorefresh.PullToRefreshView;
import fr.pcsoft.wdjava.ui.pulltorefresh.RefreshListener;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.Point2;
import fr.pcsoft.wdjava.ui.utils.UiPauser;
import fr.pcsoft.wdjava.ui.utils.UiThreadHelper;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Listens to its own item model, so model insertions, removals and range changes reach the
 * renderer and the selection with indices converted to view positions. It also listens to its
 * pull-to-refresh view, which routes a pull to the refresh event.
 */
@WDAPIClass(api = WDAPIZoneRepetee.class)
public abstract class AbstractZoneRepetee
    extends ListChampBase
    implements ListDataListener, RefreshListener
{

    /**
     * Default cap on the item count for incremental loading. Once getItemCount reaches
     * loadingThreshold, entering LOADING falls straight back to IDLE.
     * setChargementElementSupplementaire overrides the cap per control.
     */
    private final static int DEFAULT_LOAD_THRESHOLD = 500;
    /**
     * Internal window name used for the loading row when setChargementElementSupplementaire
     * receives an empty name.
     */
    private static final String defaultName;
    /**
     * Message patterns for the errors and log entries raised below, looked up by fixed index (0 to
     * 7) and filled in through MessageFormatter.
     */
    private static final String[] messages;

    /**
     * Each entry chains both xorDecode overloads: the String overload yields a char array, and the
     * char[] overload transforms that array in place and returns an interned String.
     */
    static
    {
        String[] decoded = new String[8];
        defaultName = xorDecode(xorDecode(""));
        decoded[0] = xorDecode(xorDecode(""));
        decoded[1] = xorDecode(xorDecode(""));
        decoded[2] = xorDecode(xorDecode(""));
        decoded[3] = xorDecode(xorDecode(""));
        decoded[4] = xorDecode(xorDecode(""));
        decoded[5] = xorDecode(xorDecode(""));
        decoded[6] = xorDecode(xorDecode(""));
        decoded[7] = xorDecode(xorDecode(""));
        messages = decoded;
    }

    /**
     * Chosen in the constructor. VIEWS_RECYCLING makes giveFocus and getChampAtPoint work on the
     * per-cell clone layouts instead of the template controls.
     */
    protected RenderingMode renderingMode;
    /**
     * Created by createEditor in terminerInitialisation and cleared by release. Until then
     * isEditing and isChampFocusable report false.
     */
    public CellEditor editor = null;
    /**
     * Created in terminerInitialisation. Several model-listener methods call it without a null
     * check, so model events are expected only after initialisation and before release.
     */
    public WDAbstractZRRenderer renderer = null;
    /**
     * Last size applied by setTailleChamp. The first call only records it; later calls compare
     * against it to decide whether the binding must hear about a resize.
     */
    protected Point2 lastSize = null;

    /**
     * Row height in pixels, set by setHauteurLigne and ignored for horizontal lists.
     */
    protected int cellHeight = 0;
    /**
     * Row height captured at the end of terminerInitialisation and returned by
     * getInitialCellHeight, so later height changes can be compared with the initial one.
     */
    protected int lastCellHeight = 0;
    /**
     * columnWidth captured at the end of terminerInitialisation, exposed through getBaseWidth.
     */
    protected int baseWidth = 0;
    /**
     * Maximum row height in pixels. setHauteurLigneMax clamps it to zero or more.
     */
    protected int maxCellHeight = 0;
    /**
     * First visible row seen by the previous onScroll call. The scroll event fires only when the
     * new value differs from it.
     */
    protected int scrollOffset = 0;

    /**
     * Built by setPullToRefresh (vertical lists only). terminerInitialisation wires it to the list
     * view.
     */
    private PullToRefreshView pullToRefresh = null;
    /**
     * Internal windows loaded for this control, created lazily by loadFenetreInterne. getFils and
     * getFilsDirect search them after their superclass lookups fail.
     */
    protected LinkedList<WDFenetreInterne> internalWindows = null;
    protected String selectionImageName = null;
    /**
     * Set on ACTION_DOWN when the touch lands in a break band rather than in the row content. Such
     * a touch selects the row and never starts editing.
     */
    protected boolean touchOutside = false;
    /**
     * StartEditRunnable prepared on ACTION_DOWN. It runs at once only in edit mode 1; otherwise it
     * stays pending for code outside this class.
     */
    protected Runnable pendingTouchAction = null;

    /**
     * Style values written by key: 2 for the text colour, 3 for the background and 10 for the row
     * height in pixels. release sets it to null.
     */
    private Style styleHolder = new Style();

    /**
     * Android ARGB colours for cell text and backgrounds. setCouleurCellule replaces all of them.
     */
    protected int evenCellTextColor = Color.BLACK;
    protected int oddCellTextColor = Color.BLACK;
    protected int evenCellBackgroundColor = Color.TRANSPARENT;
    protected int oddCellBackgroundColor = Color.TRANSPARENT;
    protected int selectedCellBackgroundColor = Color.TRANSPARENT;
    protected int selectedCellTextColor = Color.BLACK;
    protected int fullScreenCellBackgroundColor = Color.TRANSPARENT;

    /**
     * Stay null unless separators are enabled through setStyleSeparateurHorizontaux or
     * setStyleSeparateurVerticaux.
     */
    public Paint paintHorizontalSeparator = null;
    public Paint paintVerticalSeparator = null;

    /**
     * Row background border. setCadreFondLigne ignores image borders with an empty path, and
     * setImageFondLigne may replace this border with a new ImageBorder.
     */
    private BorderSnapshot cellBackgroundBorder = null;
    private String imagePlusMoins = null;
    /**
     * Set by setEnregistrementSortieLigne.
     */
    private boolean saveRowOnExit = true;

    /**
     * Touch tracking for the current gesture, filled on ACTION_DOWN and reset on ACTION_UP or
     * ACTION_CANCEL. touchedIndex is -1 when no row is under the finger.
     */
    protected View touchedView = null;
    protected int touchedIndex = -1;
    protected boolean touchMoved = false;

    /**
     * Incremental-loading state. loadingView comes from an internal window, loadingState moves
     * between DISABLED, IDLE, LOADING and LOADING_MANUAL, scrollTargetIndex remembers the last row
     * that triggered a load, and lastLoadingTime throttles triggers to one per second.
     */
    protected View loadingView = null;
    protected LoadingState loadingState = LoadingState.DISABLED;
    protected int loadingThreshold = DEFAULT_LOAD_THRESHOLD;
    protected IdleLoadTrigger loadingIndicator = null;
    protected int scrollTargetIndex = -1;
    protected long lastLoadingTime = 0L;

    public final Paint getPaintVerticalSeparator()
    {
        return paintVerticalSeparator;
    }

    /**
     * The listener is registered before createUI. createUI runs inside this constructor, before
     * any subclass field initialisers, so overrides must not rely on their own initialised fields.
     */
    public AbstractZoneRepetee()
    {
        itemModel.addListener(this);
        renderingMode = RenderingMode.DOUBLE_BUFFERING_WITH_CACHE;
        createUI(ActivityProvider.getActivity());
    }

    protected abstract void createUI(Context context);

    @Override
    public int getElementHeight()
    {
        return getCellHeight();
    }

    /**
     * Binding initialisation failures are reported with messages[0], which receives the control
     * name and the exception message, followed by the system message or an empty string. The
     * exception is not rethrown, so initialisation carries on.
     */
    @Override
    protected void postInit()
    {
        super.postInit();
        if (binding != null)
        {
            try
            {
                binding.initialize();
            }
            catch (WDException e)
            {
                String msg = e.getSystemMessage() != null ? e.getSystemMessage() : "";
                WDErreurManager.showError(new String[]{
                    MessageFormatter.format(messages[0], getName(), e.getMessage()), msg
                });
            }
        }
    }

    public boolean isEditing()
    {
        return editor != null && editor.isActive();
    }

    /**
     * Ignores touches while the control is in state 4 or while touch events are blocked.
     */
    protected void handleTouchEvent(MotionEvent event)
    {
        if (_getEtat() == 4 || isBloqueTouchEvent())
        {
            return;
        }
        int action = event.getAction();
        // On press, resolves the row under the finger and converts the point into that row's
        // content coordinates. The horizontal scroll is added first: x=10 with a scroll of 200
        // becomes 210 before convertPoint.
        if (action == MotionEvent.ACTION_DOWN)
        {
            touchedView = null;
            touchMoved = false;
            int x = (int) event.getX();
            int y = (int) event.getY();
            touchedIndex = getItemIndexForPoint(x, y);
            if (touchedIndex >= 0)
            {
                WDAbstractZRRenderer.AbstractRepetitionView cell = getRepetitionViewAt(touchedIndex);
                // A row index without a materialised cell view leaves the touch untracked.
                if (cell == null)
                {
                    return;
                }
                touchedView = cell;
                ViewGroup content = cell.getContentView();
                int[] point = {x, y};
                point[0] += getHorizontalScrollPosition();
                ViewUtils.convertPoint(getListView(), point, content);
                // With breaks, the inset selector must know which cell is pressed. A point above
                // or below the content, or content that is GONE, means the finger is on a break
                // band.
                if (isAvecRupture())
                {
                    Drawable selector = getSelector();
                    if (selector instanceof RepetitionInsetDrawable)
                    {
                        ((RepetitionInsetDrawable) selector).setTouchedView(cell);
                    }
                    // Appui en dehors du contenu de la ligne (zone de rupture)
                    touchOutside = content.getVisibility() == View.GONE
                        || point[1] < 0
                        || point[1] > content.getHeight();
                    if (touchOutside)
                    {
                        // A touch in the break band makes the row current at once, on press.
                        setValeurInterne(touchedIndex);
                    }
                }
                // Editing starts only in editable mode and only for touches inside the row
                // content.
                if (!isEditable() || touchOutside)
                {
                    return;
                }
                pendingTouchAction = new StartEditRunnable(this, cell, point, touchedIndex);
                // Only edit mode 1 starts editing directly on press. In other modes the runnable
                // waits in pendingTouchAction.
                if (editor != null && editor.getEditMode() == 1)
                {
                    pendingTouchAction.run();
                }
            }
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            touchedView = null;
            touchedIndex = -1;
            touchMoved = false;
            // A press in a break band is cleared through a posted task, so it runs after the
            // current event dispatch ends.
            if (touchOutside)
            {
                UiThreadHelper.post(new ClearPendingTask(this));
            }
        }
    }

    /**
     * Only VIEWS_RECYCLING needs this override. There, focus must go to the clone of champ inside
     * the current row's cell rather than to the template control.
     */
    @Override
    public void giveFocus(ChampBase champ)
    {
        if (renderingMode == RenderingMode.VIEWS_RECYCLING)
        {
            int index = ValueConverter.decrementIfPositive(getIndiceElementCourant());
            if (index >= 0)
            {
                WDAbstractZRRenderer.AbstractRepetitionView cell = getRepetitionViewAt(index);
                if (cell != null)
                {
                    // Matches clones back to their template through getChampSourceClone. The
                    // editor starts on the template while focus is requested on the clone's view.
                    Iterator<ChampBase> iter = ((ChampZRLayout) cell.getContentView()).champIterator();
                    if (iter == null)
                    {
                        return;
                    }
                    while (iter.hasNext())
                    {
                        ChampBase clone = iter.next();
                        if (clone.getChampSourceClone() == champ)
                        {
                            if (editor != null)
                            {
                                editor.startEdit(index, cell, champ);
                            }
                            View compPrincipal = clone.getCompPrincipal();
                            // Posted to the view's handler so the focus request runs after the
                            // current message instead of during it.
                            compPrincipal.getHandler().post(new FocusRequestRunnable(this, compPrincipal));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * In DIRECT_ACCESS the model holds only the window of rows starting at the first visible
     * element, so view index = model index + first visible element. With the first visible row at
     * 40, model index 3 maps to view 43.
     */
    @Override
    protected int convertirIndiceModeleVersVue(int index)
    {
        if (binding != null && binding.getAccessMode() == AccessMode.DIRECT_ACCESS)
        {
            index += getFirstVisibleElement();
        }
        else
        {
            index = super.convertirIndiceModeleVersVue(index);
        }
        return index;
    }

    /**
     * Inverse of convertirIndiceModeleVersVue. In DIRECT_ACCESS with the first visible row at 40,
     * view index 43 maps back to model index 3.
     */
    @Override
    public int convertirIndiceVueVersModele(int index)
    {
        if (binding != null && binding.getAccessMode() == AccessMode.DIRECT_ACCESS)
        {
            index -= getFirstVisibleElement();
        }
        else
        {
            index = super.convertirIndiceVueVersModele(index);
        }
        return index;
    }

    public final WDAbstractZRRenderer getRenderer()
    {
        return renderer;
    }

    public final CellEditor getEditor()
    {
        return editor;
    }

    /**
     * Binds the item at position to a cell and lays out the cell's break header and footer rows.
     * The previous rendering index and in-progress flag are saved so a nested call, made while
     * another row renders, restores the outer row's state.
     */
    protected final void renderItem(WDAbstractZRRenderer.AbstractRepetitionView cell, int position)
    {
        int oldPosition = renderingItemIndex;
        boolean isInternalRendering = renderingInProgress;
        renderingInProgress = true;
        try
        {
            RepetitionItem item = itemModel.getItem(position);
            if (item != null)
            {
                setRenderingItemIndex(position);
                cell.setPosition(position);
                // Item flag 2 records that the line-display event has already run for this item,
                // so it runs once per item until onSortData clears the flag. UiPauser is disabled
                // while it runs and re-enabled even if the event throws.
                if (isPCodeAffichageLigne())
                {
                    if (!item.hasFlag(2))
                    {
                        item.setFlag(2, true);
                        try
                        {
                            UiPauser.enabled = false;
                            execPCodeAffichageLigne(item);
                        }
                        finally
                        {
                            UiPauser.enabled = true;
                        }
                    }
                }
                // For each break pair, in order, decides whether this cell shows that pair's
                // header row and footer row. zrIndex counts the pairs.
                if (isAvecRupture() && !cell.isCentre())
                {
                    // Set to false as soon as any pair reports isBreakVisible for this item. The
                    // cell's visibility is set from it after the loop.
                    boolean rupturesVisible = true;

                    int startZrIndex = -1;
                    int lastZrIndex = -1;
                    int nearestEndBreak = -1;

                    int zrIndex = 0;
                    for (RuptureZRPair zrPair : ruptures)
                    {
                        boolean zrVisible = item.isBreakVisible(zrIndex);
                        if (zrVisible)
                        {
                            if (startZrIndex == -1)
                            {
                                startZrIndex = zrIndex;
                            }
                            rupturesVisible = false;
                        }
                        if (nearestEndBreak == -1)
                        {
                            // nearestEndBreak becomes the index of the first pair whose
                            // isBreakBefore is true. Every later pair then also goes through the
                            // header branch.
                            boolean breakAfter = zrPair.isBreakBefore(item, position, false);
                            if (breakAfter)
                            {
                                nearestEndBreak = zrIndex;
                            }
                        }

                        if (lastZrIndex == -1)
                        {
                            // lastZrIndex becomes the index of the first pair whose isBreakAfter
                            // is true. Every later pair then also goes through the footer branch.
                            boolean breakBefore = zrPair.isBreakAfter(item, position, false);
                            if (breakBefore)
                            {
                                lastZrIndex = zrIndex;
                            }
                        }

                        if (nearestEndBreak != -1)
                        {
                            // Expands the header when no pair seen so far is visible and this one
                            // is not either, or when this pair is the first visible one. In both
                            // cases the header position is recorded once per item.
                            if ((!zrVisible && startZrIndex == -1) || (zrVisible && zrIndex == startZrIndex))
                            {
                                if (!item.isBreakHeaderInitialized(zrIndex))
                                {
                                    item.getBreakPositions(zrIndex).headerPosition = position;
                                    WDRuptureZR rupture = zrPair.getRuptureStart();
                                    // The header's own event (21) runs only for visible breaks,
                                    // and only the first time the header is initialised for this
                                    // item.
                                    if (rupture.isRuptureVisible())
                                    {
                                        item.initBreakHeader(zrIndex);
                                        rupture.appelPCode(21);
                                    }
                                }
                                cell.setRowExpanded(zrIndex, zrVisible);
                            }
                            else
                            {
                                cell.collapseRow(zrIndex);
                            }
                        }
                        else
                        {
                            cell.collapseRow(zrIndex);
                        }

                        if (lastZrIndex != -1)
                        {
                            // The footer expands only while no pair up to this one reports
                            // isBreakVisible. Its position and event run once per item, as for the
                            // header.
                            if ((!zrVisible && startZrIndex == -1))
                            {
                                if (!item.isBreakFooterInitialized(zrIndex))
                                {
                                    item.getBreakPositions(zrIndex).footerPosition = position;
                                    WDRuptureZR rupture = zrPair.getRuptureEnd();
                                    if (rupture.isRuptureVisible())
                                    {
                                        item.initBreakFooter(zrIndex);
                                        rupture.appelPCode(21);
                                    }
                                }
                                cell.expandReversedRow(zrIndex);
                            }
                            else
                            {
                                cell.collapseReversedRow(zrIndex);
                            }
                        }
                        else
                        {
                            cell.collapseReversedRow(zrIndex);
                        }
                        zrIndex++;
                    }
                    cell.setVisible(rupturesVisible);
                }

                // Recycled state is reset before lierItem binds the item's values. Flag 4 then
                // marks the item as bound to a view.
                cell.onRecycle();

                cell.lierItem(item);
                item.setFlag(4, true);
            }
        }
        finally
        {
            // Only a nested call restores the previous rendering index. A top-level call leaves
            // the index on the last rendered row.
            renderingInProgress = isInternalRendering;
            if (isInternalRendering)
            {
                setRenderingItemIndex(oldPosition);
            }
        }
    }

    protected final void setImagePlusMoins(String imagePlusMoins)
    {
        this.imagePlusMoins = imagePlusMoins;
    }

    final String getImagePlusMoins()
    {
        return imagePlusMoins;
    }

    @Override
    public final RenderingMode getRenderingMode()
    {
        return renderingMode;
    }

    /**
     * Horizontal lists register the list's parent with ScrollRegistry. Vertical ones let the
     * parent window, which must be a WDFenetre here, control the action bar on scroll.
     */
    @Override
    public void terminerInitialisation()
    {
        super.terminerInitialisation();

        View mainView = getListView();

        if (isHorizontale())
        {
            ScrollRegistry.getInstance().register((View) mainView.getParent());
        }
        else
        {
            ((WDFenetre) fenetreMere).requestActionBarVisibilityControlOnScroll(this);
        }

        // Renderer and editor must exist before updateSizes, which passes the cell size to both.
        // isChampFocusable also reads the editor, so it comes after createEditor.
        renderer = createRenderer();
        editor = createEditor();
        updateSizes();

        setupSelector();

        // The refresh view starts with the list's enabled state, wraps the list view and reports
        // pulls back to onRefresh.
        if (pullToRefresh != null)
        {
            View refreshView = ((View) pullToRefresh);
            refreshView.setEnabled(mainView.isEnabled());
            pullToRefresh.setTargetView(mainView);
            pullToRefresh.setRefreshListener(this);
        }

        if (isChampFocusable())
        {
            mainView.setFocusable(true);
            mainView.setFocusableInTouchMode(true);
        }
        else
        {
            mainView.setFocusable(false);
        }
        // Snapshots taken after sizes are settled, used later as the initial row height and base
        // width.
        lastCellHeight = getCellHeight();
        baseWidth = columnWidth;
    }

    /**
     * XORs each character in place with a key picked by its position modulo 5 from a fixed
     * five-value table, then interns the result so equal strings share one instance.
     */
    private static final String xorDecode(char _str[])
    {
        int len = _str.length;

        for (int i = 0; len > i; i++)
        {
            int t = i % 5;
            _str[i] ^= 0x00 | (t == 0 ? 0x4F : t == 1 ? 0x4C : t == 2 ? 0x7B : t == 3 ? 0x5B : 0x09);
        }

        return new String(_str).intern();
    }

    /**
     * Converts to a char array. A single-character input has that character XORed with a fixed
     * constant; longer inputs are returned unchanged.
     */
    private static final char[] xorDecode(String _str)
    {
        char[] tmp = _str.toCharArray();
        if (tmp.length == 1)
        {
            tmp[0] ^= 0x09;
        }
        return tmp;
    }

    @Override
    public void release()
    {
        // The superclass is released first. Each owned helper is then released and nulled, and the
        // loading indicator is cancelled so no pending trigger fires later.
        super.release();
        if (editor != null)
        {
            editor.release();
            editor = null;
        }
        if (renderer != null)
        {
            renderer.release();
            renderer = null;
        }
        if (pullToRefresh != null)
        {
            pullToRefresh.release();
            pullToRefresh = null;
        }
        if (internalWindows != null)
        {
            internalWindows.clear();
            internalWindows = null;
        }
        selectionImageName = null;
        if (cellBackgroundBorder != null)
        {
            cellBackgroundBorder.release();
            cellBackgroundBorder = null;
        }
        if (styleHolder != null)
        {
            styleHolder.release();
            styleHolder = null;
        }
        loadingView = null;
        if (loadingIndicator != null)
        {
            loadingIndicator.cancel();
            loadingIndicator = null;
        }
        lastSize = null;
        paintHorizontalSeparator = null;
        paintVerticalSeparator = null;
        pendingTouchAction = null;
        touchedView = null;
    }

    @Override
    protected void appliquerCouleurFond(int wdColor)
    {
        // Background colour goes to style key 3. appliquerCouleurFondTransparent writes the
        // transparent value to the same key.
        styleHolder.set(3, ColorUtils2.toStyleColor(wdColor));
    }

    @Override
    protected void appliquerCouleurFondTransparent()
    {
        styleHolder.set(3, ColorUtils2.transparent());
    }

    @Override
    protected void appliquerCouleur(int wdColor)
    {
        // Text colour goes to style key 2, with the same transparent counterpart.
        styleHolder.set(2, ColorUtils2.toStyleColor(wdColor));
    }

    @Override
    protected void appliquerTransparent()
    {
        styleHolder.set(2, ColorUtils2.transparent());
    }

    /**
     * When the changed attribute belongs to the row being edited and its linked control is the one
     * under edit, the property is also pushed to the edit clone, so the visible editor reflects it
     * right away.
     */
    @Override
    public void notifModifValeurAttribut(WDAttributZR wa, int indice, WDObjet valeur)
    {
        super.notifModifValeurAttribut(wa, indice, valeur);
        ChampBase c = wa.getChampAssocie();
        if (c != null)
        {
            if (isEditingCell(indice) && c == editor.getEditedChamp())
            {
                EWDPropriete propriete = wa.getProprieteAssocie();
                if (propriete != null)
                {
                    c = c.getCloneForEdition();
                    if (c != null)
                    {
                        c.setProp(propriete, valeur);
                    }
                }
            }
        }
    }

    /**
     * For a data-file binding, every ItemBinding attribute is pointed at the normalised,
     * lower-cased source name. It stays active only if its item resolves, and a WDException
     * deactivates it. For an object binding, MemberBinding attributes refresh themselves instead.
     */
    @Override
    public void initLiaisonsBinding()
    {
        super.initLiaisonsBinding();
        DataFileBindingManager vsBinding = getBindingManager(DataFileBindingManager.class);

        if (vsBinding != null)
        {
            String sourceName = StringUtils.normalize(vsBinding.getSourceName().toLowerCase());
            for (WDAttributZR attr : attributs.values())
            {
                Binding liaison = attr.getLiaisonDataBinding();
                if (liaison instanceof ItemBinding)
                {
                    try
                    {
                        ItemBinding dataFileBinding = (ItemBinding) liaison;

                        if (!dataFileBinding.getFileName().equals(sourceName))
                        {
                            dataFileBinding.setFileName(sourceName);
                        }
                        liaison.setActive(dataFileBinding.getItem() != null);
                    }
                    catch (WDException e)
                    {
                        liaison.setActive(false);
                    }
                }
            }
        }
        else if (getBindingManager(ObjectBindingManager.class) != null)
        {
            for (WDAttributZR attr : attributs.values())
            {
                Binding liaison = attr.getLiaisonDataBinding();
                if (liaison instanceof MemberBinding)
                {
                    ((MemberBinding) liaison).update();
                }
            }
        }
    }

    /**
     * Applies only when a binding holds the value and no value adjustment is running. A current
     * index of 0 or below, or a missing item, yields an empty WDChaine. Otherwise the item at the
     * decremented index supplies its memorised value.
     */
    @Override
    public WDObjet getValeur()
    {
        if (binding != null && binding.isValueBound())
        {
            WDObjet result;
            if (!isValeurEnAjustement())
            {
                int currentIndex = getIndiceElementCourant();
                if (currentIndex > 0)
                {
                    result = (WDObjet) binding.getItem(ValueConverter.decrementIfPositive(currentIndex));
                    if (result != null)
                    {
                        return result.getValeurMemorisee();
                    }
                }
                return new WDChaine();
            }
        }
        return super.getValeur();
    }

    /**
     * Same lookup as getValeur, but for any binding, whether or not it holds the value.
     */
    @Override
    public WDObjet getValeurMemorisee()
    {
        if (binding != null)
        {
            int currentIndex = getIndiceElementCourant();
            if (currentIndex > 0)
            {
                WDObjet result = (WDObjet) binding.getItem(ValueConverter.decrementIfPositive(currentIndex));
                if (result != null)
                {
                    return result.getValeurMemorisee();
                }
            }
            return new WDChaine();
        }
        return super.getValeurMemorisee();
    }

    /**
     * In MEMORY mode, an index beyond the loaded items loads the whole source first. For example,
     * with 50 items loaded, get(51) triggers loadAll before the lookup.
     */
    @Override
    public WDObjet get(int index)
    {
        DataFileBindingManager vsBinding = getBindingManager(DataFileBindingManager.class);
        if (vsBinding != null)
        {
            if (vsBinding.getAccessMode() == AccessMode.MEMORY
                && index > getModelItemCount())
            {
                vsBinding.loadAll();
            }
            return (RepetitionItem) vsBinding.getItem(
                ValueConverter.decrementIfPositive(index)
            );
        }
        return super.get(index);
    }

    /**
     * Internal-window rows are not supported here. Each of these three operations reports
     * messages[2] with the control name, and addFI returns -1.
     */
    @Override
    public void insertFI(String nomFI, int id, WDObjet... param)
    {
        WDErreurManager.showError(MessageFormatter.format(
            messages[2],
            getName()));
    }

    @Override
    public int addFI(String nomFI, WDObjet... parametres)
    {
        WDErreurManager.showError(MessageFormatter.format(
            messages[2],
            getName()));
        return -1;
    }

    @Override
    public void modifyFI(String nomFI, int indice, WDObjet... parametres)
    {
        WDErreurManager.showError(MessageFormatter.format(
            messages[2],
            getName()));
    }

    /**
     * Reads the colour from a ColorDrawable background. A result of 0, including when the
     * background is not a ColorDrawable, falls back to the outer frame's colour when a frame
     * exists.
     */
    public final int getBackgroundColor()
    {
        Drawable style = getListView().getBackground();
        int wdColor = 0x00;
        if (style != null && style instanceof ColorDrawable)
        {
            wdColor = ((ColorDrawable) style).getColor();
        }
        if (wdColor == 0
            && cadreExterieur != null)
        {
            wdColor = cadreExterieur.getColor();
        }
        return wdColor;
    }

    /**
     * -1 stands for the current element; when there is none, nothing happens. Invalid indices are
     * ignored. DIRECT_ACCESS moves the bound source's window, while other modes scroll the list.
     */
    @Override
    public void getPosition(int typeGet) throws WDException
    {
        if (typeGet == -1)
        {
            typeGet = getIndiceElementCourant();
            if (typeGet == -1)
            {
                return;
            }
        }

        if (!isIndiceValide(typeGet))
        {
            return;
        }

        typeGet = ValueConverter.decrementIfPositive(typeGet);

        if (binding != null
            && binding.getAccessMode() == AccessMode.DIRECT_ACCESS)
        {
            binding.setPosition(typeGet, false, true);
        }
        else
        {
            setFirstVisibleElement(typeGet, true);
        }
    }

    /**
     * In DIRECT_ACCESS, valueAdjusting is raised while the source is positioned, so getValeur
     * falls back to the superclass meanwhile. It is cleared in finally. An index outside
     * 0..count-1 clears the selection.
     */
    @Override
    public void setValeur(int newValue)
    {
        newValue = ValueConverter.decrementIfPositive(newValue);

        if (binding != null
            && binding.getAccessMode() == AccessMode.DIRECT_ACCESS)
        {
            valueAdjusting = true;
            try
            {
                binding.setPosition(newValue, true, true);
                if (newValue < 0 || newValue >= getItemCount())
                {
                    selectionModel.clear();
                }
                else
                {
                    selectionModel.setSelection(newValue, newValue);
                }
            }
            finally
            {
                valueAdjusting = false;
            }
        }
        else
        {
            // MEMORY mode loads the whole source when the target lies beyond the loaded items.
            // Only other modes scroll the selected row into view here.
            if (binding != null
                && binding.getAccessMode() == AccessMode.MEMORY)
            {
                if (newValue >= getModelItemCount())
                {
                    binding.loadAll();
                }
            }
            if (newValue < 0 || newValue >= getItemCount())
            {
                selectionModel.clear();
            }
            else
            {
                selectionModel.setSelection(newValue, newValue);
                setFirstVisibleElement(newValue, true);
            }
        }
    }

    /**
     * A value-bound control hands the value to the binding. Otherwise the value is taken as a row
     * index.
     */
    @Override
    public void setValeur(WDObjet newValue)
    {
        if (binding != null && binding.isValueBound())
        {
            binding.setValue(newValue);
        }
        else
        {
            setValeur(newValue.getInt());
        }
    }

    /**
     * Stops editing on refresh only when there is no editor or the editor is in mode 1.
     */
    @Override
    public void updateContenu()
    {
        updateContenu(editor == null || editor.getEditMode() == 1);

    }

    @Override
    public void updateContenu(boolean majEditeur)
    {
        // Skipped until the window exists and while a row is being rendered, which keeps
        // renderer.refresh from re-entering renderItem.
        if (isFenetreCree() && !isRenderingItem())
        {
            if (majEditeur && isEditing())
            {
                editor.stopEdit();
            }

            if (renderer != null)
            {
                renderer.refresh();
            }
        }
    }

    @Override
    public void repeindreChamp()
    {
        if (renderer != null)
        {
            renderer.refresh();
        }
        super.repeindreChamp();
    }

    /**
     * Resizes the list's host view, minus its absolute-layout offsets. After the first call, it
     * tells the renderer, editor and binding about real size changes.
     */
    @Override
    public boolean setTailleChamp(int largeur, int hauteur, int unite)
    {
        boolean result = super.setTailleChamp(largeur, hauteur, unite);
        if (result)
        {
            boolean updateLoadingTrigger = false;
            View hostView = getCompPrincipal();
            // Decided before resizing: the loading trigger fires again only if the list was
            // already filled to its height while idle.
            if (loadingIndicator != null
                && this.loadingState == LoadingState.IDLE)
            {
                updateLoadingTrigger = getBottomLastVisibleCell() >= hostView.getHeight();
            }

            // The host is the list view, or its wrapper, such as the pull-to-refresh view, when
            // the list's parent is not the control's container.
            if (hostView.getParent() != getCompConteneur())
            {
                hostView = (View) hostView.getParent();
            }

            int xPadding = ((ParamsLayoutAbsolu) hostView.getLayoutParams()).x;
            int yPadding = ((ParamsLayoutAbsolu) hostView.getLayoutParams()).y;
            // The x offset is removed twice, once per side, and the y offset once. Width 300 with
            // x=10 gives 280, and height 500 with y=20 gives 480. Negative offsets are ignored.
            largeur -= Math.max(0, xPadding * 2);
            hauteur -= Math.max(0, yPadding);

            ViewUtils.setSize(hostView, largeur, hauteur);
            if (lastSize == null)
            {
                lastSize = new Point2(largeur, hauteur);
            }
            else
            {
                // onSizeChanged lets subclasses skip recomputing cell sizes. Table subclasses are
                // measured before the binding recomputes its window for the new size.
                if (onSizeChanged(largeur, hauteur))
                {
                    updateSizes();
                }

                if (binding != null
                    && isFenetreCree()
                    && (largeur != lastSize.x || hauteur != lastSize.y))
                {
                    if (this instanceof AbstractTable)
                    {
                        getListView().measure(0, 0);
                    }
                    binding.onResize();
                }

                lastSize.x = largeur;
                lastSize.y = hauteur;
            }
            if (updateLoadingTrigger)
            {
                loadingIndicator.trigger();
            }
        }
        return result;
    }

    protected boolean onSizeChanged(int width, int height)
    {
        return true;
    }

    /**
     * The row index from getRowAtPoint passes through incrementIfNonNegative before being
     * returned.
     */
    @Override
    public int getInfoLigneXY(int px, int py, boolean absolue)
    {
        return ValueConverter.incrementIfNonNegative(getRowAtPoint(px, py, absolue));
    }

    public abstract int getRowAtPoint(int x, int y, boolean absoluteCoords);

    @Override
    public String getInfoChampXY(int px, int py, boolean absolue)
    {
        ChampBase champ = getChampAtPoint(px, py, absolue);
        return champ != null ? champ.getName() : "";
    }

    /**
     * Finds the control under a point in the row at that point. Absolute coordinates are made
     * list-relative by subtracting the list's screen position, then cell-relative by subtracting
     * the cell's hit rectangle. For example, a cell with top 120 and y=150 leaves y=30.
     */
    public ChampBase getChampAtPoint(int x, int y, boolean absoluteCoords)
    {
        int rowIndex = getRowAtPoint(x, y, absoluteCoords);
        if (rowIndex >= 0)
        {
            ViewGroup listView = getListView();
            // Children of the list view cover only the visible rows, so the child index is the row
            // index minus the first visible element.
            View cell = listView.getChildAt(rowIndex - getFirstVisibleElement());
            if (cell != null)
            {
                if (absoluteCoords)
                {
                    int[] pos = new int[2];
                    listView.getLocationOnScreen(pos);
                    x -= pos[0];
                    y -= pos[1];
                }
                Rect rect = new Rect();
                cell.getHitRect(rect);
                x -= rect.left;
                y -= rect.top;
                Iterator iter;
                // With recycled views, the point is shifted once more into the cell's content
                // view, and that cell's clones are tested. Otherwise the template controls are
                // tested.
                if (renderingMode == RenderingMode.VIEWS_RECYCLING)
                {
                    View container = ((WDAbstractZRRenderer.AbstractRepetitionView) cell).getContentView();
                    container.getHitRect(rect);

                    x -= rect.left;
                    y -= rect.top;
                    iter = (((ChampZRLayout) container).champIterator());
                }
                else
                {
                    iter = champs.values().iterator();
                }
                ChampBase champ;
                while (iter.hasNext())
                {
                    champ = (ChampBase) iter.next();
                    champ.getCompConteneur().getHitRect(rect);

                    if (rect.contains(x, y))
                    {
                        // A control whose container is its main view matches on the container
                        // alone. Otherwise the point is shifted into the container and must also
                        // fall inside the main view.
                        if (champ.getCompConteneur() == champ.getCompPrincipal())
                        {
                            return champ;
                        }
                        x -= rect.left;
                        y -= rect.top;

                        champ.getCompPrincipal().getHitRect(rect);
                        if (rect.contains(x, y))
                        {
                            return champ;
                        }
                    }
                }
            }
        }
        return null; // Fond du repeter
    }

    @Override
    protected void setCadreCelluleSelection(BorderSnapshot cadre)
    {
        // Only image borders are recorded, by keeping their image path. Other border types leave
        // selectionImageName unchanged.
        if (cadre instanceof ImageBorder)
        {
            selectionImageName = ((ImageBorder) cadre).getImagePath();
        }
    }

    @Override
    public WDObjet getImageFondLigne()
    {
        return cellBackgroundBorder instanceof ImageBorder ?
            new WDChaine(((ImageBorder) cellBackgroundBorder).getImagePath()) :
            new WDChaine();
    }

    protected final void setCadreFondLigne(BorderSnapshot cadre)
    {
        // An image border with an empty path is ignored, so the previous row background stays.
        if (!(cadre instanceof ImageBorder)
                    || !StringUtils.isEmpty(((ImageBorder) cadre).getImagePath()))
        {
            cellBackgroundBorder = cadre;
        }
    }

    @Override
    public void setImageFondLigne(String imagePath)
    {
        // An existing image border gets the new path in place. Any other border is released and
        // replaced with a new ImageBorder. The control is repainted either way.
        if (cellBackgroundBorder instanceof ImageBorder)
        {
            ((ImageBorder) cellBackgroundBorder).setImagePath(imagePath);
        }
        else
        {
            if (cellBackgroundBorder != null)
            {
                cellBackgroundBorder.release();
            }
            cellBackgroundBorder = new ImageBorder(imagePath, 0, 1, 0);
        }
        repeindreChamp();
    }

    @Override
    public void listeAffiche(String context)
    {
        // A bound control asks the binding to redisplay. The index form first passes through
        // decrementIfPositive.
        if (binding != null)
        {
            binding.display(context);
        }
        else
        {
            super.listeAffiche(context);
        }
    }

    @Override
    public void listeAffiche(int rowIndex)
    {
        if (binding != null)
        {
            binding.display(ValueConverter.decrementIfPositive(rowIndex));
        }
        else
        {
            super.listeAffiche(rowIndex);
        }
    }

    @Override
    public void supprimerTout()
    {
        // A bound control removes nothing here. An unbound one stops editing first, so the editor
        // does not stay on a row that disappears.
        if (binding == null)
        {
            if (isEditing())
            {
                editor.stopEdit();
            }
            super.supprimerTout();
        }
    }

    /**
     * For a bound control, converts the caller's one-based index and validates it. The row is then
     * removed either through the source window or through the binding and model, and the numbering
     * and selection are updated.
     */
    @Override
    public void supprimerElementA(int indice, boolean garderValeur) throws WDException
    {
        if (binding == null)
        {
            super.supprimerElementA(indice, garderValeur);
        }
        else
        {
            if (indice != -1)
            {
                // Out-of-range indices are reported. An empty list gets messages[5] and
                // messages[4]; otherwise messages[6] cites the index and the range 1..count. With
                // 10 rows, deleting row 12 gives indice=11 > 9, and the error cites 12, 1 and 10.
                int lastIndex = getItemCount() - 1;
                indice--;
                if (indice < 0 || indice > lastIndex)
                {
                    if (isVide())
                    {
                        WDErreurManager.showError(new String[]{
                            MessageFormatter.format(messages[5], new String[0]),
                            MessageFormatter.format(messages[4], getName(), String.valueOf(indice + 1))
                        });
                    }
                    else
                    {
                        WDErreurManager.showError(MessageFormatter.format(
                            messages[6],
                            String.valueOf(indice + 1),
                            getName(),
                            String.valueOf(1),
                            String.valueOf(lastIndex + 1))
                        );
                    }
                }
                else
                {
                    boolean viewUpdated = false;
                    boolean directMode = (binding.getAccessMode() == AccessMode.DIRECT_ACCESS);
                    int firstVisibleIndex = getFirstVisibleElement();
                    // Élément hors du tampon (ou swipe en cours) : suppression via la source
                    if (directMode && (!binding.isInBuffer(indice) || isRunningSwipeAnimation()))
                    {
                        if (isEditing())
                        {
                            editor.stopEdit();
                        }

                        // On vérifie qu'il existe bien un élément atteignable avant fin...
                        RepetitionItem item = getItemAt(0);
                        int position = 0;
                        while (item instanceof SourceBoundItem
                            && ((SourceBoundItem) item).getSourcePosition() == -1)
                        {
                            item = getItemAt(++position);
                        }

                        if (item instanceof SourceBoundItem)
                        {
                            // The offset is relative to the first attached item. With first
                            // visible 40, position 2 and indice 45, the call removes offset 3.
                            viewUpdated = binding.removeFromBuffer(position, indice - (firstVisibleIndex + position));
                            if (viewUpdated)
                            {
                                binding.display(firstVisibleIndex);
                                UiPauser.waitForWindow();
                            }
                        }

                    }
                    else
                    {
                        // In DIRECT_ACCESS the model holds only the visible window, so the index
                        // is made buffer-relative before deleting from the binding and the model.
                        if (directMode)
                        {
                            indice -= firstVisibleIndex;
                        }
                        viewUpdated = binding.delete(indice);
                        itemModel.remove(indice, false);
                        if (directMode)
                        {
                            binding.display(firstVisibleIndex);
                            UiPauser.waitForWindow();
                        }
                    }

                    // Only a successful deletion renumbers the items from the removed position,
                    // refreshes the binding window and fixes the selection.
                    if (viewUpdated)
                    {
                        updateIndiceItem(indice);
                        binding.update(firstVisibleIndex, false);
                        if (directMode)
                        {
                            majSelectionApresSuppression(convertirIndiceModeleVersVue(indice));
                        }
                    }
                }
            }
            else
            {
                supprimerElementSelectionne(garderValeur);
            }
        }
    }

    /**
     * Editing stops when the removed row lies at or before the edited row, whose index would
     * shift, or in any horizontal list.
     */
    @Override
    protected void _supprimerItem(int index)
    {
        int viewIndex = convertirIndiceModeleVersVue(index);
        if (isEditing())
        {
            if (editor.getEditedIndex() >= viewIndex || isHorizontale())
            {
                editor.stopEdit();
            }
        }
        super._supprimerItem(index);
    }

    /**
     * Same edit-stopping rule as removal, but only in edit mode 1.
     */
    @Override
    protected int _insererItem(RepetitionItem item, int index, boolean majAffichage, boolean depuisBinding)
    {
        int viewIndex = convertirIndiceModeleVersVue(index);
        if (isEditing() && editor.getEditMode() == 1)
        {
            if (editor.getEditedIndex() >= viewIndex || isHorizontale())
            {
                editor.stopEdit();
            }
        }
        int result = super._insererItem(item, index, majAffichage, depuisBinding);
        if (result >= 0)
        {
            // The first row inserted into an in-memory list becomes selected.
            if (isMemoire() && getItemCount() == 1)
            {
                selectionModel.setSelection(0, 0);
                return result;
            }
            // Inserts coming from the binding, and inserts into unbound lists, keep the selection.
            // A user insert into a bound list selects the new row.
            if (binding == null || depuisBinding)
            {
                return result;
            }
            selectionModel.setSelection(result, result);
        }
        return result;
    }

    /**
     * After the superclass lookup, matches internal windows by name with StringUtils.compare
     * option 20. It returns the window itself, not a child.
     */
    @Override
    public ObjetFils getFilsDirect(String nomChamp)
    {
        ObjetFils fp = super.getFilsDirect(nomChamp);
        if ((fp == null) && (internalWindows != null))
        {
            Iterator<WDFenetreInterne> iter = internalWindows.iterator();
            while (iter.hasNext())
            {
                WDFenetreInterne fenetre = iter.next();
                if (StringUtils.compare(fenetre.getName(), nomChamp, 20) == 0)
                {
                    fp = fenetre;
                    break;
                }
            }
        }
        return fp;
    }

    /**
     * After the superclass lookup, searches inside each internal window and returns the first
     * child found.
     */
    @Override
    public ObjetFils getFils(String nomChamp)
    {
        ObjetFils fp = super.getFils(nomChamp);

        if (fp == null && internalWindows != null)
        {
            Iterator<WDFenetreInterne> iter = internalWindows.iterator();
            while (iter.hasNext())
            {
                WDFenetreInterne fenetre = iter.next();
                fp = fenetre.getFils(nomChamp);
                if (fp != null)
                {
                    break;
                }
            }
        }
        return fp;
    }

    /**
     * Dashed separators alternate dash and gap, each as long as the stroke width. Antialiasing and
     * dithering are off, so lines are drawn with hard pixel edges.
     */
    protected final Paint creerPaintSeparateur(int color, boolean pointille)
    {
        Paint paint = new Paint();
        int tailleSeparateur = UnitConverter.DEFAULT_STROKE_WIDTH;

        if (pointille)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(tailleSeparateur);
            paint.setPathEffect(new DashPathEffect(new float[]{tailleSeparateur, tailleSeparateur}, 0));
        }
        paint.setStrokeWidth(tailleSeparateur);
        paint.setAntiAlias(false);
        paint.setDither(false);
        paint.setColor(color);
        return paint;
    }

    /**
     * Modes 0, 2 and 5 fix the column count. Together with isFixedColumnWidth, modes 2 and 5 fix
     * both count and width, mode 0 fixes only the count, and modes 1 and 4 fix only the width.
     */
    protected final boolean isFixedColumnCount()
    {
        return columnMode == 0
            || columnMode == 2
            || columnMode == 5;
    }

    protected final boolean isFixedColumnWidth()
    {
        return columnMode == 1
            || columnMode == 2
            || columnMode == 4
            || columnMode == 5;
    }

    protected abstract WDAbstractZRRenderer createRenderer();

    protected abstract int getItemIndexForPoint(int x, int y);

    protected abstract void setFirstVisibleElement(int index, boolean superUpdate);

    /**
     * The public form never requests the superclass update that setValeur and getPosition request.
     */
    @Override
    public final void setFirstVisibleElement(int index)
    {
        setFirstVisibleElement(index, false);
    }

    protected abstract boolean isInvalidateCacheOnSelectionChanged();

    protected abstract Drawable getSelector();

    protected abstract Drawable createSelectorDrawable(int modifiers);

    protected abstract void setupSelector();

    protected abstract CellEditor createEditor();

    protected abstract WDAbstractZRRenderer.AbstractRepetitionView getRepetitionViewAt(int position);

    public abstract void redessinerCellules(int premier, int dernier, boolean effectueScroll);

    public abstract boolean isSwippingItem(int position);
    public abstract boolean isRunningSwipeAnimation();
    public abstract boolean isUpdateCacheOnDataSetChanged();
    protected abstract void setSwipe(int swipeId,
                                     String modeAlignement,
                                     boolean isGauche,
                                     boolean optionDeletefobp,
                                     String cadreLabelFont,
                                     boolean fermercellule,
                                     boolean horizontale);

    protected abstract void setRecyclageChamp(boolean recyclage);

    protected abstract void setScrollRapide(boolean scrollRapide, WDAttributZR attribut);

    public abstract ChampBase getChampPrincipal();

    public abstract void drawGrip(Canvas canvas, int x, int y);

    protected boolean isModeMultiColonne()
    {
        return false;
    }

    @Override
    protected boolean isSaisieEnCascadeAutorisee()
    {
        return false;
    }

    @Override
    protected boolean isScrollerHorizontalVisible()
    {
        return false;
    }

    protected boolean isHorizontale()
    {
        return false;
    }

    public int getHorizontalScrollPosition()
    {
        return 0;
    }

    protected int getCellWidth()
    {
        return -1;
    }

    /**
     * Only controls in state 0 can be edited by default.
     */
    protected boolean isCanEditChamp(int index, ChampBase champ)
    {
        return champ._getEtat() == 0;
    }

    @Override
    public boolean isVertical()
    {
        return !isHorizontale();
    }

    /**
     * False until createEditor has run. terminerInitialisation uses it to set the list view's
     * focusability.
     */
    @Override
    public boolean isChampFocusable()
    {
        return editor != null && editor.getEditMode() == 1;
    }

    @Override
    public boolean isChangeSourcePositionOnSelection()
    {
        return binding instanceof DataFileBindingManager;
    }

    @Override
    public boolean isEditingCell(int m)
    {
        return isEditing() && editor.getEditedIndex() == m;
    }

    /**
     * A positive filter result selects and scrolls to the first row, then fires event 33 unless
     * the selection mode is 99. Item numbering and the draw cache are refreshed in all cases.
     */
    @Override
    public void onFilterData(int filter)
    {
        if (filter > 0)
        {
            selectionModel.setSelection(0, 0);
            setFirstVisibleElement(0);

            if (selectionModel.getSelectionMode() != 99)
            {
                appelPCode(33);
            }
        }
        updateIndiceItem(0);
        invalidateDrawCache();
    }

    /**
     * Clearing flag 2 on every item makes renderItem run the line-display event again, so break
     * layout is recomputed for the new order.
     */
    @Override
    public void onSortData()
    {
        if (isAvecRupture() && isPCodeAffichageLigne())
        {
            itemModel.getItems().setFlagForAll(2, false);
        }
        renderer.onDataSorted();
    }

    // Positionne la source de données sur l'élément courant
    protected void updateDataSourcePosition()
    {
        DataFileBindingManager bindingManager = getBindingManager(DataFileBindingManager.class);
        if (bindingManager != null)
        {
            int index = -1;
            SourceBoundItem item = (SourceBoundItem) getItemCourant();
            if (item != null)
            {
                index = item.getSourcePosition();
            }
            if (index > 0)
            {
                bindingManager.setCurrentPosition(index, true);
            }
        }
    }

    /**
     * The data source is positioned on the current item before the after-swipe-deletion event
     * (1137) runs.
     */
    protected void execPCodeApresSuppressionParSwipe()
    {
        updateDataSourcePosition();
        appelPCode(1137);
    }

    /**
     * The saved position is restored after the event with its second argument false. It is not
     * restored when there is no data-file binding or the item is not source-bound.
     */
    protected void execPCodeAffichageLigne(RepetitionItem item)
    {
        DataFileBindingManager bindingManager = getBindingManager(DataFileBindingManager.class);
        int savedPosition = -1;
        if (bindingManager != null && item instanceof SourceBoundItem)
        {
            // On positionne la source sur l'élément affiché le temps du traitement
            savedPosition = bindingManager.getCurrentPosition();
            bindingManager.setCurrentPosition(((SourceBoundItem) item).getSourcePosition(), true);
        }
        appelPCode(21);
        if (bindingManager != null && savedPosition >= 0)
        {
            bindingManager.setCurrentPosition(savedPosition, false);
        }
    }

    /**
     * Data-file items hold their own memorised value. Object-bound items hold the value read
     * through valueBinding, or null without one. Other binding types, or no binding, yield null.
     */
    @Override
    public BindingItem createBindingItem()
    {
        RepetitionItem item = null;
        if (binding != null)
        {
            WDObjet[] values = buildBindingItemData();
            WDObjet dm = null;
            if (binding instanceof DataFileBindingManager)
            {
                item = new DataFileRepetitionItem(this, values, (DataFileBindingManager) binding);
                dm = item;
            }
            else if (binding instanceof ObjectBindingManager)
            {
                if (valueBinding != null)
                {
                    dm = binding.getValue(valueBinding);
                }
                item = new MemorizedValueElement(this, values, dm);
                dm = item;
            }
        }
        return item;
    }

    /**
     * The array is sized by attribute count and indexed by each attribute's own index. Attributes
     * without an active data binding leave null slots.
     */
    @Override
    public WDObjet[] buildBindingItemData()
    {
        WDObjet[] values = new WDObjet[getNbAttribut()];
        for (WDAttributZR attr : attributs.values())
        {
            if (attr != null)
            {
                Binding liaison = attr.getLiaisonDataBinding();
                if (liaison != null)
                {
                    if (liaison.isActive())
                    {
                        values[attr.getIndiceAttribut()] = binding.getValue(liaison);
                    }
                }
            }
        }
        return values;
    }

    @Override
    public void notifModificationModele(int first, int last)
    {
        if (itemModel != null)
        {
            itemModel.notifyRangeModified(first, last);
        }
    }

    /**
     * Calls the superclass insert directly, bypassing this class's edit-stopping and selection
     * changes. bindingFillMode is restored in finally even if creation fails.
     */
    @Override
    public BindingItem addBindingItem(int index)
    {
        RepetitionItem item;
        boolean memFillModeSaved = bindingFillMode;
        bindingFillMode = true;
        try
        {
            item = (RepetitionItem) createBindingItem();
            super._insererItem(item, index, false, true);
        }
        finally
        {
            bindingFillMode = memFillModeSaved;
        }
        return item;
    }

    /**
     * The item is detached from its source position (-1) before it leaves the model.
     */
    @Override
    public void removeBindingItemAt(int index)
    {
        boolean memFillModeSaved = bindingFillMode;
        bindingFillMode = true;
        try
        {
            RepetitionItem item = getItemAt(index);
            item.setSourcePosition(-1, false);
            itemModel.remove(index, false);
        }
        finally
        {
            bindingFillMode = memFillModeSaved;
        }
    }

    /**
     * Goes straight to the superclass, skipping this class's edit-stopping and its bound-control
     * guard in supprimerTout.
     */
    @Override
    public void removeAllBindingItem()
    {
        super.supprimerTout();
    }

    protected final void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount, int direction)
    {
        // Chargement d'éléments supplémentaires lorsque le dernier élément devient visible
        if (binding == null
            && loadingState == LoadingState.IDLE)
        {
            int lastElement = firstVisibleItem + visibleItemCount - 1;
            if (lastElement >= 0)
            {
                // The remembered trigger row is forgotten when the user scrolls back above it or
                // when the list no longer has that many rows.
                if (lastElement < scrollTargetIndex
                    || scrollTargetIndex >= totalItemCount)
                {
                    scrollTargetIndex = -1;
                }
                // A load starts only when the last row is visible, the scroll has a direction and
                // the row is past the previous trigger. With 20 rows, first visible 15 and 5
                // visible, the last row is 19 and triggers if the target is below 19.
                if (lastElement == totalItemCount - 1
                    && direction != 0
                    && lastElement > scrollTargetIndex)
                {
                    // Triggers are throttled to one per second. Within that second only the target
                    // row is updated.
                    if (lastLoadingTime == 0
                        || System.currentTimeMillis() - lastLoadingTime > 1000)
                    {
                        lastLoadingTime  = System.currentTimeMillis();
                        setLoadingState(LoadingState.LOADING);
                    }
                    scrollTargetIndex = lastElement;
                }
            }
        }

        if (renderer != null)
        {
            renderer.onScrolled(firstVisibleItem);
        }

        // the event tells that the scrollbar moved: none while the first visible row stays the same
        boolean deplace = firstVisibleItem != scrollOffset;
        scrollOffset = firstVisibleItem;
        if (deplace)
        {
            appelPCode(238);
        }
    }

    /**
     * Maps event codes to handlers that subclasses override. Unknown codes go to the superclass.
     */
    @Override
    protected WDObjet executerTraitement(int traitement)
    {
        switch (traitement)
        {
            case 101:
                return dndDebutGlisser();
            case 102:
                return dndLacher();
            case 238:
                modifPositionAscenseur();
                return null;
            case 241:
                return chargementElementSupp();
            case 1141:
                return raffraichissementPTR();
            case 1135:
                return swipe();
            case 1136:
                return avantSuppressionParSwipe();
            case 1137:
                apresSuppressionParSwipe();
                return null;
            default:
                return super.executerTraitement(traitement);
        }
    }

    protected abstract boolean isInvalidateCacheOnPressed();

    @Override
    public final boolean isLoadingViewVisible()
    {
        return loadingState.isLoadingState();
    }

    /**
     * Calls from other threads are re-posted to the main thread. Without a loading view nothing
     * changes. Showing uses LOADING_MANUAL, which onFinishLoading does not end.
     */
    @Override
    public final void setLoadingViewVisible(boolean visible)
    {
        if (!ThreadUtils.isMainThread())
        {
            ThreadUtils.runOnMainThread(new LoadingViewVisibilityRunnable(this, visible));
            return;
        }
        if (loadingView == null)
        {
            return;
        }
        setLoadingState(visible ? LoadingState.LOADING_MANUAL : LoadingState.IDLE);
    }

    /**
     * Setting the same state is a no-op. Any pending indicator is cancelled, and subclasses see
     * the old and new states before the field changes.
     */
    protected final void setLoadingState(LoadingState state)
    {
        if (this.loadingState == state)
        {
            return;
        }
        if (loadingIndicator != null)
        {
            loadingIndicator.cancel();
        }
        onLoadingStateChanged(this.loadingState, state);
        this.loadingState = state;
        if (state == LoadingState.LOADING)
        {
            // At or above the threshold, loading ends immediately through a second call, so
            // subclasses see LOADING then IDLE. With a threshold of 500 and 500 rows, no load
            // runs.
            if (getItemCount() >= loadingThreshold)
            {
                setLoadingState(LoadingState.IDLE);
            }
            else
            {
                ThreadUtils.post(new LoadingChecker(this));
            }
        }
    }

    protected abstract void onLoadingStateChanged(LoadingState oldValue, LoadingState newValue);

    /**
     * Turns an internal window into the loading row: full width, at the window's requested height,
     * then switches loading to IDLE and listens to the parent window.
     */
    protected void setChargementElementSupplementaire(String fenetreSupp, int maxLigne)
    {
        loadingThreshold = maxLigne;
        if (StringUtils.isEmpty(fenetreSupp))
        {
            fenetreSupp = defaultName;
        }
        WDFenetreInterne fenetre = loadFenetreInterne(fenetreSupp);
        if (fenetre != null)
        {
            fenetre.setAutoAnchoring(true, true);
            loadingView = fenetre.getCompConteneur();
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                fenetre.getRequestedHeight()
            ));
            ViewGroup listView = getListView();
            // Before KitKat, a ListView supports footers only if its adapter was set while a
            // footer was attached. Adding a footer, re-setting the adapter and removing the footer
            // prepares the list for adding the loading view later.
            if (listView instanceof ListView
                && !DeviceInfo.isVersionAtLeast(AndroidVersion.KIT_KAT))
            {
                ListView list = (ListView) listView;
                list.addFooterView(loadingView);
                list.setAdapter(list.getAdapter());
                list.removeFooterView(loadingView);
            }
            setLoadingState(LoadingState.IDLE);

            WDFenetre wdFenetre = (WDFenetre) getFenetreMere();
            wdFenetre.ajouterEcouteurFenetre(new MereWindowListener(this, wdFenetre));
        }
    }

    /**
     * The internal window is loaded with zero anchoring, registered with the parent window and
     * remembered for child lookups.
     */
    protected final WDFenetreInterne loadFenetreInterne(String nomFenetre)
    {
        WDFenetre fenetreMere = (WDFenetre) getFenetreMere();
        WDFenetreInterne fenetre = WDFenetreInterne.load(nomFenetre, getFenetreMere(), null);
        if (fenetre != null)
        {
            fenetre.appliquerAncrage(0, 0, 0, 0, 0);
            fenetreMere.ajouterFenetreInterne(fenetre);
            if (internalWindows == null)
            {
                internalWindows = new LinkedList<>();
            }
            internalWindows.add(fenetre);
        }
        return fenetre;
    }

    /**
     * Only automatic loading returns to IDLE. Loading started by setLoadingViewVisible stays until
     * hidden explicitly.
     */
    public final void onFinishLoading()
    {
        if (loadingState == LoadingState.LOADING)
        {
            setLoadingState(LoadingState.IDLE);
        }
    }

    @Override
    protected void applyState(int stateMode)
    {
        // The pull-to-refresh view follows the list's enabled state after each state change.
        super.applyState(stateMode);
        if (pullToRefresh != null)
        {
            View refreshView = ((View) pullToRefresh);
            refreshView.setEnabled(getListView().isEnabled());
        }
    }

    /**
     * Fills three width/height pairs: the preferred, minimum and maximum cell size. Horizontal
     * lists keep the height fixed, and vertical ones keep the width fixed.
     */
    public void initCellLayoutParams(PageSize pageSize, RepetitionItem cell)
    {
        if (isHorizontale())
        {
            int cellHeight = getCellHeight();
            pageSize.set(
                getLargeurColonneZR(), cellHeight,
                getMinCellWidth(), cellHeight,
                getMaxCellHeight(), cellHeight
            );
        }
        else
        {
            int cellWidth = getLargeurColonneZR();
            pageSize.set(
                cellWidth,     getCellHeight(),
                cellWidth,     getMinCellHeight(),
                cellWidth, getMaxCellHeight()
            );
        }
    }

    /**
     * DIRECT_ACCESS counts only the source. Otherwise the larger of the source and model counts is
     * used; a source of 100 with 40 loaded items gives 100.
     */
    @Override
    public int getItemCount()
    {
        return binding != null
            ?
            (
                binding.getAccessMode() == AccessMode.DIRECT_ACCESS ?
                    binding.getCount() :
                    Math.max(binding.getCount(), getModelItemCount())
            ) :
            super.getItemCount();
    }

    /**
     * In DIRECT_ACCESS the search runs in the source by item name, and attributes not bound to an
     * item return -1. MEMORY mode loads all rows first so the in-memory search sees every row.
     */
    @Override
    public int chercherElementSurAttribut(WDAttributZR attribut, String valeur, int typeRecherche, int debut)
    {
        DataFileBindingManager bindingManager = getBindingManager(
            DataFileBindingManager.class
        );
        if (bindingManager != null
            && bindingManager.getAccessMode() == AccessMode.DIRECT_ACCESS)
        {
            if (attribut == null)
            {
                WDErreurManager.showError(MessageFormatter.format(messages[7], getName()));
            }
            Binding liaison = attribut.getLiaisonDataBinding();
            if (liaison instanceof ItemBinding)
            {
                return bindingManager.search(
                    ((ItemBinding) liaison).getItemName(),
                    valeur, typeRecherche, debut
                );
            }
            return -1;
        }
        if (bindingManager != null
            && bindingManager.getAccessMode() == AccessMode.MEMORY)
        {
            // On recharge tous les items du support pour avoir tous les élements...
            bindingManager.loadAll();
        }
        return super.chercherElementSurAttribut(attribut, valeur, typeRecherche, debut);
    }

    /**
     * Model indices are converted to view indices before the renderer and selection are adjusted.
     */
    @Override
    public void onItemInserted(int index, RepetitionItem item)
    {
        index = convertirIndiceModeleVersVue(index);
        renderer.onItemInserted(index);
        majSelectionApresInsertion(index);
    }

    @Override
    public void onItemRemoved(int index)
    {
        index = convertirIndiceModeleVersVue(index);
        renderer.onItemRemoved(index);
        majSelectionApresSuppression(index);
    }

    /**
     * A control that saves on end of edit commits the edited value on every change, but only in
     * edit mode 1.
     */
    @Override
    public void notifModifChamp(ChampBase champAssocie)
    {
        if (isEditing())
        {
            boolean enregistrerCelluleFinSaisie = champAssocie.isSauverValeurEnFinEditionZR();
            if (enregistrerCelluleFinSaisie
                && editor.getEditMode() == 1)
            {
                editor.saveValue();
            }
        }
        super.notifModifChamp(champAssocie);
    }

    /**
     * A control that saves on end of edit commits when it loses focus, whatever the edit mode.
     */
    @Override
    public void notifFinFocus(ChampBase champ)
    {
        if (isEditing() && champ.isSauverValeurEnFinEditionZR())
        {
            editor.saveValue();
        }
    }

    @Override
    public void onChampPropertyValueChanged(ChampBase champ, EWDPropriete propriete, WDObjet valeur)
    {
        renderer.onChampPropertyChanged(champ, propriete, valeur);
    }

    @Override
    public void onDataSetChanged()
    {
    }

    /**
     * Refreshes the whole span between both positions. A move from 7 to 2 refreshes rows 2 to 7.
     */
    @Override
    public void onItemMoved(int from, int to)
    {
        onItemRangeChanged(Math.min(from, to), Math.max(from, to));
    }

    /**
     * When the current row changes, editing of another row stops, the row's attribute values are
     * copied into the controls, and the binding is told the new selected row. A stale index is
     * logged with messages[3] instead of failing.
     */
    @Override
    public void onValueChanged()
    {
        super.onValueChanged();
        if (selectedIndex >= 0)
        {
            if (isEditing()
                && editor.getEditedIndex() != selectedIndex)
            {
                editor.stopEdit();
            }

            try
            {
                RepetitionItem item = getItemAt(convertirIndiceVueVersModele(selectedIndex));
                if (item != null)
                {
                    affecterAttributVersPropChamp(item, null);
                }

                if (binding != null)
                {
                    int index = convertirIndiceVueVersModele(selectedIndex);
                    binding.setSelectedRange(index, index, true);
                }
            }
            catch (IndexOutOfBoundsException e)
            {
                DebugLog.log(messages[3], e);
            }
        }
    }

    @Override
    public void onSelectionChanged(SelectionRange selection)
    {
        super.onSelectionChanged(selection);
        // Whether the draw cache is also invalidated is left to the subclass.
        redessinerCellules(selection.getFirst(), selection.getLast(), isInvalidateCacheOnSelectionChanged());
    }

    @Override
    public void onRemoveAllItems()
    {
        renderer.onAllItemsRemoved();
        selectionModel.clear();
    }

    @Override
    public void onItemChanged(int index)
    {
        onItemRangeChanged(index, index);
    }

    /**
     * A single-row change is converted only once.
     */
    @Override
    public void onItemRangeChanged(int firstIndex, int lastIndex)
    {
        int firstViewIndex = convertirIndiceModeleVersVue(firstIndex);
        int lastViewIndex;
        if (firstIndex != lastIndex)
        {
            lastViewIndex = convertirIndiceModeleVersVue(lastIndex);
        }
        else
        {
            lastViewIndex = firstViewIndex;
        }
        renderer.onItemRangeChanged(firstViewIndex, lastViewIndex);
    }

    @Override
    public void onDataSetInvalidated()
    {
    }

    public final int getEvenCellTextColor()
    {
        return evenCellTextColor;
    }

    public final int getOddCellTextColor()
    {
        return oddCellTextColor;
    }

    public final int getEvenCellBackgroundColor()
    {
        return evenCellBackgroundColor;
    }

    public final int getOddCellBackgroundColor()
    {
        return oddCellBackgroundColor;
    }

    public final int getSelectedCellBackgroundColor()
    {
        return selectedCellBackgroundColor;
    }

    public final int getSelectedCellTextColor()
    {
        return selectedCellTextColor;
    }

    public final int getFullScreenModeCellBackgroundColor()
    {
        return fullScreenCellBackgroundColor;
    }

    public final BorderSnapshot getCellBackgroundBorder()
    {
        return cellBackgroundBorder;
    }

    /**
     * Text colours are reset to black whatever is passed. The selected background comes from
     * couleurFoncee, the selected text from couleurSelectionnee, and the control's own colour from
     * the even-row colour.
     */
    protected void setCouleurCellule(int couleurNormalPaire,
                                     int couleurNormalImpaire,
                                     int couleurSelectionnee,
                                     int couleurFoncee,
                                     int couleurModePleinEcran)
    {
        setCouleur(couleurNormalPaire);
        evenCellTextColor = Color.BLACK;
        oddCellTextColor = Color.BLACK;
        evenCellBackgroundColor = ColorUtils2.toAndroidColor(couleurNormalPaire);
        oddCellBackgroundColor = ColorUtils2.toAndroidColor(couleurNormalImpaire);
        selectedCellBackgroundColor = ColorUtils2.toAndroidColor(couleurFoncee);
        selectedCellTextColor = ColorUtils2.toAndroidColor(couleurSelectionnee);
        fullScreenCellBackgroundColor = ColorUtils2.toAndroidColor(couleurModePleinEcran);
    }

    @Override
    public WDEntier4 getHauteurLigneMax()
    {
        return new WDEntier4(
            UnitConverter.pixelsToUnit(maxCellHeight, 1, getDisplayUnit())
        );
    }

    int getBaseWidth()
    {
        return baseWidth;
    }

    int getInitialCellHeight()
    {
        return lastCellHeight;
    }

    int getMaxCellHeight()
    {
        return maxCellHeight;
    }

    public int getCellHeight()
    {
        return cellHeight;
    }

    /**
     * Only multi-column or horizontal lists draw vertical separators. Passing false leaves an
     * existing paint in place.
     */
    protected void setStyleSeparateurVerticaux(boolean visible, int couleur)
    {
        if (visible)
        {
            if (isModeMultiColonne() || isHorizontale())
            {
                paintVerticalSeparator = creerPaintSeparateur(
                    ColorUtils2.toAndroidColor(couleur), false
                );
            }
        }
    }

    /**
     * Paper type 1 gives a solid separator and 3 a dashed one. Other values leave the current
     * paint unchanged.
     */
    protected void setStyleSeparateurHorizontaux(int typePapier, int couleur)
    {
        switch (typePapier)
        {
            case 1:
                paintHorizontalSeparator = creerPaintSeparateur(
                    ColorUtils2.toAndroidColor(couleur), false
                );
            break;

            case 3:
                paintHorizontalSeparator = creerPaintSeparateur(
                    ColorUtils2.toAndroidColor(couleur), true
                );
            break;
        }
    }

    @Override
    public void setHauteurLigneMax(int height)
    {
        // Negative heights become 0. The content is refreshed so rows pick up the new limit.
        maxCellHeight = Math.max(
            0,
            UnitConverter.unitToPixels(height, getDisplayUnit())
        );
        updateContenu();
    }

    /**
     * Horizontal lists and fixed-width modes use columnWidth. Otherwise the list's width, or its
     * wrapper's, is split evenly between the columns: 720 pixels over 3 columns gives 240.
     */
    @Override
    protected int getLargeurColonneZR()
    {
        if (isHorizontale())
        {
            return columnWidth;
        }
        if (isFixedColumnWidth())
        {
            return columnWidth;
        }
        View listView = getListView();
        View widthView = listView.getParent() != getCompConteneur() ? (View) listView.getParent() : listView;
        return ViewUtils.getWidth(widthView) / Math.max(getNbColonneZR(), 1);
    }

    /**
     * A horizontal list has one column per item. Fixed-count modes use columnCount. Otherwise as
     * many columnWidth columns as fit, at least one: 720 / 250 gives 2.
     */
    @Override
    protected int getNbColonneZR()
    {
        if (isHorizontale())
        {
            return getItemCount();
        }
        else
        {
            if (isFixedColumnCount())
            {
                return columnCount;
            }
            return Math.max(1, ViewUtils.getWidth(getListView()) / columnWidth);
        }
    }

    /**
     * Needs both renderer and editor, so it runs only after terminerInitialisation has created
     * them.
     */
    protected void updateSizes()
    {
        int width = getLargeurColonneZR();
        int height = getCellHeight();
        renderer.setCellSize(width, height);
        editor.setCellSize(width, height);
    }

    @Override
    public boolean canHandleHeightAnchoredToContentChildren()
    {
        return !isHorizontale();
    }

    @Override
    public boolean canHandleWidthAnchoredToContentChildren()
    {
        return isHorizontale();
    }

    @Override
    public int adjustChildHeightChange(ChampBase child, int delta)
    {
        return delta;
    }

    @Override
    public int adjustChildWidthChange(ChampBase child, int delta)
    {
        return delta;
    }

    /**
     * Same lookup as getValeurMemorisee, but returns the displayed value.
     */
    @Override
    public WDObjet getValeurAffichee() {
        if (binding != null) {
            int currentIndex = getIndiceElementCourant();
            if (currentIndex > 0) {
                WDObjet result = (WDObjet) binding.getItem(ValueConverter.decrementIfPositive(currentIndex));
                if (result != null) {
                    return result.getValeurAffichee();
                }
            }
            return new WDChaine();
        }
        return super.getValeurAffichee();
    }

    @Override
    public WDEntier4 getHauteurLigne()
    {
        return new WDEntier4(
            UnitConverter.pixelsToUnit(getCellHeight(), 1, getDisplayUnit())
        );
    }

    @Override
    public void setHauteurLigne(int height)
    {
        // Heights below 1 and horizontal lists are ignored. The pixel value is kept both in
        // cellHeight and in style key 10.
        if (height < 1)
        {
            return;
        }

        if (isHorizontale())
        {
            return;
        }

        cellHeight = UnitConverter.unitToPixels(height, getDisplayUnit());
        styleHolder.set(10, new Integer(cellHeight));
    }

    public int getMinCellHeight()
    {
        return getCellHeight();
    }

    public int getMinCellWidth()
    {
        return getLargeurColonneZR();
    }

    @Override
    public WDBooleen getEnSaisie()
    {
        return new WDBooleen(
            isEditable()
        );
    }

    /**
     * Toggles only between states 0 and 1. Other states are left as they are.
     */
    @Override
    public void setEnSaisie(boolean val)
    {
        if (val)
        {
            if (etat == 1)
            {
                setEtat(0);
            }
        }
        else
        {
            if (etat == 0)
            {
                setEtat(1);
            }
        }
    }

    @Override
    public int getNbLigneAffichee()
    {
        // Inclusive count: first visible 10 and last visible 14 give 5 rows.
        return getLastVisibleElement() - getFirstVisibleElement() + 1;
    }

    protected void setModeAscenseur(int modeAscenseur, int epaisseurAscenseur)
    {
    }

    @Override
    protected void setEnregistrementSortieLigne(boolean enregistrerSortieLigne)
    {
        saveRowOnExit = enregistrerSortieLigne;
    }

    protected final void setPullToRefresh(String fenetre, int couleur)
    {
        // Only vertical lists get pull-to-refresh. A missing name, or one the project does not
        // know as an internal window, gets the default view in the given colour. Otherwise the
        // internal window is used, starting pull-locked.
        if (isHorizontale())
        {
            return;
        }

        if (StringUtils.isEmpty(fenetre)
            || getElementProjet().getProjet().getNomLogiqueFenetreInterne(fenetre) == null)
        {
            pullToRefresh = new DefaultRefreshView(getCompPrincipal().getContext(),
                ColorUtils2.toAndroidColor(couleur));
        }
        else
        {
            pullToRefresh = new InternalWindowRefresher(this, getCompPrincipal().getContext(), fenetre);
            ((PullLockable) pullToRefresh).setPullLocked(true);
        }
    }

    @Override
    public void _tableRafraichissementVisible(boolean param)
    {
        // Does nothing without a pull-to-refresh view. The getter then reports false.
        if (pullToRefresh == null)
        {
            return;
        }
        pullToRefresh.setRefreshing(param);
    }

    @Override
    public WDBooleen _tableRafraichissementVisible()
    {
        return new WDBooleen(
            pullToRefresh != null ?
                pullToRefresh.isRefreshing() :
                false
        );
    }

    @Override
    public void onRefresh()
    {
        // A null or void result, or true, from the refresh event redisplays a bound control using
        // messages[1] as context. Returning false keeps the current rows.
        WDObjet ret = appelPCode(1141);
        if (ret == null
            || ret.isVoid()
            || ret.getBoolean())
        {
            if (binding != null)
            {
                binding.display(messages[1]);
            }
        }
    }

    protected abstract void setDeplacementParDnd(int typeDeplacement);

    @Override
    public void ajouterSelection(int[] indices) throws WDException
    {
        super.ajouterSelection(indices);
        // Scrolls so the first selected row becomes visible when it lies outside the visible
        // range.
        if (selectionModel != null && !selectionModel.isEmpty())
        {
            int firstSelectedElement = selectionModel.getFirstSelected();
            if (firstSelectedElement >= 0)
            {
                int startIndex = getFirstVisibleElement();
                if (firstSelectedElement < startIndex || firstSelectedElement > getLastVisibleElement())
                {
                    setFirstVisibleElement(firstSelectedElement, true);
                }
            }
        }
    }

    @Override
    public void echangerLigne(int indice1, int indice2, boolean param)
    {
        // Selection follows the rows: with row 2 selected, swapping 2 and 5 leaves row 5 selected.
        boolean et1Selected = selectionModel.isSelected(indice1);
        boolean et2Selected = selectionModel.isSelected(indice2);
        if (et1Selected)
        {
            selectionModel.deselect(indice1, indice1);
        }
        if (et2Selected)
        {
            selectionModel.deselect(indice2, indice2);
        }

        super.echangerLigne(indice1, indice2, param);

        if (et1Selected)
        {
            selectionModel.select(indice2, indice2);
        }
        if (et2Selected)
        {
            selectionModel.select(indice1, indice1);
        }
    }

    @Override
    public void deplacerLigne(int indice1, int indice2, boolean param)
    {
        // The moved row keeps its selection at its new index.
        boolean et1Selected = selectionModel.isSelected(indice1);
        if (et1Selected)
        {
            selectionModel.deselect(indice1, indice1);
        }

        super.deplacerLigne(indice1, indice2, param);

        if (et1Selected)
        {
            selectionModel.select(indice2, indice2);
        }
    }

    /**
     * Bottom edge of the last child view, or 0 when there is no list or no child. setTailleChamp
     * compares it with the host height.
     */
    public final int getBottomLastVisibleCell()
    {
        ViewGroup listView = getListView();
        int bottom = 0;
        if (listView != null)
        {
            int childCount = listView.getChildCount();
            View lastChild = childCount > 0 ? listView.getChildAt(childCount - 1) : null;
            if (lastChild != null)
            {
                bottom = lastChild.getBottom();
            }
        }
        return bottom;
    }

    public abstract FullScreenPager getFullScreenView();

    /**
     * Default hooks do nothing or return null. Subclasses override the ones executerTraitement
     * dispatches to.
     */
    void onChampBound(ChampBase champ, RepetitionItem item, boolean edition)
    {
    }

    protected void apresSuppressionParSwipe()
    {
    }

    protected WDObjet avantSuppressionParSwipe()
    {
        return null;
    }

    protected WDObjet chargementElementSupp()
    {
        return null;
    }

    protected WDObjet dndDebutGlisser()
    {
        return null;
    }

    protected WDObjet dndLacher()
    {
        return null;
    }

    protected void modifPositionAscenseur()
    {
    }

    protected WDObjet raffraichissementPTR()
    {
        return null;
    }

    protected WDObjet swipe()
    {
        return null;
    }

    /**
     * The sticky break bands follow the first visible row (force: bind them again even on the same rows).
     */
    void onStickyStateChanged(boolean force)
    {
        // Does nothing until the renderer exists and has a break container.
        if (renderer != null && renderer.conteneurRuptures != null)
        {
            renderer.conteneurRuptures.updateStickyHeaders(force);
        }
    }

    public final Paint getPaintHorizontalSeparator()
    {
        return paintHorizontalSeparator;
    }
}
