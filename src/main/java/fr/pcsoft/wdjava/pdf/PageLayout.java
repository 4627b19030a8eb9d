/*
 * Lays out the pages of an open PDF document in one strip, vertical or horizontal, and routes
 * render work and hit-testing against that layout. setDocument must run first. It builds one
 * PdfPage per displayed page, taken either from RenderOptions.pageIndices or from every engine
 * page, records the widest and tallest native sizes, then calls layoutPages. layoutPages scales
 * each page with a PageScaler and assigns its offset and the strip length. rotatePage rotates one
 * page, recomputes both extremes and lays out again. Render requests are posted as message 1 to a
 * RenderHandler, and release tears everything down under the static lock.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.List;

public class PageLayout {

    /**
     * Null until setDocument runs. getPageCount treats null as zero pages, but layoutPages, pageAt
     * and release iterate the list directly.
     */
    private List<PdfPage> pages = null;
    private PdfDocument engine;
    RenderOptions document = null;
    /**
     * Native sizes of the widest page and of the tallest page; PageScaler reads both to derive the
     * common scale factors.
     */
    WDGraphicObjects.Size widestPage;
    WDGraphicObjects.Size tallestPage;
    Matrix matrix = new Matrix();
    RectF bounds = new RectF();
    /**
     * Width of the scaled widest page and height of the scaled tallest page, as computed by the
     * last layoutPages call.
     */
    private float layoutWidth = 0.0F;
    private float layoutHeight = 0.0F;
    /**
     * Total strip length including the padding between pages. Only the axis that matches the
     * orientation is accumulated; the other stays zero.
     */
    private float stackedWidth = 0.0F;
    private float stackedHeight = 0.0F;
    private RenderHandler handler;
    PageListener listener;
    // Guards the release of the layout's resources.
    static final Object lock = new Object();

    // Decodes a string by XOR with a rolling five-character key.
    private static String decodeChars(char[] chars) {
        int length = chars.length;

        for(int index = 0; length > index; ++index) {
            char current = chars[index];

            char key;
            switch(index % 5) {
                case 0:
                    key = 'F';
                    break;
                case 1:
                    key = 'i';
                    break;
                case 2:
                    key = 'E';
                    break;
                case 3:
                    key = 20;
                    break;
                case 4:
                    key = '@';
                    break;
                default:
                    key = '@';
            }

            chars[index] = (char)(key ^ current);
        }

        return (new String(chars)).intern();
    }

    private static char[] stringToChars(String value){
        char[] chars = value.toCharArray();
        if(chars.length == 1){
            chars[0] = (char)(chars[0] ^ 64);
        }
        return chars;
    }
    private final static String[] strings = {
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),};

    /**
     * Lays pages end to end along the orientation axis and centres each one on the cross axis
     * against the widest scaled size (vertical) or the tallest scaled size (horizontal). For
     * example, vertical with padding 10 and scaled heights 800 and 600: the y offsets are 0 and
     * 810, and stackedHeight is 800 + 10 + 600 = 1410, because padding is added only between
     * pages, not after the last one.
     */
    public void layoutPages(FitMode scaleMode, int width, int height) {
        PageScaler scaler = new PageScaler(this, scaleMode, width, height);
        float position = 0.0F;
        this.stackedWidth = 0.0F;
        this.stackedHeight = 0.0F;
        int pageCount = this.pages.size();
        int counter = 0;

        for (PdfPage page : this.pages) {
            WDGraphicObjects.SizeF scaledSize = scaler.scaleSize(page.getNativeSize());
            page.setPageSize(scaledSize);
            if (this.document.orientation == Orientation.VERTICAL) {
                // Centring on the cross axis: a page scaled to 500 wide in a layout whose widest
                // scaled page is 600 gets x = 50.
                page.setOffset(new WDGraphicObjects.PointF((scaler.widestSize.getWidth() - scaledSize.getWidth()) / 2.0F, position));
                position += scaledSize.getHeight() + this.document.padding;
                this.stackedHeight += scaledSize.getHeight();
                if (counter < pageCount - 1) {
                    this.stackedHeight += (float)this.document.padding;
                }
            } else {
                page.setOffset(new WDGraphicObjects.PointF(position, (scaler.tallestSize.getHeight() - scaledSize.getHeight()) / 2.0F));
                position += scaledSize.getWidth() + this.document.padding;
                this.stackedWidth += scaledSize.getWidth();
                if (counter < pageCount - 1) {
                    this.stackedWidth += (float)this.document.padding;
                }
            }
            counter++;
        }

        this.layoutWidth = scaler.widestSize.getWidth();
        this.layoutHeight = scaler.tallestSize.getHeight();
    }

    /**
     * Rotates one page by a quarter turn, forward when direction is true. The layout is redone
     * only if the page accepts the new angle. Returns false for an unknown page or a rejected
     * rotation.
     */
    public final boolean rotatePage(final  int pageNum, boolean direction, FitMode scaleMode, int width, int height){
        PdfPage page = this.getPage(pageNum);
        if(page != null) {
            int currentRotation = page.getRotation();
            final int newRotation;
            if (direction) {
                currentRotation += 90;
                // The modulo wraps a full turn, for example 270 + 90 = 360 becomes 0.
                newRotation = Math.abs(currentRotation) % 360;
            } else if (currentRotation == 0) {
                // Going back from 0 jumps straight to 270; the general branch would compute
                // abs(-90) % 360 = 90, which is the wrong direction.
                newRotation = 270;
            } else {
                currentRotation -= 90;
                newRotation = Math.abs(currentRotation) % 360;
            }
            if(page.setRotation(newRotation)){
                // setRotation re-reads the page's native size, so both extremes are rebuilt from
                // scratch over all pages before the layout is redone.
                this.widestPage = new WDGraphicObjects.Size(0,0);
                this.tallestPage = new WDGraphicObjects.Size(0,0);
                for(PdfPage currentPage:this.pages){
                    WDGraphicObjects.Size size = currentPage.getNativeSize();
                    if(size.getWidth() > widestPage.getWidth()) {
                        this.widestPage = size;
                    }
                    if(size.getHeight() > tallestPage.getHeight()){
                        this.tallestPage = size;
                    }
                }
                this.layoutPages(scaleMode,width,height);
                return true;
            }
        }
        return false;
    }

    public PageLayout(PdfDocument engine, Looper looper, PageListener listener) {
        this.engine = engine;
        this.widestPage = new WDGraphicObjects.Size(0, 0);
        this.tallestPage = new WDGraphicObjects.Size(0, 0);
        // The handler is bound to the given looper, so render tasks run on that looper's thread.
        this.handler = new RenderHandler(this, looper);
        this.listener = listener;
    }

    public final boolean hasDocument() {
        return document != null;
    }

    public final float getMaxPageHeight() {
        return this.tallestPage.getHeight();
    }

    public final float getLayoutWidth() {
        return this.layoutWidth;
    }

    public final int getPageCount() {
        List<PdfPage> pages = this.pages;
        return pages != null ? pages.size() : 0;
    }

    public final boolean isVertical() {
        return this.document.orientation == Orientation.VERTICAL;
    }

    public final float getStackedHeight() {
        return this.stackedHeight;
    }

    public final float getMaxPageWidth() {
        return this.widestPage.getWidth();
    }

    public final float getStackedWidth() {
        return this.stackedWidth;
    }

    /**
     * Drops queued render requests (message 1) but, unlike release, leaves the handler active.
     */
    public final void cancelPendingMessages() {
        RenderHandler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(1);
        }

    }

    public final float getLayoutHeight() {
        return this.layoutHeight;
    }

    public final RenderOptions getDocument() {
        return this.document;
    }

    public final void postRenderRequest(BitmapTile tile, float zoom, float rotation) {
        // Resumes the handler in case it was paused, then queues a RenderTask as message 1. Tasks
        // are handled in posting order on the handler's looper.
        this.handler.resume();
        Message message = Message.obtain(this.handler, 1, new RenderTask(this, tile, zoom, rotation));
        this.handler.sendMessage(message);
    }

    /**
     * Clamps the index to the range 0 to count - 1. Count is the pageIndices length when a subset
     * is set, otherwise the engine page count. With 5 pages, -3 gives 0 and 9 gives 4. If count is
     * zero, any index above 0 returns -1.
     */
    public int clampPageIndex(int pageIndex) {
        if (pageIndex <= 0) {
            return 0;
        } else {
            if (this.document.pageIndices != null) {
                if (pageIndex >= this.document.pageIndices.length) {
                    return this.document.pageIndices.length - 1;
                }
            } else {
                int pageCount = this.engine.getPageCount();
                if (pageIndex >= pageCount) {
                    return pageCount - 1;
                }
            }

            return pageIndex;
        }
    }

    /**
     * The handler is paused and emptied first, so that no queued task reaches the document or the
     * pages that are torn down below. After release, getters such as getMaxPageHeight throw
     * because the size fields are nulled.
     */
    public final void release() {
        synchronized(lock) {
            if (this.handler != null) {
                this.handler.pause();
                this.handler.removeMessages(1);
                this.handler = null;
            }

            this.engine = null;
            if (this.document != null) {
                this.document.reset();
                this.document = null;
            }

            if (this.pages != null) {
                for (PdfPage page : this.pages) {
                    page.close();
                }

                this.pages.clear();
                this.pages = null;
            }

            this.widestPage = null;
            this.tallestPage = null;
            this.matrix = null;
            this.bounds = null;
        }
    }

    /**
     * Hit-tests a point given in zoomed layout coordinates. Each page's span is widened by half
     * the padding on every side that has a neighbour, so a point in a gap belongs to the nearer
     * page. Only py is tested in vertical mode and only px in horizontal mode. Example: vertical,
     * zoom 2, padding 10, a non-last page at y 810 with height 600 covers (810 - 5) * 2 = 1610 up
     * to (810 + 600 + 5) * 2 = 2830. Returns null outside every span.
     */
    public PdfPage pageAt(float px, float py, float zoom) {
        int pageCount = this.getPageCount();

        for (PdfPage page : this.pages) {
            int index = page.getPageIndex();
            WDGraphicObjects.PointF pointf = page.getOffset();
            WDGraphicObjects.SizeF sizef = page.getPageSize();
            float leadingMargin = index > 0 ? this.document.padding / 2.0F : 0.0F;
            float trailingMargin = index < pageCount - 1 ? this.document.padding / 2.0F : 0.0F;
            float minBound;
            float maxBound;
            if (this.document.orientation == Orientation.VERTICAL) {
                minBound = (pointf.getY() - leadingMargin) * zoom;
                maxBound = (pointf.getY() + sizef.getHeight() + trailingMargin) * zoom;
                if (minBound <= py && maxBound > py) {
                    return page;
                }
                continue;
            }

            minBound = (pointf.getX() - leadingMargin) * zoom;
            maxBound = (pointf.getX() + sizef.getWidth() + trailingMargin) * zoom;
            if (minBound <= px && maxBound > px) {
                return page;
            }
        }

        return null;
    }

    /**
     * Maps a layout index to an engine page number through pageIndices when present, then checks
     * the result against the engine page count. Either failure throws RenderException. For
     * example, with pageIndices {4, 7}, index 1 resolves to 7.
     */
    public int resolvePageIndex(int pageIndex) throws RenderException {
        int actualIndex;
        if (this.document.pageIndices != null) {
            if (pageIndex < 0 || pageIndex >= this.document.pageIndices.length) {
                throw new RenderException(strings[0]);
            }

            actualIndex = this.document.pageIndices[pageIndex];
        } else {
            actualIndex = pageIndex;
        }

        if (actualIndex < 0 || actualIndex >= this.engine.getPageCount()) {
            throw new RenderException(strings[0]);
        }

        return actualIndex;
    }

    public PdfPage getPage(int pageIndex) {
        return pageIndex >= 0 && pageIndex < this.getPageCount() ? this.pages.get(pageIndex) : null;
    }

    /**
     * Inverse of resolvePageIndex. It returns the first layout index whose entry equals the engine
     * page number, or -1. Without pageIndices, an in-range number is its own index.
     */
    public int indexOfPage(int pageNum) {
        if (this.document.pageIndices != null) {
            for(int i = 0; i < this.document.pageIndices.length; ++i) {
                if (this.document.pageIndices[i] == pageNum) {
                    return i;
                }
            }

            return -1;

        }
        if(pageNum >= 0 && pageNum < this.engine.getPageCount()) {
            return pageNum;
        }

        return -1;
    }


    /**
     * Must be called once per layout; a second call only trips a debug assertion. A null size is
     * rejected before any state changes. Pages are created in layout order, so pages.get(i) has
     * layout index i. A native failure on any page aborts with RenderException, leaving document
     * set and the pages built so far in the list.
     */
    public void setDocument(RenderOptions document) throws RenderException {
        DebugLog.assertNull(this.document, strings[2]);
        if (document.size == null) {
            throw new RenderException(strings[1]);
        } else {
            this.document = document;
            int pageCount = document.pageIndices != null ? document.pageIndices.length : this.engine.getPageCount();
            this.pages = new ArrayList<>(pageCount);

            for(int i= 0; i < pageCount; ++i){
                PdfPage page;
                try {
                    page = new PdfPage(this.engine,i,this.resolvePageIndex(i));
                    WDGraphicObjects.Size pageSize = page.getNativeSize();
                    if(pageSize.getWidth() > widestPage.getWidth()) {
                        this.widestPage = pageSize;
                    }
                    if(pageSize.getHeight()>tallestPage.getHeight()){
                        this.tallestPage = pageSize;
                    }

                    this.pages.add(page);
                }
                catch (WDJNIException exception){
                    throw new RenderException(exception);
                }
            }
            // The first layout uses the fit mode and target size stored in the options.
            this.layoutPages(this.document.fitMode, this.document.size.getWidth(), this.document.size.getHeight());
        }
    }

}
