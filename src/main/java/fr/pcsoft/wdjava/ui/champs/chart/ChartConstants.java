/*
 * Shared chart constants: bit flags and multi-bit masks, mode and index codes, placeholder strings
 * for series, category and value labels, and sizes computed through UnitConverter. As interface
 * fields they are all implicitly public static final, so any implementing class can read them
 * without qualification. The literal int, long, double and String values are compile-time
 * constants that are inlined where they are used. The UnitConverter-based values are computed
 * once, when the interface is initialized.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public interface ChartConstants
{
	/**
	 * Covers bits 22 and 23, the same bits as FLAG_CENTER (4194304) plus FLAG_FRAMED (8388608).
	 */
	int MASK_BITS_22_23				= 12582912;
	String SERIE_PLACEHOLDER 		= "[%SERIE%]";
	int AXIS_KIND 					= 3;
	int BORDER_STYLE 				= 4;
	int LABEL_MODE 					= 3;
	int ORIENTATION_VERTICAL 		= 2;
	int LEGEND_NONE             	= 0;
	int LEGEND_LEFT             	= 1;
	/**
	 * Equals FLAG_BORDER | FLAG_BIT_9 | FLAG_VALUES, since 256 + 512 + 1024 = 1792.
	 */
	int FLAG_MASK_LEGEND        	= 1792;
	int ALIGN_LEFT 					= 1;
	int SIZE_24						= 24;
	int SHIFT_THREE  				= 3;
	int TICK_COUNT					= 5;
	String CATEGORY_PLACEHOLDER 	= "[%CATEGORIE%]";
	int AXIS_SECONDARY 				= 2;
	int MODE_ONE           			= 1;
	int ROTATION_ONE 				= 1;
	int SHADOW_STYLE 				= 4;
	int FLAG_OVERLAY 				= 2097152;
	int COUNT_ONE 					= 1;
	int FLAG_INTERACTIVE       		= 536870912;
	int MARKER_SHAPE 				= 7;
	int DISPLAY_MODE 				= 2;
	String ALL_PLACEHOLDER 			= "[%%%]";
	int FLAG_BIT_25					= 33554432;
	int ALIGN_NONE         			= 0;
	int FLAG_BIT_9					= 512;
	int ROTATION_ZERO 				= 0;
	/**
	 * Bit 31, Integer.MIN_VALUE, so a flag word masked with it is negative when set; tests must
	 * compare against 0 with != rather than >.
	 */
	int FLAG_SIGN_BIT 				= -2147483648;
	int MAX_BIT_INDEX				= 31;
	int SELECTION_MODE 				= 2;
	int MODE_ZERO 					= 0;
	int SHIFT_FOUR 					= 4;
	int HOVER_NONE             		= 0;
	int EMPTY_FLAG 					= 0;
	String SERIES_PLACEHOLDER   	= "[%SERIES%]";
	int LINE_STYLE_DASHED 			= 4;
	int MODE_NINE					= 9;
	int FLAG_BIT_26					= 67108864;
	int LEGEND_COLUMNS 				= 6;
	/**
	 * Evaluates to Double.NEGATIVE_INFINITY, because floating-point division by zero does not
	 * throw.
	 */
	double NEGATIVE_INFINITY 		= (-1.0D / 0.0D);
	int SHIFT_ZERO 					= 0;
	int FLAG_TOP 					= 134217728;
	int FLAG_BOTTOM 				= 268435456;
	int ORIENTATION_HORIZONTAL  	= 3;
	int ID_TITLE 					= -20001;
	/**
	 * Bit 32; this flag, FLAG_LINE (bit 33) and FLAG_UNFLAGGED (bit 38) lie beyond int range, so
	 * they only work against a long flag word, and casting that word to int drops them.
	 */
	long FLAG_HIDDEN 				= 0x100000000L;
	int VALUE_TYPE_TWO 				= 2;
	long FLAG_UNFLAGGED 			= 274877906944L;
	int PAD_MEDIUM           		= 16;
	int FLAG_NONE      				= 0;
	int FLAG_DEFAULT_COLOR 			= 4096;
	int FLAG_STACKED 				= 131072;
	/**
	 * Bits 12 and 13, the same bits as FLAG_DEFAULT_COLOR | FLAG_TEXT (4096 + 8192).
	 */
	int MASK_MARKER 				= 12288;
	int FLAG_LOG_SCALE 				= 1048576;
	int INDEX_NONE 					= 0;
	int ID_PLOT 					= -10001;
	int SIZE_25						= 25;
	int FLAG_FRAMED 				= 8388608;
	/**
	 * Bits 14 and 15, the same bits as FLAG_SECONDARY | FLAG_BIT_15 (16384 + 32768).
	 */
	int MASK_DIRTY 					= 49152;
	int SHIFT_TWO 					= 2;
	int FLAG_BIT_15					= 32768;
	/**
	 * Holds the same text as CATEGORY_PLACEHOLDER.
	 */
	String CATEGORY_LABEL_FORMAT 	= "[%CATEGORIE%]";
	int MAX_LINES      				= 6;
	int FLAG_GRID 					= 65536;
	int FLAG_VALUES 				= 1024;
	/**
	 * Bits 20 and 21, the same bits as FLAG_LOG_SCALE | FLAG_OVERLAY (1048576 + 2097152).
	 */
	int MASK_LAYOUT 				= 3145728;
	int DEFAULT_VALUE 				= 0;
	int MODE_SIX					= 6;
	int GAP_ZERO      				= 0;
	int INDEX_UNDEFINED				= -2;
	int SCALE_TYPE 					= 2;
	int NO_SELECTION 				= -1;
	int MODE_EIGHT					= 8;
	int OPTION_OFF					= 0;
	int FLAG_SECONDARY  			= 16384;
	int ALIGN_RIGHT 				= 2;
	int BAR_SPACING_MODE 			= 2;
	int GRID_MODE 					= 1;
	/**
	 * Bits 24 and 25, the same bits as FLAG_SHADOW | FLAG_BIT_25 (16777216 + 33554432).
	 */
	int MASK_BITS_24_25				= 50331648;
	String SERIE_VALUE_LABEL_FORMAT = "[%SERIE%] = [%VALEUR%]";
	int FLAG_BIT_6					= 64;
	int PAD_PAREN        			= 32;
	int VALUE_ZERO           		= 0;
	int TITLE_ALIGN 				= 1;
	int INDEX_ZERO 					= 0;
	int FLAG_NOGAP        			= 524288;
	int STYLE_SOLID					= 1;
	int FLAG_BORDER 				= 256;
	int INDEX_INVALID				= -1;
	int SIZE_23						= 23;
	int ID_AXIS						= -10002;
	int ID_SUBTITLE 				= -20002;
	int FLAG_ENABLED   				= 1073741824;
	int SHIFT_ONE 					= 1;
	long FLAG_LINE 					= 8589934592L;
	int NO_OFFSET 					= 0;
	int DEPTH_ONE 					= 1;
	/**
	 * Three placeholder lines joined by CR LF: category, then value, then ALL_PLACEHOLDER.
	 */
	String CATEGORY_VALUE_TEMPLATE 	= "[%CATEGORIE%]\r\n[%VALEUR%]\r\n[%%%]";
	int SELECTION_NONE				= 0;
	int SHIFT_FIVE 					= 5;
	String CATEGORY_PLACEHOLDER_EN 	= "[%CATEGORY%]";
	int INDEX_SECOND 				= 2;
	String VALUE_PLACEHOLDER 		= "[%VALEUR%]";
	int LINE_WIDTH_STANDARD  		= 2;
	int VALUE_ONE					= 1;
	int FLAG_HOVER  				= 128;
	int MODE_FOUR					= 4;
	// Min value
	int FLAG_MIN_VALUE 				= -2147483648;
	int ALIGN_TOP 					= 1;
	/**
	 * Holds -2e9, which lies inside int range, so casting it to int gives exactly -2000000000.
	 */
	double NO_VALUE 				= -2.0E9D;
	int FLAG_ROUNDED 				= 262144;
	int MODE_FIVE					= 5;
	int STYLE_NONE					= 0;
	String VALUE_PLACEHOLDER_EN 	= "[%VALUE%]";
	int FLAG_SHADOW    				= 16777216;
	int FLAG_TEXT 					= 8192;
	int ORIENTATION_NONE			= 0;
	int COLUMN_COUNT 				= 3;
	int FLAG_CENTER 				= 4194304;
	/**
	 * From here on, values are read from or converted through UnitConverter when the interface
	 * initializes, so they are not compile-time constants and hold whatever UnitConverter yields
	 * at that moment; several names share the same source value.
	 */
	int SCALE_SMALL 				= UnitConverter.SMALL_SCALE;
	int SIZE_LARGE            		= UnitConverter.LARGE_SIZE;
	int BORDER_WIDTH 				= UnitConverter.DEFAULT_SPACING;
	int PAD_DEFAULT 				= UnitConverter.DEFAULT_SPACING;
	int PADDING_SMALL 				= UnitConverter.DEFAULT_SPACING;
	int GAP_DEFAULT            		= UnitConverter.DEFAULT_SPACING;
	int MARGIN_DEFAULT 				= UnitConverter.DEFAULT_SPACING;
	int THICKNESS          			= UnitConverter.DEFAULT_LINE_WIDTH;
	int LINE_WIDTH_MEDIUM 			= UnitConverter.DEFAULT_LINE_WIDTH;
	int SIZE_ALT 					= UnitConverter.LARGE_SIZE;
	int FONT_SIZE_SMALL 			= UnitConverter.convert(8.0F, 2);
	int SPACING_DEFAULT 			= UnitConverter.DEFAULT_SPACING;
	int TEXT_PADDING 				= UnitConverter.convert(25.0F, 2);
	int RADIUS_DEFAULT 				= UnitConverter.DEFAULT_RADIUS;
	int LINE_HALF      				= UnitConverter.DEFAULT_LINE_WIDTH;
	int SIZE_UNIT      				= UnitConverter.LARGE_SIZE;
	int MARKER_SIZE_DEFAULT 		= UnitConverter.DEFAULT_MARKER_SIZE;
	/**
	 * Reads TEXT_PADDING, which is declared above and so is already set; TEXT_SIZE_DEFAULT repeats
	 * the same conversion call.
	 */
	int TEXT_MARGIN 				= ChartConstants.TEXT_PADDING;
	int TEXT_SIZE_DEFAULT			= UnitConverter.convert(25.0F, 2);
	int DIAMETER 					= UnitConverter.DEFAULT_DIAMETER;
}
