/*
 * Draws the fixed-width column of row headers beside the planning, one cell per visible SlotLabel.
 * Sizes, shared paints, scroll position and the model all come from the PlanningLayout. onDraw
 * first applies the planning's resource style (font, text color, alignments, border) to the shared
 * paints. It then draws each visible row's border and label. A row's own font and background color
 * apply to that row only and are restored afterwards, because the paints and the border object are
 * shared across rows.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.StyleConstants;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

final class ScheduleGridView extends FlingView {

   public ScheduleGridView(PlanningLayout layout,Context ctx) {
      super(layout,ctx);
      this.layout=layout;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec,
         int heightMeasureSpec) {
      // The width is always layout.headerWidth, whatever the spec allows; the height takes the
      // size the parent offers.
      setMeasuredDimension(layout.headerWidth,View.MeasureSpec.getSize(heightMeasureSpec));
   }

   @Override
   protected void onDraw(Canvas canvas) {
      Style stylePrinc=layout.planning.getStyleRessource();
      // Property 4 is read as a font and applied to the shared text paint for every row unless a
      // row overrides it.
      FontImpl p=(FontImpl)stylePrinc.getProperty(4,true);
      if(p!=null) {
         p.applyToPaint(layout.textPaint);
      }
      layout.textPaint.setColor(layout.getTextColor(stylePrinc));

      int halign=(Integer)stylePrinc.getPropertyOrDefault(6,StyleConstants.HORIZONTAL_ALIGNMENT);
      int valign=(Integer)stylePrinc.getPropertyOrDefault(7,StyleConstants.VERTICAL_ALIGNMENT);

      int yoffset=layout.scrollManager.getFirstItemTop(),item,last,firstItemOffset;
      item=layout.scrollManager.getFirstVisibleIndex();
      last=layout.scrollManager.getLastVisibleIndex();

      firstItemOffset=layout.scrollManager.getScrollOffset();
      // When scrolled, drawing is clipped to the area below the first item's top, and the first
      // row is moved up by the part already scrolled past. For example, with resourceHeight 40,
      // offset 100 and first visible index 2, rows start 20 px above that top.
      if(firstItemOffset>0) {
         canvas.save();
         canvas.clipRect(0,yoffset, getRight(), getBottom());
         yoffset=yoffset-(firstItemOffset-item*layout.resourceHeight);
      }

      Paint paint=layout.paint;
      paint.setStyle(Paint.Style.STROKE);

      float thickness=UnitConverter.DEFAULT_LINE_WIDTH;
      float h,v;
      h=v=thickness/2;
      h=(float)Math.ceil(h);
      paint.setStrokeWidth(thickness);

      FontImpl itemFont;
      ColorInfo itemBg;
      // Property 1 is read as a border shared by every row, so any color change made for one row
      // must be undone before the next.
      BorderSnapshot borderR=(BorderSnapshot)stylePrinc.getProperty(1,true);
      int borderColor;
      Style styleItem;

      for(;item<=last;item++) {
         // Each row saves the border's current color here, so it can be restored after this row's
         // background color is applied.
         borderColor=0;

         SlotLabel schedulerItem=layout.model.getItem(item);
         styleItem=schedulerItem.getStyle();
         if(borderR!=null) {
            borderColor=borderR.getColor();
         }
         if(styleItem!=null) {
            itemFont=(FontImpl)styleItem.getLocalProperty(4);
            if(itemFont!=null) {
               itemFont.applyToPaint(layout.textPaint);
            }
            // A row's own background color (property 12) temporarily becomes the border's color.
            if((itemBg=(ColorInfo)styleItem.getLocalProperty(12))!=null && borderR!=null) {
               borderR.setColor(itemBg.getColor());
            }
         } else {
            itemFont=null;
            itemBg=null;
         }

         // The cell spans the full header width and one resourceHeight; it serves both as the
         // border bounds and as the text box.
         layout.clipRect.set(0,yoffset,0+layout.headerWidth,yoffset+layout.resourceHeight);
         if(borderR!=null) {
            borderR.draw(canvas,layout.clipRect,null);
         }

         String itemTitle=schedulerItem.getLabel();

         if(!StringUtils.isEmpty(itemTitle)) {
            ComposantLayout.drawText(canvas,itemTitle,layout.clipRect,PlanningLayout.cellPadding,halign,valign,layout.textPaint, true);
         }
         // Reapplies the planning font after a row font, so the next row starts from the shared
         // style.
         if(itemFont!=null) {
            p.applyToPaint(layout.textPaint);
         }
         if(borderR!=null && itemBg!=null) {
            borderR.setColor(borderColor);
         }
         // Advances by a fixed resourceHeight, so every row has the same height.
         yoffset+=layout.resourceHeight;
      }

      if(firstItemOffset>0) {
         canvas.restore();
      }
   }

   final PlanningLayout layout;
}
