package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.ui.UiHost;

/**
 * A gauge control: a progression that a window shows, found by its name (the HTTP transfers drive it).
 */
public interface ProgressGauge extends ProgressIndicator, UiHost
{
}
