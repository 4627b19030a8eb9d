/*
 * Supplies the HFContexte that code running in a task should use.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.database.hf.HFContexte;

public interface TaskContextProvider {
    HFContexte getContext();
}
