/*
 * Derived style whose base follows the date shown by the owner's view, picking the Saturday or
 * Sunday style on weekends and the default style otherwise or when no date is set.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.DerivedStyle;

class PlanningStyleByTask extends DerivedStyle
{
	final WDChampPlanningEtAgenda owner;

	@Override
	public Style getBaseStyle()
	{
		PackedDate currentDate = owner.view.getCurrentDate();
		if (currentDate != null)
		{
			// Unlike the by-status style, holidays are not tested here, so a weekday holiday gets
			// the default style.
			if (currentDate.isSaturday())
				return owner.styleSamedi;
			if (currentDate.isSunday())
				return owner.styleDimanche;
		}
		return owner.styleDefaut;
	}

	PlanningStyleByTask(WDChampPlanningEtAgenda owner,Font font,ColorInfo background,ColorInfo foreGround)
	{
		super(font,background,foreGround);
		this.owner=owner;
	}

}
