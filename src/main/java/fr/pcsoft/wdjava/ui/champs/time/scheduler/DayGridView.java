/*
 * Draws one page of a scheduler grid and handles its touches. The page is a row of day columns,
 * each split into resource rows, or into one tall time column in organizer mode; organizer display
 * mode 3 instead draws a 6-by-7 month grid. onDraw paints each column's backgrounds, time lines,
 * the pending period selection and the today border, then drawAppointments computes every
 * AgendaItem's bounds and paints it. onTouchEvent records the touch point that onClick and
 * onLongClick read, and moves a dragged item while a drag runs. endDrag writes the item's new
 * date, time and resource back to the appointment. The planning layout's currentDate and paints
 * are shared state that is set before each per-day call.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own click and long-click listener, so both callbacks rely on touchX and touchY
 * that onTouchEvent stores first.
 */
final class DayGridView extends View implements View.OnClickListener, View.OnLongClickListener
{
	/**
	 * The owning grid is set once in the constructor. It supplies the page's dayCells,
	 * columnWidth, gridHeight, pixelsPerMinute, the per-day cellAppointments lists and the pending
	 * period selection (pendingLayout).
	 */
	final SchedulerGridLayout gridLayout;

	/**
	 * The last touch position in view pixels, overwritten on every event. onClick and onLongClick
	 * receive no coordinates, so they read these values.
	 */
	private int																touchX 			= 0;
	private int																touchY 			= 0;
	/**
	 * A snapshot of the dragged item taken by startDrag. endDrag compares the item against it to
	 * tell whether the date, time or resource changed.
	 */
	private AgendaItem draggedCopy			= null;
	/**
	 * Non-null only between startDrag and endDrag or resetDrag. While it is set, onTouchEvent
	 * treats ACTION_MOVE as dragging this item.
	 */
	private AgendaItem draggedAppointment				= null;

	/**
	 * The first and last visible row indexes, refreshed from the scroll manager on each non-month
	 * onDraw. drawAppointments drops resource rows outside this span, so it depends on onDraw
	 * having run first.
	 */
	private int																firstHour		= 0;
	private int																lastHour		= 0;
	
	
	
	
	/** {@inheritDoc} */
	@Override
	protected void onMeasure(int _widthMeasureSpec,int _heightMeasureSpec)
	{
		// Without organizer mode, the height is one resourceHeight per model row, for example 5
		// rows × 80 px = 400 px. Month mode keeps the default measure, and the other organizer
		// modes use gridHeight.
		if(gridLayout.planningLayout.organizer==false)
		{
			setMeasuredDimension(MeasureSpec.getSize(_widthMeasureSpec), gridLayout.planningLayout.model.getCount()*gridLayout.planningLayout.resourceHeight);
		}
		else if(gridLayout.planningLayout.planning.getDisplayMode()==3)
		{
			super.onMeasure(_widthMeasureSpec,_heightMeasureSpec);
		}
		else
		{
			setMeasuredDimension(MeasureSpec.getSize(_widthMeasureSpec), MeasureSpec.makeMeasureSpec(gridLayout.gridHeight, MeasureSpec.EXACTLY));
		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onDraw(Canvas _canvas)
	{
		// Month mode is handled wholly by drawMonth, which also draws the appointments.
		if(gridLayout.planningLayout.organizer && gridLayout.planningLayout.planning.getDisplayMode()==3)
		{
			drawMonth(_canvas);
			return;
		}
		// With no resource rows there is nothing to draw, not even appointments.
		if(gridLayout.planningLayout.organizer==false && gridLayout.planningLayout.model.getCount()==0)
		{
			return;
		}

		// The display granularity is in minutes. It decides below how the pending selection is
		// stretched or clipped, and the tick spacing in drawTimeLines.
		int granularity=gridLayout.planningLayout.planning.getDisplayGranularity(); 

		int height=getHeight();
		int width=getWidth();
		int xOffset=0;
		int yOffset=0;
		int nbDays=gridLayout.getDayCount();

		int colBorder=gridLayout.planningLayout.getGridLineColor();

		TimeOfDay displayTimeBlock=gridLayout.planningLayout.getDisplayStartTime();
		// gridStartTime holds the display end time, so
		// gridStartTime.minutesSince(displayTimeBlock) is the length of the visible time window in
		// minutes.
		TimeOfDay gridStartTime=gridLayout.planningLayout.getDisplayEndTime();

		firstHour=gridLayout.planningLayout.scrollManager.getFirstVisibleRow();
		lastHour=gridLayout.planningLayout.scrollManager.getLastVisibleRow();

		int hoursToDraw;
		// hoursToDraw is the vertical length of each row's column lines: the full gridHeight in
		// organizer mode, otherwise one resource row.
		if(gridLayout.planningLayout.organizer)
		{
			hoursToDraw=gridLayout.gridHeight;
		}
		else
		{
			hoursToDraw=gridLayout.planningLayout.resourceHeight;
		}

		for(int n=0;n<nbDays;n++)
		{
			// currentDate must be set before the per-day colour lookups and before
			// drawCellBackground, which reads it through getTimeRange.
			gridLayout.planningLayout.currentDate=gridLayout.dayCells[n];

			ColorInfo cfhouv=gridLayout.planningLayout.planning.getCouleurFondHoraireOuvrableSelonJour(gridLayout.planningLayout.currentDate);
			// A missing colour becomes 0. drawCellBackground then skips the working-hours overlay,
			// because it tests workColor against 0.
			int workColor=(cfhouv!=null?cfhouv.getArgb():0);

			ColorInfo cfhnon=gridLayout.planningLayout.planning.getCouleurFondHoraireNonOuvrableSelonJour(gridLayout.planningLayout.currentDate);
			int offColor=(cfhnon!=null?cfhnon.getArgb():0);

			// Rows start at the first visible one, so scrolled-off rows cost nothing. For example,
			// firstHour 3 with resourceHeight 80 starts at y = 240.
			yOffset=gridLayout.planningLayout.resourceHeight*firstHour;
			for(int h=firstHour;h<=lastHour;h++)
			{
				// Fond de la plage horaire
				gridLayout.planningLayout.paint.setStyle(Paint.Style.FILL);

				// Organizer mode has no row labels. A null period then means only the day's
				// working and non-working colours apply.
				SlotLabel period=(gridLayout.planningLayout.organizer?null:gridLayout.planningLayout.model.getRow(h));
				Style periodStyle;
				ColorInfo periodColor;
				int backgroundColor;
				// A row whose own style carries a ColorInfo in element 3 overrides the day's
				// working colour for that row only.
				if(period!=null && (periodStyle=period.getStyle())!=null && (periodColor=(ColorInfo)periodStyle.getOwnElement(3))!=null)
				{
					backgroundColor=periodColor.getArgb();
				}
				else
				{
					backgroundColor=workColor;
				}
				drawCellBackground(_canvas, xOffset, yOffset, backgroundColor, offColor, period);

				// Bordure de la plage horaire
				if(colBorder!=0)
				{
					gridLayout.planningLayout.paint.setColor(colBorder);
					gridLayout.planningLayout.paint.setStyle(Paint.Style.STROKE);

					float lineThickness=UnitConverter.gridLineThickness;
					// Half the line thickness, rounded up, moves lines inward so that edge lines
					// are not clipped. For example, a 3 px line gives 2.
					int borderThickness=(int)Math.ceil(lineThickness/2.0F);
					gridLayout.planningLayout.paint.setStrokeWidth(lineThickness);

					// Each column after the first gets a separator on its left edge, and the last
					// column also gets one on its right edge. lineX is clamped so it never goes
					// left of borderThickness.
					if(n>0)
					{
						int lineX=xOffset-borderThickness;
						if(lineX<borderThickness)
						{
							lineX=borderThickness;
						}
						_canvas.drawLine(lineX, yOffset, lineX, yOffset+hoursToDraw, gridLayout.planningLayout.paint);
						if(n==nbDays-1)
						{
							float lastX=gridLayout.columnWidth+xOffset-borderThickness;
							_canvas.drawLine(lastX, yOffset, lastX, yOffset+hoursToDraw, gridLayout.planningLayout.paint);
						}
					}

					// drawTimeLines changes the paint alpha, so it is reset to opaque before the
					// row's bottom line and later strokes.
					drawTimeLines(_canvas, xOffset, yOffset, borderThickness, granularity);
					gridLayout.planningLayout.paint.setAlpha(255);

					// The bottom line of a row is drawn only when the row has a label, which is
					// never the case in organizer mode.
					if(period!=null)
					{
						float lineY=yOffset+gridLayout.planningLayout.resourceHeight-borderThickness;
						_canvas.drawLine(xOffset, lineY, gridLayout.columnWidth+xOffset, lineY, gridLayout.planningLayout.paint);
					}
				}

				// Vérif si on a une période à "user-fier" !
				if(gridLayout.pendingLayout!=null && gridLayout.pendingLayout.index==h && gridLayout.pendingLayout.date.isSameDay(gridLayout.planningLayout.currentDate))
				{
					// Style de la période
					Style sh=gridLayout.planningLayout.planning.getStyleHoraireSelectionne();
					
					// On affiche la période sélectionnée par l'utilisateur
					ColorInfo ci=(ColorInfo)sh.getElement(3,true);
					// A missing selection colour gives 0, and the rectangle is drawn with that
					// value.
					int colSelection=(ci!=null?ci.getArgb():0);
					gridLayout.planningLayout.paint.setColor(colSelection);
					gridLayout.planningLayout.paint.setStyle(Paint.Style.FILL);

					// sgranularity starts as the selection length and, outside organizer mode, is
					// fitted to the window. At 12 h granularity or more but under 24 h, it becomes
					// half the window: for an 8:00–18:00 window that is 300 min, and a start at or
					// after minute 720 moves to 13:00. At 24 h or more, it becomes the whole
					// window. Otherwise it is trimmed to end at the window end: 17:30 plus 60 min
					// becomes 30 min.
					int sgranularity=gridLayout.pendingLayout.offsetMinutes;
					TimeOfDay stime=gridLayout.pendingLayout.time;
					if(gridLayout.planningLayout.organizer==false)
					{
						if(granularity>=60*12)
						{
							if(granularity<24*60)
							{
								sgranularity=gridStartTime.minutesSince(displayTimeBlock)/2;
								if(stime.toMinutes()>=granularity)
								{
									stime=new TimeOfDay(displayTimeBlock.toMinutes()+sgranularity);
								}
							}
							else
							{
								sgranularity=gridStartTime.minutesSince(displayTimeBlock);
								stime=displayTimeBlock;
							}
						}
						else if(stime.toMinutes()+sgranularity>gridStartTime.toMinutes())
						{
							if(stime.isBefore(displayTimeBlock))
							{
								sgranularity=gridStartTime.minutesSince(displayTimeBlock);
							}
							else
							{
								// On se cale sur la fin de la plage horaire
								sgranularity=gridStartTime.minutesSince(stime);
							}
						}
						else if(gridLayout.pendingLayout.time.isBefore(displayTimeBlock))
						{
							// A selection starting before the window loses its hidden part. A
							// start at 7:30 for 60 min with the window opening at 8:00 gives 30
							// min, and the Math.max(0,…) below pins its start to the window edge.
							sgranularity-=displayTimeBlock.minutesSince(stime);
						}
					}

					int xStart;
					int yStart;
					int xWidth;
					int yHeight;
					if(gridLayout.planningLayout.organizer)
					{
						// In organizer mode the selection is a vertical band inside the column.
						// Otherwise it is a horizontal band inside the resource row.
						yStart=yOffset+(int)Math.ceil(gridLayout.pixelsPerMinute*Math.max(0,stime.minutesSince(displayTimeBlock)));
						xWidth=gridLayout.columnWidth;
						yHeight=Math.round(gridLayout.pixelsPerMinute*sgranularity);
						xStart=xOffset;
					}
					else
					{
						xStart=(int)Math.ceil(gridLayout.pixelsPerMinute*Math.max(0,stime.minutesSince(displayTimeBlock)))+xOffset;
						xWidth=Math.round(gridLayout.pixelsPerMinute*sgranularity);
						yHeight=gridLayout.planningLayout.resourceHeight;
						yStart=yOffset;
					}
					_canvas.drawRect(xStart, yStart, xStart+xWidth, yStart+yHeight, gridLayout.planningLayout.paint);
					
					// Si mode éditable, on affiche le marqueur d'édition
					if(gridLayout.planningLayout.planning.isAppointmentEditionEnabled())
					{
						ColorInfo markerColor=(ColorInfo)sh.getElement(2,true);
						int colMarker=(markerColor!=null?markerColor.getArgb():0);
						gridLayout.planningLayout.paint.setStyle(Paint.Style.STROKE);
						gridLayout.planningLayout.paint.setColor(colMarker);

						// The edit cross is at most touchMargin long on each axis, is limited to
						// the selection's size and is centred in it.
						int markerSize=UnitConverter.touchMargin;

						// Trait horizontal de la croix
						int markerWidth=Math.min(xWidth, markerSize);
						int markerX=(xWidth-markerWidth)/2+xStart;
						float middleY=yHeight/2+yStart;
						_canvas.drawLine(markerX, middleY, markerX+markerWidth, middleY, gridLayout.planningLayout.paint);

						// Trait vertical de la croix
						int markerHeight=Math.min(yHeight, markerSize);
						int markerY=yStart+(yHeight-markerHeight)/2;
						float middleX=xStart+xWidth/2;
						_canvas.drawLine(middleX, markerY, middleX, markerY+markerHeight, gridLayout.planningLayout.paint);
					}
				}

				yOffset+=gridLayout.planningLayout.resourceHeight;
				// Stops once the next row would start below the view.
				if(yOffset>height)
				{
					break;
				}
			}

			// Si on a un style jour ajourd'hui
			if(gridLayout.planningLayout.currentDate.isSameDay(PackedDate.now()))
			{
				// The today border is taken from the today style's own element 1. Its height is
				// capped at the view height, or at (lastHour+1) × hoursToDraw.
				Style sj=gridLayout.planningLayout.planning.getStyleAjourdhui();
				if(sj!=null)
				{
					BorderSnapshot border=(BorderSnapshot)sj.getOwnElement(1);
					if(border!=null)
					{
						border.drawBorder(_canvas,xOffset,0,gridLayout.columnWidth-border.getThickness(),Math.min(getHeight(),(lastHour+1)*hoursToDraw));	
					}
				}
			}

			xOffset+=gridLayout.columnWidth;
			// Stops once the next column would start past the right edge.
			if(xOffset>width)
			{
				break;
			}
		}

		// Appointments are drawn last so they sit over the backgrounds and lines. This pass also
		// sets the bounds that findAppointmentAt uses for hits.
		drawAppointments(_canvas);
	}

	/**
	 * Draws a fixed grid of 6 weeks by 7 days, reading dayCells in order. Cell i sits at column
	 * i%7 and row i/7, so dayCells needs at least 42 entries.
	 */
	protected void drawMonth(Canvas _canvas)
	{
		// Lire les proprités d'alignement pour le texte et placer ensuite les dates 
		int hAlign=gridLayout.planningLayout.planning.getDayLabelHorizontalAlignment();
		int vAlign=gridLayout.planningLayout.planning.getDayLabelVerticalAlignment();
		
		ColorInfo ci;
		int displayedMonth=gridLayout.getDisplayedMonth();
		
		int iDate=0;
		int xPos=0;
		int yPos=0;

		int borderThickness;
		int colBorder;
		Style style;
		
		for(int week=0;week<6;week++)
		{
			xPos=0;
			for(int day=0;day<7;day++, iDate++)
			{
				gridLayout.planningLayout.currentDate=gridLayout.dayCells[iDate];
				gridLayout.planningLayout.dayCellRect.set(xPos,yPos,gridLayout.columnWidth+xPos, gridLayout.gridHeight+yPos);
				
				// The cell style depends on the date, the displayed month and the week row, so
				// days outside the month can look different.
				style=gridLayout.planningLayout.planning.getStyleJourAgendaAuMois(gridLayout.planningLayout.currentDate,displayedMonth,week);
				
				ci=(ColorInfo)style.getElement(3, true);
				if(ci!=null)
				{
					gridLayout.planningLayout.paint.setStyle(Paint.Style.FILL);
					gridLayout.planningLayout.paint.setColor(ci.getArgb());
					_canvas.drawRect(gridLayout.planningLayout.dayCellRect, gridLayout.planningLayout.paint);
				}
				
				// dayLabels may be shorter than the cell count. Missing or empty labels skip the
				// text step.
				String text=(iDate<gridLayout.dayLabels.length?gridLayout.dayLabels[iDate]:null);
				if(StringUtils.isEmpty(text)==false)
				{
					FontImpl font=(FontImpl)style.getElement(4, true);
					if(font!=null)
					{
						font.applyTo(gridLayout.planningLayout.textPaint);
					}
					gridLayout.planningLayout.textPaint.setColor(gridLayout.planningLayout.getTextColor(style));

					ComposantLayout.drawText(_canvas, text, gridLayout.planningLayout.dayCellRect, PlanningLayout.cellPadding, hAlign, vAlign, gridLayout.planningLayout.textPaint, false);
				}
				
				// Each cell draws only its left and top lines, moved outward by borderThickness.
				// Neighbouring cells supply the remaining edges.
				colBorder=gridLayout.planningLayout.getGridLineColor();
				if(colBorder!=0)
				{
					gridLayout.planningLayout.paint.setColor(colBorder);
					gridLayout.planningLayout.paint.setStyle(Paint.Style.STROKE);

					float lineThickness=UnitConverter.gridLineThickness;
					borderThickness=(int)Math.ceil(lineThickness/2.0F);
					gridLayout.planningLayout.paint.setStrokeWidth(lineThickness);

					float lineX=xPos-borderThickness;
					_canvas.drawLine(lineX, yPos, lineX, gridLayout.gridHeight+yPos, gridLayout.planningLayout.paint);
					float lineY=yPos-borderThickness;
					_canvas.drawLine(xPos, lineY, xPos+gridLayout.columnWidth, lineY, gridLayout.planningLayout.paint);
				}
				
				// Si on a un style jour ajourd'hui
				if(gridLayout.planningLayout.currentDate.isSameDay(PackedDate.now()))
				{
					Style styleToday=gridLayout.planningLayout.planning.getStyleAjourdhui();
					if(styleToday!=null)
					{
						BorderSnapshot border=(BorderSnapshot)styleToday.getOwnElement(1);
						if(border!=null)
						{
							// The today border's thickness is subtracted from the width and height
							// so the whole frame stays inside the cell.
							border.drawBorder(_canvas,xPos,yPos,gridLayout.columnWidth-border.getThickness(),gridLayout.gridHeight-border.getThickness());
						}
					}
				}

				xPos+=gridLayout.columnWidth;
			}
			yPos+=gridLayout.gridHeight;
		}
		// As in onDraw, the appointments are drawn over the cells, and their bounds are set here
		// for hit testing in month mode.
		drawAppointments(_canvas);
	}

	/**
	 * Picks a tick spacing by rounding the display granularity up to 5, 10, 15, 20 or 30 min.
	 * Above 30 min it uses 60 under 12 h, half the window under 24 h, and 0 (no ticks) otherwise.
	 * For example, a granularity of 25 gives 30.
	 */
	private void drawTimeLines(Canvas _canvas,int x,int y,int thickness,int displayGranularity)
	{
		TimeOfDay displayTimeBlock=gridLayout.planningLayout.getDisplayStartTime();
		TimeOfDay gridStartTime=gridLayout.planningLayout.getDisplayEndTime();
		
		// Différents mode possible : 5,10,15,20 et 30 minutes. Sinon une heure, une demi-plage ou aucune graduation
		int granularity=30;
		if(displayGranularity<=5)
		{
			granularity=5;
		}
		else if(displayGranularity<=10)
		{
			granularity=10;
		}
		else if(displayGranularity<=15)
		{
			granularity=15;
		}
		else if(displayGranularity<=20)
		{
			granularity=20;
		}
		else if(displayGranularity>30)
		{
			if(displayGranularity<12*60)
			{
				granularity=60;
			}
			else if(displayGranularity<24*60)
			{
				granularity=gridStartTime.minutesSince(displayTimeBlock)/2;
			}
			else
			{
				// Intervalle journalier
				granularity=0;
			}
		}
		
		if(granularity>0)
		{
			// st is the first multiple of the spacing strictly after the window start. Start 8:10
			// (490) with spacing 15 gives 495 (8:15); start 8:00 with spacing 30 gives 510, so no
			// tick lands on the leading edge. ed is st plus the window length, so for 8:00–18:00
			// the last tick is at 18:00.
			int st=displayTimeBlock.getMinuteOfDay()+(granularity-displayTimeBlock.getMinuteOfDay()%granularity);
			int ed=gridStartTime.minutesSince(displayTimeBlock)+st;
			
			for(int min=st;min<ed;min+=granularity)
			{
				// Ticks on a full hour are opaque and the others use alpha 150. The caller
				// restores alpha 255 afterwards.
				if((min%60)==0)
				{
					gridLayout.planningLayout.paint.setAlpha(255);
				}
				else
				{
					gridLayout.planningLayout.paint.setAlpha(150);
				}
				
				if(gridLayout.planningLayout.organizer)
				{
					// Positions are minutes past the window start times pixelsPerMinute, rounded
					// up and shifted back by half the line thickness.
					float lineY=(int)Math.ceil((min-displayTimeBlock.getMinuteOfDay())*gridLayout.pixelsPerMinute)+y-thickness;
					_canvas.drawLine(x, lineY, gridLayout.columnWidth+x, lineY, gridLayout.planningLayout.paint);
				}
				else
				{
					float lineX=(int)Math.ceil((min-displayTimeBlock.getMinuteOfDay())*gridLayout.pixelsPerMinute)+x-thickness;
					_canvas.drawLine(lineX, y, lineX, gridLayout.planningLayout.resourceHeight+y, gridLayout.planningLayout.paint);
				}
			}
		}
	}	
	
	/**
	 * Works on the cell at (x, y) for the shared currentDate.
	 */
	private void drawCellBackground(Canvas _canvas,int x,int y,int workColor,int offColor,SlotLabel period)
	{
		int height;
		if(gridLayout.planningLayout.organizer)
		{
			height=gridLayout.gridHeight;
		}
		else
		{
			height=gridLayout.planningLayout.resourceHeight;
		}
		
		TimeOfDay displayTimeBlock=gridLayout.planningLayout.getDisplayStartTime();
		TimeOfDay gridStartTime=gridLayout.planningLayout.getDisplayEndTime();

		// When hours are shown, the non-working colour fills the whole cell first on a working day
		// whose range differs from the display window. The working range, clipped to the window,
		// is then painted over it, and any break on top of that. Without hours, the whole cell
		// takes workColor.
		if(gridLayout.planningLayout.planning.isShowHours())
		{
			// Récupérer la période affichée pour cette case
			TimeRange timeRange=gridLayout.planningLayout.model.getTimeRange(gridLayout.planningLayout.currentDate,period);
			
			TimeOfDay gstime=timeRange.getStart();
			TimeOfDay getime=timeRange.getEnd();
			boolean workingDay=timeRange.isWorkingDay();
			
			if(workingDay && (displayTimeBlock.isSameAs(gstime)==false || gridStartTime.isSameAs(getime)==false))
			{
				gridLayout.planningLayout.paint.setColor(offColor);
				// On dessine une zone hors période actuellement affichée
				_canvas.drawRect(x,y,gridLayout.columnWidth+x,y+height,gridLayout.planningLayout.paint);
			}
			
			if(workColor!=0)
			{
				// The working range is clipped to the display window. For example, working
				// 7:00–19:00 in an 8:00–18:00 window is painted 8:00–18:00.
				if(displayTimeBlock.isAfter(gstime))
				{
					gstime=displayTimeBlock;
				}
				if(getime.isAfter(gridStartTime))
				{
					getime=gridStartTime;
				}

				gridLayout.planningLayout.paint.setColor(workColor);
				// On a calculé la plage horaire correspondante à la période : on va la redessiner
				if(gridLayout.planningLayout.organizer)
				{
					float yPixelStart=(int)Math.ceil(gridLayout.pixelsPerMinute*gstime.minutesSince(displayTimeBlock))+y;
					_canvas.drawRect(x, yPixelStart, gridLayout.columnWidth+x, yPixelStart+gridLayout.pixelsPerMinute*getime.minutesSince(gstime), gridLayout.planningLayout.paint);
				}
				else
				{
					float xPixelStart=(int)Math.ceil(gridLayout.pixelsPerMinute*gstime.minutesSince(displayTimeBlock))+x;
					_canvas.drawRect(xPixelStart, y, xPixelStart+gridLayout.pixelsPerMinute*getime.minutesSince(gstime), y+height, gridLayout.planningLayout.paint);
				}
			}

			// The break end is read only when a break start exists. The break is painted in the
			// non-working colour, and only on working days.
			TimeOfDay ttime=timeRange.getBreakStart();
			if(workingDay && ttime!=null)
			{
				// On a une période d'indisponibilité !
				// On l'affiche...
				TimeOfDay etime=timeRange.getBreakEnd();
				
				gridLayout.planningLayout.paint.setColor(offColor);
				if(gridLayout.planningLayout.organizer)
				{
					float yPixelStart=y+(int)Math.ceil(gridLayout.pixelsPerMinute*ttime.minutesSince(displayTimeBlock));
					_canvas.drawRect(x, yPixelStart, x+gridLayout.columnWidth, yPixelStart+gridLayout.pixelsPerMinute*etime.minutesSince(ttime), gridLayout.planningLayout.paint);
				}
				else
				{
					float xPixelStart=x+(int)Math.ceil(gridLayout.pixelsPerMinute*ttime.minutesSince(displayTimeBlock));
					_canvas.drawRect(xPixelStart, y, xPixelStart+gridLayout.pixelsPerMinute*etime.minutesSince(ttime), y+height, gridLayout.planningLayout.paint);
				}
			}
		}
		else
		{
			// On ne tient aucun compte des heures...
			gridLayout.planningLayout.paint.setColor(workColor);
			_canvas.drawRect(x, y, x+gridLayout.columnWidth, y+height, gridLayout.planningLayout.paint);
		}
	}
	
	/**
	 * Marks the item as dragging, so drawAppointments paints it translucent with the selected
	 * style. It keeps a copy for endDrag and stops parents from intercepting the moves that
	 * follow.
	 */
	private final void startDrag(AgendaItem _appointment)
	{
		_appointment.setDragging(true);

		// Enregistrer l'état de la liaison avant le déplacement
		draggedCopy=new AgendaItem(_appointment); 
		draggedAppointment=_appointment;
		
		getParent().requestDisallowInterceptTouchEvent(true);
		
		// Repeindre la zone du RDV
		invalidate(_appointment.bounds);
	}	
	
	/**
	 * Commits a drag: fixes the owner day, writes any date, time or resource change to the
	 * appointment, tells the listener, refreshes the days involved and then clears the drag state.
	 */
	private final void endDrag()
	{
		AgendaItem appointment=draggedAppointment;

		// Vérification...
		boolean assigned=false;
		int nbDays=gridLayout.getDayCount();
		// After edge scrolling, the owner day may no longer be on this page. In that case the item
		// is clamped to the first or last visible day.
		for(int n=0;n<nbDays;n++)
		{
			if(gridLayout.dayCells[n].isSameDay(appointment.owner))
			{
				assigned=true;
				break;
			}
		}
		
		// Si pas assigné, c'est soit trop tôt, soit trop tard...
		if(assigned==false)
		{
			// A positive compare from the first cell puts the item on the first day; any other
			// result puts it on the last.
			if(gridLayout.dayCells[0].compare(appointment.owner)>0)
			{
				appointment.owner=gridLayout.dayCells[0];
			}
			else
			{
				appointment.owner=gridLayout.dayCells[nbDays-1];
			}
		}

		appointment.setDragging(false);
		getParent().requestDisallowInterceptTouchEvent(false);
		
		// Si cela représente un déplacement on va l'imputer à l'objet source
		boolean dateChanged=(!draggedCopy.owner.isSameDay(appointment.owner));
		boolean timeChanged=(!(draggedCopy.startBound.isSameAs(appointment.startBound) && draggedCopy.endBound.isSameAs(appointment.endBound)));

		if(dateChanged || timeChanged)
		{
			// on recalcule la durée d'abord avant tout
			WDObjet duration=appointment.getAppointment().getProp(EWDPropriete.PROP_DATEFIN).opMoins(appointment.getAppointment().getProp(EWDPropriete.PROP_DATEDEBUT));
			
			appointment.getAppointment().setProp(EWDPropriete.PROP_DATEDEBUT,new WDDateHeure(appointment.owner.toDateString()+appointment.startBound.toTimeString()));
			appointment.getAppointment().setProp(EWDPropriete.PROP_DATEFIN,appointment.getAppointment().getProp(EWDPropriete.PROP_DATEDEBUT).opPlus(duration));
			if(gridLayout.planningLayout.listener!=null)
			{
				gridLayout.planningLayout.listener.onAppointmentMoved(appointment.getAppointment());
			}
		}
		
		// Si le rdv a changé de ressource ?
		boolean resourceChanged=(draggedCopy.start!=appointment.start);
		if(resourceChanged)
		{
			appointment.getAppointment().setProp(EWDPropriete.PROP_RESSOURCE,gridLayout.planningLayout.model.getRow(appointment.start).getValue());
			if(gridLayout.planningLayout.listener!=null)
			{
				gridLayout.planningLayout.listener.onAppointmentMoved(appointment.getAppointment());
				gridLayout.planningLayout.listener.onAppointmentReassigned(appointment.getAppointment());
			}
		}
		
		SchedulerGridLayout plv;
		// A date change refreshes both the source day and the target day; a time or resource
		// change refreshes only the target day.
		if(dateChanged)
		{
			gridLayout.refreshDay(draggedCopy.owner);
			gridLayout.refreshDay(appointment.owner);
		}
		else if(resourceChanged || timeChanged)
		{
			gridLayout.refreshDay(appointment.owner);
		}
		
		gridLayout.initializeDraggedAppointment();
		invalidate();
		
		// The drag references are cleared only after the refresh, because the refresh and
		// initializeDraggedAppointment run while they are still set.
		draggedAppointment=null;
		draggedCopy = null;

		// Mettre à jour les autres grilles
		plv=(SchedulerGridLayout)gridLayout.planningLayout.scrollManager.getPreviousGrid();
		plv.initializeDraggedAppointment();
		plv.updateAppointmentsUnitRects();
		plv=(SchedulerGridLayout)gridLayout.planningLayout.scrollManager.getNextGrid();
		plv.initializeDraggedAppointment();
		plv.updateAppointmentsUnitRects();
	}
	
	/**
	 * Turns a point into minutes of the day. In organizer mode it is y / pixelsPerMinute with no
	 * window offset, which matches drawAppointments placing items at startBound × pixelsPerMinute.
	 * Otherwise the day's column left edge is found first. For example, column 2 at 400 px, x =
	 * 460, 1 px/min and a window start of 480 give 540 (9:00).
	 */
	private final int timeAt(PackedDate _reference,int _x,int _y)
	{
		int time=0;
		int w=_x;
		if(gridLayout.planningLayout.organizer)
		{
			time=Math.round(_y/gridLayout.pixelsPerMinute);
		}
		else
		{
			int nbDays=gridLayout.getDayCount();
			int columnWidth=gridLayout.getColumnWidth();
			int statPos=0;
			for(int x=0;x<nbDays;x++)
			{
				if(gridLayout.dayCells[x].isSameDay(_reference))
				{
					break;
				}
				else
				{
					statPos+=columnWidth;
				}
			}
			time=gridLayout.planningLayout.getDisplayStartTime().toMinutes()+Math.round((w-statPos) *(1.0F/gridLayout.pixelsPerMinute));
		}
		return time;
	}	
	
	/**
	 * Finds the day under a point. In month mode the index is row × 7 + column: with 100 px
	 * columns and 120 px rows, (250, 260) gives 2 × 7 + 2 = 16. Otherwise only the column counts.
	 * Indexes outside dayCells give null.
	 */
	private final PackedDate dateAt(int _x,int _y)
	{
		// Trouver la date sous le point x,y
		PackedDate reference;
		int idx=0;
		if(gridLayout.planningLayout.organizer && gridLayout.planningLayout.planning.getDisplayMode()==3)
		{
			// Division du y par la hauteur de cellule du jour
			idx=(int)Math.floor((double)_y/gridLayout.gridHeight)*7+(int)Math.floor((double)_x/gridLayout.columnWidth);
		}
		else
		{
			idx=(int)Math.floor((double)_x/gridLayout.columnWidth);
		}
		reference=(idx>=0 && idx<gridLayout.dayCells.length?gridLayout.dayCells[idx]:null);
		return reference;
	}	
	
	/**
	 * Organizer mode always has one row, index 0. Otherwise the row is y / resourceHeight, and
	 * points below the last row give -1.
	 */
	private final int resourceIndexAt(int _x,int _y)
	{
		// Déterminer la ressource
		int index;
		if(gridLayout.planningLayout.organizer)
		{
			index=0;
		}
		else
		{
			int nbResources=gridLayout.planningLayout.model.getCount();
			int resource=(_y/gridLayout.planningLayout.resourceHeight);
			index=resource>=nbResources?-1:resource;
		}
		return index;
	}
	
	/**
	 * Hit testing uses the bounds set by the last drawAppointments pass. Items with null bounds
	 * never match, and the first match in the day's list order wins.
	 */
	private final AgendaItem findAppointmentAt(int _x,int _y)
	{
		PackedDate startDate=dateAt(_x,_y);
		if(startDate!=null)
		{
			List<AgendaItem> al=gridLayout.cellAppointments.get(startDate);
			if(al!=null)
			{
				for(AgendaItem appointment: al)
				{
					if(appointment.bounds!=null && appointment.bounds.contains(_x,_y))
					{
						return appointment;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * The view enables click, long-click and haptic feedback, and registers itself for both
	 * callbacks.
	 */
	DayGridView(SchedulerGridLayout _owner,Context _context)
	{
		super(_context);
		gridLayout=_owner;
		setClickable(true);
		setLongClickable(true);
		setOnClickListener(this);
		setOnLongClickListener(this);
		setHapticFeedbackEnabled(true);
	}
	
	/**
	 * Fonction ayant pour but de dessiner les RDV visuellement.
	 * Pas de possibilité d'interagir avec à ce niveau ...
	 */
	private void drawAppointments(Canvas _canvas)
	{
		TimeOfDay displayTimeBlock=gridLayout.planningLayout.getDisplayStartTime();
		TimeOfDay gridStartTime=gridLayout.planningLayout.getDisplayEndTime();
		// When continuous appointments are on, a multi-day item in resource mode is drawn as one
		// long bar across the days it spans.
		boolean autoAdjustToHide=gridLayout.planningLayout.planning.isContinuousAppointment();
		
		int mode=gridLayout.planningLayout.planning.getDisplayMode();
		
		Style styleNormal=gridLayout.planningLayout.planning.getStyleRendezVous();
		Style styleSelected=gridLayout.planningLayout.planning.getStyleRendezVousSelectionne();
		
		boolean loadWDFenetre=gridLayout.planningLayout.planning.isUseAppointmentFI();
		
		// Copier/coller de vive force des infos de style de police
		FontImpl font=(FontImpl)styleSelected.getElement(4,true);
		// The selected style's font is applied only to measure the line height, which is |top| +
		// bottom rounded up. That height sizes the month-mode item boxes.
		if(font!=null)
		{
			font.applyTo(gridLayout.planningLayout.textPaint);
		}
		
		Paint.FontMetrics fm=gridLayout.planningLayout.textPaint.getFontMetrics();
		int lineHeight=(int)Math.ceil(Math.abs(fm.top)+fm.bottom);
		
		// vAll is element 11 of the normal style, defaulting to 0. Its values select the field
		// resizing and the separator line below.
		int vAll=(Integer)styleNormal.getValue(11, Integer.valueOf(0));

		int nbDays=gridLayout.getDayCount();
		
		// columnRightEdge is the left x of the current day column and columnStartY is the top of
		// the current week row. Both advance at the end of each day.
		int columnRightEdge=0;
		int columnStartY=0;
		Style styleDefaut=null;
		
		for(int n=0;n<nbDays;n++)
		{
			gridLayout.planningLayout.currentDate=gridLayout.dayCells[n];

			List<AgendaItem> appointments=gridLayout.cellAppointments.get(gridLayout.planningLayout.currentDate);
			if(appointments!=null && !appointments.isEmpty())
			{
				// Without an internal window set on the planning, no item is drawn for the day on
				// either path, and no bounds are set.
				WDFenetreInterne overlay=gridLayout.planningLayout.planning.getFenetreInterneRDV();
				if(overlay!=null)
				{
					View overView=overlay.getCompConteneur();
					
					for(AgendaItem appointment: appointments)
					{
						int xPosition;
						int yPosition;
						int wTemp;
						int hTemp;
						if(gridLayout.planningLayout.organizer)
						{
							// In month mode each item is a single-line box. It starts under the
							// day label when the vertical alignment is 0, and at the cell top
							// otherwise.
							if(mode==3)
							{
								// En mode mensuel
								if(gridLayout.planningLayout.planning.getDayLabelVerticalAlignment()==0)
								{
									yPosition=columnStartY+(PlanningLayout.cellPadding+lineHeight);
								}
								else
								{
									yPosition=columnStartY;
								}
								wTemp=gridLayout.columnWidth-PlanningLayout.unitSize;
								hTemp=lineHeight+PlanningLayout.cellPadding*2;
								xPosition=columnRightEdge;
							}
							else
							{
								// In other organizer modes, y is the start minute ×
								// pixelsPerMinute. For example, at 1.5 px/min an item from 9:00 to
								// 10:00 has y = 810 and a height of 90 minus doubleUnitSize.
								yPosition=columnStartY+(int)Math.ceil(appointment.startBound.toMinutes()*gridLayout.pixelsPerMinute);
								wTemp=gridLayout.columnWidth-PlanningLayout.unitSize;
								hTemp=(int)Math.ceil(appointment.endBound.minutesSince(appointment.startBound)*gridLayout.pixelsPerMinute)-PlanningLayout.doubleUnitSize;
								xPosition=columnRightEdge;
							}
						}
						else
						{
							// A negative row, or a row outside the visible span, gets null bounds,
							// so the item cannot be hit until it is drawn again.
							int resourceIndex=appointment.start;
							if(resourceIndex<0)
							{
								// Cette ressource n'est pas visible, ...
								appointment.bounds=null;
								continue;
							}
							yPosition=gridLayout.planningLayout.resourceHeight*resourceIndex;
							if(resourceIndex<firstHour || resourceIndex>lastHour)
							{
								// Cette ressource est hors cadre ?
								appointment.bounds=null;
								continue;
							}
							xPosition=columnRightEdge+(int)Math.ceil(appointment.startBound.minutesSince(displayTimeBlock)*gridLayout.pixelsPerMinute);
							// The width sums the first day's visible part, (weight − 2) full
							// windows and the last day's part. In an 8:00–18:00 window at 1
							// px/min, an item from 16:00 with weight 3 ending at 10:00 gives 120 +
							// 600 + 120 − unitSize.
							if(appointment.weight>1 && autoAdjustToHide && gridLayout.planningLayout.organizer==false)
							{
								wTemp=(int)Math.ceil(gridStartTime.minutesSince(appointment.startBound)*gridLayout.pixelsPerMinute)+//Taille de la partie visible du premier jour
											(int)Math.ceil(gridStartTime.minutesSince(displayTimeBlock)*gridLayout.pixelsPerMinute)*(appointment.weight-2)+//Taille des jours intermédiaires (entièrement visible)
											(int)Math.ceil(appointment.endBound.minutesSince(displayTimeBlock)*gridLayout.pixelsPerMinute)-PlanningLayout.unitSize;//Taille de la dernière partie de ton RDV
							}
							else
							{
								wTemp=(int)Math.ceil(appointment.endBound.minutesSince(appointment.startBound)*gridLayout.pixelsPerMinute)-PlanningLayout.unitSize;
							}
							hTemp=gridLayout.planningLayout.resourceHeight-PlanningLayout.doubleUnitSize;
						}

						if(appointment.bounds==null)
						{
							appointment.bounds=new Rect();
						}
						appointment.bounds.set(xPosition, yPosition, xPosition + wTemp, yPosition + hTemp);

						// RDV en chevauchement : on les répartit en colonnes
						if(appointment.rank>0)
						{
							if(gridLayout.planningLayout.organizer)
							{
								if(mode==3)
								{
									appointment.bounds.top=yPosition+appointment.index*hTemp;
									appointment.bounds.bottom=Math.min(appointment.bounds.top+hTemp, columnStartY + gridLayout.gridHeight);
									if(appointment.bounds.bottom<=appointment.bounds.top)
									{
										continue;
									}
								}
								else
								{
									wTemp=gridLayout.columnWidth/(appointment.rank+1);
									appointment.bounds.left=xPosition+appointment.index*wTemp;
									appointment.bounds.right=appointment.bounds.left+wTemp-PlanningLayout.unitSize;
								}
							}
							else
							{
								hTemp=gridLayout.planningLayout.resourceHeight/(appointment.rank+1);
								appointment.bounds.top=yPosition+appointment.index*hTemp;	
								appointment.bounds.bottom=appointment.bounds.top+hTemp-PlanningLayout.doubleUnitSize;
							}
						}

						// Items are rendered through the internal window only when that option is
						// on and the item is not being dragged. Dragged items always use the plain
						// path.
						if(!appointment.isDragging() && loadWDFenetre)
						{
							Style style=(gridLayout.planningLayout.planning.isAppointmentSelected(appointment.getAppointment())?styleSelected:styleNormal);
							BorderSnapshot border=(BorderSnapshot)style.getElement(1,true);
							if(border!=null)
							{
								border.setColor(appointment.getAppointment().getColor());
								gridLayout.planningLayout.clipPath.reset();
								// drawBackground also builds clipPath from the border shape, and
								// that path later clips the window's drawing.
								border.drawBackground(_canvas, appointment.bounds, gridLayout.planningLayout.clipPath);
							}
							
							gridLayout.planningLayout.applyAppointmentStyle(appointment.getAppointment(), style);
							
							// One container view serves every item. It must be measured, laid out
							// and filled through execDeclarationGlobales for each item before it
							// is drawn, or it would show the previous item.
							overView.measure(wTemp+MeasureSpec.EXACTLY, MeasureSpec.EXACTLY+hTemp);
							overView.layout(0,0,wTemp,hTemp);
							overView.requestLayout();
							
							// rendu automatique des données de la fenêtre interne
							overlay.execDeclarationGlobales(appointment.getAppointment());
							if(gridLayout.planningLayout.primaryChamp!=null)
							{
								// On adapte la tailles des champs uniquements si l'allongement est défini
								TextView libelleView=gridLayout.planningLayout.primaryChamp.getCompLibelle();
								// For vAll 4 or 2, the primary field shrinks to its text height
								// and the secondary field is moved up to sit just under it.
								if(vAll==4 || vAll==2)
								{
									gridLayout.planningLayout.primaryChamp.setCadrageVertical(0);
									int optimalHeight=ComposantLayout.measureText(libelleView, libelleView.getText().toString(), 6).height+UnitConverter.textMargin;
									gridLayout.planningLayout.primaryChamp.setTailleChamp(libelleView.getWidth(), optimalHeight, 0);
									libelleView.layout(libelleView.getLeft(),libelleView.getTop(),libelleView.getRight(),libelleView.getTop()+optimalHeight);
									
									if(gridLayout.planningLayout.secondaryChamp!=null)
									{
										View detailView=gridLayout.planningLayout.secondaryChamp.getCompConteneur();
										int newTop=libelleView.getBottom();
										gridLayout.planningLayout.secondaryChamp.setPositionChamp(detailView.getLeft(), newTop, 0);
										detailView.layout(detailView.getLeft(),newTop,detailView.getRight(),detailView.getBottom());
									}
								}
							}

							// save and restore wrap the clip and translate, so the border drawn
							// afterwards and the following items use view coordinates again.
							_canvas.save();
							
							if(border!=null)
							{
								_canvas.clipPath(gridLayout.planningLayout.clipPath);
							}							
							
							_canvas.translate(appointment.bounds.left, appointment.bounds.top);
							overView.draw(_canvas);							
							
							// The separator under the title needs vAll 3 or 2 and both fields
							// non-empty. It is skipped when the title reaches the window bottom.
							if((vAll==3 || vAll==2) && gridLayout.planningLayout.primaryChamp!=null && gridLayout.planningLayout.primaryChamp.getString().equals("")==false && gridLayout.planningLayout.secondaryChamp!=null && gridLayout.planningLayout.secondaryChamp.getString().equals("")==false)
							{
								if(styleDefaut==null)
								{
									styleDefaut=gridLayout.planningLayout.planning.getStyleDefaut();
								}
								// Tracer uniquement une ligne sépérarive si le bas du champ ne dépasse pas le bas de la vue
								View titleView=gridLayout.planningLayout.primaryChamp.getCompConteneur();
								if(titleView.getBottom()<overView.getBottom())
								{
									ColorInfo ci=(ColorInfo)styleDefaut.getValue(3,null);
									if(ci!=null)
									{
										gridLayout.planningLayout.paint.setColor(ci.getArgb());
										gridLayout.planningLayout.paint.setStyle(Paint.Style.STROKE);
										
										_canvas.drawLine(titleView.getLeft(),titleView.getBottom(),titleView.getRight(),titleView.getBottom(),gridLayout.planningLayout.paint);
									}
								}
							}							
							
							_canvas.restore();

							if(border!=null)
							{
								// The border is drawn after restore so the clip path does not cut
								// it.
								border.drawBorder(_canvas,appointment.bounds);	
							}
						}
						else
						{
							// appointmentFgColor holds the alpha to restore, with -1 meaning
							// nothing was saved. Dragged items are painted at alpha 125 and the
							// shared border and text paint are put back afterwards.
							int appointmentFgColor=-1;
							Style syleToPaint;
							if(appointment.isDragging())
							{
								syleToPaint=styleSelected; 
							}
							else
							{
								syleToPaint=styleNormal;
							}
							
							BorderSnapshot border=(BorderSnapshot)syleToPaint.getElement(1,true);
							if(border!=null)
							{
								// On applique une transparence si mode DragDrop uniquement								
								if(appointment.isDragging())
								{
									appointmentFgColor=border.getAlpha();
									border.setAlpha(125);
								}								
								border.setColor(appointment.getAppointment().getColor());
								border.draw(_canvas, appointment.bounds, null);
								
								if(appointmentFgColor>=0)
								{
									border.setAlpha(appointmentFgColor);
								}
							}							
							
							// The title is drawn at the top-left of the bounds with the cell
							// padding and clipped by drawText.
							String libelle=appointment.getAppointment().getTitre().getString();
							if(StringUtils.isEmpty(libelle)==false)
							{
								font=(FontImpl)syleToPaint.getElement(4,true);
								if(font!=null)
								{
									font.applyTo(gridLayout.planningLayout.textPaint);
								}
								gridLayout.planningLayout.textPaint.setColor(gridLayout.planningLayout.getTextColor(syleToPaint));
								
								// On applique une transparence si mode DragDrop uniquement
								if(appointment.isDragging())
								{
									appointmentFgColor=gridLayout.planningLayout.textPaint.getAlpha();
									gridLayout.planningLayout.textPaint.setAlpha(125);
								}								
								
								// Affichage du libellé du RDV
								ComposantLayout.drawText(_canvas, libelle, appointment.bounds, PlanningLayout.cellPadding, 0, 0, gridLayout.planningLayout.textPaint, false);
								
								if(appointmentFgColor>=0)
								{
									gridLayout.planningLayout.textPaint.setAlpha(appointmentFgColor);
								}
							}
						}
					}
				}
			}
			
			// Stops after the last column that fits. In month mode, every 7th day moves to the
			// next week row and back to x = 0.
			columnRightEdge+=gridLayout.columnWidth;
			if(columnRightEdge>getWidth())
			{
				break;
			}
			if(gridLayout.planningLayout.organizer && mode==3 && ((n+1)%7)==0)
			{
				columnStartY+=gridLayout.gridHeight;
				columnRightEdge=0;
			}
		}
	}	
	
	/** {@inheritDoc} */
	@Override
	public void onClick(View _view)
	{
		// Clicks act only while the planning state is 0. A hit on an item selects it and clears
		// the pending period.
		if(gridLayout.planningLayout.planning._getEtat()==0)
		{
			AgendaItem appointment=findAppointmentAt(touchX,touchY);
			if(appointment!=null)
			{
				// Référence le RDV de cette ressource...
				if(gridLayout.planningLayout.listener!=null)
				{
					gridLayout.planningLayout.listener.onAppointmentSelected(appointment.getAppointment());
				}
				gridLayout.clearSelection();
				gridLayout.updateAppointmentsUnitRects();
			}
			else if(gridLayout.planningLayout.organizer==false || gridLayout.planningLayout.planning.getDisplayMode()!=3)
			{
				// Clic sur un vide
				// Déterminer la ressource
				int index=resourceIndexAt(touchX, touchY);
				if(index>=0)
				{
					PackedDate reference=dateAt(touchX, touchY);
					if(reference!=null)
					{
						// Déterminer l'heure et la granularité de saisie
						int gtime=gridLayout.planningLayout.planning.getDisplayGranularity();
						int stime=gridLayout.planningLayout.planning.getDurationGranularity();
						int time=timeAt(reference,touchX,touchY);

						// Vérifier s'il y a déjà une sélection dans la grille contenant le point
						if(gridLayout.pendingLayout!=null && gridLayout.pendingLayout.date.isSameDay(reference) && gridLayout.pendingLayout.index==index && gridLayout.pendingLayout.time.toMinutes()<time && time<gridLayout.pendingLayout.time.toMinutes()+gridLayout.pendingLayout.offsetMinutes)
						{
							if(gridLayout.planningLayout.planning.isAppointmentEditionEnabled())
							{
								// On peut générer un RDV
								if(gridLayout.planningLayout.listener!=null)
								{
									// Envoyer l'événement avec les bonnes dates et ressource
									WDRendezVous newAppointment=new WDRendezVous();
									// The new appointment spans the pending selection on its date.
									// In resource mode it also takes the selected row's value as
									// its resource.
									newAppointment.setProp(EWDPropriete.PROP_DATEDEBUT, new WDDateHeure(gridLayout.pendingLayout.date, gridLayout.pendingLayout.time));
									newAppointment.setProp(EWDPropriete.PROP_DATEFIN, new WDDateHeure(gridLayout.pendingLayout.getDate(),new TimeOfDay(gridLayout.pendingLayout.time.toMinutes()+gridLayout.pendingLayout.offsetMinutes)));
									if(gridLayout.planningLayout.organizer==false)
									{
										newAppointment.setProp(EWDPropriete.PROP_RESSOURCE, gridLayout.planningLayout.model.getRow(gridLayout.pendingLayout.index).getValue());	
									}
									gridLayout.planningLayout.listener.onNewAppointment(newAppointment);
								}
								gridLayout.clearSelection();
							}
						}
						else
						{
							if(gridLayout.planningLayout.planning.isPeriodSelectionEnabled())
							{
								// Rmq : La borne inférieure de l'intervalle de temps correspond à la granularité d'affichage
								TimeOfDay slotStart=new TimeOfDay(time-(time%gtime));
								if(gridLayout.pendingLayout==null)
								{
									gridLayout.pendingLayout=new TimeSlot(reference, slotStart, stime, index);
								}
								else
								{
									gridLayout.pendingLayout.date=reference;
									gridLayout.pendingLayout.time=slotStart;
									gridLayout.pendingLayout.offsetMinutes=stime;
									gridLayout.pendingLayout.index=index;
								}
								// Any appointment selection is cleared so that only the period
								// selection remains.
								gridLayout.planningLayout.planning.clearAppointmentSelection();
							}
						}
						
						invalidate();
					}
				}
			}
		}
	}	
	
	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(MotionEvent _event)
	{
		final int action=_event.getAction();
		final int eventaction = action & MotionEvent.ACTION_MASK;
		
		// Every event updates the position that the click callbacks and hit tests read.
		touchX=(int)_event.getX();
		touchY=(int)_event.getY();
		
		if(draggedAppointment!=null)
		{
			switch(eventaction)
			{
				case MotionEvent.ACTION_MOVE:
					{
						// Récupérer la colonne sous le point
						PackedDate startDate=dateAt(touchX,touchY);
						
						if(startDate!=null)
						{
							// Near the left or right edge, the page scrolls at most once per
							// second, timed from anchorMillis, and the event then stops here.
							boolean fScroOverRight=(touchX>getWidth()-UnitConverter.touchMargin);
							boolean fScroOverLeft=(touchX<UnitConverter.touchMargin);
							
							if(fScroOverRight || fScroOverLeft)
							{
								long curTime=System.currentTimeMillis();
								if(curTime-gridLayout.anchorMillis>1000L)
								{
									if(fScroOverRight)
									{
										gridLayout.planningLayout.scrollNext();
									}
									else
									{
										gridLayout.planningLayout.scrollPrevious();
									}
									gridLayout.anchorMillis=curTime;
									return super.onTouchEvent(_event);
								}
							}
							
							TimeOfDay displayTimeBlock=gridLayout.planningLayout.getDisplayStartTime();
							TimeOfDay gridStartTime=gridLayout.planningLayout.getDisplayEndTime();							
							
							// Quelle plage horaire me correspond ?
							int start=0;
							int granularity=gridLayout.planningLayout.planning.getDisplayGranularity();

							int duration=draggedAppointment.endBound.minutesSince(draggedAppointment.startBound);

							// Quelle heure ?
							int time=timeAt(startDate, touchX, touchY);
							// With a granularity of exactly 12 h, the item snaps to the window
							// start or ends at the window end, depending on which half of the
							// window the finger is in.
							if(granularity==60*12)
							{
								// Mode matin ou après-midi
								if(time<displayTimeBlock.toMinutes()+gridStartTime.minutesSince(displayTimeBlock)/2)
								{
									start=displayTimeBlock.toMinutes();
								}
								else
								{
									start=gridStartTime.toMinutes()-duration;
								}
							}
							else
							{
								// Otherwise the item is centred on the finger and the start is
								// rounded to the nearest granularity step. With 60 min,
								// granularity 15 and the finger at 607, the start is 577 with a
								// remainder of 7, which gives 570. At 608 the remainder is 8,
								// which gives 585.
								start=time-duration/2;
								int mod=start%granularity;
								// Valider à la granularité déjà présente
								if(mod<=granularity/2)
								{
									// Je débute à la minute en dessous
									start-=mod;	
								}
								else
								{
									// Je débute à la minute au dessus
									start+=(granularity-mod);
								}
							}

							// Tester si en dehors des limites ?
							if(start+duration>gridStartTime.toMinutes() && draggedAppointment.weight<=1)
							{
								start=gridStartTime.toMinutes()-duration;
							}
							// Est-ce que je suis inférieur à la borne minimale ?
							if(start<displayTimeBlock.toMinutes())
							{
								start=displayTimeBlock.toMinutes();	
							}
							
							boolean startDateChanged=false;
							boolean overlap=false;
							if(draggedAppointment.startBound.toMinutes()!=start || draggedAppointment.owner!=startDate)
							{
								// In month mode, days outside the displayed month do not accept
								// the item.
								if(gridLayout.planningLayout.organizer && gridLayout.planningLayout.planning.getDisplayMode()==3 && startDate.getMonth()!=gridLayout.getDisplayedMonth())
								{
									return super.onTouchEvent(_event);
								}
							
								// A trial copy at the new times is checked against the target
								// day's other items. On any overlap, the times and the day stay as
								// they were.
								if(gridLayout.planningLayout.planning.isAppointmentOverlapEnabled()==false)
								{
									// On va juger le chevauchement par rapport aux RDV du jour visé
									AgendaItem dummy=new AgendaItem(draggedAppointment);
									dummy.startBound=new TimeOfDay(start);
									dummy.endBound=new TimeOfDay(start+duration);
									
									ArrayList<AgendaItem> list=gridLayout.cellAppointments.get(startDate);
									if(list!=null)
									{
										for(AgendaItem appointment:list)
										{
											if(appointment!=draggedAppointment && appointment.overlaps(dummy))
											{
												overlap=true;
												break;
											}												
										}
									}

									if(overlap==false)
									{
										startDateChanged=true;
										draggedAppointment.startBound=dummy.startBound;
										draggedAppointment.endBound=dummy.endBound;
									}
								}
								else
								{
									// pas de contrôle de la surperposition
									startDateChanged=true;
									draggedAppointment.startBound=new TimeOfDay(start);
									draggedAppointment.endBound=new TimeOfDay(start+duration);
								}
							}
							
							boolean dirty=false;
							// A day change moves the item between the day lists of
							// cellAppointments, creating the target list if it does not exist.
							if(!overlap && !draggedAppointment.owner.isSameDay(startDate))
							{
								dirty=true;
								// Si on arrive ici cela signifie qu'il y a un changement de colonnne, soit un déplacement
								ArrayList<AgendaItem> al=gridLayout.cellAppointments.get(draggedAppointment.owner);
								if(al!=null)
								{
									al.remove(draggedAppointment);
								}
								
								draggedAppointment.owner=startDate;
								al=gridLayout.cellAppointments.get(startDate);
								if(al==null)
								{
									al=new ArrayList<AgendaItem>();
									gridLayout.cellAppointments.put(startDate,al);
								}
								al.add(draggedAppointment);
							}
							
							// On calcule l'indice de la ressource sur laquelle se trouve le point de coordonnée x,y
							boolean resourceChanged=false;
							int index;
							// The row changes only when reassigning is enabled and the finger is
							// over a valid row that differs from the current one.
							if(gridLayout.planningLayout.planning.isAppointmentReassignEnabled() && (index=resourceIndexAt(touchX,touchY))>=0 && index!=draggedAppointment.start)
							{
								resourceChanged=true;
								// Changer l'indice de la ressource
								draggedAppointment.start=index;
							}
							
							if(dirty || startDateChanged || resourceChanged)
							{
								// Déclencher l'invalidation de la vue
								invalidate();
							}
						}
					}
					break;
				// Up, cancel and outside post a DeferredRefreshTask to the main handler instead of
				// acting inside this event.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				{
					// Terminer le drag & drop
					ThreadUtils.getMainHandler().post(new DeferredRefreshTask(this));
				}
			}
		}

		// Every event also goes to the planning's touch handler and gesture detector, and then to
		// View, which fires the click and long-click callbacks.
		gridLayout.planningLayout.planning.executePCodeTouch(_event);
		GestureDetector gd=gridLayout.planningLayout.planning.getGestureDetector();
		if(gd!=null)
		{
			gd.onTouchEvent(_event);
		}
		
		return super.onTouchEvent(_event);
	}
	
	/**
	 * Drops the drag references without endDrag. Nothing is written back and the item's dragging
	 * flag is left unchanged.
	 */
	public void resetDrag()
	{
		draggedAppointment=null;
		draggedCopy=null;
	}
	
	@Override
	protected void onSizeChanged(int newWidth,int newHeight,int oldWidth,int oldHeight)
	{
		super.onSizeChanged(newWidth,newHeight,oldWidth,oldHeight);
		// In organizer mode, each size change scrolls back to the model's default position.
		if(gridLayout.planningLayout.organizer)
		{
			gridLayout.planningLayout.scrollManager.scrollToPosition(gridLayout.planningLayout.model.getDefaultPosition());
		}
	}
	/** {@inheritDoc} */
	@Override
	public boolean onLongClick(View _view)
	{
		// A long press on an unlocked item, while the state is 0 and moving is allowed, selects
		// the item, starts the drag and consumes the event. A locked item returns false.
		if(gridLayout.planningLayout.planning._getEtat()==0 && gridLayout.planningLayout.planning.isAppointmentMoveEnabled())
		{
			AgendaItem appointment=findAppointmentAt(touchX,touchY);
			if(appointment!=null)
			{
				// Tester si le RDV est déplaçable ou non...
				if(appointment.getAppointment().isLocked(true))
				{
					return false;
				}
				else
				{
					// Référence le RDV de cette ressource...
					if(gridLayout.planningLayout.listener!=null)
					{
						gridLayout.planningLayout.listener.onAppointmentSelected(appointment.getAppointment());
					}
					
					// Entrer dans l'état de déplacement
					startDrag(appointment);
					return true;
				}
			}
		}
		// Other long presses go to the planning's handler only when the planning layout is
		// long-clickable.
		return (gridLayout.planningLayout.isLongClickable()?gridLayout.planningLayout.planning.onLongClick(this):false); 
	}
	
	public final int getFirstHour()
	{
		// This is the value cached by the last onDraw, not a live scroll position.
		return firstHour;
	}
	
	public final int getLastHour()
	{
		return lastHour;
	}
	
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// drawAppointments calls Canvas.clipPath, which hardware-accelerated canvases support only
		// from Jelly Bean MR2. Older devices therefore draw this view in a software layer.
		if(DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2)==false && isHardwareAccelerated())
		{
			HardwareLayerManager.getInstance().setSoftwareLayer(this);
		}
	}

	// The names the other views of the planning use for the members above
	final void clearDrag()
	{
		// Same as resetDrag: no changes are committed.
		resetDrag();
	}

	final int getFirstIndex()
	{
		// A row index cached by onDraw.
		return getFirstHour();
	}

	final int getLastIndex()
	{
		return getLastHour();
	}

	/** The finger left the grid: a drag in progress ends there. */
	final void refreshDisplay()
	{
		// Does nothing unless a drag is in progress.
		if(draggedAppointment!=null)
		{
			endDrag();
		}
	}

	/**
	 * These static helpers expose the private hit tests. resolveAppointment depends on bounds from
	 * the last draw.
	 */
	static AgendaItem resolveAppointment(DayGridView view,int x,int y)
	{
		return view.findAppointmentAt(x,y);
	}

	static PackedDate resolveDate(DayGridView view,int x,int y)
	{
		// Returns null outside dayCells.
		return view.dateAt(x,y);
	}

	static int resolveMinutes(DayGridView view,PackedDate date,int x,int y)
	{
		// Organizer results are not offset by the window start.
		return view.timeAt(date,x,y);
	}

	static int resolveResourceIndex(DayGridView view,int x,int y)
	{
		// Returns -1 below the last resource row.
		return view.resourceIndexAt(x,y);
	}
}
