package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/* 
 *  ColorDrawable whose intrinsic height and width are those of the
 *  drawable shown in the popup window, or 0 when there is none
 */
class SizedColorDrawable extends ColorDrawable
{

	@Override
	public int getIntrinsicHeight()
	{
		Drawable d = null;
		if (owner.popup != null)
			d = owner.popup.getDrawable();

		return d != null ? d.getIntrinsicHeight() : 0;
	}

	@Override
	public int getIntrinsicWidth()
	{
		Drawable d = null;
		if (owner.popup != null)
			d = owner.popup.getDrawable();

		return d != null ? d.getIntrinsicWidth() : 0;
	}

	private final CheckOption owner;

	SizedColorDrawable(CheckOption host, int color)
	{
		super(color);
		owner = host;
	}
}
