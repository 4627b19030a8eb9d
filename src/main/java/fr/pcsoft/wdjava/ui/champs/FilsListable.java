package fr.pcsoft.wdjava.ui.champs;

import java.util.Iterator;

/**
 * An object whose children can be listed.
 */
public interface FilsListable
{
	Iterator getLstFils();
}
