/*
 * A predicate over appointments: matches tells whether one is kept.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

public interface RendezVousFilter {
    boolean matches(WDRendezVous wDRendezVous);
}
