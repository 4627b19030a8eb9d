package fr.pcsoft.wdjava.ui.style;

/**
 * The alignments of a style's text when no style of the line gives one: centred (as
 * ComposantLayout.drawText reads them: 0 left or top, 1 centred, 2 right or bottom).
 */
public final class StyleConstants
{
	public static final Integer DEFAULT_ALIGN_H = Integer.valueOf(1);
	public static final Integer DEFAULT_ALIGN_V = Integer.valueOf(1);
	public static final Integer HORIZONTAL_ALIGNMENT = DEFAULT_ALIGN_H;
	public static final Integer VERTICAL_ALIGNMENT = DEFAULT_ALIGN_V;

	private StyleConstants()
	{
	}
}
