/*
 * Draws the hour column beside the scheduler grid: one cell per hour from 0 to 23, each with a
 * bottom rule and the hour's label, scrolled in step with the scroll manager. onMeasure fixes the
 * width, and onDraw paints only the hours inside the visible scroll area, below the header height
 * the scroll manager reports. Neither shows anything when the planning control's renderer is 3.
 * The paints are shared with the layout, so every draw sets their style, width and colour again.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

final class HourGridView extends FlingView {

		
	public HourGridView(PlanningLayout layout,Context context) {
		super(layout,context);
		// Holds the same layout the superclass stores, in a field of this class.
		planningLayout=layout;
	}
	
	final PlanningLayout planningLayout;
	
	/**
	 * Decoded once. When the planning control's hour mask contains it, the column takes the row
	 * height as its width instead of the header height.
	 */
	private static final String maskMarker=decode(toChars(""));
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		int width=0;
		// With renderer 3 the column width stays 0.
		if(planningLayout.planning.getRenderer()!=3) {
			width=PlanningLayout.headerHeightPx;
			String str=planningLayout.planning.getHourMask();
			if(str!=null&&str.contains(maskMarker)) {
				width=PlanningLayout.rowHeightPx;
			}
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
	}

    @Override
    protected void onDraw(Canvas canvas) {
    	if(planningLayout.planning.getRenderer()==3) {
    		return;
    	}
        int offsetX = getWidth();
        Style style=planningLayout.planning.getStylePlageHoraire();
        FontImpl font=(FontImpl)style.resolveProperty(4, true);
        if(font!=null) {
        	font.applyToPaint(planningLayout.textPaint);
        }
        planningLayout.textPaint.setColor(planningLayout.getTextColor(style));
        int checked=planningLayout.scrollManager.getContentHeight();
        	
        planningLayout.paint.setStyle(Paint.Style.STROKE);
        float f=UnitConverter.lineWidth;
        // Half the line width, rounded up, used to pull lines inside the view and to inset clips;
        // a width of 3 gives 2.
        int strokeWidth=(int)Math.ceil((double)f/2D);
        planningLayout.paint.setStrokeWidth(f);
        canvas.save();
        // Clips off the header area but keeps half a line above it, so the separator drawn at that
        // height shows whole.
        canvas.clipRect(0,checked-strokeWidth,getRight(),getBottom());
        planningLayout.paint.setStyle(Paint.Style.FILL);
        ColorInfo backgroundColor=(ColorInfo)style.getProperty(3);
        if(backgroundColor!=null ) {
        	planningLayout.paint.setColor(backgroundColor.getColor());
        	canvas.drawRect(0,checked,offsetX,getBottom(),planningLayout.paint);
        }
        BorderSnapshot c=(BorderSnapshot)style.getProperty(1);
        if(c!=null) {
        	planningLayout.paint.setColor(c.getBorderColor());
        }
        // Height of one minute on the current page; one hour is 60 of these.
        float minuteHeight=SchedulerGridLayout.getMinuteHeight(planningLayout.scrollManager.getCurrentPage());
        canvas.drawLine(0,checked,offsetX,checked,planningLayout.paint);
        int offsetY=planningLayout.scrollManager.getScrollPosition();
        // Screen y of hour 0: the header height minus the scroll position, which may be negative.
        int cellY=checked-offsetY;
        canvas.drawLine(offsetX-strokeWidth,cellY,offsetX-strokeWidth,getHeight(),planningLayout.paint);        
        float hourHeight=minuteHeight*60F;
        // Each cell is the hour height rounded up to whole pixels.
        int cellHeight=(int)Math.ceil(hourHeight);
		// The first and last visible hours come from the scroll position and the container height,
		// clamped to 0..23. Example: an hour height of 120, a scroll of 250 and a container of 600
		// give floor(250/120) = 2 and floor(849/120) = 7, so hours 2 to 7 are drawn.
		int i=(int)Math.floor(offsetY/hourHeight);
        if(i<0) {
        	i=0;
        }
        int j=(int)Math.floor((offsetY+planningLayout.scrollManager.getCurrentPage().getScrollContainer().getHeight()-1)/hourHeight);
        if(j>=23) {
        	j=23;
        }
        // Top of the first visible cell, counted from hour 0 in whole-cell steps.
        int cellTop=cellY+i*cellHeight;
        for(;i<=j;i++) {
            int cellBottom=cellTop+cellHeight;
            canvas.drawLine(0,cellBottom-strokeWidth,offsetX,cellBottom-strokeWidth,planningLayout.paint);
            // The label area spans from the cell top to the view bottom, inset by half a line on
            // each side.
            planningLayout.clipRect.set(strokeWidth,cellTop,offsetX-strokeWidth,getBottom());
            ComposantLayout.drawText(
            		canvas,
            		SchedulerGridLayout.getHourLabels(planningLayout.scrollManager.getCurrentPage())[i],
	            	planningLayout.clipRect,
	            	PlanningLayout.cellPadding,
	            	(Integer)style.getProperty(6),
	            	(Integer)style.getProperty(7),
	            	planningLayout.textPaint,
	            	false);
            cellTop=cellBottom;
        }      
        // Undoes the clip set after save.
        canvas.restore();
    }

    // Decodes a literal masked with a repeating five-value XOR key.
    private static String decode(char[] cs) {
        int length = cs.length;
        for (int i = 0; length > i; i++) {
            char c1 = cs[i];
            int i1 = i % 5;
            cs[i] = (char) (c1 ^ (i1 != 0 ? i1 != 1 ? i1 != 2 ? i1 != 3 ? 32 : 80 : 95 : 114 : 108));
        }
        return new String(cs).intern();
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        // Pre-XORs a one-character array with 32, the key decode uses at positions 4, 9 and so on.
        if (cs.length == 1) {
            cs[0] ^= 0x20;
        }
        return cs;
    }
}
