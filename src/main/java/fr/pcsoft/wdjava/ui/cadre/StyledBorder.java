/*
 * Draws a rectangular border whose four sides each have their own width and colour, with optional
 * elliptical corners, and fills the area it encloses with a solid colour or a degrade shader.
 * Whenever the target rectangle changes, draw and drawOutline call updateBounds first. It rebuilds
 * an outer and an inner contour, running from the top-left corner across the top, down the right,
 * back along the bottom and up the left, and joins them with the even-odd rule into a ring. draw
 * paints that ring piece by piece, clipping to each corner box and edge strip in turn, while
 * drawOutline fills the whole outer contour as the background. The Paint, paths and four lazily
 * built corner shaders belong to each instance and are rebuilt only on bounds changes, and one
 * static RectF serves as scratch space for all instances.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * copy casts the result of super.copy(), so BorderBase's copy has to return an instance of this
 * class.
 */
public class StyledBorder
        extends BorderBase
{
    /**
     * A value of 0 turns off the background fill in drawOutline unless a degrade is set.
     */
    protected int backgroundColor = 0;

    /**
     * When non-null, drawOutline fills with its shader and getBackgroundColor reports its main
     * colour instead of backgroundColor.
     */
    protected IWDDegrade degrade = null;

    /**
     * Single Paint reused for every fill, with each step setting its colour or shader just before
     * drawing. normalizeCorners creates it and release sets it to null.
     */
    protected Paint paint = null;

    /**
     * Alpha from setAlpha, by which setPaintColor scales the own alpha of every colour it applies.
     */
    private int paintAlpha = 255;

    /**
     * Border thickness per side; it is also the minimum size of a rounded corner and the padding
     * reported by getPadding.
     */
    private int topWidth = 0;

    private int rightWidth = 0;

    private int bottomWidth = 0;

    private int leftWidth = 0;

    /**
     * Side colours as ARGB ints; the constructor always replaces these defaults.
     */
    private int colorTop = 0xFF000000;

    private int colorRight = 0xFF000000;

    private int colorBottom = 0xFF000000;

    private int colorLeft = 0xFF000000;

    /**
     * Corner sizes. A value of 0 or less makes the corner box fall back to the adjacent border
     * width, and a corner is drawn as a quarter ellipse only when both its width and height are
     * positive.
     */
    private int topLeftCornerWidth = 0;

    private int topLeftCornerHeight = 0;

    private int topRightCornerWidth = 0;

    private int topRightCornerHeight = 0;

    private int bottomRightCornerWidth = 0;

    private int bottomRightCornerHeight = 0;

    private int bottomLeftCornerWidth = 0;

    private int bottomLeftCornerHeight = 0;

    /**
     * Cached left-to-right gradient from colorTop to colorRight across the top-right corner box.
     * It is built on first use and dropped by updateBounds, because its coordinates belong to the
     * current bounds.
     */
    private Shader gradientTop = null;

    /**
     * Cached gradient from colorBottom to colorRight across the bottom-right corner box, with the
     * same lifetime.
     */
    private Shader gradientBottom = null;

    /**
     * Cached gradient from colorLeft to colorTop across the top-left corner box, with the same
     * lifetime.
     */
    private Shader gradientLeft = null;

    /**
     * Cached gradient from colorLeft to colorBottom across the bottom-left corner box, with the
     * same lifetime.
     */
    private Shader gradientRight = null;

    /**
     * Outer contour touching the bounds; drawOutline fills it whole and appends it to the caller's
     * outline path.
     */
    private Path outlinePath = null;

    /**
     * Inner contour, inset on each side by that side's width.
     */
    private Path innerPath = null;

    /**
     * Both contours under the even-odd rule, so filling it covers only the ring between them.
     */
    private Path clipPath = null;

    /**
     * Scratch path for the two triangles of a square corner whose two sides differ in colour;
     * created on first need and reset before each use.
     */
    private Path sidePath = null;

    /**
     * Bounds the paths and shaders were built for.
     */
    private int boundsLeft = 0;

    private int boundsTop = 0;

    /**
     * A size of -1 matches no real size, so the first draw or drawOutline always calls
     * updateBounds.
     */
    private int boundsWidth = -1;

    private int boundsHeight = -1;

    /**
     * Static, so every instance shares it. Each rect getter overwrites it, and each caller reads
     * the result before calling another getter.
     */
    private static final RectF scratchRect = new RectF();

    /**
     * borderColors is read in groups of three for top, right, bottom and left, taking colour then
     * width and skipping the third entry, so it needs at least 11 entries. cornerSizes needs at
     * least 8, as width and height pairs for top-left, top-right, bottom-right and bottom-left.
     */
    public StyledBorder(int backgroundColor, int[] borderColors, int[] cornerSizes)
    {
        super();
        this.backgroundColor = backgroundColor;

        colorTop = borderColors[0];
        topWidth = borderColors[1];
        colorRight = borderColors[3];
        rightWidth = borderColors[4];
        colorBottom = borderColors[6];
        bottomWidth = borderColors[7];
        colorLeft = borderColors[9];
        leftWidth = borderColors[10];

        topLeftCornerWidth = cornerSizes[0];
        topLeftCornerHeight = cornerSizes[1];
        topRightCornerWidth = cornerSizes[2];
        topRightCornerHeight = cornerSizes[3];
        bottomRightCornerWidth = cornerSizes[4];
        bottomRightCornerHeight = cornerSizes[5];
        bottomLeftCornerWidth = cornerSizes[6];
        bottomLeftCornerHeight = cornerSizes[7];
        // Must run last, because it adjusts the corner sizes against the widths read just above
        // and allocates the paint and paths that every other method uses.
        normalizeCorners();
    }

    public StyledBorder(IWDDegrade degrade, int[] borderColors, int[] cornerSizes)
    {
        // backgroundColor takes the degrade's main colour, but drawOutline uses the degrade itself
        // while it is set.
        this(degrade.getMainColor(), borderColors, cornerSizes);
        // Assigned after this(...), which has already called getMainColor on it, so the degrade
        // passed here must be non-null.
        this.degrade = degrade;
    }

    /**
     * Allocates the paint and the three contour paths. Then, for each corner with any positive
     * size, it raises the corner width to at least the adjacent left or right border width and the
     * height to at least the adjacent top or bottom width. Example: a top-left corner of 4×0 with
     * leftWidth 6 and topWidth 3 becomes 6×3, which is now rounded, while 0×0 stays square.
     */
    protected void normalizeCorners()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        outlinePath = new Path();
        // contiendra le rectangle intérieur du border (sans les bords)
        innerPath = new Path();

        // contiendra les même rectangle que outlinedPath et innerPath
        clipPath = new Path();

        // Only corners given a size are adjusted; a corner with both sizes at 0 or less stays
        // square.
        if (topLeftCornerWidth > 0 || topLeftCornerHeight > 0)
        {
            if (topLeftCornerWidth < leftWidth)
            {
                topLeftCornerWidth = leftWidth;
            }
            if (topLeftCornerHeight < topWidth)
            {
                topLeftCornerHeight = topWidth;
            }
        }

        if (topRightCornerWidth > 0 || topRightCornerHeight > 0)
        {
            if (topRightCornerWidth < rightWidth)
            {
                topRightCornerWidth = rightWidth;
            }
            if (topRightCornerHeight < topWidth)
            {
                topRightCornerHeight = topWidth;
            }
        }

        if (bottomLeftCornerWidth > 0 || bottomLeftCornerHeight > 0)
        {
            if (bottomLeftCornerWidth < leftWidth)
            {
                bottomLeftCornerWidth = leftWidth;
            }
            if (bottomLeftCornerHeight < bottomWidth)
            {
                bottomLeftCornerHeight = bottomWidth;
            }
        }

        if (bottomRightCornerWidth > 0 || bottomRightCornerHeight > 0)
        {
            if (bottomRightCornerWidth < rightWidth)
            {
                bottomRightCornerWidth = rightWidth;
            }
            if (bottomRightCornerHeight < bottomWidth)
            {
                bottomRightCornerHeight = bottomWidth;
            }
        }
    }

    /**
     * Top-right corner box, using the corner size per dimension or else rightWidth and topWidth.
     * Example: bounds at 0,0 sized 100×50 with no corner, rightWidth 4 and topWidth 2 give left
     * 96, top 0, right 100, bottom 2.
     */
    public void getRightRect(RectF outRect)
    {
        outRect.left = boundsLeft + boundsWidth
                - (topRightCornerWidth <= 0 ? rightWidth : topRightCornerWidth);
        outRect.top = boundsTop;
        outRect.right = boundsLeft + boundsWidth;
        outRect.bottom = boundsTop
                + (topRightCornerHeight <= 0 ? topWidth : topRightCornerHeight);
    }

    /**
     * Bottom-right corner box, anchored at the bottom-right of the bounds, falling back per
     * dimension to rightWidth and bottomWidth.
     */
    public void getBottomRightRect(RectF outRect)
    {
        outRect.left = boundsLeft + boundsWidth
                - (bottomRightCornerWidth <= 0 ? rightWidth : bottomRightCornerWidth);
        outRect.top = boundsTop + boundsHeight
                - (bottomRightCornerHeight <= 0 ? bottomWidth : bottomRightCornerHeight);
        outRect.right = boundsLeft + boundsWidth;
        outRect.bottom = boundsTop + boundsHeight;
    }

    /**
     * Bottom edge strip between the bottom-left and bottom-right corner boxes, as tall as the
     * bottom-left box.
     */
    public void getBottomLeftRect(RectF outRect)
    {
        outRect.left = boundsLeft + (bottomLeftCornerWidth <= 0 ? leftWidth : bottomLeftCornerWidth);
        outRect.top = boundsTop + boundsHeight
                - (bottomLeftCornerHeight <= 0 ? bottomWidth : bottomLeftCornerHeight);
        outRect.right = boundsLeft + boundsWidth
                - (bottomRightCornerWidth <= 0 ? rightWidth : bottomRightCornerWidth);
        outRect.bottom = boundsTop + boundsHeight;
    }

    /**
     * Bottom-left corner box, anchored at the bottom-left of the bounds.
     */
    public void getBottomRect(RectF outRect)
    {
        outRect.left = boundsLeft;
        outRect.top = boundsTop + boundsHeight
                - (bottomLeftCornerHeight <= 0 ? bottomWidth : bottomLeftCornerHeight);
        outRect.right = boundsLeft + (bottomLeftCornerWidth <= 0 ? leftWidth : bottomLeftCornerWidth);
        outRect.bottom = boundsTop + boundsHeight;
    }

    /**
     * Left edge strip between the top-left and bottom-left corner boxes, as wide as the top-left
     * box.
     */
    public void getLeftRect(RectF outRect)
    {
        outRect.left = boundsLeft;
        outRect.top = boundsTop + (topLeftCornerHeight <= 0 ? topWidth : topLeftCornerHeight);
        outRect.right = boundsLeft + (topLeftCornerWidth <= 0 ? leftWidth : topLeftCornerWidth);
        outRect.bottom = boundsTop + boundsHeight
                - (bottomLeftCornerHeight <= 0 ? bottomWidth : bottomLeftCornerHeight);
    }

    /**
     * Top-left corner box at the bounds' origin.
     */
    public void getTopLeftRect(RectF outRect)
    {
        outRect.left = boundsLeft;
        outRect.top = boundsTop;
        outRect.right = boundsLeft
                + (topLeftCornerWidth <= 0 ? leftWidth : topLeftCornerWidth);
        outRect.bottom = boundsTop
                + (topLeftCornerHeight <= 0 ? topWidth : topLeftCornerHeight);
    }

    /**
     * Right edge strip between the top-right and bottom-right corner boxes, as wide as the
     * top-right box.
     */
    public void getTopRightRect(RectF outRect)
    {
        outRect.left = boundsLeft + boundsWidth
                - (topRightCornerWidth <= 0 ? rightWidth : topRightCornerWidth);
        outRect.top = boundsTop + (topRightCornerHeight <= 0 ? topWidth : topRightCornerHeight);
        outRect.right = boundsLeft + boundsWidth;
        outRect.bottom = boundsTop + boundsHeight
                - (bottomRightCornerHeight <= 0 ? bottomWidth : bottomRightCornerHeight);
    }

    /**
     * Top edge strip between the top-left and top-right corner boxes, as tall as the top-right
     * box.
     */
    public void getTopRect(RectF outRect)
    {
        outRect.left = boundsLeft + (topLeftCornerWidth <= 0 ? leftWidth : topLeftCornerWidth);
        outRect.top = boundsTop;
        outRect.right = boundsLeft
                + (boundsWidth - (topRightCornerWidth <= 0 ? rightWidth : topRightCornerWidth));
        outRect.bottom = boundsTop
                + (topRightCornerHeight <= 0 ? topWidth : topRightCornerHeight);
    }

    /**
     * Closes the loop: both contours go up the left side to the top of the left strip, which is
     * the point where buildTopLeftCorner started them. The inner contour stays leftWidth further
     * in.
     */
    private void buildLeftEdge()
    {
        getLeftRect(scratchRect);
        outlinePath.lineTo(scratchRect.left, scratchRect.top);
        innerPath.lineTo(scratchRect.left + leftWidth, scratchRect.top);
    }

    /**
     * Takes both contours through the bottom-left corner box, from its bottom-right to its
     * top-left. A rounded corner adds a quarter ellipse to each contour, but the inner arc is
     * skipped when removing leftWidth and bottomWidth leaves no positive size; the inner contour
     * then joins the next edge in a straight line. A square corner adds only the outline's two
     * points.
     */
    private void buildBottomLeftCorner()
    {
        getBottomRect(scratchRect);
        // Copied into locals because scratchRect is reused below for the arc's oval.
        int x = (int) scratchRect.left;
        int y = (int) scratchRect.top;
        int width = (int) scratchRect.width();
        int height = (int) scratchRect.height();
        // An empty box, such as a zero corner with zero borders, adds no points.
        if (scratchRect.width() <= 0 || scratchRect.height() <= 0)
        {
            return;
        }

        if (bottomLeftCornerWidth > 0 && bottomLeftCornerHeight > 0)
        {
            // The oval is twice the box size and centred on the box's top-right, so its 90° to
            // 180° quarter runs from the box's bottom-right to its top-left. Example: a box at
            // 0,40 sized 10×10 gives oval 0,30 to 20,50.
            scratchRect.set(x, y - height, x + 2 * width, y + height);
            outlinePath.arcTo(scratchRect, 90, 90, false);

            // Inner radii shrink by the border widths, so a 10×10 corner with leftWidth 4 and
            // bottomWidth 3 leaves 6×7.
            width -= leftWidth;
            height -= bottomWidth;

            if (width > 0 && height > 0)
            {
                scratchRect.set(x + leftWidth, y - height, x + leftWidth + 2 * width, y + height);
                innerPath.arcTo(scratchRect, 90, 90, false);
            }
        }
        else
        {
            outlinePath.lineTo(scratchRect.left, scratchRect.bottom);
            outlinePath.lineTo(scratchRect.left, scratchRect.top);
        }
    }

    /**
     * Runs both contours leftwards along the bottom to the strip's left end, with the inner
     * contour raised by bottomWidth.
     */
    private void buildBottomEdge()
    {
        getBottomLeftRect(scratchRect);
        outlinePath.lineTo(scratchRect.left, scratchRect.bottom);
        innerPath.lineTo(scratchRect.left, scratchRect.bottom - bottomWidth);
    }

    /**
     * Takes both contours through the bottom-right box. The oval is centred on the box's top-left,
     * so its 0° to 90° quarter runs from the box's top-right down to its bottom-left.
     */
    private void buildBottomRightCorner()
    {
        getBottomRightRect(scratchRect);
        int x = (int) scratchRect.left;
        int y = (int) scratchRect.top;
        int width = (int) scratchRect.width();
        int height = (int) scratchRect.height();
        if (scratchRect.width() <= 0 || scratchRect.height() <= 0)
        {
            return;
        }

        // Square branch: down to the bounds' bottom-right, then along the bottom to the box's
        // left.
        if (bottomRightCornerHeight <= 0 || bottomRightCornerWidth <= 0)
        {
            outlinePath.lineTo(scratchRect.right, scratchRect.bottom);
            outlinePath.lineTo(scratchRect.left, scratchRect.bottom);
        }
        else
        {
            scratchRect.set(x - width, y - height, x + width, y + height);
            outlinePath.arcTo(scratchRect, 0, 90, false);

            width -= rightWidth;
            height -= bottomWidth;

            if (width > 0 && height > 0)
            {
                scratchRect.set(x - width, y - height, x + width, y + height);
                innerPath.arcTo(scratchRect, 0, 90, false);
            }
        }
    }

    /**
     * Takes both contours through the top-right box. The oval is centred on the box's top-left
     * edge point, so its 270° to 360° quarter runs from the box's top-left to its bottom-right.
     */
    private void buildTopRightCorner()
    {
        getRightRect(scratchRect);
        int x = (int) scratchRect.left;
        int y = (int) scratchRect.top;
        int width = (int) scratchRect.width();
        int height = (int) scratchRect.height();

        // Rien à faire pour ce coin
        if (scratchRect.width() <= 0 || scratchRect.height() <= 0)
        {
            return;
        }

        if (topRightCornerWidth <= 0 || topRightCornerHeight <= 0)
        {
            outlinePath.lineTo(scratchRect.right, scratchRect.top);
            outlinePath.lineTo(scratchRect.right, scratchRect.bottom);
        }
        else
        {
            scratchRect.set(x - width, y, x + width, y + 2 * height);
            outlinePath.arcTo(scratchRect, 270, 90, false);

            // On ajoute le chemin intérieur du cadre
            width -= rightWidth;
            height -= topWidth;

            if (width > 0 && height > 0)
            {
                // The inner oval is moved down by topWidth and narrowed by rightWidth, so the arc
                // starts on the inner edge of the top border and ends on the inner edge of the
                // right border.
                scratchRect.set(x - width, y + topWidth, x + width, y + topWidth + 2 * height);
                innerPath.arcTo(scratchRect, 270, 90);
            }
        }
    }

    /**
     * Continues along the top to the strip's right end, with the inner contour topWidth lower.
     */
    private void buildTopEdge()
    {
        getTopRect(scratchRect);

        outlinePath.lineTo(scratchRect.right, scratchRect.top);
        innerPath.lineTo(scratchRect.right, scratchRect.top + topWidth);
    }

    /**
     * Starts both contours here, since every later build step only appends with lineTo or arcTo.
     * Both moveTo calls run before the empty-box return, so the contours always have a start
     * point.
     */
    private void buildTopLeftCorner()
    {
        getTopLeftRect(scratchRect);
        int x = (int) scratchRect.left;
        int y = (int) scratchRect.top;
        int width = (int) scratchRect.width();
        int height = (int) scratchRect.height();
        outlinePath.moveTo(scratchRect.left, scratchRect.bottom);
        innerPath.moveTo(scratchRect.left + leftWidth, scratchRect.bottom);

        if (scratchRect.width() <= 0 || scratchRect.height() <= 0)
        {
            return;
        }

        if (topLeftCornerWidth > 0 && topLeftCornerHeight > 0)
        {
            // The oval is twice the box size from its top-left, so its 180° to 270° quarter runs
            // from the box's bottom-left up to its top-right.
            scratchRect.set(x, y, x + 2 * width, y + 2 * height);
            outlinePath.arcTo(scratchRect, 180, 90, false);

            // On ajoute le chemin intérieur du bord
            x += leftWidth;
            y += topWidth;
            width -= leftWidth;
            height -= topWidth;

            if (width > 0 && height > 0)
            {
                scratchRect.set(x, y, x + 2 * width, y + 2 * height);
                innerPath.arcTo(scratchRect, 180, 90);
            }
        }
        else
        {
            outlinePath.lineTo(scratchRect.left, scratchRect.top);
            outlinePath.lineTo(scratchRect.right, scratchRect.top);
        }
    }

    /**
     * Paints the ring in eight pieces. Each corner box or edge strip is clipped in turn and
     * clipPath is filled inside it, so only the ring's share of that piece gets coloured.
     * drawTopGradient paints the top-left box, drawLeftGradient the top-right box,
     * drawBottomGradient the bottom-right box and drawRightGradient the bottom-left box.
     */
    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height)
    {
        // Paths and shaders are rebuilt only when the target rectangle changes.
        if (x != boundsLeft || y != boundsTop || width != boundsWidth || height != boundsHeight)
        {
            updateBounds(x, y, width, height);
        }

        drawTopGradient(canvas, paint);
        fillTopColor(canvas, paint);

        // ... right ...
        drawLeftGradient(canvas, paint);
        fillRightColor(canvas, paint);

        // ... bottom ...
        drawBottomGradient(canvas, paint);
        fillBottomColor(canvas, paint);

        // ... left ...
        drawRightGradient(canvas, paint);
        fillLeftColor(canvas, paint);

    }

    /**
     * Fills the whole outer contour, interior included, as the background, and appends that
     * contour to outline when one is given.
     */
    @Override
    public void drawOutline(Canvas canvas, int x, int y, int width, int height, Path outline)
    {
        if (x != boundsLeft || y != boundsTop || width != boundsWidth || height != boundsHeight)
        {
            updateBounds(x, y, width, height);
        }

        // A degrade takes precedence, with its shader sized to width×height. Otherwise a non-zero
        // backgroundColor is used, and 0 leaves the background unpainted.
        boolean fill = true;

        // ----FILL the background
        if (degrade != null)
        {
            paint.setShader(degrade.getShader(width, height));
        }
        else if (backgroundColor != 0)
        {
            paint.setShader(null);
            setPaintColor(paint, backgroundColor);
        }
        else
        {
            fill = false;
        }
        if (fill)
        {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(outlinePath, paint);
        }
        // Cleared so that the pieces in draw that set only a colour are not painted with the
        // degrade.
        if (degrade != null)
        {
            paint.setShader(null);
        }
        // The outline receives the contour even when nothing was filled.
        if (outline != null)
        {
            outline.addPath(outlinePath);
        }
    }

    /**
     * Paints the top-left box where colorLeft meets colorTop. Differing colours on a rounded
     * corner get a left-to-right gradient. Differing colours on a square corner split the box on
     * its top-left to bottom-right diagonal, colorTop above and colorLeft below. Equal colours
     * fill it plainly.
     */
    private void drawTopGradient(Canvas canvas, Paint paint)
    {
        getTopLeftRect(scratchRect);

        canvas.save();
        canvas.clipRect(scratchRect, Region.Op.INTERSECT);

        if (colorLeft != colorTop)
        {
            if (topLeftCornerHeight > 0 && topLeftCornerWidth > 0)
            {
                if (gradientLeft == null)
                {
                    // Horizontal gradient from colorLeft to colorTop across the corner box. It is
                    // reused until the bounds change.
                    gradientLeft = new LinearGradient(scratchRect.left, scratchRect.top,
                            scratchRect.right, scratchRect.top, new int[]{colorLeft, colorTop},
                            null, Shader.TileMode.CLAMP);
                }
                paint.setShader(gradientLeft);
                canvas.drawPath(clipPath, paint);
            }
            else
            {
                if (sidePath == null)
                {
                    sidePath = new Path();
                }
                else
                {
                    sidePath.reset();
                }

                sidePath.moveTo(scratchRect.left, scratchRect.top);
                sidePath.lineTo(scratchRect.right, scratchRect.top);
                sidePath.lineTo(scratchRect.right, scratchRect.bottom);
                sidePath.close();
                setPaintColor(paint, colorTop);
                canvas.drawPath(sidePath, paint);

                sidePath.reset();
                sidePath.moveTo(scratchRect.left, scratchRect.top);
                sidePath.lineTo(scratchRect.left, scratchRect.bottom);
                sidePath.lineTo(scratchRect.right, scratchRect.bottom);
                sidePath.close();
                setPaintColor(paint, colorLeft);
                canvas.drawPath(sidePath, paint);
            }
        }
        else
        {
            // Dessine le dessus du block de manière uniforme
            setPaintColor(paint, colorTop);
            canvas.drawPath(clipPath, paint);

        }
        // Clears the shader so the strip fills that follow, which set only a colour, are not
        // shaded.
        if (gradientLeft != null)
        {
            paint.setShader(null);
        }
        canvas.restore();
    }

    /**
     * Fills the ring inside the top strip with colorTop; the clip keeps the fill inside the strip.
     */
    private void fillTopColor(Canvas canvas, Paint paint)
    {
        getTopRect(scratchRect);
        setPaintColor(paint, colorTop);
        canvas.save();
        canvas.clipRect(scratchRect, Region.Op.INTERSECT);
        canvas.drawPath(clipPath, paint);
        canvas.restore();
    }

    /**
     * Left strip with colorLeft, the last piece draw paints.
     */
    private void fillLeftColor(Canvas canvas, Paint paint)
    {
        getLeftRect(scratchRect);
        setPaintColor(paint, colorLeft);
        canvas.save();
        canvas.clipRect(scratchRect, Region.Op.INTERSECT);
        canvas.drawPath(clipPath, paint);
        canvas.restore();
    }

    /**
     * Bottom strip, from getBottomLeftRect, with colorBottom.
     */
    private void fillBottomColor(Canvas canvas, Paint paint)
    {
        getBottomLeftRect(scratchRect);
        setPaintColor(paint, colorBottom);
        canvas.save();
        canvas.clipRect(scratchRect, Region.Op.INTERSECT);
        canvas.drawPath(clipPath, paint);
        canvas.restore();
    }

    /**
     * Paints the top-right box where colorTop meets colorRight. A rounded corner gets a gradient
     * from colorTop to colorRight. A square corner splits on the top-right to bottom-left
     * diagonal, colorTop in the upper-left triangle and colorRight in the lower-right one.
     */
    private void drawLeftGradient(Canvas canvas, Paint paint)
    {
        getRightRect(scratchRect);

        canvas.save();
        canvas.clipRect(scratchRect, Region.Op.INTERSECT);

        if (colorTop != colorRight)
        {
            if (topRightCornerWidth > 0 && topRightCornerHeight > 0)
            {
                if (gradientTop == null)
                {
                    gradientTop = new LinearGradient(scratchRect.left, scratchRect.top,
                            scratchRect.right, scratchRect.top, new int[]{colorTop, colorRight},
                            null, Shader.TileMode.CLAMP);
                }
                paint.setShader(gradientTop);
                canvas.drawPath(clipPath, paint);
            }
            else
            {
                if (sidePath == null)
                {
                    sidePath = new Path();
                }
                else
                {
                    sidePath.reset();
                }

                sidePath.moveTo(scratchRect.left, scratchRect.top);
                sidePath.lineTo(scratchRect.left, scratchRect.bottom);
                sidePath.lineTo(scratchRect.right, scratchRect.top);
                sidePath.close();
                setPaintColor(paint, colorTop);
                canvas.drawPath(sidePath, paint);

                sidePath.reset();
                sidePath.moveTo(scratchRect.right, scratchRect.top);
                sidePath.lineTo(scratchRect.right, scratchRect.bottom);
                sidePath.lineTo(scratchRect.left, scratchRect.bottom);
                sidePath.close();
                setPaintColor(paint, colorRight);
                canvas.drawPath(sidePath, paint);
            }
        }
        else
        {
            setPaintColor(paint, colorRight);
            canvas.drawPath(clipPath, paint);
        }
        if (gradientTop != null)
        {
            paint.setShader(null);
        }
        canvas.restore();
    }

    /**
     * Right strip, from getTopRightRect, with colorRight.
     */
    private void fillRightColor(Canvas canvas, Paint paint)
    {
        getTopRightRect(scratchRect);
        setPaintColor(paint, colorRight);
        canvas.save();
        canvas.clipRect(scratchRect, Region.Op.INTERSECT);
        canvas.drawPath(clipPath, paint);
        canvas.restore();
    }

    // #Region [DEGRADE]
    private void drawRightGradient(Canvas canvas, Paint paint)
    {
        // Paints the bottom-left box where colorLeft meets colorBottom. A rounded corner gets a
        // left-to-right gradient. A square corner splits on the top-right to bottom-left diagonal,
        // colorLeft in the upper-left triangle and colorBottom in the lower-right one.
        getBottomRect(scratchRect);

        canvas.save();
        canvas.clipRect(scratchRect, Region.Op.INTERSECT);

        if (colorLeft != colorBottom)
        {
            // ---ENTIRE DEGRADE
            if (bottomLeftCornerHeight > 0 && bottomLeftCornerWidth > 0)
            {
                if (gradientRight == null)
                {
                    gradientRight = new LinearGradient(scratchRect.left, scratchRect.top,
                            scratchRect.right, scratchRect.top, new int[]{colorLeft, colorBottom},
                            null, Shader.TileMode.CLAMP);
                }
                paint.setShader(gradientRight);
                canvas.drawPath(clipPath, paint);
            }
            else
            {
                if (sidePath == null)
                {
                    sidePath = new Path();
                }
                else
                {
                    sidePath.reset();
                }

                sidePath.moveTo(scratchRect.left, scratchRect.top);
                sidePath.lineTo(scratchRect.right, scratchRect.top);
                sidePath.lineTo(scratchRect.left, scratchRect.bottom);
                sidePath.close();
                setPaintColor(paint, colorLeft);
                canvas.drawPath(sidePath, paint);

                sidePath.reset();
                sidePath.moveTo(scratchRect.right, scratchRect.top);
                sidePath.lineTo(scratchRect.right, scratchRect.bottom);
                sidePath.lineTo(scratchRect.left, scratchRect.bottom);
                sidePath.close();
                setPaintColor(paint, colorBottom);
                canvas.drawPath(sidePath, paint);
            }
        }
        else
        {
            setPaintColor(paint, colorLeft);
            canvas.drawPath(clipPath, paint);
        }

        if (gradientRight != null)
        {
            paint.setShader(null);
        }
        canvas.restore();
    }

    /**
     * Paints the bottom-right box. A rounded corner gets a gradient from colorBottom to
     * colorRight. A square corner splits on the top-left to bottom-right diagonal, colorRight
     * above and colorBottom below.
     */
    private void drawBottomGradient(Canvas canvas, Paint paint)
    {
        getBottomRightRect(scratchRect);

        canvas.save();
        canvas.clipRect(scratchRect, Region.Op.INTERSECT);

        // ---ENTIRE DEGRADE
        if (colorRight != colorBottom)
        {
            if (bottomRightCornerHeight > 0 && bottomRightCornerWidth > 0)
            {
                if (gradientBottom == null)
                {
                    gradientBottom = new LinearGradient(scratchRect.left, scratchRect.top,
                            scratchRect.right, scratchRect.top,
                            new int[]{colorBottom, colorRight}, null, Shader.TileMode.CLAMP);
                }
                paint.setShader(gradientBottom);
                canvas.drawPath(clipPath, paint);
            }
            else
            {
                if (sidePath == null)
                {
                    sidePath = new Path();
                }
                else
                {
                    sidePath.reset();
                }
                sidePath.moveTo(scratchRect.left, scratchRect.top);
                sidePath.lineTo(scratchRect.right, scratchRect.top);
                sidePath.lineTo(scratchRect.right, scratchRect.bottom);
                sidePath.close();

                setPaintColor(paint, colorRight);
                canvas.drawPath(sidePath, paint);

                sidePath.reset();
                sidePath.moveTo(scratchRect.left, scratchRect.top);
                sidePath.lineTo(scratchRect.left, scratchRect.bottom);
                sidePath.lineTo(scratchRect.right, scratchRect.bottom);
                sidePath.close();
                setPaintColor(paint, colorBottom);
                canvas.drawPath(sidePath, paint);
            }
        }
        else
        {
            setPaintColor(paint, colorBottom);
            canvas.drawPath(clipPath, paint);
        }

        if (gradientBottom != null)
        {
            paint.setShader(null);
        }
        canvas.restore();
    }

    // #EndRegion [DEGRADE]

    private void updateBounds(int x, int y, int width, int height)
    {
        // Stores the new bounds and drops the cached shaders, whose coordinates belong to the old
        // bounds. It then rebuilds both contours in one pass, and because each build step appends
        // from where the previous one ended, the calls below must keep this order around the
        // border.
        boundsLeft = x;
        boundsTop = y;
        boundsWidth = width;
        boundsHeight = height;

        gradientTop = null;
        gradientBottom = null;
        gradientLeft = null;
        gradientRight = null;

        // contiendra le rectangle extérieur du border (touchant les bords)
        outlinePath.reset();
        // contiendra le rectangle intérieur du border (sans les bords)
        innerPath.reset();
        clipPath.reset();

        // Must come first, since it issues the moveTo that starts both contours.
        buildTopLeftCorner();

        // --- TOP
        buildTopEdge();
        buildTopRightCorner();

        // --- RIGHT
        buildRightEdge();
        buildBottomRightCorner();

        // --- BOTTOM
        buildBottomEdge();
        buildBottomLeftCorner();

        // --- LEFT
        buildLeftEdge();

        // l'anneau entre le contour extérieur et le contour intérieur
        clipPath.addPath(outlinePath);
        clipPath.addPath(innerPath);
        clipPath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * Runs down the right side to the strip's bottom end, with the inner contour rightWidth
     * further in.
     */
    private void buildRightEdge()
    {
        getTopRightRect(scratchRect);

        outlinePath.lineTo(scratchRect.right, scratchRect.bottom);
        innerPath.lineTo(scratchRect.right - rightWidth, scratchRect.bottom);
    }

    /**
     * Drops the paint, paths and shaders. draw, drawOutline, setAlpha and setDashStyle dereference
     * these, so they are not to be called after release.
     */
    @Override
    public void release()
    {
        paint = null;
        if (degrade != null)
        {
            // It is released once here, and clearing the field stops a repeated release from
            // calling it again.
            degrade.release();
            degrade = null;
        }

        gradientTop = null;
        gradientBottom = null;
        gradientLeft = null;
        gradientRight = null;

        outlinePath = null;
        innerPath = null;
        clipPath = null;
    }

    /**
     * Reports each side's width as padding; widths 1, 2, 3, 4 for left, top, right, bottom give
     * padding (1, 2, 3, 4) and true. With every width at 0 or less, it sets zeros and returns
     * false.
     */
    @Override
    public boolean getPadding(Rect padding)
    {
        if (leftWidth > 0 || topWidth > 0 || rightWidth > 0 || bottomWidth > 0)
        {
            padding.set(leftWidth, topWidth, rightWidth, bottomWidth);
            return true;
        }
        padding.set(0, 0, 0, 0);
        return false;
    }

    /**
     * Always true, so setDashStyle always applies its style.
     */
    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public int getKind()
    {
        return 1;
    }

    @Override
    public Border copy()
    {
        // The copy gets its own Paint and the degrade's copy(). Its cached shaders and paths are
        // cleared and its bounds reset to the initial unset state, so nothing built for this
        // instance is shared.
        StyledBorder copy = (StyledBorder) super.copy();
        copy.paint = (paint != null) ? new Paint(paint) : null;
        copy.degrade = (degrade != null) ? degrade.copy() : null;

        copy.gradientLeft = null;
        copy.gradientRight = null;
        copy.gradientTop = null;
        copy.gradientBottom = null;
        copy.clipPath = new Path();
        copy.outlinePath = new Path();
        copy.innerPath = new Path();

        copy.boundsLeft = 0;
        copy.boundsTop = 0;
        copy.boundsWidth = -1;
        copy.boundsHeight = -1;
        return copy;
    }

    /**
     * The alpha set on the paint here lasts only until the next setPaintColor replaces it;
     * paintAlpha is what keeps scaling later colours.
     */
    @Override
    public void setAlpha(int alpha)
    {
        super.setAlpha(alpha);
        paint.setAlpha(alpha);
        paintAlpha = alpha;
    }

    /**
     * setColor also replaces the alpha, so the alpha is set afterwards as the colour's alpha
     * scaled by paintAlpha, with integer division rounding down. Example: colour alpha 200 at
     * paintAlpha 128 gives 25600 / 255 = 100.
     */
    private void setPaintColor(Paint paint, int color)
    {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * paintAlpha / 255);
    }

    /**
     * Largest of the four side widths; widths 2, 5, 1, 3 give 5.
     */
    @Override
    public int getMaxWidth()
    {
        int maxWidth = leftWidth;
        if (topWidth > maxWidth)
        {
            maxWidth = topWidth;
        }
        if (rightWidth > maxWidth)
        {
            maxWidth = rightWidth;
        }
        if (bottomWidth > maxWidth)
        {
            maxWidth = bottomWidth;
        }
        return maxWidth;
    }

    /**
     * The null check lets this run even after release.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        if (paint != null)
        {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getBackgroundColor()
    {
        // The degrade's main colour takes precedence over backgroundColor.
        return degrade != null ? degrade.getMainColor() : backgroundColor;
    }

    @Override
    public int getTopColor()
    {
        return colorTop;
    }

    /**
     * Clearing degrade makes drawOutline and getBackgroundColor use this colour, and passing 0
     * then turns the background fill off.
     */
    @Override
    public void setBackgroundColor(int color)
    {
        backgroundColor = color;
        degrade = null;
    }

    @Override
    public void setInset(int inset)
    {

    }

    /**
     * Sets a dash pattern scaled by the paint's stroke width w. Style 1 removes the effect, 2
     * gives 3w on and w off, 3 gives w on and w off, and 4 gives 3w, w, w, w. Any other value
     * leaves the current effect, and w = 2 with style 2 gives intervals 6 and 2.
     */
    @Override
    public void setDashStyle(int dashStyle)
    {
        if (isEnabled())
        {
            float width = paint.getStrokeWidth();
            switch (dashStyle)
            {
                case 1:
                    paint.setPathEffect(null);
                    break;
                case 2:
                    paint.setPathEffect(new DashPathEffect(new float[]{3 * width, width}, 0));
                    break;
                case 3:
                    paint.setPathEffect(new DashPathEffect(new float[]{width, width}, 0));
                    break;
                case 4:
                    paint.setPathEffect(new DashPathEffect(new float[]{3 * width, width, width,
                            width}, 0));
                    break;
            }
        }
    }

    public IWDDegrade getDegrade()
    {
        return degrade;
    }

    /**
     * Unlike setBackgroundColor, this keeps backgroundColor, which drawOutline falls back to if
     * the degrade is later set to null.
     */
    public void setDegrade(IWDDegrade degrade)
    {
        this.degrade = degrade;
    }

}
