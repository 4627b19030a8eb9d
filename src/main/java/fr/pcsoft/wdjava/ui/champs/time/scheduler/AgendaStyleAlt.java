/*
 * Brush style for the planning and agenda control whose parent is the owning control's
 * styleDefaut. The field is read again on each lookup rather than captured at construction.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.BrushStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaStyleAlt extends BrushStyle {
	
	final WDChampPlanningEtAgenda agenda;
	
	@Override
	public Style getParentStyle() {
		return agenda.styleDefaut;
	}
	
	AgendaStyleAlt(WDChampPlanningEtAgenda agenda,BorderSnapshot c,Font font,ColorInfo background,ColorInfo text,int id,int jd)
	{
		super(c,font,background,text,id,jd);
		this.agenda=agenda;
	}
}
