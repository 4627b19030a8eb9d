package fr.pcsoft.wdjava.ui.scroll;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;

/**
 * A scrolling view that holds a control's content (a layout control that scrolls): it fills its viewport, draws the
 * control's frame around what it holds and lets go of it when the control is released.
 */
public interface ScrollContainer
{
	void setFillViewport(boolean remplir);

	void setCadre(BorderSnapshot cadre);

	void destroy();
}
