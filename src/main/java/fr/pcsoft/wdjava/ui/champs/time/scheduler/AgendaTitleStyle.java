/*
 * Built the same way as the header style: a font and two colours over a base style. getStyle
 * fetches that base live from the agenda's styleDefaut field.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.DerivedStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaTitleStyle extends DerivedStyle {
    final WDChampAgenda agenda;

    AgendaTitleStyle(WDChampAgenda wDChampAgenda, Font font, ColorInfo colorInfo, ColorInfo colorInfo2) {
        super(font, colorInfo, colorInfo2);
        this.agenda = wDChampAgenda;
    }

    @Override
    public Style getStyle() {
        return this.agenda.styleDefaut;
    }
}
