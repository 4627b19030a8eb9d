/*
 * One move along a path: resolve maps the current object to the next one, and release frees what
 * the step holds.
 */
package fr.pcsoft.wdjava.core.navigation;

import fr.pcsoft.wdjava.core.WDObjet;

interface Step {
	WDObjet resolve(WDObjet current);
	void release();
}
