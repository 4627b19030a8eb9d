package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling content of a vertically scrolling container.
 */
public class HorizontalScrollContent extends HorizontalScrollView
{
	public HorizontalScrollContent(Context context)
	{
		super(context);
	}
}
