/*
 * Derived style whose base follows the date shown by the owner's view: holiday, Saturday and
 * Sunday styles are tried in that order, and the default style is used otherwise or when no date
 * is set.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.DerivedStyle;

class PlanningStyleByStatus extends DerivedStyle
{
	final WDChampPlanningEtAgenda owner;

	@Override
	public Style getBaseStyle()
	{
		PackedDate currentDate = owner.view.getCurrentDate();
		if (currentDate != null)
		{
			// Holiday is tested first, so a holiday falling on a Saturday gets the holiday style.
			if (currentDate.isHoliday())
				return owner.styleJourFerie;
			if (currentDate.isSaturday())
				return owner.styleSamedi;
			if (currentDate.isSunday())
				return owner.styleDimanche;
		}
		return owner.styleDefaut;
	}

	PlanningStyleByStatus(WDChampPlanningEtAgenda owner,Font font,ColorInfo background,ColorInfo foreGround)
	{
		super(font,background,foreGround);
		this.owner=owner;
	}
}
