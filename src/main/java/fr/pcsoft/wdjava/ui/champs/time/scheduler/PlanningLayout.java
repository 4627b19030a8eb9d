/*
 * Lays out and drives a scheduler control: a header TextView on top, a left column below it
 * (HourGridView in organizer mode, otherwise ScheduleGridView) and a PeriodPager filling the rest
 * to the right of that column. It registers itself with the planning's RendezVousCalendar model.
 * Inserted or removed resources trigger a new resource header width and row height. Appointment
 * changes are merged into one refresh posted on the main handler. Scroll events from the pager
 * redraw the left column and realign the neighbouring pages. The TextPaint, Paint, Rect and Path
 * are shared and reused by every measure and draw, and release() nulls them along with the child
 * views.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.RendezVousListener;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.time.TimeChampListener;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.scroll.ScrollListener;
import fr.pcsoft.wdjava.ui.scroll.ObservableScrollView;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.Iterator;

public class PlanningLayout extends RelativeLayout implements TimeChampListener, SchedulerListener, ScrollListener, RendezVousListener {
   static final int gridBorderWidth   = UnitConverter.BORDER_WIDTH;
	static final int cellPadding        = UnitConverter.BASE_UNIT;
	static final int unitSize  = UnitConverter.BASE_UNIT;
	static final int doubleUnitSize = unitSize * 2;
	static final int headerHeightPx 	= UnitConverter.toPixels(48, 2);
	static final int rowHeightPx 		= UnitConverter.toPixels(60, 2);

   /**
    * Shared with the planning; the constructor registers this layout as its listener before any
    * child view exists.
    */
   RendezVousCalendar model = null;
   int headerWidth = 0;
   int resourceHeight = 0;
   /**
    * Set through setListener and cleared by release.
    */
   AppointmentListener listener = null;

   private TextView headerView = null;

   /**
    * Only read by getSelectedRange and cleared by release.
    */
   PackedDate selectedRange = null;
   /**
    * Filled in onAttachedToWindow in organizer mode only; Math.max keeps them growing, so a later
    * attach never shrinks them.
    */
   protected int maxDayNameWidth = 0;
   protected int maxDateLabelWidth = 0;

   ChampBase primaryChamp = null;
   ChampBase secondaryChamp = null;

   /**
    * Created lazily by scheduleRefresh and reused for every post; release removes it from the
    * handler.
    */
   Runnable refreshTask = null;

   boolean organizer = false;

   WDChampPlanningEtAgenda planning = null;

   /**
    * Reused for measuring and drawing, so a font applied for one measure stays on the paint until
    * the next one replaces it; all are null after release.
    */
   TextPaint textPaint = null;
   Paint paint = null;
   Rect clipRect = null;
   Path clipPath = null;

   private FlingView contentView = null;
   PeriodPager scrollManager = null;

   /**
    * Children must get their ids before the BELOW and RIGHT_OF rules refer to them, so header (1)
    * and content column (2) are created and numbered before the pager is added.
    */
   public PlanningLayout(Context pContext,WDChampPlanningEtAgenda pPlanning) {
      super(pContext);

      planning = pPlanning;
      // Read once here; it picks the left column's view type and many later branches, so a later
      // change on the planning is not seen.
      organizer = planning.isOrganizer();
      model = planning.getModel();
      model.addListener(this);

      textPaint = new TextPaint();
      textPaint.setAntiAlias(true);

      paint = new Paint();
      clipRect = new Rect();
      clipPath = new Path();

      headerView = new TextView(pContext);
      headerView.setText(labels[0]);
      headerView.setId(1);

      contentView = organizer ? new HourGridView(this, pContext) : new ScheduleGridView(this, pContext);
      contentView.setId(2);

      scrollManager = new PeriodPager(this,pContext);

      LayoutParams hparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      hparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      addView(headerView, hparams);

      hparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      hparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      hparams.addRule(RelativeLayout.BELOW, headerView.getId());
      addView(contentView, hparams);

      hparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      hparams.addRule(RelativeLayout.BELOW, headerView.getId());
      hparams.addRule(RelativeLayout.RIGHT_OF, contentView.getId());
      addView(this.scrollManager, hparams);

      // Called only after all three children are added, so the pager is attached to a fully built
      // layout.
      this.scrollManager.attach(this);
   }

   /**
    * Starts from the planning's configured row height. When rows are anchored and leave room, each
    * row is stretched by an equal share of the free height. Example: height 500, pager header 50
    * gives 450 px; 4 rows of 80 use 320, so diff 130, floor(130/4) = 32, rows become 112 and 2 px
    * stay unused. Rows are never shrunk when they overflow, and the relayout runs only when the
    * value changed.
    */
   final void updateResourceHeight() {
      int old = resourceHeight;

      resourceHeight = planning.getResourceHeight();

      if( planning.isAnchorResourceHeight() ) {
         int rowCount = model.getResourceCount();
         int viewHeight = getHeight();
         // Before the first measure the height is 0; the deferred listener is added and the method
         // returns early, with resourceHeight already at the configured value but no relayout
         // requested.
         if( viewHeight == 0 && rowCount > 0 ) {
            // Trick to force the initial measure of the view
            getViewTreeObserver().addOnGlobalLayoutListener(new LayoutOnceListener(this));
            return;
         }

         int availableHeight = viewHeight - scrollManager.getHeaderHeight();

         // rowCount > 0 also keeps the division below from dividing by zero.
         if( rowCount > 0 && rowCount * resourceHeight < availableHeight ) {
            int diff = availableHeight - rowCount * resourceHeight;
            int adjustment = (int) Math.floor((double) diff / (double) rowCount);
            resourceHeight += adjustment;
         }
      }

      if( old != resourceHeight ) {
         contentView.requestLayout();
         scrollManager.updateLayout();
      }
   }

   /**
    * The left column is redrawn on every scroll so its resource headers follow the rows. The
    * current day grid is redrawn only when the visible row range leaves the range it last drew;
    * its neighbours are invalidated by post. Both side pages then take the current position so a
    * swipe shows them aligned.
    */
   @Override
   public void onScrollChanged(ObservableScrollView scrollView, int oldX, int oldY, boolean isVertical) {
      contentView.invalidate();

      int firstIndex = scrollManager.getFirstVisibleIndex();
      int lastIndex = scrollManager.getLastVisibleIndex();
      DayGridView grid = scrollManager.getCurrentPage().getDayGrid();
      boolean invalidate = firstIndex < grid.getFirstIndex() || lastIndex > grid.getLastIndex();

      if( invalidate ) {
         grid.invalidate();
         scrollManager.getLeftPage().getDayGrid().postInvalidate();
         scrollManager.getRightPage().getDayGrid().postInvalidate();
      }

      int position = scrollManager.getScrollPosition();

      scrollManager.getRightPage().setPosition(position);
      scrollManager.getLeftPage().setPosition(position);
   }

   /**
    * Element 1 of the default style is read as the frame; without one the width is 0.
    */
   final int getBorderWidth() {
      BorderSnapshot border = (BorderSnapshot) planning.getStyleDefaut().findElement(1);
      return border != null ? border.getThickness() : 0;
   }

   /**
    * Child views and the pager are released before their fields are nulled; removing the pending
    * refresh keeps a posted task from running on a released layout.
    */
   @Override
   public void release() {
      this.planning = null;
      this.model = null;
      this.textPaint = null;
      this.paint = null;
      this.clipRect = null;
      this.clipPath = null;

      if(this.contentView != null) {
         this.contentView.release();
         this.contentView = null;
      }

      this.selectedRange = null;

      if(this.scrollManager != null) {
         this.scrollManager.release();
         this.scrollManager = null;
      }

      this.listener = null;
      this.primaryChamp = null;
      this.secondaryChamp = null;

      if(this.refreshTask != null) {
         ThreadUtils.getHandler().removeCallbacks(this.refreshTask);
         this.refreshTask = null;
      }
   }

   private void refreshLayout() {
      contentView.requestLayout();
      scrollManager.updateLayout();
      scrollManager.refreshPages();
   }

   /**
    * Acts only on a real change. Disabling puts a white shadow on the text and clears the current
    * page's range; enabling removes the shadow. super.setEnabled runs after the paint is updated.
    */
   @Override
   public void setEnabled(boolean enabled) {
      if( isEnabled() != enabled ) {
         if( !enabled ) {
            textPaint.setShadowLayer(UnitConverter.SHADOW_OFFSET, UnitConverter.SHADOW_OFFSET, UnitConverter.SHADOW_OFFSET, Color.WHITE);
            SchedulerGridLayout.clearPageRange(scrollManager.getCurrentPage());
         } else {
            textPaint.setShadowLayer(0, 0, 0, 0);
         }

         super.setEnabled(enabled);
      }
   }

   /**
    * With a fixed width the planning's value is used only if at least one resource exists, else 0,
    * and no relayout is requested. Otherwise the widest label wins, padded on both sides; empty
    * labels count as 0. Example: a label measuring 57.3 px with padding 8 gives ceil 58 + 16 = 74.
    */
   private final void measureHeaderWidth() {
      headerWidth = 0;

      if( planning.isFixedResourceHeaderWidth() ) {
         if( this.model.getResourceCount() > 0 ) {
            headerWidth = planning.getResourceHeaderWidth();
         }
      } else {
         Style style = planning.getStyleRessource();
         // Element 4 of the style is the font; it is applied to the shared textPaint before
         // measuring.
         FontImpl font = (FontImpl) style.getElement(4, true);
         if( font != null ) {
            font.applyToPaint(textPaint);
         }

         for(Iterator<SlotLabel> iter = this.model.resourceIterator(); iter.hasNext(); ) {
            SlotLabel item = iter.next();
            String label = item.getLabel();

            int width = 0;
            if( !StringUtils.isEmpty(label) ) {
               width = (int) Math.ceil(textPaint.measureText(label)) + cellPadding * 2;
            }

            if( width > headerWidth ) {
               headerWidth = width;
            }
         }

         contentView.requestLayout();
      }
   }

   public final int getResourceHeight() {
      return resourceHeight;
   }

   public final PackedDate getVisibleRange() {
      return scrollManager.getVisibleRange();
   }

   /**
    * Sizes go back to 0 until resources arrive again; the left column is redrawn here only outside
    * organizer mode.
    */
   @Override
   public void onCleared() {
      resourceHeight = 0;
      headerWidth = 0;

      scrollManager.updateLayout();
      scheduleRefresh();

      if( !organizer ) {
         contentView.invalidate();
      }
   }

   /**
    * Finds the appointment under the point and returns the model's index for it, passed through
    * ValueConverter.incrementIfNonNegative; returns -1 when there is no day grid or no appointment
    * there.
    */
   public final int getResourceIdAt(int x, int y) {
      DayGridView dgv = scrollManager.getCurrentPage().getDayGrid();
      if( dgv != null ) {
         AgendaItem ai = DayGridView.resolveAppointment(dgv, x, y);
         return ai != null ? ValueConverter.incrementIfNonNegative(this.model.indexOfRendezVous(AgendaItem.getRendezVous(ai))) : -1;
      } else {
         return -1;
      }
   }

   /**
    * Ignored in organizer mode. With a free width only the new label is measured and headerWidth
    * can only grow, which avoids rescanning every resource; a fixed width is recomputed as a
    * whole.
    */
   @Override
   public void onItemInserted(SlotLabel label) {
      if( organizer ) return;

      if( planning.isFixedResourceHeaderWidth() ) {
         measureHeaderWidth();
      } else {
         int width = 0;
         Style style = planning.getStyleRessource();
         FontImpl font = (FontImpl) style.getElement(4, true);
         if( font != null ) {
            font.applyToPaint(textPaint);
         }

         String label1 = label.getLabel();

         if( !StringUtils.isEmpty(label1) ) {
            width = (int) Math.ceil(textPaint.measureText(label1)) + cellPadding * 2;
         }

         if( width > headerWidth ) {
            headerWidth = width;
         }

         contentView.requestLayout();
      }

      updateResourceHeight();
      contentView.invalidate();
      scrollManager.updateLayout();
   }

   /**
    * When the colour equals -16777215, one is derived from the hash of the appointment key, so the
    * same key always gets the same colour: from the planning's colour list when it has one, else
    * from ColorUtils2.paletteColor. The listener set here is removed in onRdvRemoved.
    */
   @Override
   public void onRdvInserted(WDRendezVous appointment) {
      if( appointment.getColor() == -16777215 ) {
         int hash = Math.abs(appointment.getKey().hashCode());
         int[] colors = planning.getAppointmentColors();
         int color = colors != null ? ColorUtils2.pickColor(colors, hash, false) : ColorUtils2.paletteColor(hash, 0);
         appointment.setColor(color);
      }
      appointment.setListener(this);
      scheduleRefresh();
   }

   /**
    * Each of the two fields is looked up by its name, then by its alternative name; only a
    * ChampBase is kept. A failed lookup leaves the earlier value in place.
    */
   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();

      WDFenetreInterne fi = planning.getFenetreInterneRDV();
      if( fi != null ) {
         ObjetFils field1 = fi.getFilsDirect(primaryChampName);
         if( field1 == null ) {
            field1 = fi.getFilsDirect(primaryChampAltName);
         }

         if( field1 instanceof ChampBase ) {
            primaryChamp = (ChampBase) field1;
         }

         ObjetFils field2 = fi.getFilsDirect(secondaryChampName);
         if( field2 == null ) {
            field2 = fi.getFilsDirect(secondaryChampAltName);
         }

         if( field2 instanceof ChampBase ) {
            secondaryChamp = (ChampBase) field2;
         }
      }

      if( organizer ) {
         Style style = planning.getStyleEnteteJourSemaine();
         FontImpl font = (FontImpl) style.getElement(4, true);
         font.applyToPaint(textPaint);

         // Widest full and short day names under the week-day header font, kept for the
         // organizer's column headers.
         for(int day = 1; day < 7; ++day) {
            this.maxDayNameWidth = Math.max(this.maxDayNameWidth, (int) Math.ceil(
               textPaint.measureText(DateUtils.getDayName(day))));
            this.maxDateLabelWidth = Math.max(this.maxDateLabelWidth, (int) Math.ceil(
               textPaint.measureText(DateUtils.getShortDayName(day, false))));
         }
      }
   }

   /**
    * Styles the two fields of the appointment's internal window when their main component is a
    * TextView.
    */
   private void applyRendezVousColors(WDRendezVous rdv, Style style) {
      for(int i = 0; i < 2; ++i) {
         ChampBase field = null;
         if(i == 0) {
            field = this.primaryChamp;
         } else {
            field = this.secondaryChamp;
         }

         if(field != null) {
            View view = field.getCompPrincipal();
            if(view instanceof TextView) {
               FontImpl fonts = (FontImpl)style.getElement(4, true);
               if(fonts != null) {
                  fonts.applyToTextView((TextView)view);
               }

               ColorInfo color = (ColorInfo)style.getElement(2, true);
               if(color != null) {
                  // AUTO_CONTRAST takes 255 minus the weighted luma (0.299 R, 0.587 G, 0.114 B) of
                  // the appointment colour. Yellow (255,255,0): luma 225.9 truncates to 225, 255 −
                  // 225 = 30 ≤ 65, so colour 0. Dark blue (0,0,128): luma 14.6, 255 − 14 = 241 >
                  // 65, so 16777215 (0xFFFFFF).
                  if(color == ColorInfo.AUTO_CONTRAST) {
                     int c = rdv.getColor();
                     int luminance = 255 - (int)((double)ColorUtils2.red(c) * 0.299D + (double)ColorUtils2.green(c) * 0.587D + (double)ColorUtils2.blue(c) * 0.114D);
                     field.setCouleur(luminance <= 65 ? 0 : 16777215);
                  } else {
                     field.setCouleur(color.getCode());
                  }
               }
            }
         }
      }
   }

   /**
    * The outer frame is drawn before the children so they paint over it; when the header is
    * visible the frame starts below it.
    */
   protected void dispatchDraw(Canvas canvas) {
      BorderSnapshot bs = planning.getCadreExterieur();
      if( bs != null ) {
         clipRect.set(0, 0, this.getWidth(), this.getHeight());
         if( headerView.getVisibility() == View.VISIBLE ) {
            clipRect.top = headerView.getHeight();
         }

         bs.draw(canvas, clipRect, null);
      }
      super.dispatchDraw(canvas);
   }

   /**
    * Merges bursts of changes: a pending post is removed before posting again, so many changes in
    * one pass give one refresh run.
    */
   public void scheduleRefresh() {
      Handler handler = ThreadUtils.getHandler();
      if( refreshTask != null ) {
         handler.removeCallbacks(refreshTask);
      } else {
         refreshTask = new CleanupTask(this);
      }
      handler.post(refreshTask);
   }

   public final PackedDate getSelectedRange() {
      return selectedRange;
   }

   @Override
   public void onRdvRemoved(WDRendezVous appointment) {
      appointment.setListener((RendezVousListener) null);
      scheduleRefresh();
   }

   /**
    * Builds the date string of the cell under the point, followed by its time of day from the
    * grid's minute value and the suffix in labels[1]; empty when there is no grid or no date
    * there.
    */
   public final String getCellLabel(int x, int y) {
      DayGridView dgv = scrollManager.getCurrentPage().getDayGrid();
      if( dgv != null ) {
         PackedDate date = DayGridView.resolveDate(dgv, x, y);
         if( date != null ) {
            TimeOfDay format = new TimeOfDay(
               DayGridView.resolveMinutes(dgv, date, x, y));
            return date.getDateString() + format.format() + labels[1];
         }
      }

      return "";
   }

   public final void reloadVisible() {
      scrollManager.reloadVisible(true);
   }

   /**
    * Returns the text (not the label) of the resource row under the point, or an empty string.
    */
   public final String getResourceTextAt(int x, int y) {
      DayGridView dgv = scrollManager.getCurrentPage().getDayGrid();
      if( dgv != null ) {
         int index = DayGridView.resolveResourceIndex(dgv, x, y);
         if( index >= 0 ) {
            SlotLabel item = model.getResource(index);
            if( item != null ) {
               return item.getText();
            }
         }
      }
      return "";
   }

   public final TextView getHeaderView() {
      return headerView;
   }

   /**
    * Organizer mode always uses TimeOfDay.DEFAULT; otherwise the model's range start.
    */
   public final TimeOfDay getSelectedRangeFormat() {
      return organizer ? TimeOfDay.DEFAULT : this.model.getRangeStart();
   }

   /**
    * Converts a row number to pixels: row 3 with 112 px rows scrolls to 336.
    */
   public final void scrollToResource(int position) {
      scrollManager.setPosition(position * resourceHeight);
   }

   public final void scrollToStart() {
      scrollManager.scrollToStart(true);
   }

   /**
    * The first visible resource row, or null when the pager reports none.
    */
   public final SlotLabel getSelectedItem() {
      int index = scrollManager.getFirstVisibleIndex();
      return index >= 0 ? this.model.getResource(index) : null;
   }

   public final TimeOfDay getFooterRange() {
      return organizer ? TimeOfDay.EMPTY : this.model.getRangeEnd();
   }

   /**
    * The pager selects first so the relayout and redraw that follow see the new range.
    */
   final void selectRange(PackedDate range, boolean notify) {
      scrollManager.selectRange(range, notify);
      refreshLayout();
      this.invalidate();
   }

   /**
    * Only a true flag leads to a refresh.
    */
   @Override
   public void onRendezVousPropertyChanged(WDRendezVous appointment, EWDPropriete property, boolean propertyValue) {
      if( propertyValue ) {
         scheduleRefresh();
      }
   }

   /**
    * A full rescan is needed because the removed label may have been the widest; the pages are
    * then rebuilt.
    */
   @Override
   public void onItemRemoved(SlotLabel label) {
      measureHeaderWidth();
      updateResourceHeight();
      contentView.invalidate();
      scrollManager.resetPages();
   }

   /**
    * A disabled control draws all text gray whatever the style says; otherwise style element 2, or
    * black without one.
    */
   public final int getTextColor(Style style) {
      if( isEnabled() ) {
         ColorInfo color = (ColorInfo) style.getElement(2, true);
         return color != null ? color.toArgb() : Color.BLACK;
      } else {
         return Color.GRAY;
      }
   }

   /**
    * Only when attached, since the selection relies on the pager's measured pages.
    */
   @Override
   public void onChanged() {
      if (ViewCompat.isAttachedToWindow(this)) {
         refreshSelection();
      }
   }

   /**
    * Selects the visible range again and notifies; nothing happens when the pager has no range.
    */
   public final void refreshSelection()  {
      PackedDate date = getVisibleRange();
      if( date != null ) {
         selectRange(date, true);
      }
   }

   public final void setListener(AppointmentListener listener) {
      this.listener = listener;
   }

   public TimeSlot getDataSource() {
      return scrollManager.getRenderer();
   }

   public final PackedDate getFirstVisibleRange() {
      return scrollManager.getFirstVisibleRange();
   }

   /**
    * XORs each character with a key chosen by its position modulo 5, changing the array in place,
    * and returns the interned string.
    */
   private static String transformChars(char[] charArray) {
      char[] chars = charArray;
      int length = charArray.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         char etc;
         switch(i % 5) {
            case 0:
               etc = 81;
               break;
            case 1:
               etc = 126;
               break;
            case 2:
               etc = 29;
               break;
            case 3:
               etc = 42;
               break;
            default:
               etc = 78;
         }

         chars[i] =  (char)(c ^ etc);
      }

      String result = new String(chars).intern();
      return  result;
   }

   /**
    * A one-character string gets one more XOR before transformChars.
    */
   private static char[] toCharArray(String string) {
      char[] result = string.toCharArray();
      if(result.length == 1) {
         result[0] = (char)(result[0] ^ 78);
      }

      return result;
   }

   /**
    * Entry 0 is the header's initial text, entry 1 the suffix of getCellLabel.
    */
   private static final String[] labels = new String[]{transformChars(toCharArray("")), transformChars(toCharArray(""))};
   private static final int ZERO_INDEX = 0;
   private static final int HEADER_STYLE_INDEX = 1;
   private static final int COLOR_STYLE_INDEX = 2;
   private static final int BORDER_STYLE_INDEX = 3;
   private static final int FONT_STYLE_INDEX = 4;
   /**
    * Names of the internal-window fields looked up in onAttachedToWindow, each with an alternative
    * name.
    */
   private static final String primaryChampName = transformChars(toCharArray(""));
   private static final String primaryChampAltName = transformChars(toCharArray(""));
   private static final String secondaryChampName = transformChars(toCharArray(""));
   private static final String secondaryChampAltName = transformChars(toCharArray(""));


   /** The day being drawn (the styles of the days read it: a Saturday, a holiday...). */
   PackedDate currentDate = null;
   /** The rectangle of the day being drawn (the month grid). */
   final Rect dayCellRect = new Rect();

   /** The control was released: the tasks posted before do nothing. */
   final boolean isReleased() {
      return planning == null || planning.isReleased();
   }

   public final PackedDate getCurrentDate() {
      return currentDate;
   }

   public final PackedDate getDate() {
      return currentDate;
   }

   // The names the planning's views and the control use for the members above
   final TimeOfDay getDisplayStartTime() {
      return getSelectedRangeFormat();
   }

   final TimeOfDay getDisplayRange() {
      return getSelectedRangeFormat();
   }

   final TimeOfDay getDisplayEndTime() {
      return getFooterRange();
   }

   /** The colour of the grid's lines: the frame's colour of the default style, none without a frame. */
   final int getGridLineColor() {
      BorderSnapshot border = (BorderSnapshot) planning.getStyleDefaut().findElement(1);
      return border != null ? ColorUtils2.convertColor(border.getColor()) : 0;
   }

   /** Shows the next (the previous) period, as a swipe does. */
   final void scrollNext() {
      scrollManager.nextPeriod();
   }

   final void scrollPrevious() {
      scrollManager.previousPeriod();
   }

   /**
    * Same styling as applyRendezVousColors, for callers outside this class.
    */
   final void applyAppointmentStyle(WDRendezVous rdv, Style style) {
      applyRendezVousColors(rdv, style);
   }

   public final PackedDate getPremierJourAffiche() {
      return getVisibleRange();
   }

   /** The first and the last day shown. */
   public final PackedDate getStartDate() {
      return getVisibleRange();
   }

   /**
    * The pager's current date stands for the last day shown.
    */
   public final PackedDate getEndDate() {
      return scrollManager.getCurrentDate();
   }

   public final int getRendezVousIndexAt(int x, int y) {
      return getResourceIdAt(x, y);
   }

   public final String getDateHeureAt(int x, int y) {
      return getCellLabel(x, y);
   }

   public final String getRessourceAt(int x, int y) {
      return getResourceTextAt(x, y);
   }

   /** The period the user selected on the grid (null for none). */
   public final TimeSlot getSelectedTimeSlot() {
      return getDataSource();
   }

   public final void invalidateLayout() {
      refreshLayout();
   }

   /**
    * Redraws the left column and the pages without a new layout pass.
    */
   public final void invalidateView() {
      contentView.invalidate();
      scrollManager.refreshPages();
   }

   // The names the API uses
   public final void showNextPeriod() {
      scrollNext();
   }

   public final void showPreviousPeriod() {
      scrollPrevious();
   }
}
