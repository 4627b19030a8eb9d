/*
 * Cuts one icon out of a sheet bitmap and paints it into a canvas at a chosen alignment. The size
 * kind picks a row in the sheet through a vertical offset and a width and height. The icon index
 * picks a column as a multiple of that width. draw fills the source rectangle, then places the
 * destination rectangle from the canvas size, alignment and border, then draws. Both rectangles
 * are created once in the constructor, overwritten on every draw and dropped by recycle, after
 * which draw can no longer run.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public final class BitmapIconPainter
{
    /**
     * Size kinds accepted by draw; KIND_NONE, or any value not listed in draw's switch, leaves
     * width and height at 0, so both rectangles come out empty.
     */
    final static int KIND_NONE=0;
    final static int KIND_SMALL=1;
    final static int KIND_MEDIUM=2;
    final static int KIND_LARGE=3;
    final static int KIND_XLARGE=4;

    /**
     * Alignment codes for alignX and alignY; draw only tests ALIGN_CENTER and ALIGN_END, so any
     * other value, ALIGN_FAR included, takes the default branch and sits at the border from the
     * start edge.
     */
    static final int ALIGN_CENTER=1;
    static final int ALIGN_FAR=3;
    static final int ALIGN_END=2;

    /**
     * Reused by every draw call and set to null by recycle.
     */
    private Rect srcRect,dstRect;
    private BitmapDrawable bitmap;

    /**
     * Pixel sizes and sheet offsets, computed once when the class loads through UnitConverter.
     */
    static final int WIDTH_SMALL=UnitConverter.SMALL_SIZE;
    static final int OFFSET_MEDIUM=UnitConverter.SMALL_SIZE;
    static final int HEIGHT_SMALL=UnitConverter.SMALL_SIZE;
    static final int OFFSET_LARGE=UnitConverter.toPixels(17,2);
    static final int WIDTH_XLARGE=UnitConverter.toPixels(11,2);
    static final int OFFSET_XLARGE=UnitConverter.toPixels(42,2);
    static final int HEIGHT_MEDIUM=UnitConverter.MEDIUM_SIZE;

    static final int WIDTH_LARGE=UnitConverter.toPixels(11,2);
    static final int HEIGHT_XLARGE=UnitConverter.toPixels(11,2);
    static final int HEIGHT_XLARGE_OFFSET=UnitConverter.toPixels(11,2);
    static final int HEIGHT_LARGE=UnitConverter.toPixels(12,2);

    /**
     * For KIND_LARGE with kindIndex 3, the source starts at x = 2 * WIDTH_LARGE and y =
     * OFFSET_LARGE and spans WIDTH_LARGE by HEIGHT_LARGE; the destination has the same size, so
     * the icon is copied without scaling.
     */
    public void draw( Canvas g, int kindIndice, int kindIndex, int alignX, int alignY, int border ) {
        int positionOnX;
        int positionOnY;
        int iconWidth=0;
        int iconHeight=0;
        int offsetOnX=0,
                offsetOnY=0;
        // Vertical offset of the icon kind in the bitmap
        switch( kindIndice ) {
            case KIND_LARGE:
                offsetOnY=OFFSET_LARGE;
                iconWidth=WIDTH_LARGE;
                iconHeight=HEIGHT_LARGE;
                break;
            case KIND_MEDIUM:
                offsetOnY=OFFSET_MEDIUM;
                iconWidth=HEIGHT_XLARGE_OFFSET;
                iconHeight=HEIGHT_MEDIUM;
                break;
            case KIND_SMALL:
                offsetOnY=0;
                iconWidth=WIDTH_SMALL;
                iconHeight=HEIGHT_SMALL;
                break;
            case KIND_XLARGE:
                offsetOnY=OFFSET_XLARGE;
                iconWidth=WIDTH_XLARGE;
                iconHeight=HEIGHT_XLARGE;
                break;
        }
        // Index 2 shifts one icon width to the right and index 3 shifts two (width << 1); index 1
        // or any other value stays at x = 0.
        switch( kindIndex ){
            case 2:
                offsetOnX+=iconWidth;
                break;
            case 3:
                offsetOnX+=iconWidth<<1;
                break;
        }
        srcRect.set(offsetOnX,offsetOnY,offsetOnX+iconWidth,offsetOnY+iconHeight);
        switch( alignX ){
            case ALIGN_CENTER:
                // The border is removed twice before halving: a 100 px canvas, a 20 px icon and a
                // 4 px border give (100 - 20 - 8) / 2 = 36. The result goes negative when the icon
                // and both borders are wider than the canvas.
                positionOnX=((g.getWidth()-iconWidth-(border<<1))/2);
                break;
            case ALIGN_END:
                // With the same numbers, 100 - 20 - 4 = 76, so the icon ends one border width
                // before the right edge.
                positionOnX=(g.getWidth()-iconWidth-border);
                break;
            default:
                positionOnX=border;
                break;
        }
        switch( alignY ){
            case ALIGN_CENTER:
                positionOnY=((g.getHeight()-iconHeight-(border<<1))/2);
                break;
            case ALIGN_END:
                positionOnY=(g.getHeight()-iconHeight-border);
                break;
            default:
                positionOnY=border;
                break;
        }
        dstRect.set(positionOnX,positionOnY,positionOnX+iconWidth,positionOnY+iconHeight);
        // A null Paint draws with default settings; drawBitmap maps srcRect onto dstRect, and both
        // have the same size here.
        g.drawBitmap(bitmap.getBitmap(),srcRect,dstRect,null);
    }

    /**
     * Drops the bitmap and both rectangles; a later draw would dereference null fields.
     */
    public void recycle() {
        this.bitmap = null;
        this.srcRect = null;
        this.dstRect = null;
    }

    /**
     * Keeps the bitmap shared rather than copied and allocates the two reusable rectangles.
     */
    BitmapIconPainter(BitmapDrawable bitmap) {
        this.bitmap=bitmap;
        this.srcRect=new Rect();
        this.dstRect=new Rect();
    }


}
