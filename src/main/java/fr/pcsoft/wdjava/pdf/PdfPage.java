/*
 * Wraps one page of a PdfDocument for the layout and exposes its text through WDPDFium native
 * calls. The native size is read at construction, while the native page handle is opened lazily by
 * getHandle and closed by close; every text query goes through getHandle. The layout stores the
 * scaled display size and offset on the page. convertFromPoints and convertToPoints use the ratio
 * between native and scaled width to move between view pixels and the values passed to native
 * code. Native failures are logged and mapped to -1, 0, an empty string, an empty list, false or
 * null, except in the constructor, where they propagate.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.LinkedList;
import java.util.List;

public class PdfPage {
    private PdfDocument document;
    /**
     * Engine page number used for native calls. index, by contrast, is the position in the layout;
     * the two differ when the layout shows a subset of pages.
     */
    private int pageNumber;
    private WDGraphicObjects.Size nativeSize;
    /**
     * 0 means the page is not open. getHandle opens it on demand, and close resets it to 0.
     */
    private long handle = 0L;
    private int index = -1;
    private WDGraphicObjects.SizeF pageSize = null;
    private int rotation = 0;
    private WDGraphicObjects.PointF offset = null;
    private final static String[] strings = {
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),

    };

    /**
     * Inverse of convertFromPoints: divides the pixel value by native width over (zoom times
     * scaled width), then divides by 1000 and converts with unit code 1.
     */
    public float convertToPoints(float px, float zoom) {
        return UnitConverter.toUnit(px / (this.nativeSize.getWidth() / (zoom * this.pageSize.getWidth())) / 1000.0F, 1);
    }

    /**
     * Both coordinates are converted into native values before the hit test. The width and height
     * tolerance go through the same unit code and the factor 1000. A native error yields -1.
     */
    public final int getCharIndexAt(float ptX, float ptY, float zoom, int width, int height) {
        try {
            return WDPDFium.a(this.getHandle(), this.convertFromPoints(ptX, zoom), this.convertFromPoints(ptY, zoom), UnitConverter.fromUnit(width, 1) * 1000.0F, UnitConverter.fromUnit(height, 1) * 1000.0F);
        } catch (WDJNIException exception) {
            DebugLog.logException(exception);
            return -1;
        }
    }

    public final int getCharCount() {
        int nbCar;
        try {
            nbCar = WDPDFium.d(this.getHandle());
        } catch (WDJNIException exception) {
            DebugLog.logException(exception);
            nbCar = 0;
        }

        return nbCar;
    }

    public float convertFromPoints(float px, float zoom) {
        // Example: native width 1200, scaled width 600 and zoom 2 give a factor of 1200 / (2 *
        // 600) = 1, so the pixel value reaches fromUnit unchanged before being multiplied by 1000.
        return UnitConverter.fromUnit(px * (this.nativeSize.getWidth() / (zoom * this.pageSize.getWidth())), 1) * 1000.0F;
    }

    /**
     * The document reference is cleared even if the native close failed and was only logged. After
     * close the page must not be used, since reopening needs the document.
     */
    public final void close() {
        DebugLog.assertFalse(this.document.isClosed(), strings[1]);
        // The native page is only closed while its document is still open
        if (this.handle > 0L && !this.document.isClosed()) {
            try {
                WDPDFium.a(this.handle);
            } catch (WDJNIException exception) {
                DebugLog.logError(strings[0], exception);
            }
            this.handle = 0L;
        }
        this.document = null;
        this.pageSize = null;
        this.offset = null;
    }

    // Decodes a string by XOR with a rolling five-character key.
    private static String decodeChars(char[] chars) {
        int length = chars.length;

        for(int index = 0; length > index; ++index) {
            char current = chars[index];

            char key;
            switch(index % 5) {
                case 0:
                    key = 'p';
                    break;
                case 1:
                    key = 'd';
                    break;
                case 2:
                    key = '@';
                    break;
                case 3:
                    key = '-';
                    break;
                case 4:
                    key = 'F';
                    break;
                default:
                    key = 'F';
            }

            chars[index] = (char)(key ^ current);
        }

        return (new String(chars)).intern();
    }

    private static char[] stringToChars(String value) {
        char[] chars = value.toCharArray();
        if(chars.length == 1){
            chars[0] = (char)(chars[0] ^ 70);
        }
        return chars;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final void setPageSize(WDGraphicObjects.SizeF pageSize) {
        this.pageSize = pageSize;
    }

    public WDGraphicObjects.SizeF getPageSize() {
        return this.pageSize;
    }

    public final int getPageIndex() {
        return this.index;
    }

    public final WDGraphicObjects.PointF getOffset() {
        return this.offset;
    }

    /**
     * Collects the rectangles that cover nbCar characters starting at start by draining the native
     * iterator. A negative start or a non-positive count returns an empty list without a native
     * call.
     */
    public final List<WDGraphicObjects.RectF> getTextRects(int start, int nbCar) {
        List<WDGraphicObjects.RectF> interval = new LinkedList<>();
        if (start >= 0 && nbCar > 0) {
            try {
                TextRectIterator iterator = WDPDFium.a(this.getHandle(), start, nbCar);

                while (iterator.hasNext()) {
                    interval.add(iterator.next());
                }
            } catch (WDJNIException exception) {
                DebugLog.logException(exception);
            }
        }

        return interval;
    }

    /**
     * Accepts only the four right angles and passes native codes 0 to 3. After rotating, the
     * native size is read again so that the next layout uses the new dimensions. The stored
     * rotation changes only when both native calls succeed.
     */
    public final boolean setRotation(int rotation){
        int i;
        switch (rotation){
            case 0:
                i = 0;
                break;
            case 90:
                i = 1;
                break;
            case 180:
                i = 2;
                break;
            case 270:
                i = 3;
                break;
            default:
                DebugLog.logMessage(strings[3]);
                return false;
        }

        try{

            WDPDFium.c(this.getHandle(),i);
            this.nativeSize = WDPDFium.b(this.document.getNativeHandle(),this.pageNumber);
            this.rotation = rotation;
            return true;
        }
        catch (WDJNIException exception){
            DebugLog.logException(exception);
            return false;
        }

    }

    /**
     * Both bounds are inclusive: start 3 and end 7 request 7 - 3 + 1 = 5 characters.
     */
    public final String getText(int start, int end) {
        if (start > end) {
            return "";
        } else {
            try {
                return WDPDFium.b(this.getHandle(), start, end - start + 1);
            } catch (WDJNIException exception) {
                DebugLog.logError(strings[5], exception);
                return "";
            }
        }
    }

    public final WDGraphicObjects.TextBlock getTextBlockAt(float ptDocX, float ptDocY, float scale, int tolerance) {
        try {
            int charIndex = this.getCharIndexAt(ptDocX, ptDocY, scale, tolerance, tolerance);
            if (charIndex >= 0) {
                return WDPDFium.d(this.getHandle(), charIndex);
            }
        } catch (WDJNIException exception) {
            DebugLog.logException(exception);
        }

        return null;
    }

    public final WDGraphicObjects.RectF getCharRect(int charIndex){
        // Returns null when charIndex is above getCharCount or when the native call fails;
        // otherwise it asks for the rectangle of exactly one character.
        if(charIndex <= this.getCharCount()) {
            try {
                return WDPDFium.c(this.getHandle(), charIndex, 1);
            } catch (WDJNIException exception) {
                DebugLog.logError(strings[4], exception);
                return null;
            }
        }
        return null;
    }

    /**
     * The native size is read immediately, so a native failure surfaces here. The page handle
     * itself is not opened yet.
     */
    public PdfPage(final PdfDocument engine, final int index, final int pageNumber) throws WDJNIException {
        this.document = engine;
        this.pageNumber = pageNumber;
        this.index = index;
        this.nativeSize = WDPDFium.b(engine.getNativeHandle(),pageNumber);
    }

    public final long getHandle() {
        if(!isOpened()){
            openPage();
        }
        return this.handle;
    }

    public final boolean isOpened() {
        return handle != 0L;
    }

    /**
     * A failed open leaves handle at 0, so getHandle returns 0 and the next call tries to open the
     * page again.
     */
    public void openPage() {
        if(this.handle != 0L){
            return;
        }
        try{
            this.handle =  WDPDFium.e(this.document.getNativeHandle(),this.pageNumber);
        }
        catch (WDJNIException exception){
            DebugLog.logError(strings[2], exception);
        }
    }

    public final WDGraphicObjects.Size getNativeSize() {
        return this.nativeSize;
    }

    public final void setOffset(WDGraphicObjects.PointF offset) {
        this.offset = offset;
    }
}
