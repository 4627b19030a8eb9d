package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container of a window that does not scroll by itself.
 */
public class ScrollLayout extends FrameLayout
{
	public ScrollLayout(Context context)
	{
		super(context);
	}
}
