/*
 * Holds every display setting of one chart: type and style, titles, fonts, colors, axis bounds and
 * steps, number masks, one date format per time unit, a packed long of option bits and a sparse
 * per-index color table. Setters store values as given, apart from a few that clamp or map
 * non-positive input to the -2E09 "not set" marker. Many font and color getters substitute a
 * library default when the field is null. Axis-dependent reads and writes pick a field through a
 * code looked up in ChartEnumMap by enum ordinal. The block after copy gives the control and
 * renderer their own names for these members and adds settings kept in fields of their own.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.IntDeque;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartStyle;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.axis.DateUnit;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.mask.NumericMask;

public final class ChartModel2 implements ChartConstants, Cloneable {

    /**
     * Nine strings built once at class load. The constructor copies entries 1 to 7 into the
     * per-unit date formats. Entry 0 is the message passed to DebugLog.reportError for an
     * unexpected axis code, and entry 8 is the message for a failed clone.
     */
    private static final String[] DEFAULTS = {
    decodeChars(toKeyChars("")),
    decodeChars(toKeyChars("")),
    decodeChars(toKeyChars("")),
    decodeChars(toKeyChars("")),
    decodeChars(toKeyChars("")),
    decodeChars(toKeyChars("")),
    decodeChars(toKeyChars("")),
    decodeChars(toKeyChars("")),
    decodeChars(toKeyChars("")) };

    private ChartType chartType = ChartType.LINE;
    private String customText = null;
    private ColorInfo backgroundBrush = null;
    private Font titleFont = null;
    private ColorInfo titleBrush = null;
    private ColorInfo frameBrush = null;
    private Font axisFont = null;
    private ColorInfo valueBrush = null;
    private ColorInfo lineBrush = null;
    private ColorInfo gridBrush = null;
    private String defaultText = null;
    // -2E09 marks a value that was not set
    private double primaryValue = -2E09;
    private double secondaryValue = -2E09;
    private double startValue = -2E09;
    private boolean visibleFlag = true;
    private String unitLabel = null;
    private double scaleFactor = -2E09;
    private double maxScale = -2E09;
    private double tickInterval = -2E09;
    private double axisOrigin = -2E09;
    private double rangeSpan = -2E09;
    private NumericMask primaryFormat = null;
    private boolean labelsVisible = true;
    private String labelText = null;
    private int precision = 10;
    private int markerSize = 2;
    private Font legendFont = null;
    private ColorInfo markerBrush = null;
    private Font valueFont = null;
    private ColorInfo highlightBrush = null;
    private Font labelFont = null;
    private ColorInfo footerBrush = null;
    private ColorInfo shadowBrush = null;
    private ColorInfo backdropBrush = null;
    private ColorInfo hoverBrush = null;
    private NumericMask secondaryFormat = null;
    private int bandCount = 0;
    /**
     * Color that getColorAt returns whenever the table holds no nonzero entry for the requested
     * index.
     */
    private int defaultColorIndex = 0;
    /**
     * Created lazily by the first setValueAt call and null until then; copy gives each clone its
     * own copy of it.
     */
    private IntDeque valueTable = null;
    private NumericMask titleFormat = null;
    private int seriesIndex = 0;
    private ChartStyle chartStyle = ChartStyle.SIMPLE;
    private String chartTitle = null;
    private String footnote = null;
    private String subtitle = null;
    private int maxPoints = 100;
    private String yearFormat;
    private String monthFormat;
    private String weekFormat;
    private String dayFormat;
    private String hourFormat;
    private String minuteFormat;
    private String secondFormat;
    private long timestamp;
    private boolean dirty;
    /**
     * Starts at -1 in the constructor, but setSelectedIndex never stores less than 1, so -1 only
     * means the index was never set.
     */
    private int selectedIndex;
    private DateUnit timeUnit;
    /**
     * The array is stored and returned by reference, and copies of the model share it.
     */
    private int[] indexes;
    /**
     * Packed options. Single bits are read by the is/has getters. Multi-bit fields are read by
     * masking: bits 0-4 by getLineStyle, 8-10 by getAlignment, 12-13 and 14-15 by getFlagMask,
     * 20-21 by getFormatMask and 22-23 by getFontStyle. Bits 31 and above are seen only by
     * hasNoOptions, isCategoryLabelsHidden, isFloating, hasAutoTicks and isAutoStep, because the
     * int-returning getters cast them away.
     */
    private long flags;

    /**
     * Gives each date-format field its DEFAULTS entry, starts selectedIndex at -1 and timeUnit at
     * YEAR, then adds the default option bits.
     */
    public ChartModel2() {
        yearFormat = DEFAULTS[4];
        monthFormat = DEFAULTS[7];
        weekFormat = DEFAULTS[6];
        dayFormat = DEFAULTS[3];
        hourFormat = DEFAULTS[2];
        minuteFormat = DEFAULTS[5];
        secondFormat = DEFAULTS[1];
        timestamp = 0L;
        dirty = false;
        selectedIndex = -1;
        timeUnit = DateUnit.YEAR;
        indexes = null;
        // flags must be zeroed before initDefaults runs; doing it afterwards would wipe the two
        // bits initDefaults adds.
        flags = 0L;
        initDefaults();
    }

    public final boolean hasAutoRange() {
        // The "> 0L" test is sound because the masked bit lies below bit 63, so the result is
        // either 0 or positive. The other single-bit getters rely on the same rule.
        return (flags & 0x20000000L) > 0L;
    }

    public final boolean getIsMultiLine() {
        // True when either bit 25 (isMultiLine) or bit 24 (isDensity) is set. For example, flags
        // 0x1000000 makes isMultiLine false but this method true.
        return (flags & 0x2000000L) > 0L || (flags & 0x1000000L) > 0L;
    }

    public final boolean isMultiLine() {
        return (flags & 0x2000000L) > 0L;
    }

    public final boolean isLogScale() {
        return (flags & 0x20000L) > 0L;
    }

    public final ChartType getChartType() {
        return chartType;
    }

    public final void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    public final boolean isStacked() {
        return (flags & 0x20L) > 0L;
    }

    public final boolean isFilled() {
        return (flags & 0x40L) > 0L;
    }

    public final boolean isInteractive() {
        return (flags & 0x10000L) > 0L;
    }

    public final boolean isSmoothed() {
        return (flags & 0x80L) > 0L;
    }

    public final double getRangeSpan() {
        return rangeSpan;
    }

    public final double getTickInterval() {
        return tickInterval;
    }

    public final double getMaxScale() {
        return maxScale;
    }

    public final void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public final int getMaxPoints() {
        return maxPoints;
    }

    public final NumericMask getPrimaryFormat() {
        return primaryFormat;
    }

    public final NumericMask getSecondaryFormat() {
        return secondaryFormat;
    }

    public final ColorInfo getFrameBrush() {
        return frameBrush;
    }

    public final ColorInfo getBackgroundBrush() {
        return backgroundBrush;
    }

    public final int getBandCount() {
        return bandCount;
    }

    public final int getLineStyle() {
        // Returns bits 0-4 as a value from 0 to 31. getLegendPosition returns the same value.
        return (int) (flags & 0x1fL);
    }

    public final boolean hasNoOptions() {
        // ~0x7fffffffL selects bits 31 to 63, so any option at bit 31 or above makes this false.
        // Flags 0x7fffffff give true, while 0x80000000 or the default bit 38 give false.
        return (flags & ~0x7fffffffL) == 0L;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final double getAxisOrigin() {
        return axisOrigin;
    }

    public final void setAxisOrigin(double axisOrigin) {
        this.axisOrigin = axisOrigin;
    }

    public final Font getLabelFont() {
        // Falls back to FontImpl.getDefault() while no label font is set, including after the
        // field is set back to null.
        return labelFont == null ? FontImpl.getDefault() : labelFont;
    }

    public final double getStartValue() {
        return startValue;
    }

    public final ColorInfo getBackdropBrush() {
        return backdropBrush == null ? ColorInfo.getDefaultColor() : backdropBrush;
    }

    public final String getFootnote() {
        return footnote;
    }

    public final void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    /**
     * Clears only these nine style fields. Afterwards getTitleFont, getTitleBrush, getLineBrush
     * and the like return their defaults, while getBackgroundBrush and getFrameBrush return null
     * because they have no fallback.
     */
    public void reset() {
        customText = null;
        backgroundBrush = null;
        titleFont = null;
        titleBrush = null;
        frameBrush = null;
        axisFont = null;
        valueBrush = null;
        lineBrush = null;
        gridBrush = null;
    }

    public final ChartStyle getChartStyle() {
        return chartStyle;
    }

    public final void setChartStyle(ChartStyle chartStyle) {
        this.chartStyle = chartStyle;
    }

    public final void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
    }

    public final void setTimeUnit(DateUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    public final void setBackdropBrush(ColorInfo backdropColor) {
        backdropBrush = backdropColor;
    }

    public final void setLegendFont(Font legendFont) {
        this.legendFont = legendFont;
    }

    public final Font getLegendFont() {
        return legendFont == null ? FontImpl.getDefault() : legendFont;
    }

    public final void setFooterBrush(ColorInfo footerColor) {
        footerBrush = footerColor;
    }

    public final void setShadowBrush(ColorInfo shadowColor) {
        shadowBrush = shadowColor;
    }

    public final void setMarkerBrush(ColorInfo markerColor) {
        markerBrush = markerColor;
    }

    public final void setHoverBrush(ColorInfo hoverBrush) {
        this.hoverBrush = hoverBrush;
    }

    public final int[] getIndexes() {
        return indexes;
    }

    public final void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public final void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final boolean isOffset() {
        return (flags & 0x4000000L) > 0L;
    }

    public final boolean isBordered() {
        return (flags & 0x8000000L) > 0L;
    }

    public final boolean isOverlay() {
        return (flags & 0x10000000L) > 0L;
    }

    public final double getSecondaryValue() {
        return secondaryValue;
    }

    public final void setSecondaryValue(double secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public final int getFontStyle() {
        // Leaves bits 22-23 in place, so the result is 0, 0x400000, 0x800000 or 0xC00000 rather
        // than 0 to 3.
        return (int) (flags & 0xc00000L);
    }

    public final ColorInfo getMarkerBrush() {
        return markerBrush == null ? ColorInfo.getDefaultColor() : markerBrush;
    }

    public final boolean isAutoX() {
        return (flags & 0x40000L) > 0L;
    }

    public final void setTitleFormat(String titleFormat) {
        // An empty argument, as judged by StringUtils.isEmpty, keeps the previous mask, so these
        // mask setters cannot clear a mask once it is set.
        if (!StringUtils.isEmpty(titleFormat)) {
            this.titleFormat = createFormat(titleFormat);
        }
    }

    public final NumericMask getTitleFormat() {
        return titleFormat;
    }

    public final void setSecondaryFormat(String secondaryFormat) {
        if (!StringUtils.isEmpty(secondaryFormat)) {
            this.secondaryFormat = createFormat(secondaryFormat);
        }
    }

    public final void setFont(Font font) {
        axisFont = font;
    }

    public final Font getAxisFont() {
        return axisFont == null ? FontImpl.getDefault() : axisFont;
    }

    public final void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public final void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public final void setScaleRatio(double scaleFactor) {
        // Non-positive input is stored as the -2E09 marker. For example, 0 or -1.5 become -2E09
        // and 0.5 is kept.
        this.scaleFactor = scaleFactor > 0.0 ? scaleFactor : -2E09;
    }

    public final void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor > 0.0 ? scaleFactor : -2E09;
    }

    public final void setVisibleFlag(boolean visible) {
        visibleFlag = visible;
    }

    public final boolean isVisibleFor(ChartAxis axis) {
        // The switch value is the ChartEnumMap code for the axis position's ordinal. Codes 1 and 2
        // share visibleFlag, codes 3 and 4 share labelsVisible, and any other code gives false.
        switch (ChartEnumMap.axisCodes[axis.getPosition().ordinal()]) {
        case 1:
        case 2:
            return visibleFlag;
        case 3:
        case 4:
            return labelsVisible;
        }

        return false;
    }

    public final void setTickInterval(double tickInterval) {
        this.tickInterval = tickInterval;
    }

    public final boolean isNoFlagsSet() {
        return (flags & 0L) == 0L;
    }

    public final boolean isNoOptionSet() {
        return (flags & 0L) == 0L;
    }

    public final boolean isInverted() {
        return (flags & 0x40000000L) > 0L;
    }

    public final int getColorAt(int index) {
        int col;
        // A null table, a negative index, or an index at or past the table size all count as "no
        // entry".
        if (valueTable != null && index >= 0 && index < valueTable.size()) {
            col = valueTable.get(index);
        } else {
            col = 0;
        }
        // A stored 0 also means "no entry". For a table [0, 7]: index 1 gives 7, while index 0 and
        // index 5 both give defaultColorIndex.
        return col == 0 ? getDefaultColorIndex() : col;
    }

    public final String getLabelFor(ChartAxis axis) {

        // Code 1 returns defaultText, code 2 returns an empty literal rather than a field, code 3
        // returns unitLabel and code 4 returns labelText. Any other code reports an error and then
        // falls through to defaultText.
        switch (ChartEnumMap.axisCodes[axis.getPosition().ordinal()]) {
        case 1:
            return defaultText;
        case 2:
            return "";
        case 3:
            return unitLabel;
        case 4:
            return labelText;
        default:
            DebugLog.reportError(DEFAULTS[0]);
        }
        return defaultText;
    }

    public final String getFormatByUnit(DateUnit unit) {
        // Codes 1 to 7 map in order to second, minute, hour, day, week, month and year.
        // setFormatByUnit uses the same map, and an unknown code yields an empty literal.
        switch (ChartEnumMap.dateUnitCodes[unit.ordinal()]) {
        case 1:
            return secondFormat;
        case 2:
            return minuteFormat;
        case 3:
            return hourFormat;
        case 4:
            return dayFormat;
        case 5:
            return weekFormat;
        case 6:
            return monthFormat;
        case 7:
            return yearFormat;
        default:
            return "";
        }
    }

    private final NumericMask createFormat(String s) {
        // The currency sign counts only when found at an index above 0. "9.99$" is treated as
        // monetary, but "$9.99" is not, because indexOf returns 0 there.
        boolean isMonetary = s.indexOf('$') > 0 || s.indexOf('\u20AC') > 0;
        int len;
        char c;
        NumericMask obj = new NumericMask(null, isMonetary);
        len = s.length();
        for (int i = 0; i < len; i++) {
            c = s.charAt(i);
            if (c == '+')
                break;
            else if (c == '9') {
                s = s.substring(0, i) + "" + s.substring(i);
                break;
            }
        }
        // A new NumericMask is built on each call, so a mask returned earlier by a getter is not
        // changed by a later setter call.
        obj.setMask(s);
        return obj;
    }

    public final int getPrecision() {
        return precision;
    }

    public final String getChartTitle() {
        return chartTitle;
    }

    public final void setPrecision(int precision) {
        this.precision = precision;
    }

    public final DateUnit getTimeUnit() {
        return timeUnit;
    }

    public final ColorInfo getTitleBrush() {
        return titleBrush == null ? ColorInfo.getDefaultColor() : titleBrush;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final ColorInfo getHoverBrush() {
        return hoverBrush == null ? ColorInfo.getDefaultTextColor() : hoverBrush;
    }

    public final double getValueFor(ChartAxis axis) {
        // The result can be the -2E09 marker when the matching step was never set or was given a
        // non-positive value, so callers must test for it. Codes other than 1 to 4 give 0.
        switch (ChartEnumMap.axisCodes[axis.getPosition().ordinal()]) {
        case 1:
        case 2:
            return primaryValue;
        case 3:
        case 4:
            return scaleFactor;
        }
        return 0D;
    }

    public final int getFlagMask(ChartAxis axis) {
        long chk = 0L;
        // Codes 1 and 2 return bits 12-13 and codes 3 and 4 return bits 14-15, in place and
        // unshifted. With flags 0x5000, code 1 gives 0x1000 and code 3 gives 0x4000. An unknown
        // code is reported and then treated like code 1.
        switch (ChartEnumMap.axisCodes[axis.getPosition().ordinal()]) {
        case 1:
        case 2:
            chk = flags & 0x3000L;
            break;
        case 3:
        case 4:
            chk = flags & 0xc000L;
            break;
        default:
            DebugLog.reportError(DEFAULTS[0]);
            chk = flags & 0x3000L;
            break;
        }
        return (int) chk;
    }

    public final void setSelectedIndex(int selectedIndex) {
        // Values below 1 are clamped: 0 or -1 are stored as 1, while 4 stays 4.
        this.selectedIndex = Math.max(1, selectedIndex);
    }

    public final boolean isFloating() {
        return (flags & 0x100000000L) > 0L;
    }

    public final void setFlag(long flag, boolean value) {
        // flag may hold several bits, and all of them are set or cleared together. For example,
        // flags 0x60 with setFlag(0x20, false) becomes 0x40.
        if (value) {
            flags = flag | flags;
        } else {
            flags = ~flag & flags;
        }
    }

    public final void setLabelsVisible(boolean labelsVisible) {
        this.labelsVisible = labelsVisible;
    }

    public final void setTitleBrush(ColorInfo titleBrush) {
        this.titleBrush = titleBrush;
    }

    public final void setStartValue(double startValue) {
        this.startValue = startValue;
    }

    public final boolean isDensity() {
        return (flags & 0x1000000L) > 0L;
    }

    public final int getFormatMask() {
        return (int) (flags & 0x300000L);
    }

    public final boolean hasAutoTicks() {
        return (flags & 0x200000000L) > 0L;
    }

    public final int getAlignment() {
        return (int) (flags & 0x700L);
    }

    public final void setHighlightBrush(ColorInfo highlightBrush) {
        this.highlightBrush = highlightBrush;
    }

    // Decodes an obfuscated string: each char is XORed with a key cycling over 5 values
    private static String decodeChars(char el[]) {
        char ch;
        int len;
        len = el.length;
        // The key depends only on i % 5, so characters 0, 5, 10 and so on are all XORed with the
        // same key.
        for (int i = 0; len > i; i++) {
            ch = el[i];
            switch (i % 5) {
            case 0:
                ch ^= 3;
                break;

            case 1:
                ch ^= 85;
                break;

            case 2:
                ch ^= 88;
                break;

            case 3:
                ch ^= 126;
                break;

            case 4:
                ch ^= 22;
                break;
            }
            // Writes back into the caller's array, so each call needs its own array; toKeyChars
            // supplies a fresh one through toCharArray.
            el[i] = ch;
        }

        // intern makes equal results share one String instance.
        return (new String(el)).intern();
    }

    private static char[] toKeyChars(String s1) {
        // Only a one-character input gets this extra XOR before decodeChars runs; input of any
        // other length passes through unchanged.
        char el[] = s1.toCharArray();
        if (el.length == 1)
            el[0] ^= 22;
        return el;
    }

    public final boolean isAutoStep() {
        return (flags & 0x4000000000L) > 0L;
    }

    public final int getDefaultColorIndex() {
        return defaultColorIndex;
    }

    public final void setDefaultColorIndex(int defaultColorIndex) {
        this.defaultColorIndex = defaultColorIndex;
    }

    public final void setValueBrush(ColorInfo valueBrush) {
        this.valueBrush = valueBrush;
    }

    public final void setBandCount(int bandCount) {
        this.bandCount = bandCount;
    }

    public final ColorInfo getHighlightBrush() {
        return highlightBrush == null ? ColorInfo.getDefaultColor() : highlightBrush;
    }

    public final void setFormat(String valueFormat) {
        // Follows the same rule as setTitleFormat: an empty mask keeps the previous primaryFormat.
        if (!StringUtils.isEmpty(valueFormat)) {
            this.primaryFormat = createFormat(valueFormat);
        }
    }

    public final ColorInfo getValueBrushOrDefault() {
        return valueBrush == null ? ColorInfo.getDefaultTextColor() : valueBrush;
    }

    public final boolean isCenter() {
        return (flags & 0x80000L) > 0L;
    }

    public final void setFrameBrush(ColorInfo frameBrush) {
        this.frameBrush = frameBrush;
    }

    public final ColorInfo getLineBrush() {
        return lineBrush == null ? ColorInfo.getDefaultLineColor() : lineBrush;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void setBackgroundBrush(ColorInfo brush) {
        backgroundBrush = brush;
    }

    public final ColorInfo getGridBrush() {
        return gridBrush == null ? ColorInfo.getDefaultColor() : gridBrush;
    }

    public final void setGridBrush(ColorInfo gridBrush) {
        this.gridBrush = gridBrush;
    }

    public final int getSeriesIndex() {
        return seriesIndex;
    }

    public final void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    public final void setPrimaryValue(double primaryValue) {
        // Non-positive steps become the -2E09 marker that getValueFor returns for axis codes 1 and
        // 2. For example, 0 is stored as -2E09 and 10 is kept.
        this.primaryValue = primaryValue > 0.0 ? primaryValue : -2E09;
    }

    // Replaces the bits selected by mask with value
    public final void setMaskedFlags(long value, long mask) {
        // value itself is not masked, so it must lie within mask; any bit of value outside mask
        // would be set as well. Example: flags 0x345, value 0x100, mask 0x700 gives (0x345 &
        // ~0x700) | 0x100 = 0x145.
        flags = value | ~mask & flags;
    }

    public final void setTitleFont(Font titleFont) {
        this.titleFont = titleFont;
    }

    public final ColorInfo getShadowBrush() {
        return shadowBrush == null ? ColorInfo.getDefaultColor() : shadowBrush;
    }

    public final void setCustomText(String customText) {
        this.customText = customText;
    }

    public final String getCustomText() {
        return customText;
    }

    public final void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public final void setValueFont(Font valueFont) {
        this.valueFont = valueFont;
    }

    public final Font getValueFont() {
        return valueFont == null ? FontImpl.getDefault() : valueFont;
    }

    public final void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    public final void setLineBrush(ColorInfo lineBrush) {
        this.lineBrush = lineBrush;
    }

    public final ColorInfo getFooterBrush() {
        return footerBrush == null ? ColorInfo.getDefaultColor() : footerBrush;
    }

    public final void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
    }

    public final Font getTitleFont() {
        return titleFont == null ? FontImpl.getDefault() : titleFont;
    }

    public final int getMarkerSize() {
        return markerSize;
    }

    public final void setRangeSpan(double rangeSpan) {
        this.rangeSpan = rangeSpan;
    }

    public final void setFormatByUnit(DateUnit timeUnit, String format) {
        // An unknown code leaves every format unchanged. A null format is stored and later
        // returned by getFormatByUnit.
        switch (ChartEnumMap.dateUnitCodes[timeUnit.ordinal()]) {
        case 1:
            this.secondFormat = format;
            break;
        case 2:
            this.minuteFormat = format;
            break;
        case 3:
            this.hourFormat = format;
            break;
        case 4:
            this.dayFormat = format;
            break;
        case 5:
            this.weekFormat = format;
            break;
        case 6:
            this.monthFormat = format;
            break;
        case 7:
            this.yearFormat = format;
            break;
        default:
            break;
        }
    }

    public final void addFlags(long flags) {
        // Only ever sets bits; use setFlag or setMaskedFlags to clear them. The parameter shadows
        // the field, so the field is written through this.flags.
        this.flags = flags | this.flags;
    }

    private final void initDefaults() {
        // Bit 18 is read by isAutoX, and bit 38 is read by isAutoStep, which isTooltipEnabled
        // exposes. A new model therefore reports both as true.
        addFlags(0x40000L);
        addFlags(0x4000000000L);
    }

    public final void setValueAt(int index, int value) {
        // Negative indexes share the slot of their absolute value, so -3 and 3 write the same
        // entry. Math.abs returns Integer.MIN_VALUE unchanged.
        int position = Math.abs(index);
        if (valueTable == null) {
            // The table is sized from the first index written; later writes rely on IntDeque.set
            // for any larger index. Note that the value comes first and the position second in
            // that call.
            valueTable = new IntDeque(position + 1);
        }
        valueTable.set(value, position);
    }

    public final ChartModel2 copy() {
        ChartModel2 el;
        try {
            // clone is a shallow field copy, so fonts, colors, masks and the indexes array stay
            // shared with this model. Only valueTable is replaced with its own copy.
            el = (ChartModel2) clone();
            if (valueTable != null)
                el.valueTable = valueTable.copy();
        } catch (CloneNotSupportedException e) {
            DebugLog.reportException(DEFAULTS[8], e);
            // The fallback returns this same instance, so changes made to the result would then
            // change this model as well.
            el = this;
        }
        return el;
    }


    // Settings that the control sets and the renderer reads, with no field above for them
    private int opacity = 100;
    /**
     * Tooltip format strings stay null until set; no method here applies a fallback to them.
     */
    private String tooltipCategoryFormat = null;
    private String tooltipSeriesFormat = null;
    private String tooltipValueFormat = null;
    private fr.pcsoft.wdjava.ui.champs.chart.TooltipStyle tooltipStyle = fr.pcsoft.wdjava.ui.champs.chart.TooltipStyle.SIMPLE;
    private int startAngle = 0;
    private int donutHoleSize = 50;
    private int barSpacing = 0;
    private int curveThickness = 0;
    private int fixedPartOffset = 0;
    private int partOffset = 0;
    private int partOffsetMax = 0;
    private ColorInfo alternateBrush = null;
    private ColorInfo fillBrush = null;
    private ColorInfo labelBrush = null;
    private ColorInfo axisBrush = null;
    private ColorInfo legendBrush = null;

    // The names WDChampGraphe and the renderer use for the members above (flags: see WDChampGraphe's setters)
    public final void setTitle(String title) { setChartTitle(title); }
    public final String getTitle() { return getChartTitle(); }
    /**
     * Returns the alignment bits 8-10 in place, not shifted down.
     */
    public final int getTitlePosition() { return getAlignment(); }
    public final int getLegendPosition() { return getLineStyle(); }
    /**
     * Reads bit 5, the same bit isStacked tests.
     */
    public final boolean isLegendVisible() { return isStacked(); }
    public final void setFlags(long value, long mask) { setMaskedFlags(value, mask); }
    /**
     * X step goes to primaryValue, and the Y and Y2 steps pass through the same positive-only
     * rule, so a non-positive step reads back as -2E09.
     */
    public final void setXStep(double step) { setPrimaryValue(step); }
    public final void setYStep(double step) { setScaleFactor(step); }
    public final void setY2Step(double step) { setScaleRatio(step); }
    public final void setXAxisTitle(String title) { setDefaultText(title); }
    public final void setYAxisTitle(String title) { setUnitLabel(title); }
    public final void setY2AxisTitle(String title) { setLabelText(title); }
    public final void setXAxisVisible(boolean visible) { setVisibleFlag(visible); }
    public final void setYAxisVisible(boolean visible) { setLabelsVisible(visible); }
    /**
     * Axis bounds map as follows: XMin to secondaryValue, XMax to startValue, YMin to maxScale,
     * YMax to tickInterval, Y2Min to axisOrigin and Y2Max to rangeSpan. Unlike the steps, they are
     * stored as given, negatives included.
     */
    public final void setXMin(double value) { setSecondaryValue(value); }
    public final void setXMax(double value) { setStartValue(value); }
    public final void setYMin(double value) { setMaxScale(value); }
    public final void setYMax(double value) { setTickInterval(value); }
    public final void setY2Min(double value) { setAxisOrigin(value); }
    public final void setY2Max(double value) { setRangeSpan(value); }
    public final void setValueLabelMask(String mask) { setFormat(mask); }
    public final void setPartLabelMask(String mask) { setSecondaryFormat(mask); }
    public final void setAxisLabelMask(String mask) { setTitleFormat(mask); }
    public final void setTimeScaleLevelMask(DateUnit unit, String mask) { setFormatByUnit(unit, mask); }
    public final void setTimeScaleUnit(DateUnit unit) { setTimeUnit(unit); }
    /**
     * Passes through setSelectedIndex, so any level below 1 is stored as 1.
     */
    public final void setTimeScaleLevel(int level) { setSelectedIndex(level); }
    public final void setTimeScaleInterval(long interval) { setTimestamp(interval); }
    public final void setTimeScaleCombined(boolean combined) { setDirty(combined); }
    /**
     * isTimeScale and isPartLabelVisible both read bit 30, so they always agree.
     */
    public final boolean isTimeScale() { return isInverted(); }
    public final boolean isTooltipEnabled() { return isAutoStep(); }
    public final boolean isZoomEnabled() { return getIsMultiLine(); }
    public final boolean isZoomXEnabled() { return getIsMultiLine(); }
    /**
     * With flags 0x41000000 (bits 30 and 24), zoom and X zoom report true, but Y zoom reports
     * false because the time scale is on.
     */
    public final boolean isZoomYEnabled() { return getIsMultiLine() && !isTimeScale(); }
    public final boolean isLineSmoothing() { return isOffset(); }
    public final boolean isValueLabelsVisible() { return isBordered(); }
    public final boolean isStackedBars() { return isOverlay(); }
    public final boolean isScrollEnabled() { return isFloating(); }
    public final boolean isAnimated() { return hasAutoTicks(); }
    /**
     * Requires bits 20-21 to equal exactly 0x200000, so a format mask of 0x300000 gives false.
     */
    public final boolean isGradient() { return getFormatMask() == 0x200000; }
    public final boolean isAlternateBackground() { return isCenter(); }
    public final boolean isHorizontalGrid() { return isInteractive(); }
    public final boolean isVerticalGrid() { return isLogScale(); }
    public final boolean isPartValueVisible() { return hasAutoRange(); }
    /**
     * Bit 31 is read here; since it is outside int range for a positive cast, it is tested with
     * "!= 0L" directly on the long.
     */
    public final boolean isCategoryLabelsHidden() { return (flags & 0x80000000L) != 0L; }
    public final boolean isPartLabelVisible() { return isInverted(); }
    public final int[] getPalette() { return getIndexes(); }
    public final void setCustomColors(int[] colors) { setIndexes(colors); }
    public final void setAxisFont(Font font) { setFont(font); }
    /**
     * Falls back to a fixed ColorInfo constant, while getBackgroundBrush returns null for the same
     * unset field.
     */
    public final ColorInfo getBackgroundColor() { return backgroundBrush == null ? new ColorInfo(0xFFFFFFFF) : backgroundBrush; }
    public final void setBackgroundColor(ColorInfo color) { setBackgroundBrush(color); }
    /**
     * Reads the same field as getFrameBrush but falls back to the default line color instead of
     * null.
     */
    public final ColorInfo getBorderColor() { return frameBrush == null ? ColorInfo.getDefaultLineColor() : frameBrush; }
    public final void setBorderColor(ColorInfo color) { setFrameBrush(color); }
    public final ColorInfo getGridColor() { return gridBrush == null ? ColorInfo.getDefaultLineColor() : gridBrush; }
    public final void setGridColor(ColorInfo color) { setGridBrush(color); }
    public final void setTitleColor(ColorInfo color) { setTitleBrush(color); }
    /**
     * Writes the same field as setTitleColor, so whichever of the two is called last wins.
     */
    public final void setTitleCustomColor(ColorInfo color) { setTitleBrush(color); }
    public final void setValueColor(ColorInfo color) { setValueBrush(color); }
    public final ColorInfo getValueColor() { return getValueBrushOrDefault(); }
    /**
     * Through reset, this clears only the nine first style fields. The settings declared after
     * copy, and fonts such as the legend and label fonts, are kept.
     */
    public final void release() { reset(); }

    public final int getOpacity() { return opacity; }
    public final void setOpacity(int opacity) { this.opacity = opacity; }
    public final String getTooltipCategoryFormat() { return tooltipCategoryFormat; }
    public final void setTooltipCategoryFormat(String format) { tooltipCategoryFormat = format; }
    public final String getTooltipSeriesFormat() { return tooltipSeriesFormat; }
    public final void setTooltipSeriesFormat(String format) { tooltipSeriesFormat = format; }
    public final String getTooltipValueFormat() { return tooltipValueFormat; }
    public final void setTooltipValueFormat(String format) { tooltipValueFormat = format; }
    public final fr.pcsoft.wdjava.ui.champs.chart.TooltipStyle getTooltipStyle() { return tooltipStyle; }
    public final void setTooltipStyle(fr.pcsoft.wdjava.ui.champs.chart.TooltipStyle style) { tooltipStyle = style; }
    public final int getStartAngle() { return startAngle; }
    public final void setStartAngle(int angle) { startAngle = angle; }
    public final int getDonutHoleSize() { return donutHoleSize; }
    public final void setDonutHoleSize(int size) { donutHoleSize = size; }
    public final int getBarSpacing() { return barSpacing; }
    public final void setBarSpacing(int spacing) { barSpacing = spacing; }
    public final int getCurveThickness() { return curveThickness; }
    public final void setCurveThickness(int thickness) { curveThickness = thickness; }
    public final int getFixedPartOffset() { return fixedPartOffset; }
    public final void setFixedPartOffset(int offset) { fixedPartOffset = offset; }
    public final int getPartOffset() { return partOffset; }
    public final int getPartOffsetMax() { return partOffsetMax; }
    /**
     * Offset and maximum are always set together and have no separate setters.
     */
    public final void setPartOffset(int offset, int max) { partOffset = offset; partOffsetMax = max; }
    /**
     * Falls back to a fixed ColorInfo constant while no alternate color is set.
     */
    public final ColorInfo getAlternateColor() { return alternateBrush == null ? new ColorInfo(0xFFF0F0F0) : alternateBrush; }
    public final void setAlternateColor(ColorInfo color) { alternateBrush = color; }
    /**
     * Has no fallback and returns null until a fill color is set.
     */
    public final ColorInfo getFillColor() { return fillBrush; }
    public final void setFillColor(ColorInfo color) { fillBrush = color; }
    public final ColorInfo getLabelColor() { return labelBrush == null ? ColorInfo.getDefaultTextColor() : labelBrush; }
    public final void setLabelColor(ColorInfo color) { labelBrush = color; }
    public final ColorInfo getAxisColor() { return axisBrush == null ? ColorInfo.getDefaultTextColor() : axisBrush; }
    public final void setAxisColor(ColorInfo color) { axisBrush = color; }
    public final ColorInfo getLegendColor() { return legendBrush == null ? ColorInfo.getDefaultTextColor() : legendBrush; }
    public final void setLegendColor(ColorInfo color) { legendBrush = color; }
    /**
     * Writes the same field as setLegendColor, so the last call of either wins.
     */
    public final void setLegendCustomColor(ColorInfo color) { legendBrush = color; }
}
