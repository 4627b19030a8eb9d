/*
 * Derived style for the planning-and-agenda control with its own font and colours, always based on
 * the owner's default style as it stands at each call.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.DerivedStyle;

class PlanningStyleSecondary extends DerivedStyle
{
	final WDChampPlanningEtAgenda owner;

	@Override
	public Style getBaseStyle()
	{
		return owner.styleDefaut;
	}

	PlanningStyleSecondary(WDChampPlanningEtAgenda owner,Font font,ColorInfo background,ColorInfo foreGround)
	{
		super(font,background,foreGround);
		this.owner=owner;
	}
}
