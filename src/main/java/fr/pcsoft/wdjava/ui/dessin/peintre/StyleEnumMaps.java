package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * The case numbers that StrokeStyle's switches give each stroke style: caps (1 butt, 2 round), joins (1 bevel,
 * 2 round, 3 miter), dashes (1 dashes, 2 dots, 4 dash and dot, 5 dash and two dots, 6 continuous, 7 invisible).
 */
final class StyleEnumMaps
{
	static final int[] capMap = new int[LineCap.values().length];
	static final int[] joinMap = new int[LineJoin.values().length];
	static final int[] dashMap = new int[DashStyle.values().length];

	static
	{
		capMap[LineCap.BUTT.ordinal()] = 1;
		capMap[LineCap.ROUNDED.ordinal()] = 2;
		joinMap[LineJoin.BEVEL.ordinal()] = 1;
		joinMap[LineJoin.ROUND.ordinal()] = 2;
		joinMap[LineJoin.MITER.ordinal()] = 3;
		dashMap[DashStyle.DASH.ordinal()] = 1;
		dashMap[DashStyle.DASH_AND_DOT.ordinal()] = 2;
		dashMap[DashStyle.DOT_AND_DASH.ordinal()] = 4;
		dashMap[DashStyle.DASH_AND_DOUBLE_DOT.ordinal()] = 5;
		dashMap[DashStyle.CONTINUOUS.ordinal()] = 6;
		dashMap[DashStyle.INVISIBLE.ordinal()] = 7;
	}

	private StyleEnumMaps()
	{
	}
}
