package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.database.hf.HFContext;

public interface TaskContextProvider {
    HFContext getContext();
}
