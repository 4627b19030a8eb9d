package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.context.WDContexteBase;

/**
 * The last error of the HF layer, kept in the call context: the runtime reads its text for the error functions.
 */
public interface HFErrorContext extends WDContexteBase {

	/** A part of the last HF error's text (the selection of ErreurInfo). */
	String getErrorText(int selection);
}
